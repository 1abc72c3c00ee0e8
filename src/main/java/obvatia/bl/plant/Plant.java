/*
 * A plant, read through getters only: code, name, phone number, language and country. The plant's
 * name is the text toString gives.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.Language;

public class Plant extends PersistentObject {
	private String code;
	private String name;
	private String phoneNo;
	private Language language;
	private Country country;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public Language getLanguage() {
		return language;
	}

	public Country getCountry() {
		return country;
	}

	public String toString() {
		return name;
	}
}
