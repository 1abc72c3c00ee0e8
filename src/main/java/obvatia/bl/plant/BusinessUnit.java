/*
 * A business unit of a plant, read through getters only: its code, description, owning plant and
 * the stock location for sterile packs. Its description is its display text.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

public class BusinessUnit extends PersistentObject {
	private String code;
	private String description;
	private Plant plant;
	private String depositLocationSterile;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public Plant getPlant() {
		return plant;
	}

	/** The stock location where approved sterile packs are booked. */
	public String getDepositLocationSterile() {
		return depositLocationSterile;
	}

	public String toString() {
		return description;
	}
}
