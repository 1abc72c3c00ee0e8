/*
 * A description text tied to one language, persisted by ID; it displays as the bare text.
 */
package obvatia.bl;

import obvatia.bl.customer.Language;

public class DescriptionObject extends PersistentObject {
	private Language language;
	private String description;

	public Language getLanguage() {
		return language;
	}

	public String getDescription() {
		return description;
	}

	public String toString() {
		return description;
	}
}
