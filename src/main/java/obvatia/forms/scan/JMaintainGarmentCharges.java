/*
 * Provides a Swing form for reviewing garment charges and changing their charge status. It has a
 * customer view and a date view, and each view holds one table per charge kind: issue history
 * (prep charges), emblems, labels, residual value, restocking fees, repairs, garment sales and,
 * when the plant has the module, special-size charges. The filter controls only set a shared
 * changed flag; the visible table reloads when a table gains focus with that flag set, or when the
 * inner tab changes. Every table builds its query from the same shared filter fields and the outer
 * tab index, and populateTable resolves the typed invoice number into invoiceHeaderID before any
 * query reads it. Cancel and undo buttons set status 2 or 0 on the selected rows and save them at
 * once. Residual-value rows can also be edited in place, and those edits go through a save prompt
 * before the tab is left, the table reloads or the table is destroyed.
 */
package obvatia.forms.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.customer.Currency;
import obvatia.bl.garment.GarmentSalesHistory;
import obvatia.bl.scan.EmblemHistory;
import obvatia.bl.scan.IIssueHistory;
import obvatia.bl.scan.IOutOfCirculationHistory;
import obvatia.bl.scan.OutOfCirculationHistory;
import obvatia.bl.scan.RepairHistory;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.forms.applicationaccess.LabelQueueGarmentTable;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.forms.garment.GarmentSalesHistoryTable;
import obvatia.models.applicationaccess.LabelQueueGarmentTableModel;
import obvatia.models.garment.GarmentSalesHistoryTableModel;
import obvatia.models.scan.EmblemHistoryTableModel;
import obvatia.models.scan.IssueHistoryTableModel;
import obvatia.models.scan.OutOfCircRestockingTableModel;
import obvatia.models.scan.OutOfCirculationHistoryTableModel;
import obvatia.models.scan.RepairHistoryTableModel;
import obvatia.models.scan.SpecialSizeChargeTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSContainerOrderFocusTraversalPolicy;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSSaveButton;
import obvatia.swing.table.ABSTableSorter;
import obvatia.swing.table.AmountCellRenderer;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Date;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The form is its own ActionListener for the customer field, the invoice field and the status
 * boxes, and its own FocusListener for every charge table. These two callbacks therefore drive
 * every reload: actions mark the filter as changed, and focus on a table performs the deferred
 * load.
 */
public class JMaintainGarmentCharges extends JABSPresentationObject implements ActionListener, FocusListener
{

  /**
   * Loaded in initialize. The special-size table reads its title from this bundle in its
   * constructor, so it must be set before that table is built.
   */
  public ABSResourceBundle res;
  private JLabel lblCustomer;
  /**
   * Customer chosen on the customer tab. Every customer-tab query returns null while no customer
   * is selected, so the tables stay empty until one is picked.
   */
  public JABSCustomerSearchField srfCustomer;

  private JLabel lblShow;
  private JLabel lblShow1;
  /**
   * Show options of the customer tab, values 1 to 4, as the queries read them. 1 means not
   * invoiced and dated on or after dfNotInvoicedFrom. 2 means not invoiced at all. 3 means the
   * invoice typed in dfInvoiceNr. 4 means an invoice number or header equal to 0.
   */
  protected ABSRBBtnGroup btnGroupShow;
  /**
   * Show options of the date tab. Only values 1 and 2 are placed on the date panel, and only those
   * two add conditions in the date-view queries.
   */
  protected ABSRBBtnGroup btnGroupShow1;
  /**
   * Lower date bound for option 1 on the customer tab. The show-group listener enables it only
   * while option 1 is chosen and a customer is selected.
   */
  protected JABSDateField dfNotInvoicedFrom;
  protected JABSDateField dfNotInvoicedFrom1;
  /**
   * Invoice number for option 3. It is read as text, and populateTable turns it into
   * invoiceHeaderID before each load.
   */
  private JABSStringTextField dfInvoiceNr;
  private JLabel lblShowStatus;
  /**
   * Unticking one of the first three boxes excludes status 0, 1 or 2 in turn. Unticking
   * cbOtherStatus keeps only statuses up to 2. With all four ticked, no status condition is added.
   */
  protected JABSCheckBox cbCharged;
  protected JABSCheckBox cbFreeOfCharge;
  protected JABSCheckBox cbCancelledCharge;
  protected JABSCheckBox cbOtherStatus;
  private JLabel lblShowStatus1;
  /**
   * The same four status boxes for the date tab. They are read only while the outer tab index is
   * 1.
   */
  protected JABSCheckBox cbCharged1;
  protected JABSCheckBox cbFreeOfCharge1;
  protected JABSCheckBox cbCancelledCharge1;
  protected JABSCheckBox cbOtherStatus1;

  /**
   * Customer-tab tables, one per charge kind. Their positions in tablesPane fix the indexes that
   * populateTable switches on and the index 3 that switchTab treats as the residual-value table.
   */
  private IssueHistoryTable issueHistoryTable;
  /**
   * Built only when the plant has the special-size module, so it stays null otherwise. Code that
   * touches it checks the module flag first.
   */
  private MySpecialSizeChargeTable specialSizeChargeTable;
  private EmblemHistoryTable emblemHistoryTable;
  private LabelQueueGarmentTable labelQueueTable;
  private MyOutOfCirculationHistoryTable outOfCirculationTable;
  private MyOutOfCirculationRestockingHistoryTable outOfCirculationRestockFeeTable;
  private RepairHistoryTable repairHistoryTable;
  /**
   * Date-tab counterparts of the tables above, added to tablesPane1 in the same order, so the same
   * indexes apply.
   */
  private IssueHistoryTable issueHistoryTable1;
  private GarmentSalesHistoryTable garmentSalesHistoryTable;
  private EmblemHistoryTable emblemHistoryTable1;
  private LabelQueueGarmentTable labelQueueTable1;
  private MyOutOfCirculationHistoryTable outOfCirculationTable1;
  private MyOutOfCirculationRestockingHistoryTable outOfCirculationRestockFeeTable1;
  private RepairHistoryTable repairHistoryTable1;
  private GarmentSalesHistoryTable garmentSalesHistoryTable1;
  private MySpecialSizeChargeTablePerDate specialSizeChargeTable1;


  /**
   * Starts true, so the first focus on a table loads it. Every filter change sets it and
   * focusGained clears it, which defers the server query until the user moves into a table rather
   * than running it on each click or keystroke.
   */
  private boolean bConditionChanged = true;
  /**
   * Outer tabs: index 0 is the customer view and index 1 the date view. Every query, clearTables
   * and populateTable branch on this index.
   */
  private JTabbedPane maintainGarmentCharges;
  private JTabbedPane tablesPane;
  private JTabbedPane tablesPane1;
  private boolean bIssueHistoryTablePopulated = false;
  private boolean bEmblemHistoryTablePopulated = false;
  private boolean bLabelQueueTablePopulated = false;
  private boolean bOutOfCirculationTablePopulated = false;
  private boolean bRepairHistoryTablePopulated = false;

  // this variabel holds the ID of the preselected invoice header
  private long invoiceHeaderID = -1;
  public CancelChargeButton cb;
  /**
   * These renderers are shared by several tables. A single call to setPriceFractionDigits or
   * setAmountFractionDigits therefore changes the decimals shown in all of them at once.
   */
  private AmountCellRenderer priceRendererNullable;
  private AmountCellRenderer priceRendererNullable2;
  private AmountCellRenderer amountRenderer;

  /**
   * Currency of the last invoice resolved by getInvoiceHeaderID. Its decimals are pushed into the
   * shared renderers.
   */
  private Currency currency;
  private MyRBChangeListener myRBChangeListener;


  /**
   * Needs the components built in jbInit to exist already, because fillDefaultValues and the
   * listener registration below touch them. The module flag is loaded again before anything else.
   */
  public JMaintainGarmentCharges()
  {
    loadSystemSettingsAndModules();  // Load special size charge if applicable...
    this.setFocusTraversalPolicy(new ABSContainerOrderFocusTraversalPolicy());
    fillDefaultValues();
    // The listener applies the field enablement once when it is created, after fillDefaultValues
    // has disabled the fields. After that it runs on every property change of either show group.
    myRBChangeListener = new MyRBChangeListener();
    btnGroupShow.addPropertyChangeListener(myRBChangeListener);
    btnGroupShow1.addPropertyChangeListener(myRBChangeListener);
  }

  /**
   * Detaches the show-group listener from both groups before the base teardown. The null check
   * covers a form whose constructor never created the listener.
   */
  public void actionDestroy()
  {
    if (myRBChangeListener != null)
    {
      btnGroupShow.removePropertyChangeListener(myRBChangeListener);
      btnGroupShow1.removePropertyChangeListener(myRBChangeListener);
    }
    super.actionDestroy();
  }

  /**
   * Called from jbInit. The module flag is loaded first because it decides whether the
   * special-size tables are created at the end of this method.
   */
  private void initialize()
  {
    loadSystemSettingsAndModules();
    res = ABSResourceBundle.getBundle("MaintainGarmentCharges_Res");
    lblCustomer = new JLabel();
    lblCustomer.setText(res.getString("lblCustomer"));
    srfCustomer = new JABSCustomerSearchField();
    srfCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    srfCustomer.setFilterForInvoicedOrDefaultBU(true);
    srfCustomer.setBusinessUnitIDFilter(Long.valueOf(0));
    srfCustomer.setRememberLastCustomer(true);
    lblCustomer.setLabelFor(srfCustomer);

    lblShow = new JLabel();
    lblShow.setText(res.getString("lblShow"));
    btnGroupShow = new ShowRBtnGroup(this, 1).createABSRBBtnGroup();
    dfNotInvoicedFrom = new JABSDateField();
    // Option 1 is preselected on both tabs. The date bound therefore applies until the user picks
    // another option.
    btnGroupShow.getRBButton(1).setSelected(true);
    dfNotInvoicedFrom.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
    lblShow1 = new JLabel();
    lblShow1.setText(res.getString("lblShow"));
    btnGroupShow1 = new ShowRBtnGroup(this,2).createABSRBBtnGroup();
    dfNotInvoicedFrom1 = new JABSDateField();
    // Both date fields start at the current date. Option 1 thus initially lists charges not yet
    // invoiced that are dated today or later.
    Calendar cal = Calendar.getInstance();
    dfNotInvoicedFrom1.setDate(new java.sql.Date(cal.getTime().getTime()));
    dfNotInvoicedFrom.setDate(new java.sql.Date(cal.getTime().getTime()));
    btnGroupShow1.getRBButton(1).setSelected(true);
    dfNotInvoicedFrom1.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);


    dfInvoiceNr = new JABSStringTextField();
    dfInvoiceNr.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
    // Starts disabled. The show-group listener enables it only for option 3 while a customer is
    // chosen.
    dfInvoiceNr.setEnabled(false);

    lblShowStatus = new JLabel();
    lblShowStatus.setText(res.getString("lblShow_Status"));
    cbCharged = new JABSCheckBox();
    cbCharged.setText(res.getString("cb_To_Be_Charged"));
    // All status boxes start ticked, which adds no status condition to the first query.
    cbCharged.setSelected(true);
    cbFreeOfCharge = new JABSCheckBox();
    cbFreeOfCharge.setText(res.getString("cbFree_of_Charge"));
    cbFreeOfCharge.setSelected(true);
    cbCancelledCharge = new JABSCheckBox();
    cbCancelledCharge.setText(res.getString("cbCancelled_Charge"));
    cbCancelledCharge.setSelected(true);
    cbOtherStatus = new JABSCheckBox();
    cbOtherStatus.setText(res.getString("cbFree"));
    cbOtherStatus.setSelected(true);

    lblShowStatus1 = new JLabel();
    lblShowStatus1.setText(res.getString("lblShow_Status"));
    cbCharged1 = new JABSCheckBox();
    cbCharged1.setSelected(true);
    cbCharged1.setText(res.getString("cb_To_Be_Charged"));
    cbFreeOfCharge1 = new JABSCheckBox();
    cbFreeOfCharge1.setText(res.getString("cbFree_of_Charge"));
    cbFreeOfCharge1.setSelected(true);
    cbCancelledCharge1 = new JABSCheckBox();
    cbCancelledCharge1.setText(res.getString("cbCancelled_Charge"));
    cbCancelledCharge1.setSelected(true);
    cbOtherStatus1 = new JABSCheckBox();
    cbOtherStatus1.setText(res.getString("cbFree"));
    cbOtherStatus1.setSelected(true);

    // Nullable renderers accept missing prices. Only the second one additionally marks a null
    // value with a red question mark. Both receive the price decimals, while amountRenderer
    // receives the invoice-amount decimals.
    priceRendererNullable = new AmountCellRenderer(true);
    amountRenderer = new AmountCellRenderer();
    priceRendererNullable2 = new AmountCellRenderer(true);
    priceRendererNullable2.setMarkNULLValueWithRedQuestionMark(true);
    
    // Each per-customer table gets this form as its parent. The out-of-circulation table also
    // receives it as a focus listener, so it registers the reload callback itself.
    issueHistoryTable = new MyIssueHistoryTablePerCustomer(this);
    emblemHistoryTable = new MyEmblemHistoryTablePerCustomer(this);
    labelQueueTable = new MyLabelQueueTablePerCustomer(this);
    outOfCirculationTable = new MyOutOfCirculationHistoryTablePerCustomer( this, this);
    outOfCirculationRestockFeeTable = new MyOutOfCirculationRestockingHistoryTablePerCustomer( this);
    repairHistoryTable = new MyRepairHistoryTablePerCustomer(this);
    garmentSalesHistoryTable = new MyGarmentSalesHistoryTablePerCustomer(this);
    // Special-size tables exist only with the module. Any later code that touches them must allow
    // for null.
    if (hasOneOffSpecialSizeCharge)
      specialSizeChargeTable = new MySpecialSizeChargeTablePerCustomer(this);

