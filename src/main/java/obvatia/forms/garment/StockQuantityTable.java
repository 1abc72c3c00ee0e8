/*
 * A paged table panel that lists stock quantities for the stock room set as its parent object and
 * lets the user type counted quantities and save the corrections. Edits are caught through
 * property changes on the table. Each edit recomputes the row's stock difference, marks the row
 * 'U' and sets someQtyChanged. enableSaveCancelButtons then updates the controls. While
 * someQtyChanged is true, Save and Cancel are enabled and the header controls are disabled, along
 * with a JStockCorrection parent's modifiable controls. Saving sends only the 'U' rows to the
 * stock room manager and reloads, while cancelling only reloads. The filter fields and checkboxes
 * are assigned from outside, and buildSelectionCriteria here returns the criteria unchanged.
 */
package obvatia.forms.garment;

import obvatia.bl.garment.StockQuantity;
import obvatia.bl.garment.StockRoom;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.RecordChangedException;
import obvatia.forms.product.ProductGroupComboBox;
import obvatia.models.garment.StockQuantityTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSPrintGridHeaderRow;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTable;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSSaveButton;
import obvatia.swing.table.ABSTableSorter;
import obvatia.swing.table.IABSTableModel;
import obvatia.swing.table.NumberCellEditor;
import obvatia.swing.table.TableModelConstraintException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 *
 * Title:        StockQuantityTable
 */
public class StockQuantityTable  extends JABSTablePanel implements PropertyChangeListener {

  ABSResourceBundle res = ABSResourceBundle.getBundle("StockCorrection_Res");

  protected NumberCellEditor nce;

  /**
   * Set to the parent stock room by getCollection whenever a load runs, and cleared by populate
   * when there is no saved parent.
   */
  protected StockRoom prevStockRoom = null;
  protected JABSButton btnSave;
  protected JABSButton btnCancel;
  /**
   * True from the first edited cell until a successful save or a cancel; it drives the Save/Cancel
   * and header enabling.
   */
  protected boolean someQtyChanged;

  String rowLocation = null;
  boolean rowSelection;
  boolean productGroupSelection = false;
  boolean showZeroQty;

  long productGroupID;

  public static String SPACE = " ";

  private JABSCheckBox cbRow;
  private RowComboBox cmbRow;
  private JABSCheckBox cbProductGroup;
  private ProductGroupComboBox cmbProductGroup;
  private JABSCheckBox cbShowZeroQty;
  
  /**
   * Read from the server setting in initTableColumnModel; a value of 1 adds the area column at the
   * front.
   */
  private int useStockRoomLocationArea;


  public StockQuantityTable(int config, JABSPresentationObject parentDataEntryForm, boolean populateOnOpen) {

    //Use same access level and parent PO as parent (i.e. parentDataEntryForm)
    super(false, config, false, true, populateOnOpen, true);

    setTitle(res.getString("titleStockInv") );
    setAccessLevel(parentDataEntryForm.getAccessLevel());
    setParentPresentationObject(parentDataEntryForm);

    setOneFaddingLabel();
    someQtyChanged = false;
    table.addPropertyChangeListener(this);
    // This relies on btnSave and btnCancel already existing, because the method dereferences both.
    enableSaveCancelButtons();
    // getNumberOfRecordsPerPage is also overridden to return 1000, so both routes give the same
    // page size.
    setNumberOfRecordsPerPage(1000);

    refreshLoadAllBtn();
    
    // The show-zero flag is taken from the checkbox only if one has been assigned by this point;
    // otherwise the field keeps its default of false.
    if(cbShowZeroQty != null){
    	setShowZeroQty(cbShowZeroQty.isSelected());
    }
  }

  public StockQuantityTable(int config, JABSPresentationObject parentDataEntryForm) {
	  this(config, parentDataEntryForm, true);
  }
  
  public StockQuantityTable(JABSPresentationObject parentDataEntryForm, boolean populateOnOpen) {
	  this(112, parentDataEntryForm, populateOnOpen);
  }
  
  /**
   * Reloads the rows after the visible columns change.
   */
  public void actionsAfterShowColumns(){
	  populate();
  }

  public StockQuantityTable(JABSPresentationObject parentDataEntryForm) {
    this(112, parentDataEntryForm, true);
  }

  protected int getNumberOfRecordsPerPage() {
    return 1000;
  }

  /**
   * No per-record dialog and no deletion are provided, because rows are edited in place in the
   * grid.
   */
  protected DataEntryFormIC createDataEntryDialog() throws Exception {
    return null;
  }

