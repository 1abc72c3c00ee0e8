/*
 * A checked ServerArchipelException subtype that carries only its message.
 */
package obvatia.exceptions;

public class ExhaustedResultSetException extends ServerArchipelException {
	public ExhaustedResultSetException(String message) {
		super(message);
	}
}