    // Date-view tables, built in the same order and with the same classes as the customer ones.
    // The PerDate subclasses differ only in the tab number and model they pass up.
    issueHistoryTable1 = new MyIssueHistoryTablePerDate(this);
    emblemHistoryTable1 = new MyEmblemHistoryTablePerDate(this);
    labelQueueTable1 = new MyLabelQueueTablePerDate(this);
    outOfCirculationTable1 = new MyOutOfCirculationHistoryTablePerDate( this, this);
    outOfCirculationRestockFeeTable1 = new MyOutOfCirculationRestockingHistoryTablePerDate(this);
    repairHistoryTable1 = new MyRepairHistoryTablePerDate(this);
    garmentSalesHistoryTable1 = new MyGarmentSalesHistoryTablePerDate(this);
    if (hasOneOffSpecialSizeCharge)
      specialSizeChargeTable1 = new MySpecialSizeChargeTablePerDate(this);

    // Listeners are attached last, after every component they register on has been created.
    addListeners();
  }

  /**
   * The form itself never reports pending edits. Unsaved residual-value edits are tracked by the
   * out-of-circulation tables and handled in switchTab and in their own teardown.
   */
  public boolean isSomethingChanged()
  {
    return false;
  }

  /**
   * Sets the decimals on both nullable price renderers. getInvoiceHeaderID calls it with the
   * invoice currency's decimals; a currency with 2 decimals makes prices in every table using
   * these renderers show two fraction digits.
   */
  public void setPriceFractionDigits(int noOfDigits)
  {
    priceRendererNullable.setFractionDigits(noOfDigits);
    priceRendererNullable2.setFractionDigits(noOfDigits);
  }
  
  /**
   * Sets the decimals of the shared amount renderer, which the garment sales, repair, issue
   * history and out-of-circulation tables use for their amount columns.
   */
  public void setAmountFractionDigits(int noOfDigits)
  {
    amountRenderer.setFractionDigits(noOfDigits);
  }

  /**
   * None of these listeners reloads anything directly. They only set bConditionChanged, or route
   * through actionPerformed, which does the same, and focusGained performs the load later.
   */
  protected void addListeners()
  {
    srfCustomer.addActionListener(this);
    // The date field reports changes as property changes. Any property change on it, not only the
    // date value, marks the filter as changed.
    dfNotInvoicedFrom.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {
        bConditionChanged = true;
      }
    });
    dfNotInvoicedFrom1.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {
        bConditionChanged = true;
      }
    });
    // Pressing Enter in the invoice field or clicking a status box reaches actionPerformed, which
    // marks the filter as changed.
    dfInvoiceNr.addActionListener(this);
    cbCancelledCharge.addActionListener(this);
    cbCancelledCharge1.addActionListener(this);
    cbCharged.addActionListener(this);
    cbCharged1.addActionListener(this);
    cbFreeOfCharge.addActionListener(this);
    cbFreeOfCharge1.addActionListener(this);
    cbOtherStatus.addActionListener(this);
    cbOtherStatus1.addActionListener(this);
    
    // Losing focus also marks the filter as changed. A number typed without pressing Enter
    // therefore takes effect the next time a table gains focus.
    dfInvoiceNr.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent e)
      {
        bConditionChanged = true;
      }
    });
  }


  /**
   * Builds both views. The customer panel and the date panel each hold their filter controls above
   * a tabbed set of charge tables, and the two panels become the tabs of maintainGarmentCharges.
   * It calls initialize first, so all components exist before layout.
   */
  protected void jbInit()
  {
    ABSGridBagPanel customerPanel;

    initialize();
    maintainGarmentCharges = new JTabbedPane();

    // Make customer panel
    customerPanel = new ABSGridBagPanel();
    customerPanel.addComponent(lblCustomer, 1, 1);
    customerPanel.addComponent(lblShow, 2, 1);
    customerPanel.addFilledComponent(srfCustomer, 1, 2, 2, 1, GridBagConstraints.HORIZONTAL);
    // All four show options appear on the customer panel. The date panel below places only options
    // 1 and 2 of its own group.
    customerPanel.addComponent(btnGroupShow.getRBButton(1), 2, 2);
    customerPanel.addComponent(btnGroupShow.getRBButton(2), 3, 2);
    customerPanel.addComponent(btnGroupShow.getRBButton(3), 4, 2);
    customerPanel.addComponent(btnGroupShow.getRBButton(4), 5, 2);
    customerPanel.addFilledComponent(dfNotInvoicedFrom, 2, 3, 1, 1, GridBagConstraints.HORIZONTAL);
    customerPanel.addFilledComponent(dfInvoiceNr, 4, 3, 1, 1, GridBagConstraints.HORIZONTAL);
    customerPanel.addComponent(lblShowStatus, 2, 4);
    customerPanel.addComponent(cbCharged, 2, 5);
    customerPanel.addComponent(cbFreeOfCharge, 3, 5);
    customerPanel.addComponent(cbCancelledCharge, 4, 5);
    customerPanel.addComponent(cbOtherStatus, 5, 5);

    //Make Date Panel
    ABSGridBagPanel datePanel = new ABSGridBagPanel();
    datePanel.addComponent(lblShow1, 1, 1);
    datePanel.addComponent(btnGroupShow1.getRBButton(1), 1, 2);
    datePanel.addComponent(btnGroupShow1.getRBButton(2), 2, 2);
    datePanel.addFilledComponent(dfNotInvoicedFrom1, 1, 3, 1, 1, GridBagConstraints.HORIZONTAL);
    datePanel.addComponent(lblShowStatus1, 1, 4);
    datePanel.addComponent(cbCharged1, 1, 5);
    datePanel.addComponent(cbFreeOfCharge1, 2, 5);
    datePanel.addComponent(cbCancelledCharge1, 3, 5);
    datePanel.addComponent(cbOtherStatus1, 4, 5);



    // Make a tabbedpane with different types of charges
    tablesPane = new JTabbedPane();
    // The add order here defines indexes 0 to 7 in populateTable and index 3 in switchTab.
    // Reordering or inserting tabs requires changing both switches and the hard-coded
    // residual-value index.
    tablesPane.addTab(res.getString("tabPrep_Charges"), issueHistoryTable);
    tablesPane.addTab(res.getString("tabEmblems"), emblemHistoryTable);
    tablesPane.addTab(res.getString("tabLabels"), labelQueueTable);
    tablesPane.addTab(res.getString("tabResidual_Value"), outOfCirculationTable);
    tablesPane.addTab(res.getString("tabRestocking_Fees"), outOfCirculationRestockFeeTable);
    tablesPane.addTab(res.getString("tabRepairs"), repairHistoryTable);
    tablesPane.addTab(res.getString("tabGarmentSales"), garmentSalesHistoryTable);
    // Added last, so when the module is present the special-size tab takes index 7 without
    // shifting the other indexes.
    if (hasOneOffSpecialSizeCharge)
      tablesPane.addTab(res.getString("tabSpecialSizeCharge"), specialSizeChargeTable);
    customerPanel.addFilledComponent(tablesPane, 6, 1, 6, 6, GridBagConstraints.BOTH);

    // Changing the inner tab saves or discards pending residual-value edits and loads the newly
    // shown table. Switching the outer tabs has no listener of its own; the next table focus loads
    // if the filter changed.
    tablesPane.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        switchTab();
      }
    });

    // Make a tabbedpane with different types of charges
    tablesPane1 = new JTabbedPane();
    // Same tab order as the customer view, so the indexes in populateTable mean the same charge
    // kind in both views.
    tablesPane1.addTab(res.getString("tabPrep_Charges"), issueHistoryTable1);
    tablesPane1.addTab(res.getString("tabEmblems"), emblemHistoryTable1);
    tablesPane1.addTab(res.getString("tabLabels"), labelQueueTable1);
    tablesPane1.addTab(res.getString("tabResidual_Value"), outOfCirculationTable1);
    tablesPane1.addTab(res.getString("tabRestocking_Fees"), outOfCirculationRestockFeeTable1);
    tablesPane1.addTab(res.getString("tabRepairs"), repairHistoryTable1);
    tablesPane1.addTab(res.getString("tabGarmentSales"), garmentSalesHistoryTable1);
    if (hasOneOffSpecialSizeCharge)
      tablesPane1.addTab(res.getString("tabSpecialSizeCharge"), specialSizeChargeTable1);
    tablesPane1.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        switchTab();
      }
    });

    datePanel.addFilledComponent(tablesPane1, 5, 1, 6, 6, GridBagConstraints.BOTH);
    // Make maintainGarmentCharges tabbedpane
    maintainGarmentCharges.addTab(res.getString("tabCustomer"), customerPanel);
    maintainGarmentCharges.addTab(res.getString("tabDate"), datePanel);

    setLayout(new BorderLayout());
    add(maintainGarmentCharges);
  }

  /**
   * After the base class clears the fields, fillDefaultValues restores the ticked boxes, the
   * disabled options and fields, and the default customer.
   */
  public void clearAllFields()
  {
    super.clearAllFields();
    fillDefaultValues();

  }//clearAllFields

  /**
   * Resets the filter controls to their starting state and registers this form as the focus
   * listener of every table. The focus listener is what turns a click into a table into a deferred
   * reload.
   */
  public void fillDefaultValues()
  {
    cbCharged.setSelected(true);
    cbFreeOfCharge.setSelected(true);
    cbCancelledCharge.setSelected(true);

    cbCharged1.setSelected(true);
    cbFreeOfCharge1.setSelected(true);
    cbCancelledCharge1.setSelected(true);
    cbOtherStatus.setSelected(true);
    cbOtherStatus1.setSelected(true);

    // The date field, the invoice field and the customer-tab show options start disabled. Choosing
    // a customer enables the options in actionPerformed, and the show-group listener then enables
    // the field that matches the chosen option.
    dfNotInvoicedFrom.setEnabled(false);
    dfNotInvoicedFrom1.setEnabled(false);
    dfInvoiceNr.setEnabled(false);
    btnGroupShow.getRBButton(1).setEnabled(false);
    btnGroupShow.getRBButton(2).setEnabled(false);
    btnGroupShow.getRBButton(3).setEnabled(false);
    btnGroupShow.getRBButton(4).setEnabled(false);
    // Selects the customer search field's default value. Whether a customer is then chosen
    // determines, through actionPerformed, whether the show options become enabled.
    srfCustomer.selectDefaultValue();

    // Registration on each inner table, not on the panels, means focusGained fires for whichever
    // table the user clicks into.
    issueHistoryTable.getTable().addFocusListener(this);      //issuehistory = prep charges
    emblemHistoryTable.getTable().addFocusListener(this);
    labelQueueTable.getTable().addFocusListener(this);
    outOfCirculationTable.getTable().addFocusListener(this);  ///Residual Value
    outOfCirculationRestockFeeTable.getTable().addFocusListener(this);    ///restocking fee
    repairHistoryTable.getTable().addFocusListener(this);

    issueHistoryTable1.getTable().addFocusListener(this);
    garmentSalesHistoryTable.getTable().addFocusListener(this);
    emblemHistoryTable1.getTable().addFocusListener(this);
    labelQueueTable1.getTable().addFocusListener(this);
    outOfCirculationTable1.getTable().addFocusListener(this);
    outOfCirculationRestockFeeTable1.getTable().addFocusListener(this);
    repairHistoryTable1.getTable().addFocusListener(this);
    garmentSalesHistoryTable1.getTable().addFocusListener(this);

    // Guarded because the special-size tables are only built with the module.
    if (hasOneOffSpecialSizeCharge && specialSizeChargeTable != null)
      specialSizeChargeTable.getTable().addFocusListener(this);
    if (hasOneOffSpecialSizeCharge && specialSizeChargeTable1 != null)
      specialSizeChargeTable1.getTable().addFocusListener(this);
  }

  /**
   * Reloads only when a filter changed since the last load. Example: ticking a status box sets the
   * flag; clicking into the emblem table then clears all tables of the active view and loads the
   * visible tab; clicking another table afterwards does nothing until a filter changes again.
   */
  public void focusGained(FocusEvent e)
  {
    if (bConditionChanged)
    {
      bConditionChanged = false;
      // Empties every table of the active view, but only the visible tab is refilled. The other
      // tabs are filled when switchTab selects them.
      clearTables();
      populateTable();
    }
  }

  public void focusLost(FocusEvent e)
  {}

  /**
   * Handles the customer field, the invoice field and the status boxes. A chosen customer enables
   * the four show options and resets the choice to option 1. An empty customer disables them.
   * Whatever the source, the filter is marked as changed at the end.
   */
  public void actionPerformed(ActionEvent e)
  {
    // The null check on the event lets callers invoke this method without an event, which then
    // only marks the filter as changed.
    if (e != null && e.getSource() == srfCustomer)
    {
      if (srfCustomer.getSelectedCustomer() != null)
      {
        btnGroupShow.getRBButton(1).setEnabled(true);
        btnGroupShow.getRBButton(2).setEnabled(true);
        btnGroupShow.getRBButton(3).setEnabled(true);
        btnGroupShow.getRBButton(4).setEnabled(true);
        btnGroupShow.getRBButton(1).setSelected(true);
      }
      else
      {
        btnGroupShow.getRBButton(1).setEnabled(false);
        btnGroupShow.getRBButton(2).setEnabled(false);
        btnGroupShow.getRBButton(3).setEnabled(false);
        btnGroupShow.getRBButton(4).setEnabled(false);
      }
    }
    bConditionChanged = true;
  }

  /**
   * Loading an object into the form only resets the filters, and mapScreenToObject writes nothing
   * back. The form keeps no data of its own beyond the tables.
   */
  protected void mapObjectToScreen(PersistentObject persistentObject)
  {
    fillDefaultValues();
  }

  protected void mapScreenToObject(PersistentObject persistentObject)
  {}

  /**
   * Runs on each inner tab change of either view. If that view's residual-value table holds
   * unsaved edits, it first selects that table's tab (index 3) so the prompt refers to the rows
   * shown, and then saves. After a successful save it restores the tab the user picked and loads
   * it. Without pending edits it just loads the newly shown tab.
   */
  private void switchTab()
  {
    if (maintainGarmentCharges.getSelectedIndex() == 0)
    {
      if (outOfCirculationTable.isSomethingChanged())
      {
        // The chosen index is read before jumping to tab 3, so it can be restored once the save
        // succeeds.
        int index = tablesPane.getSelectedIndex();
        tablesPane.setSelectedIndex(3);
        // A failed or refused save returns here, leaving the residual-value tab selected and its
        // edits pending.
        if (!outOfCirculationTable.saveChanges())
          return;
        tablesPane.setSelectedIndex(index);
        populateTable();
      }
      else
      {
        populateTable();
      }
    }
    else if (maintainGarmentCharges.getSelectedIndex() == 1)
    {
      if (outOfCirculationTable1.isSomethingChanged())
      {
        int index = tablesPane1.getSelectedIndex();
        tablesPane1.setSelectedIndex(3);
        if (!outOfCirculationTable1.saveChanges())
          return;
        tablesPane1.setSelectedIndex(index);
        populateTable();
      }
      else
      {
        populateTable();
      }
    }



  }

  /**
   * Loads only the visible table of the active view. On the customer tab the passed criteria stay
   * empty and each table adds all its own filters. On the date tab a business-unit condition is
   * added before the table adds the date and status filters.
   */
  private void populateTable()
  {
    SelectionCriteria sc = new SelectionCriteria();
    // Resolved on every load, even when option 3 is not chosen, because the customer-tab queries
    // read invoiceHeaderID for option 3. A blank or "0" field returns -1 without any server call.
    invoiceHeaderID = getInvoiceHeaderID(dfInvoiceNr.getText());
    if (maintainGarmentCharges.getSelectedIndex() == 0)
    {
      // Indexes follow the tab order from jbInit. Index 7 can only be selected when the
      // special-size tab was added.
      switch (tablesPane.getSelectedIndex())
      {
        //Prep Charges
        case 0:
          issueHistoryTable.populate(sc);
          break;
          //emblems
        case 1:
          emblemHistoryTable.populate(sc);
          break;
        case 2:
          labelQueueTable.populate(sc);
          break;
          //Residual Value
        case 3:
          outOfCirculationTable.populate(sc);
          break;
        case 4:
          outOfCirculationRestockFeeTable.populate(sc);
          break;
          //Repairs
        case 5:
          repairHistoryTable.populate(sc);
          break;
        case 6:
          garmentSalesHistoryTable.populate(sc);
          break;
        case 7:
          specialSizeChargeTable.populate(sc);
          break;
      }
    }

    if (maintainGarmentCharges.getSelectedIndex() == 1)
    {
      // With option 1 and no date entered, the date view loads nothing, and the tables stay as
      // clearTables left them.
      if (btnGroupShow1.getSelectedValue() == 1)
      {
        Calendar cal = Calendar.getInstance();
        cal.roll(Calendar.DAY_OF_WEEK, -7);
        if (dfNotInvoicedFrom1.getSQLDate() == null)
          return;
      }
      // With no customer to narrow the date view, rows are limited to those whose invoicing
      // business unit is the current one.
      Long businessUnitID = ABSSettings.getCurrentBusinessUnit().getID();
      switch (tablesPane1.getSelectedIndex())
      {
        case 0:
          sc.addCondition("invoicedBusinessUnit", SelectionCriteria.EQUALS, businessUnitID, SelectionCriteria.AND);
          issueHistoryTable1.populate(sc);
          break;
        case 1:
          sc.addCondition("invoicedBusinessUnit", SelectionCriteria.EQUALS, businessUnitID, SelectionCriteria.AND);
          emblemHistoryTable1.populate(sc);
          break;
        case 2:
          sc.addCondition("invoicedBusinessUnit", SelectionCriteria.EQUALS, businessUnitID, SelectionCriteria.AND);
          labelQueueTable1.populate(sc);
          break;
        case 3:
          sc.addCondition("invoicedBusinessUnit", SelectionCriteria.EQUALS, businessUnitID, SelectionCriteria.AND);
          outOfCirculationTable1.populate(sc);
          break;
        case 4:
          sc.addCondition("invoicedBusinessUnit", SelectionCriteria.EQUALS, businessUnitID, SelectionCriteria.AND);
          outOfCirculationRestockFeeTable1.populate(sc);
          break;
        case 5:
          sc.addCondition("invoicedBusinessUnit", SelectionCriteria.EQUALS, businessUnitID, SelectionCriteria.AND);
          repairHistoryTable1.populate(sc);
          break;
        case 6:
          // The garment sales query names this field invoiceBusinessUnit, while the other charge
          // kinds use invoicedBusinessUnit.
          sc.addCondition("invoiceBusinessUnit", SelectionCriteria.EQUALS, businessUnitID, SelectionCriteria.AND);
          garmentSalesHistoryTable1.populate(sc);
          break;
        case 7:
          sc.addCondition("invoicedBusinessUnit", SelectionCriteria.EQUALS, businessUnitID, SelectionCriteria.AND);
          specialSizeChargeTable1.populate(sc);
          break;
      }
    }

  }

  /**
   * Empties every table of the active view, not only the visible one. No tab of that view keeps
   * rows from the previous filter once it is selected again.
   */
  private void clearTables()
  {
      if (maintainGarmentCharges.getSelectedIndex() == 0)
      {
        labelQueueTable.clearTable();
        issueHistoryTable.clearTable();
        if (hasOneOffSpecialSizeCharge && specialSizeChargeTable != null)
          specialSizeChargeTable.clearTable();
        emblemHistoryTable.clearTable();
        outOfCirculationTable.clearTable();
        outOfCirculationRestockFeeTable.clearTable();
        repairHistoryTable.clearTable();
        garmentSalesHistoryTable.clearTable();
      }
      else
      {
        // The date branch clears the special-size table only when the module flag is set and the
        // customer-view special-size table exists, which happens in the same cases as the
        // date-view one.
        if (hasOneOffSpecialSizeCharge && specialSizeChargeTable != null)
          specialSizeChargeTable1.clearTable();
        labelQueueTable1.clearTable();
        issueHistoryTable1.clearTable();
        emblemHistoryTable1.clearTable();
        outOfCirculationTable1.clearTable();
        outOfCirculationRestockFeeTable1.clearTable();
        repairHistoryTable1.clearTable();
        garmentSalesHistoryTable1.clearTable();
      }
  }

  /**
   * Turns the typed invoice number into its header id through two server lookups: invoice number
   * to header id, then header id to currency id. The loaded currency sets the renderer decimals.
   * Example: typing 1234 looks up the INVOICEHEADER row whose INVOICENUMBER is 1234 and returns
   * its INVOICEHEADER_ID. Null, blank and "0" return -1 at once.
   */
  protected long getInvoiceHeaderID(String strInvoiceNumber)
  {
    if (strInvoiceNumber == null || strInvoiceNumber.trim().equals("0") || strInvoiceNumber.trim().equals(""))
      return -1;
    Long invoiceNumber = null;
    try
    {
      // Long.valueOf rejects non-numeric text with NumberFormatException, which is handled below.
      // Leading or trailing spaces also fail here, because only the checks above trim.
      invoiceNumber = Long.valueOf(strInvoiceNumber);
      if (invoiceNumber == null)
        return -1;
      
      long id = ProxyAppServer.getInstance().getHelperMgr().getIDByCode("INVOICEHEADER", "INVOICENUMBER",
          "INVOICEHEADER_ID", invoiceNumber);
      long currencyID = ProxyAppServer.getInstance().getHelperMgr().getIDByCode(
          "INVOICEHEADER", "INVOICEHEADER_ID", "CURRENCY_ID", Long.valueOf(id));
      currency = ProxyAppServer.getInstance().getCustomerMgr().genericLoad(currencyID, Currency.class);
      // The renderer decimals change only when a currency was loaded. Otherwise the previous
      // settings remain.
      if (currency != null)
      {
        setPriceFractionDigits(currency.getDecimals());
        setAmountFractionDigits(currency.getInvoiceAmountDecimals());
      }
      return id;
    }
    catch (NumberFormatException nfe)
    {
      // Each failure shows a dialog, clears the field and returns -1, so option 3 then loads
      // nothing. Clearing the field makes the next load treat it as blank, so the same error is
      // not shown again.
      JOptionPane.showMessageDialog(JMaintainGarmentCharges.this, res.getString("msgWrongFormat"),
          res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
      dfInvoiceNr.setText("");
      return -1;
    }
    catch (ExhaustedResultSetException erse)
    {
      // Reached when no invoice header matches the typed number.
      JOptionPane.showMessageDialog(JMaintainGarmentCharges.this, res.getString("msgInvoiceNotFound"),
          res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
      dfInvoiceNr.setText("");
      return -1;
    }
    catch (Exception e)
    {
      // Any other failure, including a failed currency load, is reported with the not-found
      // message.
      ExceptionHandler.handleWithDialog(e,res.getString("msgInvoiceNotFound"));
      dfInvoiceNr.setText("");
      return -1;
    }
  }

  /**
   * Whether the current plant has the special-size module. It decides whether the special-size
   * tables and tabs exist.
   */
  private boolean hasOneOffSpecialSizeCharge;

  /**
   * Asks the app server whether the plant of the current business unit has the module. A failure
   * is only logged, and the flag keeps its earlier value, which is false if it was never set.
   */
  private void loadSystemSettingsAndModules()
  {
    try
    {
      hasOneOffSpecialSizeCharge = ProxyAppServer.getInstance().hasModule(
        ABSSettings.getCurrentBusinessUnit().getPlant().getCode(), "ONEOFFSPECIALSIZECHARGE");
    }
    catch (Exception e)
    {
      ExceptionHandler.handleWithLogOnly(e, e.getMessage());
    }
  }

  /**
   * Garment sales table shared by both views. The two subclasses differ only in the model and the
   * tab number they pass up. Status 0 is to be charged, 2 is cancelled.
   */
  private class MyGarmentSalesHistoryTable extends GarmentSalesHistoryTable implements ActionListener, ListSelectionListener
  {
    CancelChargeButton cancelCharge ;
    UndoCancelChargeButton undoCancelCharge ;

    protected int tabNumber;
    /**
     * Listens to its own selection so the cancel and undo buttons follow the selected row, and
     * allows several rows to be selected so one click acts on all of them. Model column 4 uses the
     * nullable price renderer and column 10 the amount renderer.
     */
    public MyGarmentSalesHistoryTable(JABSPresentationObject parentDataEntryForm, int tabNumber)
    {
      super(parentDataEntryForm, true);
      this.tabNumber = tabNumber;
      getTable().getSelectionModel().addListSelectionListener(this);
      setAccessLevel(parentDataEntryForm.getAccessLevel());
      table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      table.setCellRenderer(4, priceRendererNullable);
      table.setCellRenderer(10, amountRenderer);
    }

    protected void configureTable()
    {
      table.addSortCriteria(1, false, false);
    }

    public boolean actionDestroy()
    {
      return actionDestroy(false);
    }

    /**
     * Returns the base class's result as is. Unlike the residual-value table, no save step runs
     * before teardown.
     */
    public boolean actionDestroy(boolean poolJPO)
    {
      if (super.actionDestroy(poolJPO))
        return true;
      return false;
    }

    /**
     * Each TableColumn pairs a model column index with a width in pixels, and the add order is the
     * display order. Here model column 1 is shown first at 95 pixels and model column 10 last at
     * 75.
     */
    protected TableColumnModel initTableColumnModel()
    {
      TableColumnModel tcm = new DefaultTableColumnModel();
      tcm.addColumn(new TableColumn( 1,95));
      tcm.addColumn(new TableColumn(18,108));
      tcm.addColumn(new TableColumn(19,157));
      tcm.addColumn(new TableColumn(13,102));
      tcm.addColumn(new TableColumn(14,97));
      tcm.addColumn(new TableColumn(0,75));
      tcm.addColumn(new TableColumn(15,75));
      tcm.addColumn(new TableColumn(16,108));
      tcm.addColumn(new TableColumn(9,75));
      tcm.addColumn(new TableColumn(5,90));
      tcm.addColumn(new TableColumn(10,75));

      return tcm;
    }

    /**
     * Builds the query from the passed criteria plus the filters of the active view, then asks the
     * garment manager for sales rows. Returning null loads nothing; that happens with no customer,
     * with option 3 and no resolved invoice, or with option 1 and no date.
     */
    public Collection getCollection(SelectionCriteria sc) throws Exception
    {
      // The passed conditions are merged into a new criteria object, and paging and column
      // settings are copied across. With no criteria passed, the visible and ordered columns
      // become null.
      SelectionCriteria conditions = new SelectionCriteria();

      if (sc != null && sc.getNoConditions() > 0)
        conditions = conditions.concatWithSC(sc);

      conditions.setBeginRow(sc != null ? sc.getBeginRow() : conditions.getBeginRow());
      conditions.setEndRow(sc != null ? sc.getEndRow() : conditions.getEndRow());
      conditions.setVisibleColumns(sc != null ? sc.getVisibleColumns() : null);
      conditions.setOrderedColumns(sc != null ? sc.getOrderedColumns() : null);

      if (maintainGarmentCharges.getSelectedIndex() == 0)
      {
        if (srfCustomer.getSelectedCustomer() == null)
          return null;
        // invoiceHeaderID was set by populateTable just before this call, so -1 means the typed
        // invoice was blank, zero or not found.
        if (btnGroupShow.getSelectedValue() == 3 &&
            invoiceHeaderID == -1)
          return null;

        Long customerId = srfCustomer.getSelectedCustomer().getID();
        conditions.addCondition("customer", SelectionCriteria.EQUALS, customerId, SelectionCriteria.AND);

        // Option 1: sold on or after the date and not invoiced. Option 2: not invoiced at all.
        // Option 3: belongs to the resolved invoice. Option 4: invoice header equal to 0.
        switch (btnGroupShow.getSelectedValue())
        {
          case 1:
            java.sql.Date dtNotInvoiced = dfNotInvoicedFrom.getSQLDate();
            if (dtNotInvoiced == null)
              return null;
            conditions.addCondition("salesdate", SelectionCriteria.GREATER_OR_EQUAL, dtNotInvoiced, SelectionCriteria.AND);
            conditions.addCondition("invoiceHeader", SelectionCriteria.IS_NULL, Long.valueOf(0), SelectionCriteria.AND);
            break;

          case 2:
            conditions.addCondition("invoiceHeader", SelectionCriteria.IS_NULL, Long.valueOf(0), SelectionCriteria.AND);
            break;

          case 3:
            conditions.addCondition("GARMENTSALESHISTORY.invoiceheader_id", SelectionCriteria.EQUALS,
                Long.valueOf(invoiceHeaderID), SelectionCriteria.AND);
            break;

          case 4:
            conditions.addCondition("invoiceHeader", SelectionCriteria.EQUALS, Long.valueOf(0), SelectionCriteria.AND);
            break;
        }

        // The status conditions are joined with AND. Example: unticking "to be charged" and the
        // other-status box gives status != 0 and status <= 2, leaving statuses 1 and 2.
        if (!cbCharged.isSelected())
          conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(0), SelectionCriteria.AND);
        if (!cbFreeOfCharge.isSelected())
          conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(1), SelectionCriteria.AND);
        if (!cbCancelledCharge.isSelected())
          conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(2), SelectionCriteria.AND);
        if (!cbOtherStatus.isSelected())
          conditions.addCondition("status", SelectionCriteria.LESS_OR_EQUAL,  Long.valueOf(2), SelectionCriteria.AND);

      }
      else
      {
        // The date view adds no customer filter; its business-unit condition arrives through sc
        // from populateTable. Option values other than 1 and 2 add no invoice condition here.
        switch (btnGroupShow1.getSelectedValue())
      {
        case 1:
          java.sql.Date dtNotInvoiced = dfNotInvoicedFrom1.getSQLDate();
          if (dtNotInvoiced == null)
            return null;
          conditions.addCondition("salesdate", SelectionCriteria.GREATER_OR_EQUAL, dtNotInvoiced, SelectionCriteria.AND);
          conditions.addCondition("invoiceHeader", SelectionCriteria.IS_NULL, Long.valueOf(0), SelectionCriteria.AND);
          break;

        case 2:
          conditions.addCondition("invoiceHeader", SelectionCriteria.IS_NULL, Long.valueOf(0), SelectionCriteria.AND);
          break;
      }

      if (!cbCharged1.isSelected())
        conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(0), SelectionCriteria.AND);
      if (!cbFreeOfCharge1.isSelected())
        conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(1), SelectionCriteria.AND);
      if (!cbCancelledCharge1.isSelected())
        conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(2), SelectionCriteria.AND);
      if (!cbOtherStatus1.isSelected())
        conditions.addCondition("status", SelectionCriteria.LESS_OR_EQUAL,  Long.valueOf(2), SelectionCriteria.AND);

    }

    return ProxyAppServer.getInstance().getGarmentMgr().getDetailsSalesHistory(conditions);

  }

  /**
   * New buttons are created on each call and replace the fields. actionPerformed compares event
   * sources with the current pair.
   */
  protected ArrayList getButtonsToolBarSpecial()
  {
    cancelCharge = new CancelChargeButton(JMaintainGarmentCharges.this);
    undoCancelCharge = new UndoCancelChargeButton(JMaintainGarmentCharges.this);
    cancelCharge.addActionListener(this);
    undoCancelCharge.addActionListener(this);
    ArrayList tbList = new ArrayList();
    tbList.add(cancelCharge);
    tbList.add(undoCancelCharge);
    return tbList;
  }

  /**
   * Cancel sets status 2 and undo sets status 0 on every selected row; other sources are ignored.
   * Each row is saved on the server and then replaced in the model. If a save throws, the rows
   * before it stay saved and the remaining rows are skipped.
   */
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      int status = -1;
      if (e.getSource() == cancelCharge)
        status = 2;
      else if (e.getSource() == undoCancelCharge)
        status = 0;
      else
        return;

      if (table.getSelectedRowCount() <= 0)
        return;
      int[] selectedRows = getTable().getSelectedRows();


      for (int i=0; i < selectedRows.length; i++)
      {
        // Selected view rows are mapped to model rows because sorting changes the display order.
        GarmentSalesHistory obj = (GarmentSalesHistory) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[i]));
        obj.setStatus(status);
        ProxyAppServer.getInstance().getGarmentMgr().updateGarmentSalesHistory(obj);
        int modelRow = getTable().convertViewRowToModelRow(selectedRows[i]);
        getTableModel().updateObject(modelRow, obj);
      }
    }
  catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }

  /**
   * Cancel is enabled only when a row is selected, the grid has rows, the row has status 0, it has
   * no invoice header, and the access level is 0. Undo follows the same rule for status 2.
   * Example: a selected row with status 2, no header and level 0 enables undo only.
   */
  protected void refreshToolbar()
  {
    super.refreshToolbar();
    boolean fullAccess = getAccessLevel() == 0;
    boolean gridFilled = tableModel.getRowCount() != 0;
    GarmentSalesHistory gsh = (GarmentSalesHistory) getSelectedObject();

    if (gsh != null)
    {
      cancelCharge.setEnabled(gridFilled && gsh.getStatus() == 0 &&
          gsh.getInvoiceHeader() == null && fullAccess);
      undoCancelCharge.setEnabled(gridFilled && gsh.getStatus() == 2 &&
          gsh.getInvoiceHeader() == null && fullAccess);
    }
    else
    { cancelCharge.setEnabled(false);
      undoCancelCharge.setEnabled(false);
    }
  }

  /**
   * Each selection change re-evaluates both buttons for the newly selected row.
   */
  public void valueChanged(ListSelectionEvent e)
  {
    refreshToolbar();

  }
}

