package obvatia.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import obvatia.bl.PersistentObject;
import obvatia.forms.MainFrame;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSSaveButton;
import obvatia.swing.table.ABSCodeDescriptionTableModel;
import obvatia.swing.table.IABSTableModel;

/**
 * A dialog for choosing items: the available ones in the left list (model), the chosen ones in the
 * right list (model1), and buttons that move the marked or all rows across. A subclass makes the
 * header and the model and gives both collections; both lists are filled when the dialog is shown.
 */
public abstract class JABSAvailableOptions extends javax.swing.JDialog {
	protected JPanel headerPanel;
	protected IABSTableModel model;
	protected IABSTableModel model1;
	protected JABSTable table;
	protected ArrayList initialCollectionAvailable;
	private final JABSTable table1;
	private final JABSTablePanel parentTablePanel;
	private final JABSFaddingLabel lblAvailable = new JABSFaddingLabel();
	private final JABSFaddingLabel lblSelected = new JABSFaddingLabel();
	private boolean somethingChanged;
	private ArrayList shownAvailable;
	private ArrayList shownSelected;

	public JABSAvailableOptions(int accessLevel, JABSTablePanel tablePanel) {
		super(getOwnerWindow(tablePanel), ModalityType.APPLICATION_MODAL);
		parentTablePanel = tablePanel;
		createHeaderPanel();
		model = initTableModel();
		model1 = initTableModel();
		table = new JABSTable(model, initTableColumnModel());
		table1 = new JABSTable(model1, initTableColumnModel());

		JPanel movePanel = new JPanel(new GridLayout(4, 1, 0, 4));
		movePanel.add(createMoveButton(">", table, model, model1, false));
		movePanel.add(createMoveButton(">>", table, model, model1, true));
		movePanel.add(createMoveButton("<", table1, model1, model, false));
		movePanel.add(createMoveButton("<<", table1, model1, model, true));
		ABSGridBagPanel listsPanel = new ABSGridBagPanel();
		listsPanel.addFilledComponent(lblAvailable, 1, 1);
		listsPanel.addFilledComponent(lblSelected, 1, 3);
		listsPanel.addFilledComponent(new JScrollPane(table), 2, 1, 1, 1, GridBagConstraints.BOTH);
		listsPanel.addComponent(movePanel, 2, 2);
		listsPanel.addFilledComponent(new JScrollPane(table1), 2, 3, 1, 1, GridBagConstraints.BOTH);

		JABSSaveButton btnSave = new JABSSaveButton(false);
		btnSave.addActionListener(e -> actionSave());
		JABSCancelButton btnCancel = new JABSCancelButton(false);
		btnCancel.addActionListener(e -> actionCancel());
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(btnSave);
		buttonPanel.add(btnCancel);
		for (Component moveButton : movePanel.getComponents())
			moveButton.setEnabled(accessLevel == 0);
		btnSave.setEnabled(accessLevel == 0);

		if (headerPanel != null)
			getContentPane().add(headerPanel, BorderLayout.NORTH);
		getContentPane().add(listsPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				actionCancel();
			}
		});
		pack();
		setLocationRelativeTo(getOwner());
	}

	private static Window getOwnerWindow(JABSTablePanel tablePanel) {
		Window window = tablePanel != null ? SwingUtilities.getWindowAncestor(tablePanel) : null;
		return window != null ? window : MainFrame.getInstance();
	}

	protected abstract void createHeaderPanel();

	/** The model of both lists; each call makes a new one. */
	protected abstract IABSTableModel initTableModel();

	public abstract ArrayList getInitialCollectionAvailable();

	public abstract ArrayList getCollectionSelected();

	/** One column for each column of the model; each call makes a new column model. */
	protected TableColumnModel initTableColumnModel() {
		TableColumnModel columnModel = new DefaultTableColumnModel();
		for (int column = 0; column < model.getColumnCount(); column++) {
			TableColumn tableColumn = new TableColumn(column);
			tableColumn.setHeaderValue(model.getColumnName(column));
			columnModel.addColumn(tableColumn);
		}
		return columnModel;
	}

	/** Stores the chosen items; false keeps the dialog open. Without an override the choice stays in model1 for the opener. */
	protected boolean saveSelectedItems() {
		return true;
	}

	public void setTitleForm(String title) {
		setTitle(title);
	}

	public void setTitleAvailable(String title) {
		lblAvailable.setText(title);
	}

	public void setTitleSelected(String title) {
		lblSelected.setText(title);
	}

	public void setSomethingChanged(boolean somethingChanged) {
		this.somethingChanged = somethingChanged;
	}

	public JABSTablePanel getParentTablePanel() {
		return parentTablePanel;
	}

	/** Fills both lists before the dialog shows: an item already chosen is not offered again. */
	public void setVisible(boolean visible) {
		if (visible && !isVisible()) {
			model1.setDataArray(getCollectionSelected());
			initialCollectionAvailable = getInitialCollectionAvailable();
			ArrayList available = initialCollectionAvailable == null ? new ArrayList() : new ArrayList(initialCollectionAvailable);
			// Unsaved objects all have ID 0 and so are equal; only stored ones are compared.
			available.removeIf(item -> item instanceof PersistentObject && ((PersistentObject) item).getID() != 0
					&& model1.getDataArray().contains(item));
			model.setDataArray(available);
			shownAvailable = new ArrayList(model.getDataArray());
			shownSelected = new ArrayList(model1.getDataArray());
			somethingChanged = false;
		}
		super.setVisible(visible);
	}

	public boolean actionSave() {
		if (!saveSelectedItems())
			return false;
		somethingChanged = false;
		dispose();
		return true;
	}

	/** Closes without saving: both lists go back to what they held when the dialog was shown. */
	private void actionCancel() {
		if (somethingChanged && !JABSOptionPanel.confirm(this, "msgDiscardChanges"))
			return;
		model.setDataArray(shownAvailable);
		model1.setDataArray(shownSelected);
		dispose();
	}

	private JABSButton createMoveButton(String text, JABSTable from, IABSTableModel fromModel, IABSTableModel toModel, boolean all) {
		JABSButton button = new JABSButton();
		button.setText(text);
		button.addActionListener(e -> moveRows(from, fromModel, toModel, all));
		return button;
	}

	/** Moves the marked rows, or all rows, to the end of the other list. */
	private void moveRows(JABSTable from, IABSTableModel fromModel, IABSTableModel toModel, boolean all) {
		ArrayList rows = new ArrayList(fromModel.getDataArray());
		ArrayList<Integer> modelRows = new ArrayList<Integer>();
		for (int viewRow = 0; viewRow < from.getRowCount(); viewRow++)
			if (all || from.isRowSelected(viewRow))
				modelRows.add(from.convertViewRowToModelRow(viewRow));
		modelRows.sort(null);
		ArrayList moved = new ArrayList();
		for (int index = modelRows.size() - 1; index >= 0; index--)
			moved.add(0, rows.remove((int) modelRows.get(index)));
		if (moved.isEmpty())
			return;
		ArrayList target = new ArrayList(toModel.getDataArray());
		target.addAll(moved);
		fromModel.setDataArray(rows);
		toModel.setDataArray(target);
		setSomethingChanged(true);
	}

	/** The two columns of code and description; a subclass of the dialog gives their values. */
	public static class DefaultAvailableTableModel extends ABSCodeDescriptionTableModel {
		public DefaultAvailableTableModel(JABSAvailableOptions options) {
		}
	}
}
