/*
 * A country code with the currency used for it by default.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

public class Country extends PersistentObject {
	private String code;
	private Currency defaultCurrency;

	public String getCode() {
		return code;
	}

	public Currency getDefaultCurrency() {
		return defaultCurrency;
	}
}