/**
 * Date-view variant: passes tab number 2 and builds its model with the same number.
 */
private class MyGarmentSalesHistoryTablePerDate extends MyGarmentSalesHistoryTable
    implements ActionListener, ListSelectionListener
{
  public MyGarmentSalesHistoryTablePerDate(JABSPresentationObject parentDataEntryForm)
  {
    super(parentDataEntryForm, 2);
  }

  protected IABSTableModel initTableModel()
  {
    return new GarmentSalesHistoryTableModel(2);
  }

}

/**
 * Customer-view variant: passes tab number 1 and builds its model with the same number.
 */
private class MyGarmentSalesHistoryTablePerCustomer extends MyGarmentSalesHistoryTable
    implements ActionListener, ListSelectionListener
{
  public MyGarmentSalesHistoryTablePerCustomer(JABSPresentationObject parentDataEntryForm)
  {
    super(parentDataEntryForm, 1);
  }

  protected IABSTableModel initTableModel()
  {
    return new GarmentSalesHistoryTableModel(1);
  }

}

/**
 * Repair charges table. It has the same filter scheme as garment sales, bounded by the repair
 * date, plus the repair-kind boxes of the base table when it offers variable services.
 */
private class MyRepairHistoryTable extends RepairHistoryTable
    implements ActionListener, ListSelectionListener
{

  private int tabNumber;
  CancelChargeButton cancelCharge ;
  UndoCancelChargeButton undoCancelCharge ;
  public MyRepairHistoryTable(JABSPresentationObject parentDataEntryForm, int tabNumber)
  {
    super(parentDataEntryForm, true);
    this.tabNumber = tabNumber;
    getTable().getSelectionModel().addListSelectionListener(this);
    setAccessLevel(parentDataEntryForm.getAccessLevel());
    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // Model columns 17 and 18 show nullable prices and column 15 shows amounts.
    table.setCellRenderer(17, priceRendererNullable);
    table.setCellRenderer(18, priceRendererNullable);
    table.setCellRenderer(15, amountRenderer);
  }

  protected void configureTable()
  {
    table.addSortCriteria(0,false,false);
  }

  public boolean actionDestroy()
  {
    return actionDestroy(false);
  }

  public boolean actionDestroy(boolean poolJPO)
  {
    if (super.actionDestroy(poolJPO))
      return true;
    return false;
  }

  protected TableColumnModel initTableColumnModel()
  {
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0,69));
    tcm.addColumn(new TableColumn(3,97));
    tcm.addColumn(new TableColumn(4,94));
    tcm.addColumn(new TableColumn(1,97));
    tcm.addColumn(new TableColumn(2,94));
    tcm.addColumn(new TableColumn(5,110));
    tcm.addColumn(new TableColumn(6,61));
    tcm.addColumn(new TableColumn(8,59));
    tcm.addColumn(new TableColumn(10,75));
    tcm.addColumn(new TableColumn(15,75));
    return tcm;
  }

  public Collection getCollection(SelectionCriteria sc) throws Exception
  {
    SelectionCriteria conditions = new SelectionCriteria();
    if (sc != null && sc.getNoConditions() > 0)
      conditions = conditions.concatWithSC(sc);
    // With no criteria passed, the column settings fall back to the new object's own settings
    // rather than to null.
    conditions.setBeginRow(sc != null ? sc.getBeginRow() : conditions.getBeginRow());
    conditions.setEndRow(sc != null ? sc.getEndRow() : conditions.getEndRow());
    conditions.setVisibleColumns(sc != null ? sc.getVisibleColumns() : conditions.getVisibleColumns());
    conditions.setOrderedColumns(sc != null ? sc.getOrderedColumns() : conditions.getOrderedColumns());

    if (maintainGarmentCharges.getSelectedIndex() == 0)
    {
      if (srfCustomer.getSelectedCustomer() == null)
        return null;
      // invoiceHeaderID is -1 when the typed invoice was blank, zero or not found. In that case
      // option 3 loads nothing.
      if (btnGroupShow.getSelectedValue() == 3 &&
          invoiceHeaderID == -1)
        return null;

      Long customerId = srfCustomer.getSelectedCustomer().getID();
      conditions.addCondition("customer", SelectionCriteria.EQUALS, customerId, SelectionCriteria.AND);

      // Option 1 bounds the repair date and requires no invoice header id. Option 3 matches the
      // resolved header id. Option 4 filters on invoice number 0 instead of the header id.
      switch (btnGroupShow.getSelectedValue())
      {
        case 1:
          java.sql.Date dtNotInvoiced = dfNotInvoicedFrom.getSQLDate();
          if (dtNotInvoiced == null)
            return null;
          conditions.addCondition("repairDate", SelectionCriteria.GREATER_OR_EQUAL, dtNotInvoiced, SelectionCriteria.AND);
          conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, Long.valueOf(0), SelectionCriteria.AND);
          break;

        case 2:
          conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, Long.valueOf(0), SelectionCriteria.AND);
          break;

        case 3:
          conditions.addCondition("invoiceHeaderID", SelectionCriteria.EQUALS, Long.valueOf(invoiceHeaderID), SelectionCriteria.AND);
          break;

        case 4:
          conditions.addCondition("invoiceNumber", SelectionCriteria.EQUALS, Long.valueOf(0), SelectionCriteria.AND);
          break;
      }

      if (!cbCharged.isSelected())
        conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(0), SelectionCriteria.AND);
      if (!cbFreeOfCharge.isSelected())
        conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(1), SelectionCriteria.AND);
      if (!cbCancelledCharge.isSelected())
        conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(2), SelectionCriteria.AND);
      if (!cbOtherStatus.isSelected())
        conditions.addCondition("status", SelectionCriteria.LESS_OR_EQUAL,  Long.valueOf(2), SelectionCriteria.AND);
    }
    else
    {
      // The date view adds no customer condition; its business-unit condition comes through sc.
      switch (btnGroupShow1.getSelectedValue())
      {
        case 1:
          java.sql.Date dtNotInvoiced = dfNotInvoicedFrom1.getSQLDate();
          if (dtNotInvoiced == null)
            return null;
          conditions.addCondition("repairDate", SelectionCriteria.GREATER_OR_EQUAL, dtNotInvoiced, SelectionCriteria.AND);
          conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, Long.valueOf(0), SelectionCriteria.AND);
          break;

        case 2:
          conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, Long.valueOf(0), SelectionCriteria.AND);
          break;
      }

      if (!cbCharged1.isSelected())
        conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(0), SelectionCriteria.AND);
      if (!cbFreeOfCharge1.isSelected())
        conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(1), SelectionCriteria.AND);
      if (!cbCancelledCharge1.isSelected())
        conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(2), SelectionCriteria.AND);
      if (!cbOtherStatus1.isSelected())
        conditions.addCondition("status", SelectionCriteria.LESS_OR_EQUAL,  Long.valueOf(2), SelectionCriteria.AND);

    }

    // Only when the base table offers variable services. Each ticked repair-kind box adds its own
    // equality condition, and all are joined with AND, so ticking two boxes requires a row to
    // match both.
    if (hasVariableServices() )
    {
      if( cbRegularRepair.isSelected())
        conditions.addCondition("regularRepair",SelectionCriteria.EQUALS,Long.valueOf(1),SelectionCriteria.AND);
      if( cbServiceCharge.isSelected())
        conditions.addCondition("serviceCharge",SelectionCriteria.EQUALS,Long.valueOf(2),SelectionCriteria.AND);
      if( cbModificationCharge.isSelected())
        conditions.addCondition("modificationCharge",SelectionCriteria.EQUALS,Long.valueOf(3),SelectionCriteria.AND);
    }

      return ProxyAppServer.getInstance().getScanMgr().getDetailsRepairHistory(conditions);

  }

  protected ArrayList getButtonsToolBarSpecial()
  {
    setShowFaddingLabelBelowHeaderPanel(false);
    cancelCharge = new CancelChargeButton(JMaintainGarmentCharges.this);
    undoCancelCharge = new UndoCancelChargeButton(JMaintainGarmentCharges.this);
    cancelCharge.addActionListener(this);
    undoCancelCharge.addActionListener(this);
    ArrayList tbList = new ArrayList();
    tbList.add(cancelCharge);
    tbList.add(undoCancelCharge);
    return tbList;
  }

  /**
   * Same cancel and undo flow as garment sales, saved through the scan manager. A failure stops
   * the loop after the rows already saved.
   */
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      int status = -1;
      if (e.getSource() == cancelCharge)
        status = 2;
      else if (e.getSource() == undoCancelCharge)
        status = 0;
      else
        return;

      if (table.getSelectedRowCount() <= 0)
        return;
      int[] selectedRows = getTable().getSelectedRows();
      for (int i=0; i < selectedRows.length; i++)
      {
        RepairHistory obj = (RepairHistory) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[i]));
        obj.setStatus(status);
        ProxyAppServer.getInstance().getScanMgr().updateRepairHistory(obj);
        int modelRow = getTable().convertViewRowToModelRow(selectedRows[i]);
        getTableModel().updateObject(modelRow, obj);
      }
    }
  catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }

  /**
   * A repair counts as not invoiced when its header id is 0. Cancel needs status 0 and undo needs
   * status 2, both with full access.
   */
  protected void refreshToolbar()
  {
    super.refreshToolbar();
    boolean fullAccess = getAccessLevel() == 0;
    boolean gridFilled = tableModel.getRowCount() != 0;
    RepairHistory rh = (RepairHistory) getSelectedObject();

    if (rh != null)
    {
      cancelCharge.setEnabled(gridFilled && rh.getStatus() == 0 &&
          rh.getInvoiceHeaderID() == 0 && fullAccess);
      undoCancelCharge.setEnabled(gridFilled && rh.getStatus() == 2 &&
          rh.getInvoiceHeaderID() == 0 && fullAccess);
    }
    else
    { cancelCharge.setEnabled(false);
      undoCancelCharge.setEnabled(false);
    }
  }

  public void valueChanged(ListSelectionEvent e)
  {
    refreshToolbar();

  }
}

