/*
 * The checked base exception that the other exceptions here extend; it carries only a message.
 */
package obvatia.exceptions;

public class ServerArchipelException extends Exception {
	public ServerArchipelException(String message) {
		super(message);
	}
}
