package obvatia.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.button.JABSAddButton;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSDeleteButton;
import obvatia.swing.table.ABSTableSorter;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/**
 * A grid of the rows that getCollection returns, with a toolbar that adds, modifies (or views),
 * duplicates, deletes and prints rows, refreshes the grid and chooses its columns. A row opens in
 * the data-entry dialog of createDataEntryDialog, which locks the header while it is open. The
 * configuration's bits choose the toolbar's standard buttons; the access level (0 = full) and
 * refreshToolbar decide which are enabled.
 * <p>
 * The constructor calls, in this order: createHeaderPanel, createAddToolPanel, initTableModel,
 * initTableColumnModel, createJustGrid, createActionsAndButtons, getButtonsToolBarStandard,
 * getButtonsToolBarSpecial, configureTable and refreshToolbar.
 */
public abstract class JABSTablePanel extends JPanel implements TableModelListener {
	public static final int ADD = 1;
	public static final int MODIFY = 2;
	public static final int DELETE = 4;
	public static final int DUPLICATE = 8;
	public static final int PRINT = 32;
	public static final int SHOW_COLUMNS = 64;
	public static final int DELETE_ALL = 0x80;
	public static final int REFRESH = 0x100;

	protected int currentConfig;
	protected JABSTable table;
	protected IABSTableModel tableModel;
	protected TableColumnModel tableColumnModel;
	protected JPanel headerPanel;
	protected JPanel addToolPanel;
	protected ABSToolBar toolBar;
	protected JABSButton btnAdd;
	protected JABSButton btnModify;
	protected JABSButton btnDelete;
	protected JABSButton btnDuplicate;
	protected JABSButton btnDeleteAll;
	protected JABSButton btnRefresh;
	protected JABSButton btnPrint;
	protected JABSButton btnShowColumns;
	protected JABSButton btnLoadAll;
	/** Opens the selected row: in modify mode, or in view mode when the panel only shows. */
	protected AbstractAction actionModifyOrInquiry;
	protected DataEntryFormIC dataEntryDialog;
	protected SysUserProfile currentUser = ProxyAppServer.getInstance().getSysUserProfile();

	private final ABSResourceBundle frameworkRes = ABSResourceBundle.getBundle("Framework_Res");
	private final JABSFaddingLabel titleLabel = new JABSFaddingLabel();
	private final JABSFaddingLabel innerLabel = new JABSFaddingLabel();
	private final JLabel counterLabel = new JLabel();
	private final Set<Integer> changedRows = new HashSet<Integer>();
	private boolean master;
	private boolean ownCounter;
	private boolean sortOnFirstColumn;
	private boolean fetchOnePage;
	private boolean populateOnFocus;
	private boolean loadAll;
	private int numberOfRecordsPerPage = 500;
	private int accessLevel;
	private boolean delFromDatabase;
	private boolean inquiry;
	private boolean readOnly;
	private boolean oneFaddingLabel;
	private boolean dialogOpen;
	private boolean cellEditorsEnabled = true;
	private String title = "";
	private String generalPriceListName = "";
	private List<TableColumn> allColumns;
	private JABSPresentationObjectGeneric parentPresentationObject;
	private SelectionCriteria currentSelectionCriteria = new SelectionCriteria();

	public JABSTablePanel(boolean master, int config) {
		this(master, config, false, false, false, false);
	}

	public JABSTablePanel(boolean master, int config, boolean ownCounter, boolean sortOnFirstColumn, boolean populateOnOpen) {
		this(master, config, ownCounter, sortOnFirstColumn, populateOnOpen, false);
	}

	/**
	 * @param master a master list shows its inner title below its header too
	 * @param config the bits of the standard toolbar buttons
	 * @param ownCounter shows the number of rows in the toolbar
	 * @param sortOnFirstColumn sorts the rows on the first column shown
	 * @param populateOnOpen loads the rows when the panel is first shown, and again when its grid gets the focus after its header had it
	 * @param fetchOnePage loads one page of rows, the others on Load all
	 */
	public JABSTablePanel(boolean master, int config, boolean ownCounter, boolean sortOnFirstColumn, boolean populateOnOpen,
			boolean fetchOnePage) {
		this.master = master;
		this.currentConfig = config;
		this.ownCounter = ownCounter;
		this.sortOnFirstColumn = sortOnFirstColumn;
		this.populateOnFocus = populateOnOpen;
		this.fetchOnePage = fetchOnePage;
		buildPanel(true);
		configureTable();
		refreshToolbar();
	}