/**
 * Date-view repair variant: tab number 2 and a model built with flag true and 2.
 */
private class MyRepairHistoryTablePerDate extends MyRepairHistoryTable
    implements ActionListener, ListSelectionListener
{
  public MyRepairHistoryTablePerDate(JABSPresentationObject parentDataEntryForm)
  {
    super(parentDataEntryForm, 2);
  }

  protected IABSTableModel initTableModel()
  {
    return new RepairHistoryTableModel(true, 2);
  }

}
  /**
   * Customer-view repair variant: tab number 1 and a model built with flag true and 1.
   */
  private class MyRepairHistoryTablePerCustomer extends MyRepairHistoryTable
     implements ActionListener, ListSelectionListener
 {
   public MyRepairHistoryTablePerCustomer(JABSPresentationObject parentDataEntryForm)
   {
     super(parentDataEntryForm, 1);
   }

   protected IABSTableModel initTableModel()
   {
     return new RepairHistoryTableModel(true, 1);
   }

 }

  /**
   * Both special-size variants use the same model class. Only the tab number passed up differs.
   */
  private class MySpecialSizeChargeTablePerDate extends MySpecialSizeChargeTable
      implements ActionListener, ListSelectionListener
  {
    public MySpecialSizeChargeTablePerDate(JABSPresentationObject parentDataEntryForm)
    {
      super(parentDataEntryForm, 2);
    }

    protected IABSTableModel initTableModel()
    {
      return new SpecialSizeChargeTableModel();
    }
  }

  private class MySpecialSizeChargeTablePerCustomer extends MySpecialSizeChargeTable
      implements ActionListener, ListSelectionListener
  {
    public MySpecialSizeChargeTablePerCustomer(JABSPresentationObject parentDataEntryForm)
    {
      super(parentDataEntryForm, 1);
    }

    protected IABSTableModel initTableModel()
    {
      return new SpecialSizeChargeTableModel();
    }
  }


  /**
   * Label charges from the print queue. Unlike the other kinds, it filters the customer by number
   * rather than id, and for option 3 by the typed invoice number itself rather than
   * invoiceHeaderID.
   */
  private class MyLabelQueueTable extends LabelQueueGarmentTable implements ActionListener, ListSelectionListener
  {
    private int tabNumber;
    CancelChargeButton cancelCharge ;
    UndoCancelChargeButton undoCancelCharge ;
    /**
     * Also removes model column 0 from the sorter after switching to multiple selection.
     */
    public MyLabelQueueTable(JABSPresentationObject parentDataEntryForm, int tabNumber)
    {
      super(parentDataEntryForm, true);
      this.tabNumber = tabNumber;
      getTable().getSelectionModel().addListSelectionListener(this);
      setAccessLevel(parentDataEntryForm.getAccessLevel());
      table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      ((ABSTableSorter)table.getModel()).removeSortingColumn(0);
    }

    /**
     * Initial sort on model column 3. Column 0 has been removed from sorting in the constructor.
     */
    protected void configureTable()
    {
      table.addSortCriteria(3,false,false);
    }

    public boolean actionDestroy()
    {
      return actionDestroy(false);
    }

    public boolean actionDestroy(boolean poolJPO)
    {
      if (super.actionDestroy(poolJPO))
        return true;
      return false;
    }

    protected TableColumnModel initTableColumnModel()
    {
      TableColumnModel tcm = new DefaultTableColumnModel();
      // Display order starts with model column 16 at 69 pixels and ends with model column 17 at
      // 75.
      tcm.addColumn(new TableColumn(16,69));
      tcm.addColumn(new TableColumn(11,97));
      tcm.addColumn(new TableColumn(12,94));
      tcm.addColumn(new TableColumn( 8,97));
      tcm.addColumn(new TableColumn( 9,94));
      tcm.addColumn(new TableColumn(10,110));
      tcm.addColumn(new TableColumn( 5,61));
      tcm.addColumn(new TableColumn( 6,59));
      tcm.addColumn(new TableColumn(13,56));
      tcm.addColumn(new TableColumn(17,75));
      return tcm;
    }

    /**
     * Builds the print-queue query for the active view and loads queue entries through the
     * application access manager.
     */
    public Collection getCollection(SelectionCriteria sc) throws Exception
    {
      SelectionCriteria conditions = new SelectionCriteria();
      if (sc != null && sc.getNoConditions() > 0)
        conditions = conditions.concatWithSC(sc);
      conditions.setBeginRow(sc != null ? sc.getBeginRow() : conditions.getBeginRow());
      conditions.setEndRow(sc != null ? sc.getEndRow() : conditions.getEndRow());
      // The visible and ordered columns are read into locals first, falling back to the new
      // object's own settings when no criteria are passed.
      ArrayList<Integer> visibleCols = sc != null ? sc.getVisibleColumns() : conditions.getVisibleColumns();
      ArrayList<Integer> orderCols = sc != null ? sc.getOrderedColumns() : conditions.getOrderedColumns();

      conditions.setVisibleColumns(visibleCols);
      conditions.setOrderedColumns(orderCols);

      if (maintainGarmentCharges.getSelectedIndex() == 0)
      {
        if (srfCustomer.getSelectedCustomer() == null)
          return null;
        // Print-queue rows carry the customer number rather than the customer id.
        Long customerNr = srfCustomer.getSelectedCustomer().getNumber();
        conditions.addCondition("customerNumber", SelectionCriteria.EQUALS, customerNr, SelectionCriteria.AND);

        switch (btnGroupShow.getSelectedValue())
        {
          case 1:
            java.sql.Date dtNotInvoiced = dfNotInvoicedFrom.getSQLDate();
            if (dtNotInvoiced == null)
              return null;
            conditions.addCondition("creationDate", SelectionCriteria.GREATER_OR_EQUAL, dtNotInvoiced,
                SelectionCriteria.AND);
            // IS_NULL takes no value, so null is passed here where the other tables pass 0.
            conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, null, SelectionCriteria.AND);
            break;

          case 2:
            conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, null, SelectionCriteria.AND);
            break;

          case 3:
            // By this point getInvoiceHeaderID has already cleared an unparseable field, so the
            // parse fails on the empty text and nothing is loaded. A number that names no invoice
            // still reaches the query and simply matches no rows.
            try
            {
              Long invNr = Long.valueOf(dfInvoiceNr.getText());
              if (invNr == null)
                return null;
              conditions.addCondition("invoiceNumber", SelectionCriteria.EQUALS, invNr, SelectionCriteria.AND);
            }
            catch (NumberFormatException ex)
            {
              return null;
            }
            break;

          case 4:
            conditions.addCondition("invoiceNumber", SelectionCriteria.EQUALS, Long.valueOf(0), SelectionCriteria.AND);
            break;
        }

        if (!cbCharged.isSelected())
          conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(0), SelectionCriteria.AND);
        if (!cbFreeOfCharge.isSelected())
          conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(1), SelectionCriteria.AND);
        if (!cbCancelledCharge.isSelected())
          conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(2), SelectionCriteria.AND);
        if (!cbOtherStatus.isSelected())
          conditions.addCondition("status", SelectionCriteria.LESS_OR_EQUAL,  Long.valueOf(2), SelectionCriteria.AND);
      }
      else
      {
        switch (btnGroupShow1.getSelectedValue())
      {
        case 1:
          java.sql.Date dtNotInvoiced = dfNotInvoicedFrom1.getSQLDate();
          if (dtNotInvoiced == null)
            return null;
          conditions.addCondition("creationDate", SelectionCriteria.GREATER_OR_EQUAL, dtNotInvoiced, SelectionCriteria.AND);
          conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, null, SelectionCriteria.AND);
          break;

        case 2:
          conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, null, SelectionCriteria.AND);
          break;
      }

      if (!cbCharged1.isSelected())
        conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(0), SelectionCriteria.AND);
      if (!cbFreeOfCharge1.isSelected())
        conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(1), SelectionCriteria.AND);
      if (!cbCancelledCharge1.isSelected())
        conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(2), SelectionCriteria.AND);
      if (!cbOtherStatus1.isSelected())
        conditions.addCondition("status", SelectionCriteria.LESS_OR_EQUAL,  Long.valueOf(2), SelectionCriteria.AND);

    }

    // Both views list only queue entries with "Y" in both the processed and memoryCheck fields.
    conditions.addCondition("processed", SelectionCriteria.EQUALS, "Y", SelectionCriteria.AND);
    conditions.addCondition("memoryCheck", SelectionCriteria.EQUALS, "Y", SelectionCriteria.AND);

    // Passing list of PrintQueue as a return value
      return ProxyAppServer.getInstance().getApplicationAccessMgr().getDetailsPrintQueues(conditions);
  }

  protected ArrayList getButtonsToolBarSpecial()
  {
    cancelCharge = new CancelChargeButton(JMaintainGarmentCharges.this);
    undoCancelCharge = new UndoCancelChargeButton(JMaintainGarmentCharges.this);
    cancelCharge.addActionListener(this);
    undoCancelCharge.addActionListener(this);

    ArrayList tbList = new ArrayList();
    tbList.add(cancelCharge);
    tbList.add(undoCancelCharge);
    return tbList;
  }

  /**
   * Same cancel and undo flow, saved through the application access manager one row at a time.
   */
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      int status = -1;
      if (e.getSource() == cancelCharge)
        status = 2;
      else if (e.getSource() == undoCancelCharge)
        status = 0;
      else
        return;
      if (table.getSelectedRowCount() <= 0)
        return;
      int[] selectedRows = getTable().getSelectedRows();

      for (int i=0; i < selectedRows.length; i++)
      {
        PrintQueue obj = (PrintQueue) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[i]));
        obj.setStatus(status);
        ProxyAppServer.getInstance().getApplicationAccessMgr().updatePrintQueue(obj);
        int modelRow = getTable().convertViewRowToModelRow(selectedRows[i]);
        getTableModel().updateObject(modelRow, obj);
      }
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }

  }
  /**
   * Label entries count as not invoiced for any header id of 0 or below, so a negative id also
   * allows cancel and undo.
   */
  protected void refreshToolbar()
  {
    super.refreshToolbar();
    boolean fullAccess = getAccessLevel() == 0;
    boolean gridFilled = tableModel.getRowCount() != 0;
    PrintQueue pq = (PrintQueue) getSelectedObject();

    if (pq != null)
    {
      cancelCharge.setEnabled(gridFilled && pq.getStatus() == 0 &&
          pq.getInvoiceHeaderID() <= 0 && fullAccess);
      undoCancelCharge.setEnabled(gridFilled && pq.getStatus() == 2 &&
          pq.getInvoiceHeaderID() <= 0 && fullAccess);
    }
    else
    { cancelCharge.setEnabled(false);
      undoCancelCharge.setEnabled(false);
    }
  }

  public void valueChanged(ListSelectionEvent e)
  {
    refreshToolbar();

  }
}

