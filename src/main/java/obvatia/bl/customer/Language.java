/*
 * Holds a language's code and its flag for translating descriptions, both only readable here;
 * toString shows the code alone.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

public class Language extends PersistentObject {
	private String code;
	private boolean translateDescription;

	public String getCode() {
		return code;
	}

	public boolean isTranslateDescription() {
		return translateDescription;
	}

	public String toString() {
		return code;
	}
}
