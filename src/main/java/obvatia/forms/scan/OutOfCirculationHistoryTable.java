package obvatia.forms.scan;

import obvatia.models.scan.OutOfCirculationHistoryTableModel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.SelectionCriteria;

/**
 * The garments out of circulation with their charges, edited in the grid. Every reload and
 * clearing goes through saveChanges, which a subclass makes ask for the unsaved edits.
 */
public abstract class OutOfCirculationHistoryTable extends ChargeHistoryTable {
	private SelectionCriteria selectionCriteria;

	public OutOfCirculationHistoryTable(JABSPresentationObject parentDataEntryForm, boolean ownCounter) {
		super(parentDataEntryForm, ownCounter);
	}

	protected IABSTableModel initTableModel() {
		return new OutOfCirculationHistoryTableModel(1);
	}

	/** Whether the edits may be dropped: saved, or the user let them go. */
	public boolean saveChanges() {
		return true;
	}

	public void populate(SelectionCriteria sc) {
		selectionCriteria = sc;
		populate();
	}

	public void populate() {
		super.populate(selectionCriteria);
	}

	public void clearTable() {
		if (saveChanges())
			super.clearTable();
	}

	public void setSomethingChanged(boolean somethingChanged) {
		if (tableModel instanceof OutOfCirculationHistoryTableModel)
			((OutOfCirculationHistoryTableModel) tableModel).isSomethingChanged = somethingChanged;
	}
}