/**
 * Date-view label variant: tab number 2 and a model built with 2.
 */
private class MyLabelQueueTablePerDate extends MyLabelQueueTable
    implements ActionListener, ListSelectionListener
{
  public MyLabelQueueTablePerDate(JABSPresentationObject parentDataEntryForm)
  {
    super(parentDataEntryForm, 2);
  }

  protected IABSTableModel initTableModel()
  {
    return new LabelQueueGarmentTableModel(2);
  }

}
/**
 * Customer-view label variant: tab number 1 and a model built with 1.
 */
private class MyLabelQueueTablePerCustomer extends MyLabelQueueTable
    implements ActionListener, ListSelectionListener
{
  public MyLabelQueueTablePerCustomer(JABSPresentationObject parentDataEntryForm)
  {
    super(parentDataEntryForm, 1);
  }

  protected IABSTableModel initTableModel()
  {
    return new LabelQueueGarmentTableModel(1);
  }

}

/**
 * Emblem charges. Option 1 bounds the in-circulation date, and only rows that have such a date are
 * listed in either view.
 */
private class MyEmblemHistoryTable extends EmblemHistoryTable
    implements ActionListener, ListSelectionListener
{
  private int tabNumber;
  CancelChargeButton cancelCharge ;
  UndoCancelChargeButton undoCancelCharge ;

    public MyEmblemHistoryTable(JABSPresentationObject parentDataEntryForm, int tabNumber)
  {
    super(parentDataEntryForm, true );
    this.tabNumber = tabNumber;
    getTable().getSelectionModel().addListSelectionListener(this);
    setAccessLevel(parentDataEntryForm.getAccessLevel());
    getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    ((ABSTableSorter)table.getModel()).removeSortingColumn(0);

  }

  protected void configureTable()
  {
    // Initial sort on model column 14. Model column 0 is excluded from sorting in the constructor.
    table.addSortCriteria(14,false,false);
  }

  public boolean actionDestroy()
  {
    return actionDestroy(false);
  }

  public boolean actionDestroy(boolean poolJPO)
  {
    if (super.actionDestroy(poolJPO))
      return true;
    return false;
  }

  protected TableColumnModel initTableColumnModel()
  {
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0,69));
    tcm.addColumn(new TableColumn( 3,97));
    tcm.addColumn(new TableColumn( 4,94));
    tcm.addColumn(new TableColumn( 1,97));
    tcm.addColumn(new TableColumn( 2,94));
    tcm.addColumn(new TableColumn( 5,110));
    tcm.addColumn(new TableColumn( 6,61));
    tcm.addColumn(new TableColumn( 7,59));
    tcm.addColumn(new TableColumn( 9,56));
    tcm.addColumn(new TableColumn(10,75));
    return tcm;
  }

  /**
   * Same filter scheme as the other tables, with the in-circulation date as the date bound, loaded
   * through the scan manager.
   */
  public Collection getCollection(SelectionCriteria sc) throws Exception
  {
      SelectionCriteria conditions = new SelectionCriteria();
      if (sc != null && sc.getNoConditions() > 0)
          conditions = conditions.concatWithSC(sc);
      conditions.setBeginRow(sc != null ? sc.getBeginRow() : conditions.getBeginRow());
      conditions.setEndRow(sc != null ? sc.getEndRow() : conditions.getEndRow());
      conditions.setVisibleColumns(sc != null ? sc.getVisibleColumns() : conditions.getVisibleColumns());
      conditions.setOrderedColumns(sc != null ? sc.getOrderedColumns() : conditions.getOrderedColumns());

      if( maintainGarmentCharges.getSelectedIndex() == 0 )
      {
          if (srfCustomer.getSelectedCustomer() == null )
              return null;
          Long customerId = srfCustomer.getSelectedCustomer().getID() ;
          // The customer id is read before the option-3 check, so the check can still end the
          // query after it.
          if( btnGroupShow.getSelectedValue() == 3 &&
              invoiceHeaderID == -1 )
              return null;
          conditions.addCondition("customer", SelectionCriteria.EQUALS, customerId, SelectionCriteria.AND);

          switch (btnGroupShow.getSelectedValue())
          {
              case 1:
                  java.sql.Date dtNotInvoiced = dfNotInvoicedFrom.getSQLDate();
                  if (dtNotInvoiced == null)
                      return null;
                  conditions.addCondition("inCircDate", SelectionCriteria.GREATER_OR_EQUAL, dtNotInvoiced, SelectionCriteria.AND);
                  conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, Long.valueOf(0),SelectionCriteria.AND);
                  break;

              case 2:
                  conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, Long.valueOf(0), SelectionCriteria.AND);
                  break;

              case 3:
                  conditions.addCondition("invoiceHeaderID", SelectionCriteria.EQUALS, Long.valueOf(invoiceHeaderID), SelectionCriteria.AND);
                  break;

              case 4:
                  conditions.addCondition("invoiceNumber", SelectionCriteria.EQUALS, Long.valueOf(0), SelectionCriteria.AND);
                  break;
          }

          if (!cbCharged.isSelected())
            conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(0), SelectionCriteria.AND);
          if (!cbFreeOfCharge.isSelected())
            conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(1), SelectionCriteria.AND);
          if (!cbCancelledCharge.isSelected())
            conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(2), SelectionCriteria.AND);
          if (!cbOtherStatus.isSelected())
            conditions.addCondition("status", SelectionCriteria.LESS_OR_EQUAL,  Long.valueOf(2), SelectionCriteria.AND);

      }
      else
      {
          switch (btnGroupShow1.getSelectedValue())
          {
            case 1:
              java.sql.Date dtNotInvoiced = dfNotInvoicedFrom1.getSQLDate();
              if (dtNotInvoiced == null)
                return null;
              conditions.addCondition("inCircDate", SelectionCriteria.GREATER_OR_EQUAL, dtNotInvoiced, SelectionCriteria.AND);
              conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, Long.valueOf(0), SelectionCriteria.AND);
              break;

            case 2:
              conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, Long.valueOf(0), SelectionCriteria.AND);
              break;
          }

          if (!cbCharged1.isSelected())
            conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(0), SelectionCriteria.AND);
          if (!cbFreeOfCharge1.isSelected())
            conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(1), SelectionCriteria.AND);
          if (!cbCancelledCharge1.isSelected())
            conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(2), SelectionCriteria.AND);
          if (!cbOtherStatus1.isSelected())
            conditions.addCondition("status", SelectionCriteria.LESS_OR_EQUAL,  Long.valueOf(2), SelectionCriteria.AND);

      }

      // Applies to both views: rows with no in-circulation date never appear.
      conditions.addCondition("inCircDate",SelectionCriteria.IS_NOT_NULL,"",SelectionCriteria.AND);

      return ProxyAppServer.getInstance().getScanMgr().getDetailsEmblemHistory(conditions);
  }

  protected ArrayList getButtonsToolBarSpecial()
  {
    cancelCharge = new CancelChargeButton(JMaintainGarmentCharges.this);
    undoCancelCharge = new UndoCancelChargeButton(JMaintainGarmentCharges.this);
    cancelCharge.addActionListener(this);
    undoCancelCharge.addActionListener(this);
    ArrayList tbList = new ArrayList();
    tbList.add(cancelCharge);
    tbList.add(undoCancelCharge);
    return tbList;
  }

  /**
   * Requires a selection first. The status starts at 0 and only the cancel button changes it to 2,
   * so undo writes 0 to each selected row.
   */
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      if ( table.getSelectedRowCount() <= 0)
        return;
      int status = 0;
      if (e.getSource() == cancelCharge)
        status = 2;
      else if (e.getSource() == undoCancelCharge)
        status = 0;
      int[] selectedRows = getTable().getSelectedRows();

      for (int i=0; i < selectedRows.length; i++)
      {
        EmblemHistory ih = (EmblemHistory) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[i]));
        ih.setStatus(status);
        ProxyAppServer.getInstance().getScanMgr().updateEmblemHistory(ih);
        int modelRow = getTable().convertViewRowToModelRow(selectedRows[i]);
        getTableModel().updateObject(modelRow, ih);
      }
    }
  catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }

  /**
   * An emblem counts as not invoiced when its header id is 0. Cancel needs status 0, undo needs
   * status 2, and both need full access and a selected row.
   */
  protected void refreshToolbar()
  {
    super.refreshToolbar();
    boolean fullAccess = getAccessLevel() == 0;
    boolean gridFilled = tableModel.getRowCount() != 0;
    EmblemHistory hist = (EmblemHistory) getSelectedObject();

    if (hist != null)
    {
      cancelCharge.setEnabled(gridFilled && hist.getStatus() == 0 &&
          hist.getInvoiceHeaderID() == 0 && fullAccess);
      undoCancelCharge.setEnabled(gridFilled && hist.getStatus() == 2 &&
          hist.getInvoiceHeaderID() == 0 && fullAccess);
    }
    else
    { cancelCharge.setEnabled(false);
      undoCancelCharge.setEnabled(false);
    }
  }

  public void valueChanged(ListSelectionEvent e)
  {
    refreshToolbar();
  }
}

