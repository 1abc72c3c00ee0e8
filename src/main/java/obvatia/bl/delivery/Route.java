/*
 * Holds a route's code, description and transport-label flag; toString joins code and description
 * with a space.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

public class Route extends PersistentObject {
	private String code;
	private String description;
	private boolean printTransportLabels;

	public boolean isPrintTransportLabels() {
		return printTransportLabels;
	}

	public String toString() {
		return code + " " + description;
	}
}
