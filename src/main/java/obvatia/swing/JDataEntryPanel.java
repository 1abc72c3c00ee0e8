package obvatia.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import obvatia.bl.PersistentObject;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSSaveButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ExceptionHandler;

/**
 * A data-entry form on a panel: the form that createPresentationObject makes, under its title and
 * above its buttons (save, cancel and, with navigation, the previous and next row). It shows a
 * table panel's row, saves it through the form and has the table panel reload its rows.
 */
public abstract class JDataEntryPanel extends JPanel implements DataEntryFormIC {
	public JABSFaddingLabel titleLabel = new JABSFaddingLabel();
	protected JABSButton btnSave;
	protected JABSButton btnCancel;
	protected JABSButton btnPrevious;
	protected JABSButton btnNext;

	private final JABSPresentationObjectGeneric presentationObject;
	private final boolean closeOnSave;
	private IABSTableModel tableModel;
	private PersistentObject parentObject;
	private int accessLevel;
	private int mode;
	private JABSTablePanel tablePanel;
	private JABSPresentationObjectGeneric parentPresentationObject;
	private List<Integer> rowOrder = new ArrayList<Integer>();
	private int modelRow = -1;

	/**
	 * @param tableModel the rows that the form shows, one at a time
	 * @param closeOnSave closes the form once it has saved
	 * @param navigation offers buttons to the previous and the next row
	 */
	public JDataEntryPanel(int accessLevel, IABSTableModel tableModel, boolean closeOnSave, boolean navigation) {
		super(new BorderLayout());
		this.accessLevel = accessLevel;
		this.tableModel = tableModel;
		this.closeOnSave = closeOnSave;
		try {
			presentationObject = createPresentationObject();
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		presentationObject.setParentPresentationObject(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (navigation) {
			btnPrevious = new JABSButton(false, "btnPrevious", null);
			btnPrevious.addActionListener(e -> step(-1));
			btnNext = new JABSButton(false, "btnNext", null);
			btnNext.addActionListener(e -> step(1));
			buttons.add(btnPrevious);
			buttons.add(btnNext);
		}
		btnSave = new JABSSaveButton(false);
		btnSave.addActionListener(e -> actionSave());
		btnCancel = new JABSCancelButton(false);
		btnCancel.addActionListener(e -> actionCancel());
		buttons.add(btnSave);
		buttons.add(btnCancel);
		add(titleLabel, BorderLayout.NORTH);
		add(presentationObject, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	protected abstract JABSPresentationObjectGeneric createPresentationObject() throws Exception;

	public JABSPresentationObjectGeneric getPresentationObject() {
		return presentationObject;
	}

	public IABSTableModel getTableModel() {
		return tableModel;
	}

	/** The title shown above the form. */
	public void setTitleForm(String title) {
		titleLabel.setText(title);
	}

	public void setParentObject(PersistentObject parentObject) {
		this.parentObject = parentObject;
	}

	public PersistentObject getParentObject() {
		return parentObject;
	}

	public void setAccessLevel(int accessLevel) {
		this.accessLevel = accessLevel;
	}

	public int getAccessLevel() {
		return accessLevel;
	}

	public void actionOpen(int mode, JABSTablePanel tablePanel, JABSPresentationObjectGeneric parentPresentationObject) {
		this.parentPresentationObject = parentPresentationObject;
		if (tableModel == null)
			tableModel = tablePanel.getTableModel();
		updateIterator(tablePanel.getTable().getModelIndexIterator());
		if (!open(mode, tablePanel.getTable().convertViewRowToModelRow(tablePanel.getTable().getSelectedRow())))
			return;
		this.tablePanel = tablePanel;
		// Before the window shows, as a modal one returns only once it is closed.
		tablePanel.dialogOpened();
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null && !window.isVisible()) {
			window.pack();
			window.setLocationRelativeTo(tablePanel);
			window.setVisible(true);
		}
	}

	/** Only shows: for a read-only access level or mode, or a parent form that only shows. */
	private boolean isReadOnly() {
		return accessLevel != 0 || mode == JABSPresentationObjectGeneric.MODE_VIEW || parentPresentationObject != null
				&& (parentPresentationObject.getAccessLevel() != 0 || parentPresentationObject.getMode() == JABSPresentationObjectGeneric.MODE_VIEW);
	}

	/** Shows the model row in the mode; false when it cannot be shown, which was reported. */
	private boolean open(int mode, int row) {
		this.mode = mode;
		presentationObject.setAccessLevel(isReadOnly() ? 1 : 0);
		try {
			presentationObject.showObject(mode, tableModel.getRowID(row));
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return false;
		}
		modelRow = row;
		// The form may lower its own access level while it shows the object.
		btnSave.setEnabled(!isReadOnly() && presentationObject.getAccessLevel() == 0);
		refreshNavigation();
		JComponent focused = presentationObject.getFocusedComponent(mode);
		if (focused != null)
			focused.requestFocusInWindow();
		return true;
	}

	/** Saves first what was changed, then shows the previous (-1) or next (1) row. */
	private void step(int direction) {
		if (presentationObject.isSomethingChanged() && !isReadOnly() && !actionSave())
			return;
		int index = rowOrder.indexOf(modelRow) + direction;
		if (index >= 0 && index < rowOrder.size())
			open(mode == JABSPresentationObjectGeneric.MODE_VIEW ? mode : JABSPresentationObjectGeneric.MODE_MODIFY, rowOrder.get(index));
	}

	private void refreshNavigation() {
		if (btnPrevious == null)
			return;
		int index = rowOrder.indexOf(modelRow);
		btnPrevious.setEnabled(index > 0);
		btnNext.setEnabled(index >= 0 && index < rowOrder.size() - 1);
	}

	public void updateIterator(Iterator modelIndexIterator) {
		rowOrder = new ArrayList<Integer>();
		while (modelIndexIterator.hasNext())
			rowOrder.add((Integer) modelIndexIterator.next());
		refreshNavigation();
	}

	public boolean actionSave() {
		return saveForm();
	}

	/** Saves the form; the table panel then reloads its rows. */
	boolean saveForm() {
		try {
			if (!presentationObject.saveObject())
				return false;
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return false;
		}
		mode = presentationObject.getMode();
		if (tablePanel != null) {
			tablePanel.actionRefreshGrid();
			modelRow = tableModel.getIndexOf(presentationObject.getCurrentObject().getID());
			updateIterator(tablePanel.getTable().getModelIndexIterator());
		}
		if (closeOnSave)
			close();
		return true;
	}

	/** Closes the form without saving. */
	public void actionCancel() {
		close();
	}

	private void close() {
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null)
			window.setVisible(false);
		if (tablePanel != null) {
			JABSTablePanel closedFrom = tablePanel;
			tablePanel = null;
			closedFrom.dialogClosed();
		}
	}

	public boolean actionDestroy() {
		if (isShowing() && presentationObject.isSomethingChanged() && !JABSOptionPanel.confirm(this, "msgDiscardChanges"))
			return false;
		close();
		presentationObject.actionDestroy();
		return true;
	}
}
