/*
 * A coded persistent object that keeps one description per language in a list and displays as its
 * code.
 */
package obvatia.bl;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.customer.Language;

/** A coded object whose description is stored once per language. */
public abstract class MultiLanguageObject extends PersistentObject {
	private String code;
	private List<DescriptionObject> descriptions = new ArrayList<>();

	public String getCode() {
		return code;
	}

	/**
	 * Returns the first entry whose language equals the given one, skipping entries with no
	 * language; null when none matches.
	 */
	public DescriptionObject getDescription(Language language) {
		for (DescriptionObject description : descriptions)
			if (description.getLanguage() != null && description.getLanguage().equals(language))
				return description;
		return null;
	}

	/**
	 * List order decides which text this is; null for an empty list.
	 */
	public String getFirstDescription() {
		return descriptions.isEmpty() ? null : descriptions.get(0).getDescription();
	}

	public String toString() {
		return code;
	}
}
