/*
 * A checked ServerArchipelException subtype that carries only its message.
 */
package obvatia.exceptions;

public class NoDataFoundException extends ServerArchipelException {
	public NoDataFoundException(String message) {
		super(message);
	}
}
