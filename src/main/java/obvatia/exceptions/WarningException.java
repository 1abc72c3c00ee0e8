/*
 * A checked ServerArchipelException subtype that carries only its message.
 */
package obvatia.exceptions;

public class WarningException extends ServerArchipelException {
	public WarningException(String message) {
		super(message);
	}
}
