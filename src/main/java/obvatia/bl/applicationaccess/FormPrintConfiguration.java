package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/** How a form prints a report on a workstation: in a preview, or on a printer with a number of copies. */
public class FormPrintConfiguration extends PersistentObject {
	private String formName;
	private String reportFileName;
	private Workstation workstation;
	private boolean preview;
	private String printerName;
	private int noOfCopies;

	public boolean isPreview() {
		return preview;
	}

	public String getPrinterName() {
		return printerName;
	}

	public int getNoOfCopies() {
		return noOfCopies;
	}
}
