package obvatia.bl.contract;

import obvatia.exceptions.ServerArchipelException;

/** A contract product that the server refuses to save, with the reason for the user. */
public class ContractProductValidationException extends ServerArchipelException {
	public ContractProductValidationException(String message) {
		super(message);
	}
}
