package obvatia.bl.product;

import obvatia.bl.PersistentObject;

public class SizeDefinition extends PersistentObject {
	private String code;
	/** A special size is charged apart: prices of all sizes are copied to it. */
	private boolean special;

	public String getCode() {
		return code;
	}

	public boolean isSpecial() {
		return special;
	}

	public String toString() {
		return code;
	}
}