	/** A panel without rows' model yet: setTableModel gives it one. */
	protected JABSTablePanel(int config) {
		this.currentConfig = config;
		buildPanel(false);
	}

	private void buildPanel(boolean withModel) {
		createHeaderPanel();
		createAddToolPanel();
		if (withModel) {
			tableModel = initTableModel();
			// Listening before the table does lets the table update its rows before the toolbar follows them.
			tableModel.addTableModelListener(this);
		}
		tableColumnModel = initTableColumnModel();
		createJustGrid();
		createActionsAndButtons();
		toolBar = new ABSToolBar();
		for (Object button : getButtonsToolBarStandard())
			toolBar.add((Component) button);
		for (Object button : getButtonsToolBarSpecial())
			toolBar.add((Component) button);
		if (fetchOnePage)
			toolBar.add(btnLoadAll);

		JPanel toolRow = new JPanel(new BorderLayout());
		toolRow.add(toolBar, BorderLayout.WEST);
		if (addToolPanel != null)
			toolRow.add(addToolPanel, BorderLayout.CENTER);
		if (ownCounter)
			toolRow.add(counterLabel, BorderLayout.EAST);
		JPanel top = new JPanel();
		top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
		for (JComponent component : new JComponent[] { titleLabel, toolRow, headerPanel, innerLabel })
			if (component != null) {
				component.setAlignmentX(LEFT_ALIGNMENT);
				top.add(component);
			}
		innerLabel.setVisible(false);
		setLayout(new BorderLayout());
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);

