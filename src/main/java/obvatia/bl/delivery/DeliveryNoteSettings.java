package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/** How delivery notes are finished once they are made. */
public class DeliveryNoteSettings extends PersistentObject {
	private boolean scanContainers;
	private boolean printContainerStickersInAdvance;

	public boolean isScanContainers() {
		return scanContainers;
	}

	public boolean isPrintContainerStickersInAdvance() {
		return printContainerStickersInAdvance;
	}
}