  public void deleteRecord(long id) throws Exception {
  }

  protected IABSTableModel initTableModel() {
    return new StockQuantityTableModel(this);
  }

  protected TableColumnModel initTableColumnModel() {
	TableColumnModel tcm = null;
  	// If the setting cannot be read, the error is only logged and the value is treated as 0, so
  	// the area column is left out.
  	try {
      useStockRoomLocationArea = ProxyAppServer.getInstance().getIntegerSettingValue("USESTOCKROOMLOCATIONAREA");
    } catch (Exception ex) {
      ExceptionHandler.handleWithLogOnly(ex, res.getString("Error") );
      useStockRoomLocationArea = 0;
    }
    tcm = new DefaultTableColumnModel();
    // With the setting at 1, model column 3 is shown first, followed by 0, 1, 2, 4 and so on.
    // Model columns 5, 7, 9 and 11 are never added, so they never appear.
    if (useStockRoomLocationArea == 1)
      tcm.addColumn(new TableColumn(3, 60));
    tcm.addColumn(new TableColumn(0, 60));
    tcm.addColumn(new TableColumn(1, 60));
    tcm.addColumn(new TableColumn(2, 60));
    tcm.addColumn(new TableColumn(4, 60));
    tcm.addColumn(new TableColumn(6, 60));
    tcm.addColumn(new TableColumn(8, 50));
    tcm.addColumn(new TableColumn(10, 60));
    tcm.addColumn(new TableColumn(12, 60));
    tcm.addColumn(new TableColumn(13, 60));
    tcm.addColumn(new TableColumn(14, 60));
    tcm.addColumn(new TableColumn(15, 60));
    tcm.addColumn(new TableColumn(16, 60));
    return tcm;

  }