/**
 * Date-view emblem variant: tab number 2 and a model built with 2.
 */
private class MyEmblemHistoryTablePerDate extends MyEmblemHistoryTable
    implements ActionListener, ListSelectionListener
{
  public MyEmblemHistoryTablePerDate(JABSPresentationObject parentDataEntryForm)
  {
    super(parentDataEntryForm, 2);
  }

  protected IABSTableModel initTableModel()
  {
    return new EmblemHistoryTableModel(2);
  }

}

/**
 * Customer-view emblem variant: tab number 1 and a model built with 1.
 */
private class MyEmblemHistoryTablePerCustomer extends MyEmblemHistoryTable
   implements ActionListener, ListSelectionListener
{
  public MyEmblemHistoryTablePerCustomer(JABSPresentationObject parentDataEntryForm)
  {
    super(parentDataEntryForm, 1);
  }

  protected IABSTableModel initTableModel()
  {
    return new EmblemHistoryTableModel(1);
  }

}


/**
 * Prep charges from the issue history. The class also serves as the base of the special-size
 * table, which reuses this query with its own status column.
 */
private class MyIssueHistoryTable extends IssueHistoryTable
    implements ActionListener, ListSelectionListener
{
  public CancelChargeButton cancelCharge ;
  public UndoCancelChargeButton undoCancelCharge ;

  /**
   * Multiple selection and the amount renderer are set in configureTable rather than in the
   * constructor.
   */
  public MyIssueHistoryTable(JABSPresentationObject parentDataEntryForm, int tabNumber)
  {
    super(parentDataEntryForm, true );
    getTable().getSelectionModel().addListSelectionListener(this);
    setAccessLevel(parentDataEntryForm.getAccessLevel());
  }

  protected void configureTable()
  {
    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // Model column 16 shows amounts with the shared amount renderer.
    table.setCellRenderer(16,amountRenderer);
    table.addSortCriteria(0,false,false);
  }

  public boolean actionDestroy()
  {
    return actionDestroy(false);
  }

  public boolean actionDestroy(boolean poolJPO)
  {
    if (super.actionDestroy(poolJPO))
      return true;
    return false;
  }

  protected TableColumnModel initTableColumnModel()
  {
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0,69));
    tcm.addColumn(new TableColumn(3,97));
    tcm.addColumn(new TableColumn(4,94));
    tcm.addColumn(new TableColumn(1,97));
    tcm.addColumn(new TableColumn(2,94));
    tcm.addColumn(new TableColumn(5,110));
    tcm.addColumn(new TableColumn(6,61));
    tcm.addColumn(new TableColumn(8,59));
    tcm.addColumn(new TableColumn(10,56));
    tcm.addColumn(new TableColumn(11,75));
    tcm.addColumn(new TableColumn(16,75));
    return tcm;
  }

  /**
   * The status filter below uses the column picked by the table's class; everything else matches
   * the other charge tables.
   */
  public Collection getCollection(SelectionCriteria sc) throws Exception
  {
    SelectionCriteria conditions = new SelectionCriteria();
    // The status boxes select the special-size charges by their own status.
    String status = this instanceof MySpecialSizeChargeTable ? "specialSizeChargeStatus" : "issueStatus";
    if (sc != null && sc.getNoConditions() > 0)
      conditions = conditions.concatWithSC(sc);
    conditions.setBeginRow(sc != null ? sc.getBeginRow() : conditions.getBeginRow());
    conditions.setEndRow(sc != null ? sc.getEndRow() : conditions.getEndRow());
    conditions.setVisibleColumns(sc != null ? sc.getVisibleColumns() : null);
    conditions.setOrderedColumns(sc != null ? sc.getOrderedColumns() : null);

    if( maintainGarmentCharges.getSelectedIndex() == 0 )
    {
      if (srfCustomer.getSelectedCustomer() == null)
        return null;
      if( btnGroupShow.getSelectedValue() == 3 &&
          invoiceHeaderID == -1 )
        return null;
      Long customerId = srfCustomer.getSelectedCustomer().getID() ;
      conditions.addCondition("customer", SelectionCriteria.EQUALS, customerId, SelectionCriteria.AND);

      // Option 1 bounds the assign date. Options 3 and 4 use the header id and the invoice number.
      switch (btnGroupShow.getSelectedValue())
      {
        case 1:
          java.sql.Date dtNotInvoiced = dfNotInvoicedFrom.getSQLDate();
          if (dtNotInvoiced == null)
            return null;
          conditions.addCondition("assignDate", SelectionCriteria.GREATER_OR_EQUAL, dtNotInvoiced,SelectionCriteria.AND);
          conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, Long.valueOf(0), SelectionCriteria.AND);
          break;

        case 2:
          conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, Long.valueOf(0), SelectionCriteria.AND);
          break;

        case 3:
          conditions.addCondition("invoiceHeaderID", SelectionCriteria.EQUALS, Long.valueOf(invoiceHeaderID),
              SelectionCriteria.AND);
          break;

          case 4:
            conditions.addCondition("invoiceNumber", SelectionCriteria.EQUALS, Long.valueOf(0), SelectionCriteria.AND);
            break;
      }

      if (!cbCharged.isSelected())
        conditions.addCondition(status, SelectionCriteria.NOT_EQUALS, Long.valueOf(0), SelectionCriteria.AND);
      if (!cbFreeOfCharge.isSelected())
        conditions.addCondition(status, SelectionCriteria.NOT_EQUALS, Long.valueOf(1), SelectionCriteria.AND);
      if (!cbCancelledCharge.isSelected())
        conditions.addCondition(status, SelectionCriteria.NOT_EQUALS, Long.valueOf(2), SelectionCriteria.AND);
      if (!cbOtherStatus.isSelected())
            conditions.addCondition(status, SelectionCriteria.LESS_OR_EQUAL,  Long.valueOf(2), SelectionCriteria.AND);
    }
    else
    {
      switch (btnGroupShow1.getSelectedValue())
      {
        case 1:
          java.sql.Date dtNotInvoiced = dfNotInvoicedFrom1.getSQLDate();
          if (dtNotInvoiced == null)
            return null;
          conditions.addCondition("assignDate", SelectionCriteria.GREATER_OR_EQUAL, dtNotInvoiced,SelectionCriteria.AND);
          conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, Long.valueOf(0), SelectionCriteria.AND);
          break;

        case 2:
          conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, Long.valueOf(0), SelectionCriteria.AND);
          break;
      }

      if (!cbCharged1.isSelected())
          conditions.addCondition(status, SelectionCriteria.NOT_EQUALS, Long.valueOf(0), SelectionCriteria.AND);
      if (!cbFreeOfCharge1.isSelected())
          conditions.addCondition(status, SelectionCriteria.NOT_EQUALS, Long.valueOf(1), SelectionCriteria.AND);
      if (!cbCancelledCharge1.isSelected())
          conditions.addCondition(status, SelectionCriteria.NOT_EQUALS, Long.valueOf(2), SelectionCriteria.AND);
      if (!cbOtherStatus1.isSelected())
          conditions.addCondition(status, SelectionCriteria.LESS_OR_EQUAL,  Long.valueOf(2), SelectionCriteria.AND);

    }

      return ProxyAppServer.getInstance().getScanMgr().getDetailsIssueHistory(conditions);
  }

  /**
   * Typed as JABSButton lists; the cancel and undo fields are public so subclasses compare event
   * sources with them.
   */
  protected ArrayList<JABSButton> getButtonsToolBarSpecial()
  {
    cancelCharge = new CancelChargeButton(JMaintainGarmentCharges.this);
    undoCancelCharge = new UndoCancelChargeButton(JMaintainGarmentCharges.this);
    cancelCharge.addActionListener(this);
    undoCancelCharge.addActionListener(this);
    ArrayList<JABSButton> tbList = new ArrayList<JABSButton>();
    tbList.add(cancelCharge);
    tbList.add(undoCancelCharge);
    return tbList;
  }

  /**
   * Writes only the ISSUESTATUS column of each selected row, by id, as an integer, instead of
   * saving the whole object. It then refreshes the row in the model. A failure stops the loop
   * after the rows already written.
   */
  @Override
