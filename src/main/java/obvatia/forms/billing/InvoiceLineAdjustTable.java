/*
 * Shows the lines of one invoice header in a nine-column grid and adds four toolbar actions to the
 * inherited invoice line table: adjusting the selected line, opening a wearer editor, opening a
 * per-customer product list and recording lost business. populate or setInvoiceHeader stores the
 * header, its lines fill the shared table model, and getCollection hands those same lines back.
 * acceptLine decides which lines may be adjusted, and both refreshButtons and openAdjustLineDialog
 * go through it. Child windows and dialogs opened by the actions are held in fields so that
 * actionDestroy can dispose of them.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.forms.MainFrame;
import obvatia.forms.customer.ProductListPerCustomerForm;
import obvatia.forms.customer.RecordLostBusinessForm;
import obvatia.forms.garment.JWearers;
import obvatia.forms.garment.WearerForm;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.AbstractABSTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.Money;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Form implementation of an invoiceLine bean.
 *
 */
public class InvoiceLineAdjustTable extends InvoiceLineTable{

  /**
   * Settlement_Res bundle, assigned in initTableModel rather than here and used by the
   * constructor, the button setup and the dialogs.
   */
  ABSResourceBundle res;

  protected JABSButton btnAdjustLine;
  protected AbstractAction actionAdjustLine = null;
  protected DataEntryFormIC adjustDataEntryDialog;

  protected JFrame productListPerCustomerFrame;
  protected ProductListPerCustomerForm plpcTable;

  protected RecordLostBusinessForm recordLostBusinessDialog;

  protected JFrame addWearerFrame;
  protected WearerForm wearerForm;

  protected JABSButton btnAddQuitMan;
  protected AbstractAction actionAddQuitMan = null;

  protected JABSButton btnNewDiscItem;
  protected AbstractAction actionNewDiscItem = null;

  protected JABSButton btnLostAccount;
  protected AbstractAction actionLostAccount = null;

  /**
   * Read once in the constructor from the SETTLEMENTAUTORECALC setting; when true, acceptLine also
   * rejects line types 16, 17, 18 and 33.
   */
  protected boolean isAutoRecalculateTaxesAndSpecialCharges;

  /**
   * constructor.
   * @param parentDataEntryForm JABSPresentationObject
   */
  public InvoiceLineAdjustTable(JABSPresentationObject parentDataEntryForm) {
    super(parentDataEntryForm, ADD | PRINT);

    // res is only assigned in initTableModel, so this line needs that method to have run during
    // the super call; since the field has no initializer, a value set there is not cleared when
    // super returns.
    setTitle(res.getString("titleInvoice_Details"));
    try {
      isAutoRecalculateTaxesAndSpecialCharges = ProxyAppServer.
          getInstance().getBooleanSettingValue("SETTLEMENTAUTORECALC");
    }
    catch (Exception e) {
      // If the setting cannot be read, the failure is only logged and the extra acceptLine
      // restrictions stay off.
      isAutoRecalculateTaxesAndSpecialCharges = false;
      ExceptionHandler.handleWithLogOnly(e, "");
    }
  }