		if (withModel)
			listenToSorter();
		table.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && tableModel != null)
				refreshToolbar();
		});
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && (currentConfig & MODIFY) != 0)
					actionModifyOrInquiry.actionPerformed(null);
			}
		});
		table.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				populateIfDue();
			}
		});
		addHierarchyListener(e -> {
			if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing())
				populateIfDue();
		});
		// The header's fields give the conditions: once one of them had the focus, the rows are loaded again.
		if (populateOnFocus && headerPanel != null) {
			FocusAdapter headerFocus = new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					populateOnFocus = true;
				}
			};
			for (Component component : JABSPresentationObjectGeneric.descendants(headerPanel))
				component.addFocusListener(headerFocus);
		}
	}

	/** Gives the panel the model of its rows. */
	protected void setTableModel(IABSTableModel model) {
		tableModel = model;
		model.addTableModelListener(this);
		table.setModel(model);
		listenToSorter();
	}

	private void listenToSorter() {
		((ABSTableSorter) table.getModel()).addChangeListener(this::sortingChanged);
		if (sortOnFirstColumn && tableColumnModel.getColumnCount() > 0)
			table.addSortCriteria(tableColumnModel.getColumn(0).getModelIndex(), false, false);
	}

	protected abstract IABSTableModel initTableModel();

	protected abstract TableColumnModel initTableColumnModel();

	/** The rows for the criteria; null for none. */
	public abstract Collection getCollection(SelectionCriteria sc) throws Exception;

	/** Deletes the row's record on the server, for a panel that deletes from the database. */
	public abstract void deleteRecord(long id) throws Exception;

	/** The dialog that the rows open in; null when they open in none. */
	protected abstract DataEntryFormIC createDataEntryDialog() throws Exception;

	/** Hook: builds headerPanel, the controls above the grid. */
	protected void createHeaderPanel() {
	}

	/** Hook: builds addToolPanel, the controls beside the toolbar. */
	protected void createAddToolPanel() {
	}

	/** Hook: sets the table's editors and renderers once it exists. */
	protected void configureTable() {
	}

	protected void createJustGrid() {
		table = new JABSTable(tableModel, tableColumnModel) {
			public boolean editCellAt(int row, int column, EventObject e) {
				return cellEditorsEnabled && !readOnly && super.editCellAt(row, column, e);
			}
		};
	}

	protected void createActionsAndButtons() {
		btnAdd = new JABSAddButton(true);
		btnAdd.addActionListener(job(this::actionAdd));
		btnModify = new JABSButton(true, "btnModify", null);
		actionModifyOrInquiry = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (btnModify.isEnabled())
					job(() -> openDialog(inquiry || getAccessLevel() != 0 ? JABSPresentationObjectGeneric.MODE_VIEW
							: JABSPresentationObjectGeneric.MODE_MODIFY)).actionPerformed(e);
			}
		};
		btnModify.addActionListener(actionModifyOrInquiry);
		btnDelete = new JABSDeleteButton(true);
		btnDelete.addActionListener(job(this::actionDelete));
		btnDuplicate = new JABSButton(true, "btnDuplicate", null);
		btnDuplicate.addActionListener(job(() -> {
			if (actionsBeforeDuplicate())
				openDialog(JABSPresentationObjectGeneric.MODE_COPY);
		}));
		btnDeleteAll = new JABSButton(true, "btnDeleteAll", null);
		btnDeleteAll.addActionListener(job(this::actionDeleteAll));
		btnRefresh = new JABSButton(true, "btnRefresh", "/obvatia/icons/RefreshGrid.gif");
		btnRefresh.addActionListener(e -> actionRefreshGrid());
		btnPrint = new JABSButton(true, "btnPrint", null);
		btnPrint.addActionListener(job(this::actionPrint));
		btnShowColumns = new JABSButton(true, "btnShowColumns", null);
		btnShowColumns.addActionListener(e -> actionShowColumns());
		btnLoadAll = new JABSButton(true, "btnLoadAll", null);
		btnLoadAll.addActionListener(e -> {
			loadAll = true;
			try {
				populateLastSelectionCriteria();
			} finally {
				loadAll = false;
			}
		});
	}

	/** The standard buttons that the configuration asks for. */
	protected ArrayList<JABSButton> getButtonsToolBarStandard() {
		ArrayList<JABSButton> buttons = new ArrayList<JABSButton>();
		JABSButton[] standard = { btnAdd, btnModify, btnDelete, btnDuplicate, btnDeleteAll, btnRefresh, btnPrint, btnShowColumns };
		int[] bits = { ADD, MODIFY, DELETE, DUPLICATE, DELETE_ALL, REFRESH, PRINT, SHOW_COLUMNS };
		for (int i = 0; i < bits.length; i++)
			if ((currentConfig & bits[i]) != 0)
				buttons.add(standard[i]);
		return buttons;
	}

	/** Hook: the panel's own buttons, after the standard ones. */
	protected ArrayList getButtonsToolBarSpecial() {
		return new ArrayList();
	}

	/** Sets the buttons' states from the rows, the selection and the access level. */
	protected void refreshToolbar() {
		enableDisableToolbarButtons();
		actionModifyOrInquiry.setEnabled(btnModify.isEnabled());
		counterLabel.setText(tableModel.getRowCount() + " " + frameworkRes.getString("lblRows"));
	}

	protected void enableDisableToolbarButtons() {
		boolean fullAccess = getAccessLevel() == 0;
		boolean gridFilled = tableModel.getRowCount() > 0;
		boolean selected = table.getSelectedRow() >= 0;
		btnAdd.setEnabled(fullAccess);
		btnModify.setEnabled(selected);
		btnDelete.setEnabled(fullAccess && selected);
		btnDuplicate.setEnabled(fullAccess && selected);
		btnDeleteAll.setEnabled(fullAccess && gridFilled);
		btnPrint.setEnabled(gridFilled);
	}

	/** Makes the modify button a view button for rows that may only be looked at, or back. */
	public void adjustToolbarButtons(boolean inquiry) {
		this.inquiry = inquiry;
		btnModify.setText(frameworkRes.getString(inquiry || readOnly ? "btnView" : "btnModify"));
		btnModify.setABSText();
	}

	/** Binds the action to the button and to the key, which works while the button is enabled. */
	protected void linkActionToButton(Action action, JABSButton button, KeyStroke key) {
		KeyStroke press = KeyStroke.getKeyStroke(key.getKeyCode(), key.getModifiers());
		if (key.isOnKeyRelease() && table.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(press) != null) {
			// The grid's own action on the press (Enter selects the next row) would run first and move the row acted on.
			table.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(press, key.toString());
			table.getActionMap().put(key.toString(), new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
				}
			});
		}
		button.addActionListener(action);
		button.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(key, key.toString());
		button.getActionMap().put(key.toString(), new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (button.isEnabled())
					action.actionPerformed(e);
			}
		});
	}

	public void tableChanged(TableModelEvent e) {
		if (e.getType() == TableModelEvent.UPDATE && e.getFirstRow() == e.getLastRow() && e.getFirstRow() >= 0)
			changedRows.add(e.getFirstRow());
		else
			changedRows.clear();
		// Rows that the owner gave (or emptied) itself are not replaced by a load when the panel opens.
		if (e.getType() == TableModelEvent.UPDATE && e.getFirstRow() == 0 && e.getLastRow() == Integer.MAX_VALUE)
			populateOnFocus = false;
		refreshToolbar();
	}

	/** A row that was changed in the grid and not reloaded since is shown in bold. */
	public boolean isRowShowInBold(int modelRow) {
		return changedRows.contains(modelRow);
	}

	/** Gives an open data-entry dialog the new order of the rows after a sort. */
	public void sortingChanged(ChangeEvent e) {
		if (dataEntryDialog != null)
			dataEntryDialog.updateIterator(table.getModelIndexIterator());
	}

	/** Loads the rows for the criteria, which later refreshes reuse. */
	public void populate(SelectionCriteria sc) {
		currentSelectionCriteria = sc == null ? new SelectionCriteria() : sc;
		populateOnFocus = false;
		cancelEditing();
		if (fetchOnePage) {
			currentSelectionCriteria.setBeginRow(0);
			currentSelectionCriteria.setEndRow(loadAll ? 0 : getNumberOfRecordsPerPage());
		}
		try {
			// A copy, so that the conditions one load adds are not kept for the next.
			tableModel.setDataArray(getCollection((SelectionCriteria) currentSelectionCriteria.makeCopy()));
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		refreshLoadAllBtn();
	}

	public void populate() {
		populateLastSelectionCriteria();
	}

	public void populateLastSelectionCriteria() {
		populate(currentSelectionCriteria);
	}

	public SelectionCriteria getCurrentSelectionCriteria() {
		return currentSelectionCriteria;
	}

	public void clearTable() {
		tableModel.removeAllRows();
	}

	/** Whether the rows are loaded the next time the panel is shown or its grid gets the focus. */
	public boolean isPopulateOnFocus() {
		return populateOnFocus;
	}

	public void setPopulateOnFocus(boolean populateOnFocus) {
		this.populateOnFocus = populateOnFocus;
	}

	/** Loads the rows as the refresh does, so that a panel whose refresh waits for its parent waits here too. */
	private void populateIfDue() {
		if (populateOnFocus && tableModel != null) {
			populateOnFocus = false;
			actionRefreshGrid();
		}
	}

	protected int getNumberOfRecordsPerPage() {
		return numberOfRecordsPerPage;
	}

	public void setNumberOfRecordsPerPage(int numberOfRecordsPerPage) {
		this.numberOfRecordsPerPage = numberOfRecordsPerPage;
	}

	/** Load all is enabled while a full page came back, so that more rows may exist. */
	public void refreshLoadAllBtn() {
		btnLoadAll.setEnabled(fetchOnePage && tableModel.getRowCount() >= getNumberOfRecordsPerPage());
	}

	public boolean actionsBeforeRefresh() {
		return !table.isEditing() || table.getCellEditor().stopCellEditing();
	}

	/** Hook: runs after the refresh button reloaded the rows. */
	public void actionsAfterRefresh() {
	}

	public void actionRefreshGrid() {
		if (!actionsBeforeRefresh())
			return;
		populate();
		actionsAfterRefresh();
	}

	protected boolean actionsBeforeAdd() throws Exception {
		return getAccessLevel() == 0;
	}

	/** Whether the row object may be deleted. */
	protected boolean actionsBeforeDelete(Object rowObject) throws Exception {
		return getAccessLevel() == 0 && rowObject != null;
	}

	protected boolean actionsBeforeDuplicate() throws Exception {
		return getAccessLevel() == 0 && getSelectedObject() != null;
	}

	protected void actionAdd() throws Exception {
		if (actionsBeforeAdd())
			openDialog(JABSPresentationObjectGeneric.MODE_ADD);
	}

	private void actionDelete() throws Exception {
		int modelRow = table.convertViewRowToModelRow(table.getSelectedRow());
		if (modelRow >= 0 && JABSOptionPanel.confirm(this, "msgDelete") && actionsBeforeDelete(tableModel.getObjectAt(modelRow)))
			deleteRow(modelRow);
	}

	private void actionDeleteAll() throws Exception {
		if (JABSOptionPanel.confirm(this, "msgDeleteAll"))
			for (int row = tableModel.getRowCount() - 1; row >= 0; row--)
				if (actionsBeforeDelete(tableModel.getObjectAt(row)))
					deleteRow(row);
	}

	/** Deletes the model row: its record first, for a panel that deletes from the database. */
	protected void deleteRow(int modelRow) throws Exception {
		if (delFromDatabase)
			deleteRecord(tableModel.getRowID(modelRow));
		tableModel.removeRow(modelRow);
	}

	/** Prints the grid under the title and the lines of getHeaderForPrint. */
	private void actionPrint() throws Exception {
		StringBuilder header = new StringBuilder(title);
		for (Object line : getHeaderForPrint()) {
			ABSPrintGridHeaderRow row = (ABSPrintGridHeaderRow) line;
			header.append(" - ").append(row.getLabel()).append(' ').append(row.getCode()).append(' ').append(row.getName());
		}
		table.print(JTable.PrintMode.FIT_WIDTH, new MessageFormat(header.toString().replace("'", "''").replace("{", "'{'")),
				new MessageFormat("{0}"));
	}

	/** Hook: the lines printed above the grid (ABSPrintGridHeaderRow). */
	public ArrayList getHeaderForPrint() {
		return new ArrayList();
	}

	/** Lets the user tick the columns shown: an unticked one is hidden, a ticked one shown again at the end. */
	private void actionShowColumns() {
		TableColumnModel columns = table.getColumnModel();
		List<TableColumn> shown = Collections.list(columns.getColumns());
		if (allColumns == null)
			allColumns = shown;
		JPanel choices = new JPanel(new GridLayout(0, 1));
		for (TableColumn column : allColumns)
			choices.add(new JCheckBox(String.valueOf(column.getHeaderValue()), shown.contains(column)));
		if (JOptionPane.showConfirmDialog(this, choices, frameworkRes.getString("btnShowColumns"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		for (int i = 0; i < allColumns.size(); i++)
			if (!((JCheckBox) choices.getComponent(i)).isSelected())
				columns.removeColumn(allColumns.get(i));
			else if (!shown.contains(allColumns.get(i)))
				columns.addColumn(allColumns.get(i));
		actionsAfterShowColumns();
	}

	/** Hook: runs after the user chose the columns shown. */
	public void actionsAfterShowColumns() {
	}

	protected void openDialog(int mode) throws Exception {
		openDialogReadOnly(true, mode);
	}

	/** Opens the selected row (a new object in add mode) in the data-entry dialog; not editable only shows it. */
	protected void openDialogReadOnly(boolean editable, int mode) throws Exception {
		if (dataEntryDialog == null)
			dataEntryDialog = createDataEntryDialog();
		if (dataEntryDialog == null)
			return;
		dataEntryDialog.setParentObject(getParentObject());
		dataEntryDialog.setAccessLevel(editable ? getAccessLevel() : 1);
		dataEntryDialog.actionOpen(mode, this, parentPresentationObject);
	}

	public void dialogOpened() {
		dialogOpen = true;
		setHeaderControlsEnabled(false);
	}

	public void dialogClosed() {
		dialogOpen = false;
		setHeaderControlsEnabled(true);
		refreshToolbar();
	}

	boolean hasOpenDialog() {
		return dialogOpen;
	}

	public boolean actionDestroy() {
		return actionDestroy(false);
	}

	/** Closes the panel's dialog; false when the user keeps it open. */
	public boolean actionDestroy(boolean poolJPO) {
		if (dataEntryDialog != null) {
			if (!dataEntryDialog.actionDestroy())
				return false;
			dataEntryDialog = null;
		}
		return true;
	}

	/** Starts editing the first editable cell of the selected row (the first row if none is selected). */
	public void selectFirstEditableCell() {
		int viewRow = Math.max(table.getSelectedRow(), 0);
		for (int column = 0; viewRow < table.getRowCount() && column < table.getColumnCount(); column++)
			if (table.isCellEditable(viewRow, column)) {
				table.changeSelection(viewRow, column, false, false);
				table.editCellAt(viewRow, column);
				table.requestFocusInWindow();
				return;
			}
	}

	public void cancelEditing() {
		if (table.isEditing())
			table.getCellEditor().cancelCellEditing();
	}

	/** Whether the grid's cells may be edited. */
	public void setCellEditorsEnabled(boolean enabled) {
		cellEditorsEnabled = enabled;
		if (!enabled)
			cancelEditing();
	}

	protected void setHeaderControlsEnabled(boolean enabled) {
		if (headerPanel != null)
			for (Component component : JABSPresentationObjectGeneric.descendants(headerPanel))
				component.setEnabled(enabled);
	}

	public Object getSelectedObject() {
		return tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));
	}

	public JABSTable getTable() {
		return table;
	}

	public ABSToolBar getToolBar() {
		return toolBar;
	}

	public IABSTableModel getTableModel() {
		return tableModel;
	}

	/** The access level; at least 1 (view only) while the panel's form only shows. */
	public int getAccessLevel() {
		return readOnly && accessLevel == 0 ? 1 : accessLevel;
	}

	public void setAccessLevel(int accessLevel) {
		this.accessLevel = accessLevel;
		if (tableModel != null)
			refreshToolbar();
	}

	/** Lets the rows only be viewed (not edited, in the grid either), for a form that only shows; false lets the access level decide again. */
	void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		adjustToolbarButtons(inquiry);
		if (tableModel != null)
			refreshToolbar();
	}

	/** Whether a deleted row's record is deleted on the server too. */
	public void setDelFromDatabase(boolean delFromDatabase) {
		this.delFromDatabase = delFromDatabase;
	}

	/** The form that the panel's rows belong to. */
	public void setParentPresentationObject(JABSPresentationObjectGeneric parentPresentationObject) {
		this.parentPresentationObject = parentPresentationObject;
	}

	public JABSPresentationObject getParentPresentationObject() {
		return parentPresentationObject instanceof JABSPresentationObject ? (JABSPresentationObject) parentPresentationObject : null;
	}

	public JABSPresentationObjectGeneric getParentPresentationObjectGeneric() {
		return parentPresentationObject;
	}

	/** The current object of the parent form. */
	public PersistentObject getParentObject() {
		return parentPresentationObject == null ? null : parentPresentationObject.getCurrentObject();
	}

	/** The frame that the panel is shown in; null in none. */
	public Frame getParentFrame() {
		Window window = SwingUtilities.getWindowAncestor(this);
		return window instanceof Frame ? (Frame) window : null;
	}

	public void setTitle(String title) {
		this.title = title;
		showTitle();
	}

	/** The price list that a price table shows, after its title. */
	public void setGeneralPriceListName(String name) {
		generalPriceListName = name == null ? "" : name;
		showTitle();
	}

	private void showTitle() {
		titleLabel.setText(generalPriceListName.isEmpty() ? title : title + " - " + generalPriceListName);
	}

	/** The title of a master panel's grid, below its header. */
	public void setInnerFaddingLabelText(String text) {
		innerLabel.setText(text);
		innerLabel.setVisible(master && !oneFaddingLabel && text != null && !text.isEmpty());
	}

	/** Whether a master panel shows its inner title below its header. */
	public void setShowFaddingLabelBelowHeaderPanel(boolean show) {
		oneFaddingLabel = !show;
		innerLabel.setVisible(show && master && !innerLabel.getText().isEmpty());
	}

	/** Shows only the panel's title, without an inner title. */
	public void setOneFaddingLabel() {
		oneFaddingLabel = true;
		innerLabel.setVisible(false);
	}

	interface Job {
		void run() throws Exception;
	}

	/** A listener that runs the job and reports what it throws. */
	static ActionListener job(Job job) {
		return e -> {
			try {
				job.run();
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
			}
		};
	}

	/** The panel's toolbar. */
	public static class ABSToolBar extends JToolBar {
		public ABSToolBar() {
			setFloatable(false);
		}

		public void setEnableAllButtons(boolean enabled) {
			for (Component component : getComponents())
				component.setEnabled(enabled);
		}
	}
}
