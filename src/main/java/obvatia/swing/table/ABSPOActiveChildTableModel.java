package obvatia.swing.table;

/**
 * The child objects of a business object. All of them stay in the rows (and in getDataArray, to
 * be saved with the parent); while only the active ones are to be shown, the table hides the others.
 */
public abstract class ABSPOActiveChildTableModel extends AbstractABSTableModel {
	private boolean showOnlyActive;

	public ABSPOActiveChildTableModel(boolean readOnly) {
		super(readOnly);
	}

	protected abstract boolean isActive(Object child);

	public void setShowOnlyActive(boolean showOnlyActive) {
		this.showOnlyActive = showOnlyActive;
		fireTableDataChanged();
	}

	/** Whether the table shows the row. */
	public boolean isShown(int row) {
		return !showOnlyActive || isActive(getObjectAt(row));
	}
}
