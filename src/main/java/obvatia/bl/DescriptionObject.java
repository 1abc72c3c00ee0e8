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

	public void setDescription(String description) {
		this.description = description;
	}

	public String toString() {
		return description;
	}
}
