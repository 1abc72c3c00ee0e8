package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/** A department of a plant where linen is processed or packed. */
public class PlantDepartment extends PersistentObject {
	private String code;
	private String description;
	private Plant plant;
	private boolean processing;

	public String getCode() {
		return code;
	}

	public boolean isProcessing() {
		return processing;
	}

	public String toString() {
		return code + " " + description;
	}
}
