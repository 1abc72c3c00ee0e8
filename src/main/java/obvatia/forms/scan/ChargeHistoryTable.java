package obvatia.forms.scan;

import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;

/** A list of charges of one kind: refreshed, printed, its columns chosen; a charge is cancelled, never deleted or opened. */
public abstract class ChargeHistoryTable extends JABSTablePanel {
	public ChargeHistoryTable(JABSPresentationObject parentDataEntryForm, boolean ownCounter) {
		super(false, REFRESH | PRINT | SHOW_COLUMNS, ownCounter, false, false);
		setParentPresentationObject(parentDataEntryForm);
	}

	public void deleteRecord(long id) throws Exception {
		throw new UnsupportedOperationException("A charge is cancelled, not deleted");
	}

	protected DataEntryFormIC createDataEntryDialog() {
		return null;
	}
}
