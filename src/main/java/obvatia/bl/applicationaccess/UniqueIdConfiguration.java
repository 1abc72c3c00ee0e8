package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

/**
 * A format of the ID codes of a business unit: the prefix and the length of the code (0: any);
 * a container format marks the codes of containers.
 */
public class UniqueIdConfiguration extends PersistentObject {
	private BusinessUnit businessUnit;
	private int type;
	private String prefix;
	private int length;
	private boolean container;

	public String getPrefix() {
		return prefix == null ? "" : prefix;
	}

	public int getLength() {
		return length;
	}

	public boolean isContainer() {
		return container;
	}
}