public void actionPerformed(ActionEvent e)
  {
    try{
      if (table.getSelectedRowCount() <= 0)
        return;

      int status = 0;
      if (e.getSource() == cancelCharge)
        status = 2;
      else if (e.getSource() == undoCancelCharge)
        status = 0;
      int[] selectedRows = getTable().getSelectedRows();

      for (int i=0; i < selectedRows.length; i++)
      {

        IIssueHistory iih = (IIssueHistory) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[i]));
        iih.setIssueStatus(status);
        ProxyAppServer.getInstance().getHelperMgr().updateColumn("ISSUEHISTORY", "ISSUESTATUS",
            iih.getID(), Integer.valueOf(status), Types.INTEGER);
        int modelRow = getTable().convertViewRowToModelRow(selectedRows[i]);
        getTableModel().updateObject(modelRow, iih);
      }
    }
  catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }

  /**
   * Button states follow the issue status. The special-size subclass replaces these states with
   * its own status.
   */
  @Override
protected void refreshToolbar()
  {
    super.refreshToolbar();
    boolean fullAccess = getAccessLevel() == 0;
    boolean gridFilled = tableModel.getRowCount() != 0;
    IIssueHistory ih = (IIssueHistory) getSelectedObject();

    if (ih != null)
    {
      cancelCharge.setEnabled(gridFilled && ih.getIssueStatus() == 0 &&
          ih.getInvoiceHeaderID() == 0 && fullAccess);
      undoCancelCharge.setEnabled(gridFilled && ih.getIssueStatus() == 2 &&
        ih.getInvoiceHeaderID() == 0 && fullAccess );

    }
    else
    { cancelCharge.setEnabled(false);
      undoCancelCharge.setEnabled(false);
    }
  }

  public void valueChanged(ListSelectionEvent e)
  {
    refreshToolbar();
  }
}

/**
 * Inherits the query from the issue-history table, which selects these rows by the special-size
 * charge status, the status that the buttons and toolbar state work on.
 */
private class MySpecialSizeChargeTable extends MyIssueHistoryTable  implements ActionListener, ListSelectionListener
{
    /**
     * The title comes from the outer form's bundle, which initialize loads before this table is
     * built.
     */
    public MySpecialSizeChargeTable(JABSPresentationObject parentDataEntryForm, int tabNumber)
    {
        super(parentDataEntryForm, tabNumber);
        setTitle( res.getString("titleSpecialSizeCharge"));
    }
    protected IABSTableModel initTableModel()
    {
        return new SpecialSizeChargeTableModel();
    }



    /**
     * Shows model columns 0 to 12 in model order, with widths from 56 to 114 pixels.
     */
    public TableColumnModel initTableColumnModel()
    {
        DefaultTableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0,69));
        tcm.addColumn(new TableColumn(1,97));
        tcm.addColumn(new TableColumn(2,94));
        tcm.addColumn(new TableColumn(3,110));
        tcm.addColumn(new TableColumn(4,61));
        tcm.addColumn(new TableColumn(5,114));
        tcm.addColumn(new TableColumn(6,59));
        tcm.addColumn(new TableColumn(7,93));
        tcm.addColumn(new TableColumn(8,56));

        tcm.addColumn(new TableColumn(9,75));
        tcm.addColumn(new TableColumn(10,87));
        tcm.addColumn(new TableColumn(11,110));
        tcm.addColumn(new TableColumn(12,110));
        return tcm;
    }

    /**
     * Calls the issue-history version first, then sets both buttons again from the special-size
     * status. The states computed here are the ones that stay.
     */
    protected void refreshToolbar()
  {
    super.refreshToolbar();
    boolean fullAccess = getAccessLevel() == 0;
    boolean gridFilled = tableModel.getRowCount() != 0;
    IIssueHistory ih = (IIssueHistory) getSelectedObject();

    if (ih != null)
    {
      cancelCharge.setEnabled(gridFilled && ih.getSpecialSizeChargeStatus() == 0 &&
          ih.getInvoiceHeaderID() == 0 && fullAccess );
      undoCancelCharge.setEnabled(gridFilled && ih.getSpecialSizeChargeStatus() == 2 &&
        ih.getInvoiceHeaderID() == 0 && fullAccess);
    }
    else
    { cancelCharge.setEnabled(false);
      undoCancelCharge.setEnabled(false);
    }
  }

  public void valueChanged(ListSelectionEvent e)
  {
    refreshToolbar();
  }

  /**
   * Writes SPECIALSIZECHARGESTATUS instead of ISSUESTATUS. The byte status widens to int for
   * Integer.valueOf.
   */
  public void actionPerformed(ActionEvent e)
  {
    try{
      if (table.getSelectedRowCount() <= 0)
        return;

      byte status = 0;
      if (e.getSource() == cancelCharge)
        status = 2;
      else if (e.getSource() == undoCancelCharge)
        status = 0;
      int[] selectedRows = getTable().getSelectedRows();

      for (int i=0; i < selectedRows.length; i++)
      {

        IIssueHistory iih = (IIssueHistory) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[i]));
        iih.setSpecialSizeChargeStatus(status);
        ProxyAppServer.getInstance().getHelperMgr().updateColumn("ISSUEHISTORY",
            "SPECIALSIZECHARGESTATUS", iih.getID(), Integer.valueOf(status), Types.INTEGER);
        int modelRow = getTable().convertViewRowToModelRow(selectedRows[i]);
        getTableModel().updateObject(modelRow, iih);
      }
    }
  catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }

	}
}

/**
 * Date-view prep-charge variant: tab number 2 and a model built with flag true and 2.
 */
private class MyIssueHistoryTablePerDate extends MyIssueHistoryTable
    implements ActionListener, ListSelectionListener
{
  public MyIssueHistoryTablePerDate(JABSPresentationObject parentDataEntryForm)
  {
    super(parentDataEntryForm, 2);
  }

  protected IABSTableModel initTableModel()
  {
    return new IssueHistoryTableModel(true, 2);
  }

}
/**
 * Customer-view prep-charge variant: tab number 1 and a model built with flag true and 1.
 */