  protected TableColumnModel initTableColumnModel() {
    // Nine columns with model indexes 0 to 8, one per entry in the model's columnsInfo and in the
    // same order; the second argument is the preferred width.
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0,50));
    tcm.addColumn(new TableColumn(1,60));
    tcm.addColumn(new TableColumn(2,100));
    tcm.addColumn(new TableColumn(3,50));
    tcm.addColumn(new TableColumn(4,50));
    tcm.addColumn(new TableColumn(5,75));
    tcm.addColumn(new TableColumn(6,75));
    tcm.addColumn(new TableColumn(7,75));
    tcm.addColumn(new TableColumn(8,75));
    return tcm;
  }

  protected IABSTableModel initTableModel() {
    res = ABSResourceBundle.getBundle("Settlement_Res");
    return new AbstractABSTableModel(true) {
      // Each row describes one column, with its header text at index 0 and its value class at
      // index 2; getColumnCount is the number of rows, so a row added here also needs a matching
      // TableColumn in initTableColumnModel.
      private Object[][] columnsInfo = new Object[][]{
          {"No", null, Long.class, null},
          {"Type", null, String.class, null},
          {"Description", null, String.class, null},
          {"Quantity", null, Long.class, null},
          {"Unit", null, String.class, null},
          {"$ Gross", null, Money.class, null},
          {"$ Discount", null, Money.class, null},
          {"$ VAT", null, Money.class, null},
          {"$ Net Amt", null, Money.class, null},
      };
      public Object[] getColumnInfo(int columnIndex) {
        return this.columnsInfo[columnIndex];
      }
      public int getColumnCount() {
        return columnsInfo.length;
      }
    };
  }

  protected void refreshToolbar() {
    super.refreshToolbar();
    // Access level 0 is full access; any other level disables all four extra buttons, and Adjust
    // also needs at least one row. refreshButtons may later narrow Adjust to the selected line.
    boolean fullAccess = getAccessLevel() == 0;
    boolean gridFilled = tableModel.getRowCount() != 0;

    // The buttons stay null until createActionsAndButtons runs, hence the checks.
    if(btnAdjustLine != null) {
      btnAdjustLine.setEnabled(fullAccess && gridFilled);
    }
    if(btnAddQuitMan != null) {
      btnAddQuitMan.setEnabled(fullAccess);
    }
    if(btnLostAccount != null) {
      btnLostAccount.setEnabled(fullAccess);
    }
    if(btnNewDiscItem != null) {
      btnNewDiscItem.setEnabled(fullAccess);
    }
  }

  protected void createActionsAndButtons() {
    super.createActionsAndButtons();

    // adjust line
    btnAdjustLine = new JABSButton(true);
    btnAdjustLine.setText(res.getString("btnAdjustLine_Text"));
    btnAdjustLine.setToolTipText(res.getString("btnAdjustLine_ToolTipText") +
                                 "(ENTER)");
    btnAdjustLine.setIcon(ABSIconProvider.getInstance().getImageIcon(
        "/obvatia/icons/Adjust.gif"));

    actionAdjustLine = new AdjustLineAction(this);
    // The true flag binds the key release rather than the press; the same holds for F7, F8 and F9
    // below.
    linkActionToButton(actionAdjustLine, btnAdjustLine, KeyStroke.
                       getKeyStroke(KeyEvent.VK_ENTER, 0, true));
    // The same action also serves the table as a mouse listener, so this cast requires
    // AdjustLineAction to implement MouseListener, or a ClassCastException is thrown while the
    // buttons are built.
    table.addMouseListener( (MouseListener) actionAdjustLine);

    // add quit man
    btnAddQuitMan = new JABSButton(true);
    btnAddQuitMan.setText(res.getString("btnAddQuitMan_Text"));
    btnAddQuitMan.setToolTipText(res.getString("btnAddQuitMan_Text") +
                                 "(F7)");
    btnAddQuitMan.setIcon(ABSIconProvider.getInstance().getImageIcon(
        "/obvatia/icons/addquitwearer.gif"));
    actionAddQuitMan = new AddQuitManAction();
    linkActionToButton(actionAddQuitMan, btnAddQuitMan, KeyStroke.
                       getKeyStroke(KeyEvent.VK_F7, 0, true));

    // new disc item
    btnNewDiscItem = new JABSButton(true);
    btnNewDiscItem.setText(res.getString("btnNewDiscItem_Text"));
    btnNewDiscItem.setToolTipText(res.getString("btnNewDiscItem_Text") +
        "(F8)");
    btnNewDiscItem.setIcon(ABSIconProvider.getInstance().getImageIcon(
        "/obvatia/icons/NewQuitItem.gif"));
    actionNewDiscItem = new NewDiscItemAction();
    linkActionToButton(actionNewDiscItem, btnNewDiscItem, KeyStroke.
                       getKeyStroke(KeyEvent.VK_F8, 0, true));

    // lost account
    btnLostAccount = new JABSButton(true);
    btnLostAccount.setText(res.getString("btnLostAccount_Text"));
    btnLostAccount.setToolTipText(res.getString("btnLostAccount_Text") +
                                  "(F9)");
    btnLostAccount.setIcon(ABSIconProvider.getInstance().getImageIcon(
        "/obvatia/icons/LostAccount.gif"));
    actionLostAccount = new LostAccountAction();
    linkActionToButton(actionLostAccount, btnLostAccount, KeyStroke.
                       getKeyStroke(KeyEvent.VK_F9, 0, true));
  }

  protected DataEntryFormIC createDataEntryDialog() throws Exception {
    // Built from the current access level and sharing this table's model.
    InvoiceLineDialog ild = new InvoiceLineDialog(getAccessLevel(), tableModel,
                                                  false, true);
    ild.setTitleForm(res.getString("titleInvoice_Line"));
    ild.setTitle(res.getString("titleInvoice_Line"));
    return ild;
  }

  // wearer quit man

  protected class AddQuitManAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
      // The parent object must be an InvoiceHeader, or this cast throws.
      Customer currentCustomer = ( (InvoiceHeader) getParentObject()).
          getCustomer();
      // If the lookup below throws, the error dialog is shown and deliveryDays stays this empty
      // list, so the warning follows as well.
      ArrayList deliveryDays = new ArrayList();
      try {
        // 2 = garment delivery days
        deliveryDays = ProxyAppServer.getInstance().getPWBMgr().
                              loadCustomerDeliveryDays(currentCustomer.getID(),
            2);
      }
      catch (Exception ex) {
        ExceptionHandler.handleWithDialog(ex, ex.getMessage());
      }
      // Only a non-empty list of delivery days opens the wearer editor; null or empty gives the
      // warning instead.
      if (deliveryDays == null || deliveryDays.isEmpty()) {
        JOptionPane.showMessageDialog(null,
                                      res.getString("msgNoGarmDelDays"),
                                      "Warning", JOptionPane.WARNING_MESSAGE);
      }
      else {
        openWearerEmploymentDialog();
      }
    }
  }

  protected class NewDiscItemAction
      extends AbstractAction {

    /**
     * Shadows the outer res with its own lookup of the same bundle.
     */
    ABSResourceBundle res = ABSResourceBundle.getBundle("Settlement_Res");

    public void actionPerformed(ActionEvent e) {
      Customer currentCustomer = ( (InvoiceHeader) getParentObject()).getCustomer();

      // A new frame is built on each use; the earlier one is disposed first, so the field holds
      // the only one, which actionDestroy disposes.
      if (productListPerCustomerFrame != null) {
        productListPerCustomerFrame.dispose();
        plpcTable.actionDestroy();
      }
      productListPerCustomerFrame = new javax.swing.JFrame(res.getString(
          "titleProduct_List_Per")) {

        // Closing hides and disposes the frame but leaves the field set, so the next use or
        // actionDestroy disposes it again.
        protected void processWindowEvent(WindowEvent e) {
          super.processWindowEvent(e);
          if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            setVisible(false);
            dispose();
          }
        }
      };
      productListPerCustomerFrame.setIconImage(MainFrame.
          getInstance().getIconImage());

      javax.swing.JPanel contentPane = (javax.swing.JPanel)
          productListPerCustomerFrame.getContentPane();
      contentPane.setBorder(
          javax.swing.BorderFactory.createEmptyBorder(0, 2, 2, 2));
      contentPane.setLayout(new BorderLayout());

      plpcTable = new ProductListPerCustomerForm(productListPerCustomerFrame);
      plpcTable.fillCustomerFromAdjustInvoiceHeader(currentCustomer);
      dialogOpened();
      contentPane.add(plpcTable);
      productListPerCustomerFrame.pack();
      productListPerCustomerFrame.setLocationRelativeTo(getParentFrame());
      productListPerCustomerFrame.setVisible(true);
    }

  }
  protected class LostAccountAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
      try {

        Customer currentCustomer = ( (InvoiceHeader) getParentObject()).getCustomer();
        // A new form is built on each click and replaces the field, so actionDestroy disposes only
        // the last one; any error, including a failed InvoiceHeader cast, goes to
        // ExceptionHandler.
        recordLostBusinessDialog = new RecordLostBusinessForm(getParentFrame());
        recordLostBusinessDialog.setCustomer(currentCustomer);
        recordLostBusinessDialog.setVisible(true);
      } catch (Exception ex) {
        ExceptionHandler.handle(ex);
      }
    }

  }

  /**
   * Builds a fresh frame on each call, replacing addWearerFrame and wearerForm. A wearerEmplID
   * above zero also opens that employment; the -1 passed by openWearerEmploymentDialog skips it.
   */
  protected void openWearerDialog(long wearerEmplID) {

    Customer currentCustomer = ((InvoiceHeader)getParentObject()).getCustomer();
    addWearerFrame = new javax.swing.JFrame(res.getString("Wearer")){
      // On close the static flags JWearers.master and WearerForm.fromMainFrame are set back to
      // true; being static, their values are visible to any other code using those classes.
      protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if(e.getID() == WindowEvent.WINDOW_CLOSING){
          setVisible(false);
          JWearers.master = true;
          WearerForm.fromMainFrame = true;
          dispose();
        }
      }
    };
    addWearerFrame.setIconImage(obvatia.forms.MainFrame.getInstance().getIconImage());

    javax.swing.JPanel contentPane = (javax.swing.JPanel)addWearerFrame.getContentPane();
    contentPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0,2,2,2));
    contentPane.setLayout(new BorderLayout());
    // Cleared before WearerForm is constructed, so the new form sees false; the close handler
    // above sets it back.
    WearerForm.fromMainFrame = false;
    wearerForm = new WearerForm(addWearerFrame);
    dialogOpened();
    contentPane.add(wearerForm);
    addWearerFrame.pack();
    // setSize after pack replaces the packed size with a fixed 700 by 500.
    addWearerFrame.setSize(new Dimension(700, 500));
    addWearerFrame.setLocationRelativeTo(getParentFrame());
    addWearerFrame.setVisible(true);
    // The customer and employment are applied only after the frame is visible.
    wearerForm.setSelectedCustomer(currentCustomer,JABSPresentationObjectGeneric.MODE_MODIFY);
    if(wearerEmplID > 0){
      wearerForm.openWearerEmployment(wearerEmplID);
    }
  }

  /**
   * open Wearer Dialog
   */
  protected void openWearerEmploymentDialog() {

    // Uses the selected row's model index; the line is fetched from the server by that row's ID
    // rather than taken from the table model.
    int row = table.convertViewRowToModelRow(table.getSelectedRow());
    long id = tableModel.getRowID(row);
    try {
      InvoiceLine invoiceLine = ProxyAppServer.getInstance().getBillingMgr().getInvoiceLine(id);
      WearerEmployment wearerEmpl = null;
      // Only a product line with a wearer employment yields an ID; any other line, or a product
      // line without one, opens the wearer editor with -1.
      if(invoiceLine instanceof InvoiceLineProduct){
        InvoiceLineProduct ilp = (InvoiceLineProduct)invoiceLine;
        if(ilp.getWearerEmployment()!= null){
          wearerEmpl = ilp.getWearerEmployment();
        }
      }
      if(wearerEmpl != null)
        openWearerDialog(wearerEmpl.getID());
      else{
        long noWearerEmplID = -1;
        openWearerDialog(noWearerEmplID);
      }
    }
    catch(Exception ex) {
      ExceptionHandler.handle(ex);
    }
  }

  /**
   * Trace: a line with isExtend true and type 16 is accepted when auto recalculation is off and
   * rejected when it is on; a line with isExtend false or type 14 is always rejected, since later
   * steps can only turn the result false.
   */
  protected boolean acceptLine(InvoiceLine invoiceLine){
    boolean acceptLineToAdjust = invoiceLine.isExtend() &&
        invoiceLine.getInvoiceLineType().getType() != 14;

    if (invoiceLine instanceof InvoiceLineProduct) {
      // Product lines whose size definition code is exactly "*" are rejected; the null checks keep
      // a missing definition or code from throwing.
      if (((InvoiceLineProduct) invoiceLine).getSizeDefinition() != null
          &&
          ((InvoiceLineProduct) invoiceLine).getSizeDefinition().getCode() !=
          null
          &&
          ( (InvoiceLineProduct) invoiceLine).getSizeDefinition().getCode().
          equals("*")) {
        acceptLineToAdjust = false;
      }
      // This test compares the type's ID, while the other checks compare getType().
      if (invoiceLine.getInvoiceLineType().getID() == 9 &&
          invoiceLine.getInvoiceLineSubType() == 16) {
        acceptLineToAdjust = false;
      }
    }
    if (isAutoRecalculateTaxesAndSpecialCharges) {
      acceptLineToAdjust = acceptLineToAdjust &&
          (invoiceLine.getInvoiceLineType().getType() != 16) &&
          (invoiceLine.getInvoiceLineType().getType() != 18) &&
          (invoiceLine.getInvoiceLineType().getType() != 17) &&
          (invoiceLine.getInvoiceLineType().getType() != 33);

    }
    return acceptLineToAdjust;
  }

  /**
   * Returns silently when acceptLine rejects the line, while a missing selection has already been
   * warned about in getRowSelected. The adjust dialog is created once and reused, so its parent
   * object and access level are set again on each open.
   */
  protected void openAdjustLineDialog(int mode) throws Exception {
    int row = getRowSelected();
    if (row == -1) {
      return;
    }

    InvoiceLine invoiceLine = (InvoiceLine) tableModel.getObjectAt(row);
    if (!acceptLine(invoiceLine)) {
      return;
    }

    if (adjustDataEntryDialog == null) {
      adjustDataEntryDialog = createAdjustDataEntryDialog();
    }
    adjustDataEntryDialog.setParentObject(getParentObject());
    adjustDataEntryDialog.setAccessLevel(getAccessLevel());
    adjustDataEntryDialog.actionOpen(mode, this,
                                     getParentPresentationObject());
  }

  /**
   * Returns the model row, or -1 after showing a warning when the selection maps to no model row.
   */
  protected int getRowSelected() {
    int viewRow = table.getSelectedRow();
    int row = table.convertViewRowToModelRow(viewRow);

    if (row == -1) {
      JOptionPane.showMessageDialog(getParentFrame(),
                                    res.getString("msgNo_invoice_line1"),
                                    res.getString("msgWarning1"),
                                    JOptionPane.WARNING_MESSAGE);
    }
    return row;
  }

  /**
   * Returns the four extra buttons; they are null if createActionsAndButtons has not run.
   */
  protected ArrayList getButtonsToolBarSpecial() {
    ArrayList tbList = new ArrayList();
    tbList.add(btnAdjustLine);
    tbList.add(btnAddQuitMan);
    tbList.add(btnNewDiscItem);
    tbList.add(btnLostAccount);
    return tbList;
  }

  protected DataEntryFormIC createAdjustDataEntryDialog() throws Exception {
    // Shares tableModel with this table, so the dialog works on the same rows.
    return new AdjustInvoiceLineDialog(getAccessLevel(), tableModel);
  }

  /**
   * Stops at the first part that refuses and returns false, leaving the later frames and forms
   * undisposed; the child windows are released only once both super and the adjust dialog agree.
   */
  public boolean actionDestroy(boolean poolJPO) {
    if (!super.actionDestroy(poolJPO)) {
      return false;
    }

    if (adjustDataEntryDialog != null && !adjustDataEntryDialog.actionDestroy()) {
      return false;
    }

    if (recordLostBusinessDialog != null) {
      recordLostBusinessDialog.dispose();
    }

    if (productListPerCustomerFrame != null) {
      productListPerCustomerFrame.dispose();
    }

    if (plpcTable != null) {
      plpcTable.actionDestroy();
    }

    if (addWearerFrame != null) {
      addWearerFrame.dispose();
    }

    if (wearerForm != null) {
      wearerForm.actionDestroy();
    }

    return true;
  }

  /**
   * After a re-sort the adjust dialog gets the new model index iterator so its row order matches
   * the table; there is nothing to update before that dialog is first created.
   */
  public void sortingChanged(ChangeEvent ce) {
    super.sortingChanged(ce);
    if (adjustDataEntryDialog == null) {
      return;
    }
    adjustDataEntryDialog.updateIterator(table.getModelIndexIterator());
  }

  /**
   * This is responsible for filling the table with the correct data.
   *
   * @param invoiceHeader  InvoiceHeader
   */
  public void populate(InvoiceHeader invoiceHeader) {
    // The header is stored even when null, but rows are replaced only for a non-null header, so
    // passing null leaves the previous lines shown while getCollection returns null.
    this.invoiceHeader = invoiceHeader;
    try {
      if (invoiceHeader != null) {
        tableModel.setDataArray(invoiceHeader.getInvoiceLines());
      }
    }
    catch (Exception ex) {
      ExceptionHandler.handle(ex);
    }
  }

  /**
    * Sets the value of the invoice header.
    */
   public void setInvoiceHeader(InvoiceHeader invoiceHeader) {
     // Stores the header without reloading rows; populate is what refreshes the grid.
     this.invoiceHeader = invoiceHeader;
   }

  public void refreshButtons(){
    // With limited access, an empty grid or no selection, the Adjust button is left as
    // refreshToolbar set it; otherwise it is enabled just when acceptLine accepts the selected
    // line.
    if(getAccessLevel() != 0 ||
          tableModel.getRowCount() == 0)
        return;
    int row = table.getSelectedRow();
    int modelRow = table.convertViewRowToModelRow(row);
    if(modelRow == -1)
      return;
    InvoiceLine invoiceLine = (InvoiceLine)tableModel.getObjectAt(modelRow);
    btnAdjustLine.setEnabled(acceptLine(invoiceLine));
  }

  /**
   * conditions is not used; every line of the current header comes back, or null when no header is
   * set.
   */
  public Collection getCollection(SelectionCriteria conditions) throws Exception{
    if(invoiceHeader == null)
      return null;
    return invoiceHeader.getInvoiceLines();
  }
}