  protected void createActionsAndButtons() {
    super.createActionsAndButtons();

    AbstractAction saveAction = new AbstractAction("save") {
      public void actionPerformed(ActionEvent e) {
        actionSaveChanges();
      }
    };
    btnSave = new JABSSaveButton(true);
    btnSave.setTABTraverseable(false);
    // F10 fires on key release anywhere in the focused window; the key binding and the click
    // listener both call actionSaveChanges.
    btnSave.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0, true), "save");
    btnSave.getActionMap().put(saveAction.getValue(AbstractAction.NAME), saveAction);

    btnSave.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
	    actionSaveChanges();
	  }
    });

    AbstractAction cancelAction = new AbstractAction("cancel") {
      public void actionPerformed(ActionEvent e) {
        actionCancelChanges();
      }
    };
    btnCancel = new JABSCancelButton(true);
    btnCancel.setTABTraverseable(false);
    // Escape also fires on release and reloads the data, which discards unsaved counts.
    btnCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), "cancel");
    btnCancel.getActionMap().put(cancelAction.getValue(AbstractAction.NAME), cancelAction);
    btnCancel.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
	    actionCancelChanges();
	  }
    });

  }

  /**
   * These two buttons are added to the toolbar next to the inherited buttons.
   */
  protected ArrayList getButtonsToolBarSpecial() {
    ArrayList tbList = new ArrayList();
    tbList.add(btnSave);
    tbList.add(btnCancel);
    return tbList;
  }

  public void enableSaveCancelButtons() {
    btnSave.setEnabled(someQtyChanged);
    btnCancel.setEnabled(someQtyChanged);
    // Header controls are locked while there are unsaved counts, so the list cannot be reloaded
    // under pending edits.
    setHeaderControlsEnabled(!someQtyChanged);

    JABSPresentationObject parentPO = getParentPresentationObject();

    // Only a JStockCorrection parent gets its own controls locked, and only there do the row and
    // product group combos follow their checkboxes.
    if (parentPO instanceof JStockCorrection) {
      ((JStockCorrection)parentPO).setEnableModifyableThings(!someQtyChanged);

      if (getCbRow() != null) {
        if (getCmbRow() != null)
          getCmbRow().setEnabled(cbRow.isSelected());
      }
      if (cbProductGroup != null) {
        if (getCmbProductGroup() != null)
          getCmbProductGroup().setEnabled(cbProductGroup.isSelected());
      }

    }

  }

  protected void configureTable() {
    nce = NumberCellEditor.createNumberCellEditor(4, true);
    // Counted quantities are typed through a numeric editor set on column 14.
    getTable().setCellEditor(14, nce);
  }

  protected SelectionCriteria buildSelectionCriteria(SelectionCriteria sc) {
    return sc;
  }

  public Collection getCollection(SelectionCriteria sc) throws Exception {
    Collection col = null;
    // With no parent, or a parent whose ID is 0 or less, nothing is fetched and null is returned.
    if (getParentObject() != null && getParentObject().getID() > 0) {
      prevStockRoom = (StockRoom)getParentObject();
      col = ProxyAppServer.getInstance().getStockRoomMgr().getStockQuantities(buildSelectionCriteria(sc));
    }
    return col;
  }

  public void populate() {
	// The same parent check as getCollection; without a saved stock room the grid is emptied
	// instead of loaded.
	if (getParentObject() != null && getParentObject().getID() > 0) {
		populate(getCurrentSelectionCriteria());
    } else {
      getTableModel().removeAllRows();
      prevStockRoom = null;
    }
  }

  public ArrayList getHeaderForPrint() {
    ArrayList header = new ArrayList();
    // The cast and the calls on sr require the parent object to be a non-null StockRoom.
    StockRoom sr = (StockRoom)getParentObject();
    header.add(new ABSPrintGridHeaderRow(res.getString("titleStockroom"), sr.getCode(), sr.getName()));

    return header;
  }

  protected void refreshToolbar() {
    super.refreshToolbar();
    enableSaveCancelButtons();
  }

  public void actionSaveChanges() {
	// Any active cell edit is stopped before the rows are read.
	cancelEditing();
	// With no rows loaded, nothing is sent and the flags stay as they were.
	if (getTableModel().getDataArray() == null || getTableModel().getDataArray().size() <= 0 )
	  return;

	ArrayList changedStockQuantities = new ArrayList();
	for(int idx = 0; idx < getTableModel().getRowCount(); idx++) {
	  StockQuantity stockQuantity = (StockQuantity) tableModel.getObjectAt(idx);
	  // Only rows marked 'U' by propertyChange are sent, so unedited rows are never written.
	  if (stockQuantity.getDBFlag() == 'U')
	    changedStockQuantities.add(stockQuantity);
	}
	try {
	  ProxyAppServer.getInstance().getStockRoomMgr().correctStockQuantities(changedStockQuantities);
	  // After the server accepts the changes, the change flags are cleared on the parent and on
	  // this panel, and the grid is reloaded.
	  getParentPresentationObject().setSomethingChanged(false);

	  setSomeQtyChanged(false);
	  enableSaveCancelButtons();
      populate();
	} catch (RecordChangedException rce) {
	  // The message names the user who last changed the record and the time of the change. The
	  // local edits are then discarded by reloading.
	  ExceptionHandler.handleWithDialog(rce, res.getString("msgCannot3") + "\n" +
                                        res.getString("msgRecord_changed_by") + " " +
                                        ProxyAppServer.getInstance().getSysUserName(rce.getPOUpdateInfo().getSystemUserID()) + " " +
                                        res.getString("at") + " " + rce.getPOUpdateInfo().getTimestamp(),
                                        getParentFrame());
      actionCancelChanges();
	} catch (NoDataFoundException ndf) {
	  ExceptionHandler.handleWithDialog(ndf, res.getString("msgCannot3") + "\n" +
                                        res.getString("msgRecord_does_not_exists"),
                                        getParentFrame());
      actionCancelChanges();
    } catch (Exception e) {
	  // For any other failure, the edits and the change flags are kept, so the user can try saving
	  // again.
	  ExceptionHandler.handleWithDialog(e, res.getString("msgCannot3"));
	}
  }

  protected void actionCancelChanges() {
    populate();

	setSomeQtyChanged(false);
    enableSaveCancelButtons();
  }

  public void setSomeQtyChanged(boolean mySomeQtyChanged) {
    someQtyChanged = mySomeQtyChanged;
  }


  public boolean isSomeQtyChanged() {
    return someQtyChanged;
  }

  public void setRowLocation(String rowLocation){
    this.rowLocation = rowLocation;
  }
  public String getRowLocation(){
    return rowLocation;
  }

  public void setRowSelection(boolean rowSelection){
    this.rowSelection = rowSelection;
  }
  public boolean isRowSelection(){
    return rowSelection;
  }

  public void setProductGroupSelection(boolean productGroupSelection) {
    this.productGroupSelection = productGroupSelection;
  }
  public boolean isProductGroupSelection() {
    return productGroupSelection;
  }

  public void setProductGroupID(long productGroupID) {
    this.productGroupID = productGroupID;
  }
  public long getProductGroupID() {
    return productGroupID;
  }

  public void setCbRow(JABSCheckBox cbRow){
    this.cbRow =  cbRow;
  }
  public JABSCheckBox getCbRow(){
    return cbRow;
  }

  public void setCmbRow(RowComboBox cmbRow){
    this.cmbRow = cmbRow;
  }
  public RowComboBox getCmbRow(){
  	return cmbRow;
  }

  public void setCbProductGroup(JABSCheckBox cbProductGroup) {
    this.cbProductGroup = cbProductGroup;
  }

  public JABSCheckBox getCbProductGroup() {
    return cbProductGroup;
  }
  public void setCmbProductGroup(ProductGroupComboBox cmbProductGroup) {
    this.cmbProductGroup = cmbProductGroup;
  }

  public ProductGroupComboBox getCmbProductGroup() {
    return cmbProductGroup;
  }

  public void propertyChange(PropertyChangeEvent evt) {
    // A change is handled only while a cell is actually being edited; a row or column of -1, or a
    // column outside the model, is ignored.
    if (evt.getPropertyName().equals("text") || evt.getPropertyName().equals("tableCellEditor")) {
      int editingRow = getTable().getEditingRow();
      if (editingRow == -1)
        return;
      int editingColumn = getTable().getEditingColumn();
      if (editingColumn == -1 || editingColumn >= getTable().getColumnModel().getColumnCount())
        return;
      TableCellEditor editor = getTable().getCellEditor(editingRow, editingColumn);
      if (editor == null)
        return;
      Object value = editor.getCellEditorValue();
      // The view row is converted to a model row because the sorted view order can differ from the
      // model order.
      int modelRow = getTable().convertViewRowToModelRow(editingRow);
      StockQuantity stockQuantity = (StockQuantity)getTableModel().getObjectAt(modelRow);
      if (stockQuantity == null)
        return;
      // a missing counted quantity is taken as zero
      long countedQty = (value != null) ? Long.parseLong(value.toString()) : 0;
      // The counted date is set to the current time on every edit, not only when the value
      // differs.
      stockQuantity.setDateCounted(new Timestamp(System.currentTimeMillis()));
      // Example: counted 10, non-unique 4, unique 3 and unique with modifications 1 give a
      // difference of 10 - 4 - 3 - 1 = 2.
      stockQuantity.setStockDifference(countedQty - stockQuantity.getQtyNonUnique() - stockQuantity.getQtyUnique() - stockQuantity.getQtyUniqueWithModifications());
      stockQuantity.setDBFlag('U');
      try {
        getTableModel().updateObject(modelRow, stockQuantity);
      }
      catch (TableModelConstraintException e) {
        // A constraint failure is reported, but the row is still treated as changed and the Save
        // button is enabled.
        ExceptionHandler.handle(e);
      }
      setSomeQtyChanged(true);
      enableSaveCancelButtons();
    }
  }

  public void setShowZeroQty(boolean showZeroQty) {
    this.showZeroQty = showZeroQty;
  }

  public boolean isShowZeroQty() {
    return showZeroQty;
  }

  public void setCbShowZeroQty(JABSCheckBox cbShowZeroQty) {
    this.cbShowZeroQty = cbShowZeroQty;
  }

  public JABSCheckBox getCbShowZeroQty() {
    return cbShowZeroQty;
  }

  int i = 0;
  /**
   * The grid delegates bold rows to isRowShowInBold. processKeyBinding casts the table model to
   * ABSTableSorter, so the model must be one.
   */
  protected void createJustGrid() {
	table = new JABSTable(tableModel, tableColumnModel) {
	  protected boolean shouldRowUseBoldFont(int row) {
	    return StockQuantityTable.this.isRowShowInBold(row);
	  }
	  
	  protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
	    ABSTableSorter tableSorter = (ABSTableSorter) getModel(); 
	    int searchColumn = tableSorter.getFirstSortingCol();
	    // When the first sort column is "QTY Counted" (case ignored), key bindings are run as
	    // presses whether the key went down or up; for other columns the real state is passed on.
	    if (tableSorter.getColumnName((searchColumn)).equalsIgnoreCase("QTY Counted"))
	      return super.processKeyBinding(ks, e, condition, true);
	    else
	      return super.processKeyBinding(ks, e, condition, pressed);
	  }
	};
  }

}
