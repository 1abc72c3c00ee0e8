package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

public class Country extends PersistentObject {
	private String code;

	public String getCode() {
		return code;
	}
}