private class MyIssueHistoryTablePerCustomer extends MyIssueHistoryTable
    implements ActionListener, ListSelectionListener
{
  public MyIssueHistoryTablePerCustomer(JABSPresentationObject parentDataEntryForm)
  {
    super(parentDataEntryForm, 1);
  }

  protected IABSTableModel initTableModel()
  {
    return new IssueHistoryTableModel(true, 1);
  }

}
  /**
   * Restocking fees: the out-of-circulation rows whose charge type is 2, loaded with the
   * restocking call. It inherits the cancel, undo and filter logic of the residual-value table,
   * but without in-place editing.
   */
  private class MyOutOfCirculationRestockingHistoryTable extends MyOutOfCirculationHistoryTable
  {
    public MyOutOfCirculationRestockingHistoryTable(JABSPresentationObject parentDataEntryForm, int tabNumber)
    {
      super(parentDataEntryForm, tabNumber);
      setTitle(res.getString("titleRestockingFees"));
    }
    /**
     * This override does not call the parent's configureTable. The selection listener, multiple
     * selection and amount renderer that the parent adds are therefore not set up by it.
     */
    protected void configureTable()
    {
      table.addSortCriteria(0, false, false);
    }
    protected TableColumnModel initTableColumnModel()
    {
      TableColumnModel tcm = new DefaultTableColumnModel();
      tcm.addColumn(new TableColumn(0,75));
      tcm.addColumn(new TableColumn(3,97));
      tcm.addColumn(new TableColumn(1,97));
      tcm.addColumn(new TableColumn(5,89));
      tcm.addColumn(new TableColumn(6,61));
      tcm.addColumn(new TableColumn(8,56));
      tcm.addColumn(new TableColumn(10,79));
      tcm.addColumn(new TableColumn(15,75));
      tcm.addColumn(new TableColumn(18,75));

      return tcm;
    }
    /**
     * Leaves btnSave null, so the inherited refreshToolbar skips the save and cancel states.
     */
    protected ArrayList getButtonsToolBarSpecial()
    {
      cancelCharge = new CancelChargeButton(JMaintainGarmentCharges.this);
      undoCancelCharge = new UndoCancelChargeButton(JMaintainGarmentCharges.this);
      cancelCharge.addActionListener(this);
      undoCancelCharge.addActionListener(this);

      ArrayList tbList = new ArrayList();
      tbList.add(cancelCharge);
      tbList.add(undoCancelCharge);
      return tbList;
    }
    /**
     * Returns false, so the inherited saveChanges never prompts. actionDestroy and populate
     * therefore go straight through.
     */
    public boolean isSomethingChanged()
    {
      return false;
    }

    /**
     * Charge type 2 makes constructSelectionCriteria select rows with chargetype equal to 2.
     */
    public int getChargeType()
    {
      return 2;
    }
    /**
     * Shares the filter logic of the residual-value table through constructSelectionCriteria; only
     * the server call differs.
     */
    public Collection getCollection(SelectionCriteria sc) throws Exception
    {
      SelectionCriteria conditions = constructSelectionCriteria(sc);
      if (conditions == null)
        return null;

      conditions.setBeginRow(sc != null ? sc.getBeginRow() : conditions.getBeginRow());
      conditions.setEndRow(sc != null ? sc.getEndRow() : conditions.getEndRow());
      conditions.setVisibleColumns(sc != null ? sc.getVisibleColumns() : conditions.getVisibleColumns());
      conditions.setOrderedColumns(sc != null ? sc.getOrderedColumns() : conditions.getOrderedColumns());
      return ProxyAppServer.getInstance().getScanMgr().getDetailsRestocking(conditions);
    }


  }
  private class MyOutOfCirculationRestockingHistoryTablePerDate extends MyOutOfCirculationRestockingHistoryTable
      implements ActionListener, ListSelectionListener
  {
    public MyOutOfCirculationRestockingHistoryTablePerDate(JABSPresentationObject parentDataEntryForm)
    {
      super(parentDataEntryForm, 2);
    }

    protected IABSTableModel initTableModel()
    {
      return new OutOfCircRestockingTableModel(2);
    }

  }
  private class MyOutOfCirculationRestockingHistoryTablePerCustomer extends MyOutOfCirculationRestockingHistoryTable
      implements ActionListener, ListSelectionListener
  {
    public MyOutOfCirculationRestockingHistoryTablePerCustomer(JABSPresentationObject parentDataEntryForm)
    {
      super(parentDataEntryForm, 1);
    }

    protected IABSTableModel initTableModel()
    {
      return new OutOfCircRestockingTableModel(1);
    }

  }


  /**
   * Residual-value table whose rows can be edited in place. Edits are tracked in the model's
   * changed flag. They are written by the save button or the save prompt, which runs before tab
   * switches, reloads and teardown, and they are dropped by the cancel button.
   */
  private class MyOutOfCirculationHistoryTable
   extends OutOfCirculationHistoryTable
   implements ActionListener, ListSelectionListener
 {
   /**
    * This table's own bundle, which supplies the save-prompt texts.
    */
   ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainGarmentCharges_Res");

   protected int tabNumber;
   CancelChargeButton cancelCharge ;
   UndoCancelChargeButton undoCancelCharge ;

   JABSSaveButton btnSave;
   JABSCancelButton btnCancel;

 public MyOutOfCirculationHistoryTable(JABSPresentationObject parentDataEntryForm, int tabNumber)
 {
   super(parentDataEntryForm, true );
   this.tabNumber = tabNumber;
   setAccessLevel(parentDataEntryForm.getAccessLevel());
 }

 /**
  * Keeps the base setup, then listens to selection for the toolbar, allows multiple rows, renders
  * model column 21 as an amount and sorts by column 0.
  */
 protected void configureTable()
 {
   super.configureTable();
   table.getSelectionModel().addListSelectionListener(this);
   table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
   table.setCellRenderer(21, amountRenderer);
   table.addSortCriteria(0, false, false);
 }

 public boolean actionDestroy()
 {
   return actionDestroy(false);
 }

 /**
  * Teardown is refused (false) when the save prompt's save fails. Declining discards the edits and
  * lets teardown continue.
  */
 public boolean actionDestroy(boolean poolJPO)
 {
   if (saveChanges())
     return super.actionDestroy(poolJPO);
   return false;
 }

 /**
  * A reload first goes through the save prompt, so unsaved edits are either saved or discarded. A
  * failed save skips the reload.
  */
 public void populate()
 {
   if (saveChanges())
     super.populate();
 }
 /**
  * Returns whether the caller may go on. With no changes it returns true at once. Yes saves and
  * returns the save result. No clears the changed flag without writing and returns true. Any other
  * answer, such as closing the dialog, also returns true with the edits still marked.
  */
 public boolean saveChanges()
 {
     if( isSomethingChanged() )
     {
         int option = JOptionPane.showConfirmDialog(this, res.getString("msgDoYou"),
             res.getString("msgConfirm"), JOptionPane.YES_NO_OPTION);
         if (option == JOptionPane.YES_OPTION)
             return updateRecords();
         else if (option == JOptionPane.NO_OPTION)
         {
             setSomethingChanged(false);
             refreshToolbar();
             return true;
         }
     }
     return true;
 }

 /**
  * Writes every row flagged 'U'. For each one it reloads the record from the server, copies the
  * status, amount, residual value and to-be-charged percentage onto it, and saves it. Other fields
  * of the row are not written.
  */
 private boolean updateRecords()
 {
   try
   {
     Iterator it = getTableModel().getDataArray().iterator();

     while (it.hasNext())
     {
       IOutOfCirculationHistory och = (IOutOfCirculationHistory) it.next();
       if ( och.getDBFlag() == 'U')
       {
         OutOfCirculationHistory obj =
           ProxyAppServer.getInstance().getScanMgr().getOutOfCirculationHistory(och.getID());
         obj.setStatus(och.getStatus());
         obj.setAmount(och.getAmount());
         obj.setResidualValue(och.getResidualValue());
         obj.setToBeChargePercentage(och.getToBeChargePercentage());

         ProxyAppServer.getInstance().getScanMgr().updateOutOfCirculationHistory(obj);
       }
     }
   }
   catch (Exception ex)
     {
         // An exception stops the loop: the rows already written stay saved, the changed flag
         // stays set, and false makes saveChanges report that the caller must not go on.
         ExceptionHandler.handle(ex);
         return false;
     }
   // The flag is cleared only after every flagged row is saved. The toolbar update then disables
   // save and cancel.
   setSomethingChanged(false);
   refreshToolbar();

   return true;
 }

 protected TableColumnModel initTableColumnModel()
 {
   // Display order begins with model column 0 at 69 pixels and ends with model column 21, the
   // amount column, at 75.
   TableColumnModel tcm = new DefaultTableColumnModel();
   tcm.addColumn(new TableColumn( 0,69));
   tcm.addColumn(new TableColumn( 3,97));
   tcm.addColumn(new TableColumn( 1,97));
   tcm.addColumn(new TableColumn( 5,110));
   tcm.addColumn(new TableColumn( 6,61));
   tcm.addColumn(new TableColumn( 8,59));
   tcm.addColumn(new TableColumn(10,56));
   tcm.addColumn(new TableColumn(11,75));
   tcm.addColumn(new TableColumn(12,75));
   tcm.addColumn(new TableColumn(14,75));
   tcm.addColumn(new TableColumn(21,75));
   return tcm;
 }

 /**
  * Builds the filter shared with the restocking table, or returns null when nothing should load:
  * no customer, option 3 without a resolved invoice, or option 1 without a date. Paging is not set
  * here; the callers add it after the null check.
  */
 protected SelectionCriteria constructSelectionCriteria(SelectionCriteria sc)
 {
   SelectionCriteria conditions = new SelectionCriteria();
   if (sc != null && sc.getNoConditions() > 0){
     conditions = conditions.concatWithSC(sc);
   }

   // Splits the rows by charge type. Example: this table returns 1, which gives chargetype != 2;
   // the restocking table returns 2, which gives chargetype == 2. Together the two tabs list each
   // row once.
   if( getChargeType() == 1 )
     conditions.addCondition("chargetype", SelectionCriteria.NOT_EQUALS, Integer.valueOf(2),  SelectionCriteria.AND);
   else
     conditions.addCondition("chargetype", SelectionCriteria.EQUALS, Integer.valueOf(getChargeType()),  SelectionCriteria.AND);



   if( maintainGarmentCharges.getSelectedIndex() == 0 ){
     if (srfCustomer.getSelectedCustomer() == null)
       return null;
     if( btnGroupShow.getSelectedValue() == 3 &&
         invoiceHeaderID == -1 )
       return null;
     Long customerId = srfCustomer.getSelectedCustomer().getID() ;
     conditions.addCondition("customer", SelectionCriteria.EQUALS, customerId, SelectionCriteria.AND);

     // Option 1 bounds the out-of-circulation date. Options 3 and 4 use the header id and the
     // invoice number.
     switch (btnGroupShow.getSelectedValue())
     {
       case 1:
         java.sql.Date dtNotInvoiced = dfNotInvoicedFrom.getSQLDate();
         if (dtNotInvoiced == null)
           return null;

         conditions.addCondition("outOfCircDate", SelectionCriteria.GREATER_OR_EQUAL, dtNotInvoiced,  SelectionCriteria.AND);
         conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, Long.valueOf(0),  SelectionCriteria.AND);
         break;

       case 2:
         conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, Long.valueOf(0),  SelectionCriteria.AND);
         break;

       case 3:
         conditions.addCondition("invoiceHeaderID", SelectionCriteria.EQUALS,  Long.valueOf(invoiceHeaderID),  SelectionCriteria.AND);
         break;

       case 4:
         conditions.addCondition("invoiceNumber", SelectionCriteria.EQUALS, Long.valueOf(0),  SelectionCriteria.AND);
         break;
     }

     if (!cbCharged.isSelected())
       conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(0),  SelectionCriteria.AND);
     if (!cbFreeOfCharge.isSelected())
       conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(1),  SelectionCriteria.AND);
     if (!cbCancelledCharge.isSelected())
       conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(2),  SelectionCriteria.AND);
     if (!cbOtherStatus.isSelected())
       conditions.addCondition("status", SelectionCriteria.LESS_OR_EQUAL,  Long.valueOf(2), SelectionCriteria.AND);
   }
   else
   {
     switch (btnGroupShow1.getSelectedValue())
   {
     case 1:
       java.sql.Date dtNotInvoiced = dfNotInvoicedFrom1.getSQLDate();
       if (dtNotInvoiced == null)
         return null;

       conditions.addCondition("outOfCircDate", SelectionCriteria.GREATER_OR_EQUAL, dtNotInvoiced,  SelectionCriteria.AND);
       conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, Long.valueOf(0), SelectionCriteria.AND);
       break;

     case 2:
       conditions.addCondition("invoiceHeaderID", SelectionCriteria.IS_NULL, Long.valueOf(0),  SelectionCriteria.AND);
       break;
   }

     if (!cbCharged1.isSelected())
       conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(0),  SelectionCriteria.AND);
     if (!cbFreeOfCharge1.isSelected())
       conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(1),  SelectionCriteria.AND);
     if (!cbCancelledCharge1.isSelected())
       conditions.addCondition("status", SelectionCriteria.NOT_EQUALS, Long.valueOf(2),  SelectionCriteria.AND);
     if (!cbOtherStatus1.isSelected())
       conditions.addCondition("status", SelectionCriteria.LESS_OR_EQUAL,  Long.valueOf(2), SelectionCriteria.AND);
   }

   return conditions;
 }

 /**
  * Paging and columns are set only after constructSelectionCriteria succeeds, because a null
  * result must be returned before it is touched.
  */
 public Collection getCollection(SelectionCriteria sc) throws Exception
 {

   SelectionCriteria conditions = constructSelectionCriteria(sc);
   if (conditions == null)
     return null;

   conditions.setBeginRow(sc != null ? sc.getBeginRow() : conditions.getBeginRow());
   conditions.setEndRow(sc != null ? sc.getEndRow() : conditions.getEndRow());
   conditions.setVisibleColumns(sc != null ? sc.getVisibleColumns() : conditions.getVisibleColumns());
   conditions.setOrderedColumns(sc != null ? sc.getOrderedColumns() : conditions.getOrderedColumns());

   return ProxyAppServer.getInstance().getScanMgr().getDetailsOutOfCircHistory(conditions);

 }

 /**
  * Adds save and cancel ahead of the charge buttons. They stay disabled until refreshToolbar sees
  * a change.
  */
 protected ArrayList getButtonsToolBarSpecial()
  {
    cancelCharge = new CancelChargeButton(JMaintainGarmentCharges.this);
    undoCancelCharge = new UndoCancelChargeButton(JMaintainGarmentCharges.this);
    cancelCharge.addActionListener(this);
    undoCancelCharge.addActionListener(this);

    btnSave = new JABSSaveButton(true);
    btnCancel = new JABSCancelButton(true);
    btnSave.addActionListener(this);
    btnCancel.addActionListener(this);
    btnSave.setEnabled(false);
    btnCancel.setEnabled(false);

    ArrayList tbList = new ArrayList();
    tbList.add(btnSave);
    tbList.add(btnCancel);
    tbList.add(cancelCharge);
    tbList.add(undoCancelCharge);
    return tbList;
  }

  /**
   * Cancel and undo change only the status. Each selected row is updated in the model and on a
   * freshly loaded server record, so other unsaved edits in that row are not written by this path.
   * Save writes all flagged rows. Cancel clears the flag, then reloads; populate skips the prompt
   * because the flag is already clear.
   */
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      if( e.getSource() == cancelCharge || e.getSource() == undoCancelCharge )
      {
        int status = -1;
        if (e.getSource() == cancelCharge)
          status = 2;
        else if (e.getSource() == undoCancelCharge)
          status = 0;
        if (table.getSelectedRowCount() <= 0)
          return;
        int[] selectedRows = getTable().getSelectedRows();
        for (int i=0; i < selectedRows.length; i++)
        {
          IOutOfCirculationHistory obj = (IOutOfCirculationHistory) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[i]));
          obj.setStatus(status);
          OutOfCirculationHistory och =
            ProxyAppServer.getInstance().getScanMgr().getOutOfCirculationHistory(obj.getID());
          och.setStatus(status);
          ProxyAppServer.getInstance().getScanMgr().updateOutOfCirculationHistory(och);
          int modelRow = getTable().convertViewRowToModelRow(selectedRows[i]);
          getTableModel().updateObject(modelRow, obj);
        }
      }
      else if( e.getSource() == btnSave )
        updateRecords();
      else if( e.getSource() == btnCancel )
      {
        setSomethingChanged(false);
        refreshToolbar();
        populate();
      }

    }
  catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }

  }
  /**
   * Besides the charge buttons, save and cancel follow the changed flag. The null check covers
   * tables that never created them, such as the restocking table.
   */
  protected void refreshToolbar()
  {
    super.refreshToolbar();
    boolean fullAccess = getAccessLevel() == 0;
    boolean gridFilled = tableModel.getRowCount() != 0;
    IOutOfCirculationHistory och = (IOutOfCirculationHistory) getSelectedObject();

    if (och != null)
    {
      // A row counts as not invoiced when its header id is 0. Cancel needs status 0 and undo needs
      // status 2, both with full access.
      cancelCharge.setEnabled(gridFilled &&
          och.getStatus() == 0 &&
          och.getInvoiceHeaderID() == 0 && fullAccess);
      undoCancelCharge.setEnabled(gridFilled &&
          och.getStatus() == 2 &&
          och.getInvoiceHeaderID() == 0 && fullAccess );
    }
    else
    { cancelCharge.setEnabled(false);
      undoCancelCharge.setEnabled(false);
    }
    if( btnSave != null )
    {
      btnSave.setEnabled(isSomethingChanged());
      btnCancel.setEnabled(isSomethingChanged());
    }
  }

  public void valueChanged(ListSelectionEvent e)
  {
    refreshToolbar();
  }
   /**
    * Reads the flag field of the out-of-circulation model directly, so this table's model must be
    * an OutOfCirculationHistoryTableModel or the cast fails.
    */
   public boolean isSomethingChanged()
   {
     return ((OutOfCirculationHistoryTableModel)getTableModel()).isSomethingChanged;
   }
   /**
    * Charge type 1 selects every charge type except 2 in constructSelectionCriteria.
    */
   public int getChargeType()
   {
      return 1;
   }

 }

  
  /**
   * Enables the date field of show option 1 and the invoice field of option 3 while chosen (on the
   * customer tab only while a customer is), and marks the filter as changed. It sets them first when
   * made, after the default values.
   */
  private class MyRBChangeListener implements PropertyChangeListener
  {
    MyRBChangeListener()
    {
      propertyChange(null);
    }

    /**
     * Uses the enabled state of option 1 as the sign that a customer is chosen, since
     * actionPerformed enables the options only then. The event itself is not read, which lets the
     * constructor pass null.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
      boolean customerChosen = btnGroupShow.getRBButton(1).isEnabled();
      dfNotInvoicedFrom.setEnabled(customerChosen && btnGroupShow.getSelectedValue() == 1);
      dfInvoiceNr.setEnabled(customerChosen && btnGroupShow.getSelectedValue() == 3);
      dfNotInvoicedFrom1.setEnabled(btnGroupShow1.getSelectedValue() == 1);
      bConditionChanged = true;
    }
  }

  /**
   * Customer-view residual-value table. It registers the given listener on its table so that
   * focusing it reloads when a filter changed, and builds its model with 1.
   */
  private class MyOutOfCirculationHistoryTablePerCustomer extends MyOutOfCirculationHistoryTable
  {
    public MyOutOfCirculationHistoryTablePerCustomer(JABSPresentationObject parentDataEntryForm, FocusListener reloadListener)
    {
      super(parentDataEntryForm, 1);
      getTable().addFocusListener(reloadListener);
    }

    protected IABSTableModel initTableModel()
    {
      return new OutOfCirculationHistoryTableModel(1);
    }
  }

  /**
   * Date-view residual-value table. It registers the given listener on its table and builds its
   * model with 2.
   */
  private class MyOutOfCirculationHistoryTablePerDate extends MyOutOfCirculationHistoryTable
  {
    public MyOutOfCirculationHistoryTablePerDate(JABSPresentationObject parentDataEntryForm, FocusListener reloadListener)
    {
      super(parentDataEntryForm, 2);
      getTable().addFocusListener(reloadListener);
    }

    protected IABSTableModel initTableModel()
    {
      return new OutOfCirculationHistoryTableModel(2);
    }
  }
}
