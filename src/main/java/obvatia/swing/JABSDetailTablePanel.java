package obvatia.swing;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JDialog;
import javax.swing.event.TableModelEvent;

import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSSaveButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/**
 * A table panel whose rows are edited in the grid itself: Add appends a new row, Delete removes
 * one, Save validates and saves all of them, Cancel drops the edits. Its owner gives it the rows;
 * the table gets its rows' model from initTable, once the owner knows their kind.
 */
public abstract class JABSDetailTablePanel extends JABSTablePanel {
	/** The dialog that the panel is shown in. */
	protected JDialog parentFrame;
	protected JABSButton btnSave;
	protected JABSButton btnCancel;

	private int rowType;
	private boolean somethingChanged;

	public JABSDetailTablePanel(JDialog parentFrame, int accessLevel) {
		super(ADD | DELETE);
		this.parentFrame = parentFrame;
		setAccessLevel(accessLevel);
	}

	/** Gives the grid the model of its rows, of that kind, and configures it. */
	public void initTable(int rowType) {
		this.rowType = rowType;
		setTableModel(initTableModel());
		configureTable();
		refreshToolbar();
	}

	protected IABSTableModel initTableModel() {
		return initTableModel(rowType);
	}

	protected abstract IABSTableModel initTableModel(int rowType);

	/** A new row, to be added to the grid. */
	protected abstract Object createNewRow();

	/** Whether all rows may be saved; tells the user what is wrong otherwise. */
	protected abstract boolean validateRows();

	protected abstract void saveChanges() throws Exception;

	protected abstract void cancelChanges() throws Exception;

	/** The rows that the owner gave. */
	public Collection getCollection(SelectionCriteria sc) {
		return tableModel.getDataArray();
	}

	/** A row's record is saved or deleted by saveChanges, not one by one. */
	public void deleteRecord(long id) {
		throw new UnsupportedOperationException("Detail rows are deleted by saveChanges");
	}

	/** The rows are edited in the grid, not in a dialog. */
	protected DataEntryFormIC createDataEntryDialog() {
		return null;
	}

	protected void createActionsAndButtons() {
		super.createActionsAndButtons();
		btnSave = new JABSSaveButton(true);
		btnSave.addActionListener(e -> actionSave());
		btnCancel = new JABSCancelButton(true);
		btnCancel.addActionListener(job(this::actionCancel));
	}

	protected ArrayList<JABSButton> getButtonsToolBarStandard() {
		ArrayList<JABSButton> buttons = super.getButtonsToolBarStandard();
		buttons.add(btnSave);
		buttons.add(btnCancel);
		return buttons;
	}

	protected void enableDisableToolbarButtons() {
		super.enableDisableToolbarButtons();
		btnSave.setEnabled(getAccessLevel() == 0 && somethingChanged);
		btnCancel.setEnabled(somethingChanged);
	}

	/** An edit, a new or a deleted row is a change; new rows from the owner are not. */
	public void tableChanged(TableModelEvent e) {
		if (e.getFirstRow() != TableModelEvent.HEADER_ROW && (e.getType() != TableModelEvent.UPDATE || e.getLastRow() != Integer.MAX_VALUE))
			somethingChanged = true;
		super.tableChanged(e);
	}

	/** Appends a new row and starts editing it. */
	protected void actionAdd() throws Exception {
		if (!actionsBeforeAdd() || table.isEditing() && !table.getCellEditor().stopCellEditing())
			return;
		ArrayList rows = tableModel.getDataArray();
		rows.add(createNewRow());
		tableModel.setDataArray(rows);
		somethingChanged = true;
		refreshToolbar();
		int viewRow = table.convertRowIndexToView(rows.size() - 1);
		table.setRowSelectionInterval(viewRow, viewRow);
		selectFirstEditableCell();
	}

	/** Validates and saves the rows, then closes the dialog. */
	protected boolean actionSave() {
		if (table.isEditing() && !table.getCellEditor().stopCellEditing() || !validateRows())
			return false;
		try {
			saveChanges();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return false;
		}
		closeEdits();
		return true;
	}

	/** Drops the edits and closes the dialog. */
	protected void actionCancel() throws Exception {
		cancelEditing();
		cancelChanges();
		closeEdits();
	}

	private void closeEdits() {
		somethingChanged = false;
		refreshToolbar();
		if (parentFrame != null)
			parentFrame.setVisible(false);
	}

	/** Tells the user that the cell must be filled and puts them in it. */
	public void handleMustBeFilledError(int viewRow, int viewColumn) {
		table.changeSelection(viewRow, viewColumn, false, false);
		JABSPresentationObjectGeneric.showMustBeFilled(parentFrame, table.getColumnName(viewColumn));
		table.editCellAt(viewRow, viewColumn);
		table.requestFocusInWindow();
	}
}
