/*
 * Holds a stockroom's code, name, managing business unit and whether picking is registered per
 * work order; toString joins code and name with a space.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

public class StockRoom extends PersistentObject {
	private String code;
	private String name;
	private BusinessUnit managedByBU;
	private boolean registerPickingForWorkorder;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public boolean isRegisterPickingForWorkorder() {
		return registerPickingForWorkorder;
	}

	public String toString() {
		return code + " " + name;
	}
}
