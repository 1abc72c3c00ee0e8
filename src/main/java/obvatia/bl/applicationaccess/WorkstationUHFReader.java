package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A UHF RFID reader used at a workstation.
 */
public class WorkstationUHFReader extends PersistentObject {
	private Workstation workstation;
	private UhfReaderConfiguration uhfReaderConfiguration;

	public UhfReaderConfiguration getUhfReaderConfiguration() {
		return uhfReaderConfiguration;
	}
}
