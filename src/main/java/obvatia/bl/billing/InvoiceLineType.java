package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/** A kind of invoice line of a plant, numbered by its type. */
public class InvoiceLineType extends PersistentObject {
	private int type;
	private String description;
	private Plant plant;

	public int getType() {
		return type;
	}

	public String toString() {
		return type + " " + description;
	}
}
