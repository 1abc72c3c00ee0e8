/*
 * Abstract Swing form that edits one GeneralPriceList: it shows header fields above tabs holding
 * the price lines, the customers using the list and its contracts, and sends create, load, update
 * and delete calls to the contract manager through ProxyAppServer. jbInit calls initialize, which
 * first reads module licences and integer system settings into flags; these flags decide which
 * widgets exist, how they are laid out and which tabs are added. mapObjectToScreen copies a loaded
 * list into the widgets and sets their enabled state from the mode, the access level and the
 * contract link, and mapScreenToObject copies the widgets back before saving. In contract mode a
 * card layout holds one price table per price type, and getTableForPriceType picks the one
 * matching the type combo; otherwise a single products table is used. Tabs are filled lazily on
 * selection, guarded by three populated flags that mapObjectToScreen resets.
 */
package obvatia.forms.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractPriceList;
import obvatia.bl.customer.Chain;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.GeneralRentPrice;
import obvatia.bl.customer.GeneralReplacementPrice;
import obvatia.bl.customer.GeneralSalesPrice;
import obvatia.bl.customer.PriceListUserGroup;
import obvatia.bl.product.PriceTypeBySSChargeSpecialSize;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.contract.ContractPricelistTable;
import obvatia.forms.contract.ContractsByPriceListTable;
import obvatia.models.customer.ContractPricelistTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSDescriptionField;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSOptionsComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayDate;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JABSTablePanel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Subclasses switch to contract mode by overriding isFromContract, which is false here. jbInit and
 * initialize both read it, and the card tables and tab contents are built once from that answer.
 */
abstract public class JGenericPriceList extends JABSPresentationObject
{
    /**
     * Loaded in initialize from the GeneralPriceList_Res bundle. Every label, tab title and
     * message dialog takes its text from here, so it must be set before validateObject or the
     * default-checkbox listener run.
     */
    transient ABSResourceBundle res;
    protected JPanel panelMain;
    protected JLabel lblCode;
    protected JABSStringTextField txtCode;
    protected JLabel lblDescription;
    protected JABSDescriptionField txtDescription;
    protected JLabel lblCurrency;
    protected CurrencyComboBox cmbCurrency;
    protected JABSCheckBox cbDefault;
    protected JLabel lblPriceIndexCode;
    protected JABSStringTextField txtPriceIndexCode;
    protected JABSCheckBox cbActive;
    protected JABSCheckBox cbAutomPriceUpdate;
    private JLabel lblChain;
    private ChainComboBox cmbChain;
    private JLabel lblPriceUpdateLockDate;
    private JABSRedisplayDate dfPriceUpdateLockDate;
    protected JABSCheckBox cbOnlyMaintainBy;
    protected JABSCheckBox cbDefaultEasyCare;
    protected JABSRedisplayField txtOnlyMaintainBy;
    protected JABSCheckBox cbAuthorizedBy;
    protected JABSRedisplayField txtAuthorizedBy;
    protected JLabel lblUsage;

    /**
     * Usage button group, created only with master account management; buttons 0 and 1 are placed
     * on separate rows by jbInit. mapObjectToScreen always disables it, so usage is set by code:
     * the stored usage when a contract link exists, otherwise 0.
     */
    protected ABSRBBtnGroup rbUsage;

    protected JABSRedisplayField txtContract;

    protected JABSCheckBox cbAgreed;

    protected JLabel lblPriceType;

    protected JABSOptionsComboBox cmbPriceType;

    private JLabel lblDateActive;

    protected JABSDateField dfDateActive;

    private JLabel lblDateInactive;

    protected JABSDateField dfDateInactive;

    /**
     * Single table that getTableForPriceType returns outside contract mode; in contract mode the
     * card tables are used instead.
     */
    protected JABSTablePanel productsTable;
    protected CustomersInUseByPriceListTable inUseByTable;
    protected ContractsByPriceListTable	 contractsTable;
    /**
     * Type given to the constructor, or -1 when built from a ContractPriceList. Without master
     * account management it is written straight to the object on save; with it, a positive value
     * preselects and locks the type combo when the object has no type of its own.
     */
    protected int priceType;
    protected String productsTabTitle;
    /**
     * Lazy-load guards for the three tabs: populateTabs fills a tab only while its flag is false,
     * and mapObjectToScreen clears all three each time an object is shown.
     */
    protected boolean populatedProductTab = false;
    protected boolean populatedInUseByTab = false;
    protected boolean populatedContracts = false;
    protected JTabbedPane tabsPanel;

    /**
     * Module and setting values are filled once by loadModulesAndSystemSettings; each stays false
     * or 0 when its server call fails.
     */
    private boolean hasMasterAccountManagement;
    private boolean hasEasyCare;
    /**
     * Only the value 1 creates and uses the chain combo and the price update lock date; with any
     * other value those widgets stay null, so every use of them is guarded by the same == 1 test.
     */
    private int chainPerGeneralPriceListSystemSetting;
    /**
     * Contract link of the shown list. It comes from the constructor, is replaced in
     * mapObjectToScreen by a new link built from the parent contract when adding from a contract
     * dialog, or by the object's own link otherwise. A non-null value turns on the agreed and date
     * fields and the contract checks in validateObject.
     */
    private ContractPriceList contractPriceList;
    /**
     * Cached by setPlantCurrency after the first successful load, so the country is fetched only
     * once per form.
     */
    private Currency plantCurrency;

    /**
     * Card container whose card names are the price-type options as text ("1" to "12");
     * checkPriceType shows the card named after the combo's option.
     */
    private JPanel cardPanel;
    private CardLayout cardLayout;
    private GeneralWashPriceTable generalWashPriceTable;
    private GeneralRentPriceTable generalRentPriceTable;
    private GeneralReplacementPriceTable generalReplacementPriceTable;
    private GeneralSalesPriceTable generalSalesPriceTable;
    private GeneralWeightPriceTable generalWeightPriceTable;
    private GeneralEmblemPriceTable generalEmblemPriceTable;
    private GeneralRepairPriceTable generalRepairPriceTable;
    private GeneralInsurancePriceTable generalInsurancePriceTable;
    private GeneralSpecialChargePriceTable generalSpecialChargePriceTable;
    private GeneralSpecialSizeChargePriceTable generalSpecialSizeChargePriceTable;
    private JABSFaddingLabel lblGeneralInfo;
    protected JABSCheckBox cbUseVolumePrice;
    protected boolean hasTrade;
    private boolean hasPriceListUserGroupAccess;
    private int ssPriceListMaintByUserGroup;
    private int ssPriceIndexCodeObligated;
    protected JABSCheckBox cbOnlyMaintainByUserGroups;
    private UserGroupsPerPriceListExternalField maintainedByUserGroups;
    private GeneralBudgetProtectionPriceTable generalBudgetProtectionPriceTable;
    private boolean hasBudgetProtection;
    /**
     * Passed to PriceTypeBySSChargeSpecialSize in create() to decide, per price type, whether
     * special size prices are created after the list itself.
     */
    private int ssSizeSpecialChargeOptions;
    private boolean useChargeSpecialSize;
    /**
     * When this flag, hasContractManagement and the JGeneralPriceListSpecialSizeCharge subclass
     * test all hold, neither the in-use-by nor the contracts table is created, filled or added as
     * a tab; every such use repeats this three-part test.
     */
    @LicenseModuleAvailable(moduleCode = "ONEOFFSPECIALSIZECHARGE")
    private boolean hasOneOffSpecialSizeCharge;
    @LicenseModuleAvailable(moduleCode = "CONTRACTMANAGEMENT")
    private boolean hasContractManagement;
    /**
     * Result of the last server check made by DefaultPriceListCBListener; set to false when that
     * check fails.
     */
    private boolean hasDefaultPriceForSelectedCurrency;

    /**
     * Contract-based form: the type -1 leaves the choice to the type combo, and with master
     * account management mapObjectToScreen defaults a new list to option 2.
     */
    public JGenericPriceList(ContractPriceList cpl)
    {
    	this(-1, cpl);
    }

    public JGenericPriceList(int priceType)
    {
	this(priceType,null);
    }

    /**
     * Starts with an empty GeneralPriceList of the given type as the current object.
     */
    public JGenericPriceList(int priceType, ContractPriceList cpl)
    {
	GeneralPriceList obj = new GeneralPriceList();
	this.priceType = priceType;
	this.contractPriceList = cpl;
	obj.setPriceType(priceType);
	setCurrentObject(obj);
	// Each tab switch calls populateTabs, which loads only the newly selected tab, once per shown
	// object. tabsPanel is created in initialize, so it must already exist when this line runs.
	tabsPanel.addChangeListener(ev -> populateTabs());
    }

    /**
     * In contract mode maps the combo option to its card table: for example option 5 gives the
     * weight table, and option 9 gives the insurance table or, with the BUDGETPROTECTION licence,
     * the budget protection table. Any option without its own case, including 2, gives the rent
     * table. Outside contract mode the productsTable field is returned. Several callers cast the
     * result to GeneralPriceTable.
     */
    protected JABSTablePanel getTableForPriceType() {
	Component component;
	if(isFromContract())
	{
	    switch(cmbPriceType.getSelectedOption())
	    {
		case 1 :
		    component = generalWashPriceTable;
		    break;
		case 3 :
		    component = generalReplacementPriceTable;
		    break;
		case 4 :
		    component = generalSalesPriceTable;
		    break;
		case 5 :
		    component = generalWeightPriceTable;
		    break;
		case 6:
		    component = generalRepairPriceTable;
		    break;
		case 7:
		    component=generalEmblemPriceTable;
		    break;
		case 9:
		    if(!hasBudgetProtection){
			component=generalInsurancePriceTable;
		    }else{
			component= generalBudgetProtectionPriceTable;
		    }
		    break;
		case 10:
		    component=generalSpecialChargePriceTable;
		    break;
		case 12:
		    component=generalSpecialSizeChargePriceTable;
		    break;
		default :
		    component = generalRentPriceTable;
	    }
	}
	else
	{
	    component = productsTable;
	}
	return (JABSTablePanel)component;
    }

    /**
     * Shows the card whose name equals the selected option, so card names in buildCardPanel must
     * match the option numbers. Does nothing outside contract mode, where no card panel is built.
     */
    private void checkPriceType() {
    	if (!isFromContract())
			return;
        cardLayout.show(cardPanel, ""+cmbPriceType.getSelectedOption());
    }


    /**
     * Recomputes which header fields may still change once price lines exist: with master account
     * management the currency and, for contract-linked lists, the price type stay editable only
     * while the current table has no rows and no product group selected. With the TRADE module the
     * volume price box is likewise enabled only while the sales table is empty.
     */
    public void productsTableChanged() {
	JABSTablePanel table = getTableForPriceType();
	if (hasMasterAccountManagement && table != null) {
	    if (table.getTableModel() != null) {
		ArrayList prods = table.getTableModel().getDataArray();
		// True only when the table has no rows and either is not a GeneralPriceTable or has no
		// product group selected; an empty table with a product group chosen still counts as
		// having products.
		boolean hasNoProductsAssigned =
		    (prods == null || prods.size() == 0) &&
		    (!(table instanceof GeneralPriceTable)
		    || !((GeneralPriceTable)table).isProductGroupSelected());
			// Access level 1 is treated as restricted throughout this form; every other level
			// allows editing.
			boolean fullAccess = getAccessLevel()!=1;

	    if (contractPriceList != null) {
		// Outside the add modes the type is frozen once rows exist, in view mode or without full
		// access; in the add modes only contract mode and access level decide.
		if (getMode() != MODE_ADD && getMode() != MODE_ADD_OTHER) {
		    cmbPriceType.setEnabled(hasNoProductsAssigned && isFromContract() && getMode() != MODE_VIEW && fullAccess);
		} else {
		    cmbPriceType.setEnabled(isFromContract() && fullAccess);
		}
	    }
	    // Currency also needs a selected currency to become editable, so an empty combo stays
	    // disabled here.
	    cmbCurrency.setEnabled(
		(getMode() != MODE_VIEW) &&
		cmbCurrency.getSelectedItem() != null &&
		hasNoProductsAssigned
		&& fullAccess);
		    }
	}
	// Applies whether or not master account management is licensed, as long as the current table
	// is the sales table.
	if(hasTrade && table instanceof GeneralSalesPriceTable)
	{
	    cbUseVolumePrice.setEnabled((table.getTableModel().getDataArray() == null ||
		table.getTableModel().getDataArray().size() == 0));
	}

    }

    /**
     * Creates the list on the server and stores the returned id on the object. Then, with the
     * CHARGESPECIALSIZE module, asks the server to create special size prices for rent (type 2),
     * replacement (3) or sales (4) lists when SIZESPECIALCHARGEOPTIONS allows that type. The id is
     * set before these calls so each line handed to them refers to the stored list.
     */
    public void create() throws Exception
    {
	PersistentObject po = getCurrentObject();
	long newIdentifier = ProxyAppServer.getInstance().getContractMgr().genericCreate(po);
	po.setID(newIdentifier);
	if (useChargeSpecialSize)
	{
	    GeneralPriceList priceList = (GeneralPriceList)po;
	    switch (priceList.getPriceType())
	    {
	    case 2:
		if (PriceTypeBySSChargeSpecialSize.isForRentPrice(ssSizeSpecialChargeOptions))
		{
		    createSpecialGeneralRentPrices(priceList, priceList.getPriceLines());
		}
		break;
	    case 3:
		if (PriceTypeBySSChargeSpecialSize.isForReplacementPrice(ssSizeSpecialChargeOptions))
		{
		    createSpecialGeneralReplacementPrices(priceList, priceList.getPriceLines());
		}
		break;
	    case 4:
		if (PriceTypeBySSChargeSpecialSize.isForSalesPrice(ssSizeSpecialChargeOptions))
		{
		    createSpecialGeneralSalesPrices(priceList, priceList.getPriceLines());
		}
	    default:

	    }
	}
    }

    /**
     * Loads the list with the given id from the server as a GeneralPriceList.
     */
    public PersistentObject load(long id) throws Exception
    {
	return ProxyAppServer.getInstance().getContractMgr().genericLoad(id, GeneralPriceList.class);
    }


    /**
     * Deletes by the current object's id; store sends the whole current object for update.
     */
    public void remove() throws Exception
    {
	ProxyAppServer.getInstance().getContractMgr().genericDelete(getCurrentObject().getID(), GeneralPriceList.class);
    }

    public void store() throws Exception
    {
	ProxyAppServer.getInstance().getContractMgr().genericUpdate( getCurrentObject() );
    }

    /**
     * this action reflects all fields on the screen to the global
     * current object
     */

    protected void mapScreenToObject(PersistentObject po)
    {
	if (po == null) return;
	GeneralPriceList gpl = (GeneralPriceList)po;
	// Without master account management the type comes from the constructor; with it, the combo's
	// option is written further down instead.
	if(!hasMasterAccountManagement) {
	    gpl.setPriceType(priceType);
	}
	gpl.setCode(txtCode.getText());
	gpl.setDescription(txtDescription.getText());
	// The chain is written only when the chain widgets exist (setting 1); otherwise the object's
	// chain is left untouched.
	if(chainPerGeneralPriceListSystemSetting == 1) {
	    gpl.setChain((Chain)cmbChain.getSelectedItem());
	}
	gpl.setCurrency((Currency)cmbCurrency.getSelectedItem());
	gpl.setDefaultPriceList(cbDefault.isSelected());
	gpl.setPriceIndexCode(txtPriceIndexCode.getText());
	gpl.setActive(cbActive.isSelected());
	gpl.setAutoPriceUpdate(cbAutomPriceUpdate.isSelected());


	//take the working prices copy from the table
	if ((getMode() == MODE_ADD || getMode() == MODE_COPY) )
	    {
		// Price lines are read from the table only in add and copy mode; in other modes the object
		// keeps the lines it already has.
		JABSTablePanel t =getTableForPriceType();
		if(t!=null)
		    {
			gpl.setPriceLines(t.getTableModel().getDataArray());
			if (getMode() == MODE_COPY) {
			    //mark all price lines as new
			    ArrayList ar=gpl.getPriceLines();
			    Iterator it=ar.iterator();
			    while (it.hasNext()){
				// Every element must implement IPOChild, otherwise this cast throws a
				// ClassCastException; each line then gets flag 'I'.
				IPOChild child=(IPOChild)it.next();
				child.setDbFlag('I');
			    }
			}
		    }
	    }

	if(hasMasterAccountManagement)
	    {
		gpl.setPriceType(cmbPriceType.getSelectedOption());
		gpl.setUsage(rbUsage.getSelectedValue());
		// Contract fields go to the object's own link, which exists either from loading or because
		// setCalculatedAccessLevel gave a contract-mode object an empty one.
		if (gpl.getContractPriceList() != null)
		    {
			gpl.getContractPriceList().setAgreed(cbAgreed.isSelected());
			gpl.getContractPriceList().setStartDate(dfDateActive.getSQLDate());
			gpl.getContractPriceList().setEndDate(dfDateInactive.getSQLDate());
			gpl.getContractPriceList().setPriceType((short)cmbPriceType.getSelectedOption());
		    }
		// While the box is ticked, every save restamps the authorisation with the current user and
		// time; unticking clears both.
		if(cbAuthorizedBy.isSelected())
		    {
			gpl.setAuthorisedUser(ProxyAppServer.getInstance().getSysUserProfile());
			gpl.setAuthorisedTimestamp(new Timestamp(System.currentTimeMillis()));
		    }
		else
		    {
			gpl.setAuthorisedUser(null);
			gpl.setAuthorisedTimestamp(null);
		    }
		// With the PRICELISTUSERGROUPACCESS module the maintaining groups are kept by
		// maintainedByUserGroups, so this single-group field is left alone.
		if (!hasPriceListUserGroupAccess) {
		    if(cbOnlyMaintainBy.isSelected())
			{
			    gpl.setUserGroup(ProxyAppServer.getInstance().getSysUserProfile().getUserGroup());
			}
		    else
			{
			    gpl.setUserGroup(null);
			}
		}
	    }
	// For EasyCare this box overwrites the default flag taken from cbDefault above, so the order
	// of these two writes decides the stored value.
	if(hasEasyCare && cbDefaultEasyCare != null)
	    {
		gpl.setDefaultPriceList(cbDefaultEasyCare.isSelected());
	    }
        // The volume price flag is written only when TRADE is licensed.
        if (hasTrade)
        {
            gpl.setSalesVolumePrice(cbUseVolumePrice.isSelected());
        }
    }

    /**
     * this action will show the global object on the screen
     */

    protected void mapObjectToScreen(PersistentObject po)
    {
	if (po == null) return;
	GeneralPriceList gpl = (GeneralPriceList)po;
    	JABSTablePanel table = getTableForPriceType();

    	if(table != null && table instanceof GeneralPriceTable) {
    		((GeneralPriceTable)table).putDefaults();
    	}
	// The parent form's access level is taken first; setCalculatedAccessLevel at the end may then
	// lower it to 1.
	if (getParentDataEntryForm() != null) {
	    this.setAccessLevel(getParentDataEntryForm().getAccessLevel());
	}


	// Cleared so populateTabs, called further down, reloads the tabs for the newly shown object.
	populatedProductTab = false;
	populatedInUseByTab = false;
	populatedContracts = false;
	boolean addMode = (getMode() == MODE_ADD || getMode() == MODE_ADD_OTHER);
	boolean modMode = (getMode() == MODE_MODIFY);
	boolean fullAccess = getAccessLevel()!=1;
	txtCode.setText(gpl.getCode());
	txtDescription.setText(gpl.getDescription());
	cmbCurrency.setSelectedItem(gpl.getCurrency());

 	cbDefault.setSelected(gpl.isDefaultPriceList());
 	if(chainPerGeneralPriceListSystemSetting == 1) {
 	    cmbChain.setSelectedItem(gpl.getChain());
 	    dfPriceUpdateLockDate.setDate(gpl.getPriceUpdateLockDate());
 	}

	txtPriceIndexCode.setText(gpl.getPriceIndexCode());
	cbActive.setSelected(gpl.isActive());
 	cbAutomPriceUpdate.setSelected(gpl.isAutoPriceUpdate());

 	// In add mode with chains the automatic update box starts unticked; with master account
 	// management it is ticked again further down for every add, so that later value wins.
 	if(addMode && chainPerGeneralPriceListSystemSetting == 1) {
	    cbAutomPriceUpdate.setSelected(false);
	}

	// Currency locks as soon as the object holds any price line; with no lines it is enabled only
	// with full access outside view mode, and otherwise left as it was.
	if (gpl.getPriceLines() != null && gpl.getPriceLines().size() > 0) {
	    cmbCurrency.setEnabled(false);
	} else if (getAccessLevel() != 1 && getMode() != MODE_VIEW ) {
	    cmbCurrency.setEnabled((getMode() != MODE_VIEW));
	}
	if(hasMasterAccountManagement)
	    {
		//Put priceType
		if (gpl.getPriceType() > 0) {
		    cmbPriceType.setSelectedOption(gpl.getPriceType());
		} else if (priceType > 0) {
		    cmbPriceType.setSelectedOption(priceType);
		    cmbPriceType.setEnabled(false);
		}
		if (addMode && priceType <= 0) {
		    cmbPriceType.setSelectedOption(2);
		}

		// Overrides the lock set just above: the combo is editable only for a contract-linked form
		// in add or modify mode with full access and no price lines.
		if(this.contractPriceList != null)
		{
		    cmbPriceType.setEnabled((addMode || modMode) && fullAccess && this.isFromContract()
					    && (gpl.getPriceLines()== null || gpl.getPriceLines().size() == 0)
						);
		}
		else
		{
		    cmbPriceType.setEnabled(false);
		}

		// Runs after the type is chosen so the card matching it is shown.
		checkPriceType();
		if (addMode)
		    {
			// New lists without a currency get the plant country's default currency.
			if (cmbCurrency.getSelectedItem() == null) {
			    setPlantCurrency();
			}
		    }
		if (!hasPriceListUserGroupAccess) {
		    if(gpl.getUserGroup() != null)
			{
			    cbOnlyMaintainBy.setSelected(true);
			    txtOnlyMaintainBy.setText(gpl.getUserGroup().getDescription());
			}
		    else
			{
			    cbOnlyMaintainBy.setSelected(false);
			    txtOnlyMaintainBy.clearField();
			}
		}
		if(gpl.getAuthorisedUser()!= null)
		    {
			cbAuthorizedBy.setSelected(true);
			txtAuthorizedBy.setText(gpl.getAuthorisedUser().getName() + " " +
						formatTimeStamp(gpl.getAuthorisedTimestamp()));
		    }
		else
		    {
			cbAuthorizedBy.setSelected(false);
			txtAuthorizedBy.clearField();
		    }

		//Only user with right authpricelist can authorize a pricelist
		boolean authPriceList = ProxyAppServer.getInstance().getSysUserProfile().
		    getUserGroup().isAuthRightsPricelist();
		// Besides that right, ticking also needs full access and a mode other than view.
		cbAuthorizedBy.setEnabled(authPriceList && fullAccess && getMode() != MODE_VIEW);
		//Set the Contract association
		if(addMode && this.isFromContract() && this.getParentDataEntryForm() != null && this.getParentDataEntryForm() instanceof ContractPricelistTable.ContractPriceListDialog) {
		    Contract c = (Contract)this.getParentDataEntryForm().getParentObject();
		    this.contractPriceList = new ContractPriceList();
		    if(c != null) {
		    txtContract.setText(c.getCode(),c.getDescription());
		    contractPriceList.setContract(c);
		    txtDescription.setText(c.getDescription());
		    contractPriceList.setStartDate(c.getStartDate());
		    if(ABSUtil.compareSQLDates(c.getTerminationDate(), ABSUtil.getABSMaxDate()) == 0) {
		    	contractPriceList.setEndDate(ABSUtil.getABSMaxDate());
		    } else {
			    contractPriceList.setEndDate(c.getEndDate());
		    }
		    } else {
		    	txtContract.clearField();
		    	txtDescription.clearField();
		    }
		    gpl.setUsage(1);
		}
		else
		    {
			// A copied contract-mode list keeps usage 1; in every other case the form adopts the
			// object's own contract link.
			if (getMode() == MODE_COPY && isFromContract()) {
			    gpl.setUsage(1);
			    rbUsage.setSelectedValue(1);
			}
			this.contractPriceList = gpl.getContractPriceList();
			if (this.contractPriceList != null && this.contractPriceList.getContract() != null)
		    	{
				txtContract.setText(this.contractPriceList.getContract().getCode(), this.contractPriceList.getContract().getDescription());
			}else
		    	{
				txtContract.clearField();
		    	}
		    }

		// With a contract link the agreed box is editable only while adding with the authorisation
		// right and full access, and the end date is never editable. Without one, usage becomes 0
		// and all contract fields are cleared and disabled, with the start date made optional.
		if(this.contractPriceList != null)
		{
		    rbUsage.setSelectedValue(gpl.getUsage());
		    cbAgreed.setSelected(this.contractPriceList.isAgreed());
		    cbAgreed.setEnabled(addMode && authPriceList && fullAccess);
		    dfDateActive.setDate(this.contractPriceList.getStartDate());
		    dfDateInactive.setDate(this.contractPriceList.getEndDate());
		    dfDateInactive.setEnabled(false);
		}
		else
		{
		    rbUsage.setSelectedValue(0);
		    txtContract.clearField();
		    cbAgreed.setSelected(false);
		    cbAgreed.setEnabled(false);
		    dfDateActive.setNotNull(false);
		    dfDateActive.clearField();
		    dfDateActive.setEnabled(false);
		    dfDateInactive.clearField();
		    dfDateInactive.setEnabled(false);
		}
		//the usage cannot be changed by the user
		rbUsage.setEnabled(false);
		if (addMode) {
		    cbAutomPriceUpdate.setSelected(true);
		}
		// Index code and automatic update stay editable only for usage 0, the value used when no
		// contract link exists. In view mode or with restricted access this block is skipped and
		// their state is left unchanged.
		if (fullAccess && getMode() != MODE_VIEW) {
		    cbAutomPriceUpdate.setEnabled(rbUsage.getSelectedValue() == 0 && getMode() != MODE_VIEW && fullAccess);
		    txtPriceIndexCode.setEnabled(rbUsage.getSelectedValue() == 0 && getMode() != MODE_VIEW && fullAccess);
		}

		if (!hasOneOffSpecialSizeCharge || !hasContractManagement || !(this instanceof JGeneralPriceListSpecialSizeCharge))
		{
		    contractsTable.setGeneralList(gpl);
		}
}
// Price decimals follow the selected currency; for example a currency with 2 decimals makes the
// table show 2 price decimals.
if(cmbCurrency.getSelectedItem() != null)
{
    GeneralPriceTable t = (GeneralPriceTable)getTableForPriceType();
    if (t != null)
    {
	t.setNumberOfPriceDecimals(((Currency)cmbCurrency.getSelectedItem()).getDecimals());
    }
}
// View mode disables the whole form after every field has been filled.
if(getMode() == MODE_VIEW)
{
    setEnabled(false);
}

// Add mode replaces any code from the object with the number proposed by getDefaultCode.
if (addMode)
{
    txtCode.setText(getDefaultCode());
}
// The product group column of the wash, replacement, sales and rent tables is shown only outside
// contract mode and when usage is not 1; without a usage group only contract mode decides.
if(table != null && (table instanceof GeneralWashPriceTable ||
		     table instanceof GeneralReplacementPriceTable ||
		     table instanceof GeneralSalesPriceTable ||
		     table instanceof GeneralRentPriceTable))
    {
	((GeneralPriceTable)table).setVisibleProductGroup(!isFromContract() && (rbUsage == null || rbUsage.getSelectedValue() != 1));
    }


// For an EasyCare insurance list that is already the default, the box is locked so it cannot be
// unticked here.
if(hasEasyCare && table instanceof GeneralInsurancePriceTable)
    {
	cbDefaultEasyCare.setSelected(gpl.isDefaultPriceList());
	if(cbDefaultEasyCare.isSelected())
	    {
		cbDefaultEasyCare.setEnabled(false);
	    }
    }

if (!hasOneOffSpecialSizeCharge || !hasContractManagement || !(this instanceof JGeneralPriceListSpecialSizeCharge))
{
    inUseByTable.setGeneralList(gpl);
}
// The product group column is reset before populateTabs in add mode and after it (below) in copy
// mode.
if(table != null && ((GeneralPriceTable)table).hasProductGroupSelection()){



    if (getMode() == MODE_ADD) //only when add mode we uncheck the box of the productgroupselection column
	{
	    ((GeneralPriceTable)table).setEnabledAndUncheckedProductGroup(true);
	}
}
// populateTabs loads the selected tab first, then productsTableChanged sets the currency and type
// enablement from the rows just loaded.
populateTabs();
productsTableChanged();

if(table != null && ((GeneralPriceTable)table).hasProductGroupSelection()){

    if (getMode() == MODE_COPY)
	{
	    ((GeneralPriceTable)table).setEnabledAndUncheckedProductGroup(true);
	}
}
// The volume price box is always hidden here; with TRADE it is unticked for new lists and shows
// the stored flag otherwise.
cbUseVolumePrice.setVisible(false);
if(addMode && hasTrade)
    {
	cbUseVolumePrice.setSelected(false);
    }
if (!addMode && hasTrade)
{
    cbUseVolumePrice.setSelected(gpl.isSalesVolumePrice());
}
// With per-group maintenance the box mirrors the PRICELISTMAINTBYUSERGROUP setting and is never
// user-editable. New lists get the current user's group when they have none, and the group field
// is editable only when the setting is 1, with full access, outside view mode.
if (hasPriceListUserGroupAccess) {
    cbOnlyMaintainByUserGroups.setSelected(ssPriceListMaintByUserGroup == 1);
    cbOnlyMaintainByUserGroups.setEnabled(false);
    if (addMode && cbOnlyMaintainByUserGroups.isSelected()) {
	this.addCurrentUserGroupIfEmpty(gpl);
    }
    maintainedByUserGroups.setGeneralPriceList(gpl);
    maintainedByUserGroups.setEnabled(ssPriceListMaintByUserGroup == 1 && fullAccess && getMode() != MODE_VIEW);
}
// Any lowering of the access level here happens after the enable states above were set from the
// inherited level.
setCalculatedAccessLevel(gpl);
    }

    /**
     * Changes the access level to a calculated access level when modifying a price list. The data
     * must be set to the link fields before this method is used.
     *
     * @param gpl - a general price list
     */
    protected void setCalculatedAccessLevel(GeneralPriceList gpl)
    {
	if (hasMasterAccountManagement && getParentDataEntryForm() != null)
	{
	    // -1 stands for no user group on the list.
	    final long userGroupID = gpl.getUserGroup() != null ? gpl.getUserGroup().getID() : -1;
	    // Active when either date field is empty, or today lies between start and end inclusive;
	    // for example start 1 March, end 31 March and today 31 March counts as active.
	    final boolean isGplActive = dfDateInactive.getSQLDate() == null || dfDateActive.getSQLDate() == null ||
		((ABSUtil.compareSQLDates(dfDateInactive.getSQLDate(), new Date(System.currentTimeMillis()))) >= 0 &&
		(ABSUtil.compareSQLDates(dfDateActive.getSQLDate(), new Date(System.currentTimeMillis()))) <= 0);

	    long contractPriceListID = -1;
	    if (gpl.getContractPriceList() != null)
	    {
		contractPriceListID = gpl.getContractPriceList().getID();
	    }
	    else if (isFromContract())
	    {
		// A contract-mode object without a link gets an empty ContractPriceList so
		// mapScreenToObject has one to write to; contractPriceListID stays -1 for the decision
		// below.
		gpl.setContractPriceList(new ContractPriceList());
	    }

	    // A linked list becomes read-only (level 1) only when inactive; an unlinked list becomes
	    // read-only when it belongs to another user group or is inactive. The level is only ever
	    // lowered here, never raised.
	    if (contractPriceListID != -1)
	    {
		if (!isGplActive)
		{
		    this.setAccessLevel(1);
		}
	    }
	    else if (userGroupID != -1 && userGroupID != ProxyAppServer.getInstance().getSysUserProfile().getUserGroup().getID())
	    {
		this.setAccessLevel(1);
	    }
	    else if (!isGplActive)
	    {
		this.setAccessLevel(1);
	    }
	}
    }

    /**
     * Loads the plant country's default currency once and caches it. On failure the error is only
     * logged, the combo is set to the still-null cache and the next call tries again.
     */
    private void setPlantCurrency()
    {
	if(plantCurrency == null){
	    try {
		Country cty = (Country)ProxyAppServer.getInstance().getCustomerMgr().genericLoad(
		    ABSSettings.getCurrentBusinessUnit().getPlant().getCountry().getID(), Country.class);
		plantCurrency = cty.getDefaultCurrency();
	    } catch (Exception ex) {
		ExceptionHandler.handleWithLogOnly(ex,"");
	    }
	}
	cmbCurrency.setSelectedItem(plantCurrency);
    }

    /**
     * Only when the object has no group list at all (null) does it get a single new entry for the
     * current user's group with flag 'I'; an empty but non-null list is left as it is.
     */
    private void addCurrentUserGroupIfEmpty(GeneralPriceList gpl)
    {
	if(gpl.getAllUserGroupsPerPriceList()==null)
	    {
		ArrayList userGroups = new ArrayList();
		PriceListUserGroup plug=new PriceListUserGroup();
		plug.setGeneralPriceList(gpl);
		plug.setUserGroup(ProxyAppServer.getInstance().getSysUserProfile().getUserGroup());
		plug.setDbFlag('I');
		userGroups.add(plug);
		gpl.setAllUserGroupsPerPriceList(userGroups);
	    }
    }

    /**
     * Proposes a code as the larger of two numbers: the server's answer for the selected type and
     * the contract-local proposal from getDefaultCodeFromTable. Non-numeric answers count as 0 and
     * a server failure keeps "1". For example server "7" and table "9" give "9"; server "12" and
     * table "1" give "12". Returns empty text when there is no type combo.
     */
    private String getDefaultCode()
    {
	if (cmbPriceType == null) {
	    return "";
	}
	int type = cmbPriceType.getSelectedOption();
	String ret1 = "1";
	try {
	    ret1 = ProxyAppServer.getInstance().getContractMgr().getMaxNumericCodeForType(type);
	} catch (Exception ex) {
	    ExceptionHandler.handleWithLogOnly(ex,"");
	}
	String ret2 = getDefaultCodeFromTable(type);
	long nr1 = 0;
	long nr2 = 0;
	try
	    {
		nr1 = Long.parseLong(ret1);
	    }
	catch(NumberFormatException n)
	    {
		nr1 = 0;
	    }
	try
	    {
		nr2 = Long.parseLong(ret2);
	    }
	catch(NumberFormatException n)
	    {
		nr2 = 0;
	    }
	if (nr2 > nr1) {return nr2+"";}
	return nr1+"";
    }

    /**
     * In contract mode scans the linked contract's lists of the same type and returns one more
     * than the highest numeric code, with non-numeric codes counting as 0. For example codes "3",
     * "X" and "5" give "6". No list of this type, or no contract list at all, gives "1".
     */
    private String getDefaultCodeFromTable(int type)
    {
	if(this.isFromContract() && this.contractPriceList != null
	   && this.contractPriceList.getContract() != null
	   && this.contractPriceList.getContract().getContractGeneralPricelist() != null &&
	   this.contractPriceList.getContract().getContractGeneralPricelist().size() != 0) {
	    Iterator it = this.contractPriceList.getContract().getContractGeneralPricelist().iterator();
	    GeneralPriceList gpl = null;
	    long max = -1;
	    long num = 0;
	    while(it.hasNext()) {
		gpl = (GeneralPriceList)it.next();
		if (gpl != null && gpl.getPriceType() == type)
		    {
			try
			    {
				num = Long.parseLong(gpl.getCode());
			    }
			catch(NumberFormatException nfe)
			    {
				num = 0;
			    }
			if (num > max) max = num;
		    }
	    }
	    if (max < 0) {
		//first general price list
		max = 1;
	    } else {
		//one higher then previous max
		max++;
	    }
	    return max+"";
	}
	return "1";
    }

    /**
     * Uses the default locale's date-time style, for both the stored and the freshly stamped
     * authorisation time.
     */
    private String formatTimeStamp(Timestamp timestamp)
    {
	return DateFormat.getDateTimeInstance().format(timestamp);

    }

    /**
     * Modify mode focuses the description; every other mode focuses the code field.
     */
    public JComponent getFocusedComponent(int mode)
    {
	switch (mode)
	    {
	    case MODE_MODIFY :
		return txtDescription;
	    default :
		return txtCode;
	    }
    }

    /**
     * Fills only the selected tab and marks it done. Tab 0 is cleared in add and copy modes; tab 1
     * loads the in-use-by table and any other index the contracts table.
     */
    protected void populateTabs(){
	if(tabsPanel.getSelectedIndex() == 0)
	    {
		if(!populatedProductTab) {
		    GeneralPriceTable table = (GeneralPriceTable)getTableForPriceType();
		    if((getMode() == MODE_ADD_OTHER || getMode() == MODE_ADD || getMode() == MODE_COPY) && table != null)
			{
			    table.clearTable();
			}

		    // In contract mode, an object flagged 'I' or a parent with id -1 shows the object's
		    // own in-memory lines; otherwise the table loads through populate, or is emptied when
		    // product group selection is on.
		    if(isFromContract()  && (((GeneralPriceList)getObject()).getDbFlag() == 'I' || (getParentObject() != null && getParentObject().getID() == -1) )){
			if (table != null)
			    {
				table.getTableModel().setDataArray(
    				    ((GeneralPriceList)getObject()).getPriceLines());
			    }
                    } else {
			if (table != null) {
			    if(!table.hasProductGroupSelection())
				{
				    table.populate();
				}
			    else
				{
				    table.getTableModel().setDataArray(null);
				}
			}
		    }
		    populatedProductTab = true;
		}
	    }
	else if(tabsPanel.getSelectedIndex() == 1)
	    {
		if(!populatedInUseByTab){
		    inUseByTable.populate();
		    populatedInUseByTab = true;
		}
	    }
	else	//third tab if applicable
	    {
		if(!populatedContracts){
		    contractsTable.populate();
		    populatedContracts = true;
		}
	    }
    }

    /**
     * Builds one table per price type, choosing either the insurance or the budget protection
     * table by licence, then lets each type change switch cards. cmbPriceType must already exist,
     * which holds because initialize calls this only after creating the combo.
     */
    protected void initializeCardLayout()
    {
	generalWashPriceTable = new GeneralWashPriceTable(this,false);
	generalRentPriceTable = new GeneralRentPriceTable(this,false);
	generalReplacementPriceTable = new GeneralReplacementPriceTable(this,false);
	generalSalesPriceTable = new GeneralSalesPriceTable(this,false);
	generalWeightPriceTable = new GeneralWeightPriceTable(this,false);
	generalEmblemPriceTable=new GeneralEmblemPriceTable(this,false);
	generalRepairPriceTable=new GeneralRepairPriceTable(this,false);
	if(!hasBudgetProtection){
	    generalInsurancePriceTable=new GeneralInsurancePriceTable(this,false);
	}else{
	    generalBudgetProtectionPriceTable=new GeneralBudgetProtectionPriceTable(this,false);
	}
	generalSpecialChargePriceTable=new GeneralSpecialChargePriceTable(this,false);
	generalSpecialSizeChargePriceTable=new GeneralSpecialSizeChargePriceTable(this,false);
	buildCardPanel();
	cmbPriceType.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent ev) {
		JGenericPriceList.this.checkPriceType();
	    }
	});

    }

    /**
     * Card names equal the options used by getTableForPriceType; CardLayout looks cards up by
     * name, so adding "7" before "6" has no effect on which card is shown.
     */
    private void buildCardPanel()
    {
	cardPanel = new JPanel();
	cardLayout = new CardLayout();
	cardPanel.setLayout(cardLayout);
	cardPanel.add(generalWashPriceTable,"1");
	cardPanel.add(generalRentPriceTable,"2");
	cardPanel.add(generalReplacementPriceTable,"3");
	cardPanel.add(generalSalesPriceTable,"4");
	cardPanel.add(generalWeightPriceTable,"5");
	cardPanel.add(generalEmblemPriceTable,"7");
	cardPanel.add(generalRepairPriceTable,"6");
	if(!hasBudgetProtection){
	    cardPanel.add(generalInsurancePriceTable,"9");
	}else{
	    cardPanel.add(generalBudgetProtectionPriceTable,"9");
	}
	cardPanel.add(generalSpecialChargePriceTable,"10");
	cardPanel.add(generalSpecialSizeChargePriceTable, "12");
    }

    /**
     * Settings are loaded first because most widget decisions below read a module flag or setting.
     * Widgets tied to master account management, chains or user-group access are created only when
     * enabled and stay null otherwise, so every later use needs the same guard.
     */
    protected void initialize()
    {
	boolean useCardLayout = false;
	useCardLayout = isFromContract();
	loadModulesAndSystemSettings();
	res = ABSResourceBundle.getBundle("GeneralPriceList_Res");
	lblCode = new JLabel();
	lblCode.setText(res.getString("lblCode_Text1"));
	txtCode = new JABSStringTextField();
	txtCode.setNotNull(true);
	txtCode.setNoOfChars(15);
	txtCode.setUppercase(true);
	txtCode.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
	lblCode.setLabelFor(txtCode);
	lblDescription = new JLabel();
	lblDescription.setText(res.getString("lblDescription_Text1"));
	txtDescription = new JABSDescriptionField();
	txtDescription.setNoOfChars(50);
	if (hasMasterAccountManagement)
	    txtDescription.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
	else
	    txtDescription.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
	lblDescription.setLabelFor(txtDescription);
	lblCurrency = new JLabel();
	lblCurrency.setText(res.getString("lblCurrency_Text"));
	cmbCurrency = CurrencyComboBox.createComboBox();
	cmbCurrency.setNotNull(true);
	cmbCurrency.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
	// Changing currency updates the table's price decimals and repaints it, but the update is
	// skipped while the inherited fillingData flag is true.
	cmbCurrency.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent ae)
		{
		    JABSTablePanel table = getTableForPriceType();
		    if (table != null && table instanceof GeneralPriceTable && !fillingData) {
			((GeneralPriceTable)table).setNumberOfPriceDecimals(((Currency)cmbCurrency.getSelectedItem()).getDecimals());
			((GeneralPriceTable)table).repaint();//repaint the table to show all decimals supported by particular currency for existing items
		    }
		}
	    });
	lblCurrency.setLabelFor(cmbCurrency);
	cbDefault = new JABSCheckBox();
	cbDefault.setText(res.getString("cbDefault_Text"));
	cbDefault.setName("cbDefault");
    cbDefault.addActionListener(new DefaultPriceListCBListener());
	lblPriceIndexCode = new JLabel();
	lblPriceIndexCode.setText(res.getString("lblPriceIndexCode_Text"));
	txtPriceIndexCode = new JABSStringTextField();
	txtPriceIndexCode.setNoOfChars(6);
	txtPriceIndexCode.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
	// The index code is mandatory only when PRICEINDEXCODEOBLIGATED is 1.
	txtPriceIndexCode.setNotNull(ssPriceIndexCodeObligated == 1);
	lblPriceIndexCode.setLabelFor(txtPriceIndexCode);
	cbActive = new JABSCheckBox();
	cbActive.setText(res.getString("cbActive_Text"));


	cbAutomPriceUpdate = new JABSCheckBox();
	cbAutomPriceUpdate.setText(res.getString("cbAutomPriceUpdate_Text"));

 	if(!hasOneOffSpecialSizeCharge || !hasContractManagement || !(this instanceof JGeneralPriceListSpecialSizeCharge))
	{
	    inUseByTable = new CustomersInUseByPriceListTable(null);
	    inUseByTable.setPreferredSize(new Dimension(300,300));
	}

	productsTabTitle = res.getString("tabProducts1");
	tabsPanel = new JTabbedPane();
	if(hasMasterAccountManagement)
	    {
		lblPriceType = new JLabel();
		lblPriceType.setText(res.getString("lblPriceType_Text"));
		// Any property change on this combo reruns specialSizeChargeSelected, which toggles the
		// visibility of cbDefault.
		cmbPriceType = (new ContractPricelistTableModel.PriceTypeRBBtnGroup()).createComboBox();
		cmbPriceType.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		cmbPriceType.setNotNull(true);
		cmbPriceType.addPropertyChangeListener(
		    (ev) -> {specialSizeChargeSelected();}
		    );
		lblPriceType.setLabelFor(cmbPriceType);

		lblGeneralInfo = new JABSFaddingLabel();
		lblGeneralInfo.setText(res.getString("lblGeneralInfo_Text"));


		if(!hasPriceListUserGroupAccess)
		    {
			cbOnlyMaintainBy = new JABSCheckBox();
			cbOnlyMaintainBy.setText(res.getString("cbOnlyMaintainBy_Text"));
			cbOnlyMaintainBy.addActionListener(new ActionListener()
			    {
				public void actionPerformed(ActionEvent ae)
				{
				    checkMaintainBy(cbOnlyMaintainBy.isSelected());
				}
			    });
			txtOnlyMaintainBy = new JABSRedisplayField();
			txtOnlyMaintainBy.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		    }
		cbAuthorizedBy = new JABSCheckBox();
		cbAuthorizedBy.setText(res.getString("cbAuthorizedBy_Text"));
		// Ticking stamps the current user and time, names the list in the current table and
		// enables its cell editors; unticking clears all three. The current table is cast to
		// GeneralPriceTable here.
		cbAuthorizedBy.addActionListener(new ActionListener()
		    {
			public void actionPerformed(ActionEvent ae)
			{
			    checkAuthorizedBy(cbAuthorizedBy.isSelected());
			    //the price list name in the price table follows the authorization
			    GeneralPriceTable pt = (GeneralPriceTable)getTableForPriceType();
			    if(cbAuthorizedBy.isSelected()) //pricelist is authorized set the price list name
				{
				    pt.setGeneralPriceListName(txtDescription.getText());
				    pt.setCellEditorsEnabled(true);
				}
			    else //pricelist is not authorized, clear the price list name
				{
				    pt.setGeneralPriceListName("");
				    pt.setCellEditorsEnabled(false);
				}
			}
		    });
		txtAuthorizedBy = new JABSRedisplayField();
		txtAuthorizedBy.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		lblUsage = new JLabel();
		lblUsage.setText(res.getString("lblUsage_Text"));
		rbUsage = (new UsageRBBtnGroup()).createABSRBBtnGroup();

		txtContract = new JABSRedisplayField();
		txtContract.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		cbAgreed = new JABSCheckBox();
		cbAgreed.setText(res.getString("cbAgreed_Text"));

		lblDateActive = new JLabel();
		lblDateActive.setText(res.getString("lblDateActive_Text"));
		dfDateActive = new JABSDateField();
		dfDateActive.setNotNull(true);
		lblDateActive.setLabelFor(dfDateActive);
		lblDateInactive = new JLabel();
		lblDateInactive.setText(res.getString("lblDateInactive_Text"));
		dfDateInactive = new JABSDateField();
		lblDateInactive.setLabelFor(dfDateInactive);

		cbDefaultEasyCare= new JABSCheckBox();
		cbDefaultEasyCare.setText(res.getString("cbDefaultEasyCare_Text"));
		//Create Contracts table

		if (!hasOneOffSpecialSizeCharge || !hasContractManagement || !(this instanceof JGeneralPriceListSpecialSizeCharge))
		{
		    contractsTable = new ContractsByPriceListTable(null);
		    contractsTable.setPreferredSize(new Dimension(300,300));
		}

		// Card tables are built only in contract mode with master account management, since they
		// need cmbPriceType.
		if(useCardLayout)
		{
		    initializeCardLayout();
		}
	    }
	if(chainPerGeneralPriceListSystemSetting == 1) {
	    lblChain = new JLabel();
	    lblChain.setText(res.getString("lblChain_Text"));
	    cmbChain = ChainComboBox.createComboBox();
	    cmbChain.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
	    lblChain.setLabelFor(cmbChain);
	    lblPriceUpdateLockDate = new JLabel();
	    lblPriceUpdateLockDate.setText(res.getString("lblPriceUpdateLockDate_Text"));
	    dfPriceUpdateLockDate = new JABSRedisplayDate(4);
	    lblPriceUpdateLockDate.setLabelFor(dfPriceUpdateLockDate);
	}
	cbUseVolumePrice = new JABSCheckBox();
	cbUseVolumePrice.setText(res.getString("lblUseVolumePrice"));
	if (hasPriceListUserGroupAccess) {
	    cbOnlyMaintainByUserGroups = new JABSCheckBox();
	    cbOnlyMaintainByUserGroups.setText(res.getString("cbOnlyMaintainBy_Text"));
	    maintainedByUserGroups = new UserGroupsPerPriceListExternalField(this, this);
	    maintainedByUserGroups.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
	}

    }

    /**
     * Each licence or setting is read in its own try block, so one failure does not stop the
     * others and leaves that value at false or 0. Licences are checked against the current
     * business unit's plant code. Failures for master account management, user-group access and
     * the three integer settings read first go through ExceptionHandler.handle; the rest are only
     * logged.
     */
    private void loadModulesAndSystemSettings()
    {
	hasMasterAccountManagement = false;
	try {
	    hasMasterAccountManagement = ProxyAppServer.getInstance().hasModule(ABSSettings.getCurrentBusinessUnit().getPlant().getCode(),"MASTERACCOUNTMANAGEMENT");
	} catch (Exception ex) {
	    ExceptionHandler.handle(ex);
	}
	hasEasyCare = false;
	try {
	    hasEasyCare = ProxyAppServer.getInstance().hasModule(ABSSettings.getCurrentBusinessUnit().getPlant().getCode(),"EASYCARE");
	} catch (Exception ex) {
	    ExceptionHandler.handleWithLogOnly(ex,"Cannot check module EASYCARE");
	}

	hasTrade = false;
	try
	    {
		hasTrade = ProxyAppServer.getInstance().hasModule(ABSSettings.getCurrentBusinessUnit().getPlant().getCode(),"TRADE");
	    }
	catch (Exception ex)
	    {
		ExceptionHandler.handleWithLogOnly(ex,"Cannot check module TRADE");
	    }
	hasPriceListUserGroupAccess = false;
	try
	    {
		hasPriceListUserGroupAccess = ProxyAppServer.getInstance().hasModule(ABSSettings.getCurrentBusinessUnit().getPlant().getCode(),"PRICELISTUSERGROUPACCESS");
	    }
	catch (Exception ex)
	    {
		ExceptionHandler.handle(ex);
	    }

	chainPerGeneralPriceListSystemSetting = 0;
	try {
	    chainPerGeneralPriceListSystemSetting = ProxyAppServer.getInstance().getIntegerSettingValue("CHAINPERGENERALPRICELIST");
	} catch (Exception e) {
	    ExceptionHandler.handle(e);
	    chainPerGeneralPriceListSystemSetting = 0;
	}

	ssPriceListMaintByUserGroup = 0;
	try
	    {
		ssPriceListMaintByUserGroup = ProxyAppServer.getInstance().getIntegerSettingValue("PRICELISTMAINTBYUSERGROUP");
	    }
	catch (Exception e)
	    {
		ExceptionHandler.handle(e);
		ssPriceListMaintByUserGroup = 0;
	    }

	ssPriceIndexCodeObligated = 0;
	try
	    {
		ssPriceIndexCodeObligated = ProxyAppServer.getInstance().getIntegerSettingValue("PRICEINDEXCODEOBLIGATED");
	    }
	catch (Exception e)
	    {
		ExceptionHandler.handle(e);
		ssPriceIndexCodeObligated = 0;
	    }

	hasBudgetProtection = false;
	try
	    {
		hasBudgetProtection = ProxyAppServer.getInstance().hasModule(ABSSettings.getCurrentBusinessUnit().getPlant().getCode(),"BUDGETPROTECTION");
	    }
	catch (Exception ex)
	    {
		ExceptionHandler.handleWithLogOnly(ex,"Cannot check module BUDGETPROTECTION");
	    }

	ssSizeSpecialChargeOptions = 0;
	try
	{
	    ssSizeSpecialChargeOptions = ProxyAppServer.getInstance().getIntegerSettingValue("SIZESPECIALCHARGEOPTIONS");
	}
	catch (Exception e)
	{
	    ExceptionHandler.handleWithLogOnly(e, "SIZESPECIALCHARGEOPTIONS");
	    ssSizeSpecialChargeOptions = 0;
	}

	useChargeSpecialSize = false;
	try
	{
	    useChargeSpecialSize = ProxyAppServer.getInstance().hasModule(ABSSettings.getCurrentBusinessUnit().getPlant().getCode(),"CHARGESPECIALSIZE");
	}
	catch (Exception e)
	{
	    ExceptionHandler.handleWithLogOnly(e, "CHARGESPECIALSIZE");
	    useChargeSpecialSize = false;
    	}
    }


    /**
     * Compares the combo's selected index, its position in the list, rather than the option value
     * used elsewhere.
     */
    private void specialSizeChargeSelected()
    {
	cbDefault.setVisible(cmbPriceType.getSelectedIndex() == 7);
    }

    /**
     * Returning true turns on the card layout, the editable type combo and the contract-based
     * defaults and checks.
     */
    protected boolean isFromContract() {
	return false;
    }

    /**
     * Lays out the header in a grid bag panel. With master account management it adds rows for
     * type, code and usage, description and index code, currency and contract, maintenance and
     * agreement, authorisation and dates, plus a trade row; without it a compact grid is used. It
     * then adds the products tab (the card panel in contract mode), the in-use-by tab and, with
     * master account management, the contracts tab.
     */
    protected void jbInit()
    {
	//isFromContract() may be overridden by subclasses
	boolean useCardLayout = false;
	useCardLayout = isFromContract();
	initialize();
	ABSGridBagPanel abgui = new ABSGridBagPanel();
	if(hasMasterAccountManagement) {
	    //Adapt layout / add new fields if masterAccountManagement is available
	    int idx = 1;
	    abgui.addComponent(lblPriceType,idx,1);
	    abgui.addComponent(cmbPriceType,idx,2,2,1);
	    abgui.addComponent(cbActive,idx,4,1,1);
	    if(chainPerGeneralPriceListSystemSetting == 1) {
		abgui.addComponent(lblChain, idx,6,2,1);
		abgui.addFilledComponent(cmbChain, idx,8,2,1,GridBagConstraints.HORIZONTAL);
	    }
	    idx++;
 	    abgui.addComponent(lblCode,idx,1);
	    abgui.addComponent(txtCode,idx,2,2,1);
 	    abgui.addAnchoredComponent(lblUsage,idx,5,GridBagConstraints.EAST);
 	    abgui.addComponent(rbUsage.getRBButton(0),idx,6,2,1);
	    if(chainPerGeneralPriceListSystemSetting == 1) {
		abgui.addComponent(lblPriceUpdateLockDate,idx,8,1,1);
		abgui.addFilledComponent(dfPriceUpdateLockDate, idx,9,2,1,GridBagConstraints.HORIZONTAL);
	    } else {
		abgui.addComponent(cbAutomPriceUpdate,idx,8,3,1);
	    }
	    idx++;
	    abgui.addComponent(lblDescription,idx,1);
	    abgui.addFilledComponent(txtDescription,idx,2,5,1,GridBagConstraints.HORIZONTAL);
	    abgui.addAnchoredComponent(lblPriceIndexCode,idx,6,2,1,GridBagConstraints.EAST);
	    abgui.addComponent(txtPriceIndexCode,idx,8,2,1);
	    idx++;
	    abgui.addComponent(lblCurrency,idx,1);
	    abgui.addComponent(cmbCurrency,idx,2,2,1);
 	    abgui.addComponent(cbDefault, idx, 4, 1, 1);
	    abgui.addComponent(rbUsage.getRBButton(1),idx,6,2,1);
	    abgui.addFilledComponent(txtContract,idx,8,3,1,GridBagConstraints.HORIZONTAL);
	    idx++;
	    if(!hasPriceListUserGroupAccess) {
		abgui.addComponent(cbOnlyMaintainBy,idx,1,2,1);
		abgui.addComponent(txtOnlyMaintainBy,idx,3,3,1);
	    } else {
		abgui.addComponent(cbOnlyMaintainByUserGroups,idx,1,2,1);
		abgui.addComponent(this.maintainedByUserGroups,idx,3,3,1);
	    }

	    abgui.addComponent(cbAgreed,idx,8,3,1);
	    idx++;
	    abgui.addComponent(cbAuthorizedBy,idx,1,2,1);
	    abgui.addComponent(txtAuthorizedBy,idx,3,3,1);
	    abgui.addComponent(lblDateActive,idx,7,1,1);
	    abgui.addComponent(dfDateActive,idx,8,3,1);
 	    // The EasyCare default box is placed only for the insurance subclass, although it is
 	    // created for every master account form.
 	    if(hasEasyCare && this instanceof JGeneralPriceListInsurance)
 		{
		    abgui.addComponent(cbDefaultEasyCare,idx,10,1,1 );
 		}
	    idx++;
	    abgui.addComponent(lblDateInactive,idx,7,1,1);
	    abgui.addComponent(dfDateInactive,idx,8,3,1);
	    idx++;
	    if(hasTrade)
	    {
    		abgui.addComponent(cbUseVolumePrice,idx,8,1,1);
    		idx++;
	    }
	}
	else
	    {
	    	int idx = 1;
		abgui.addComponent(lblCode,idx,1);
		abgui.addFilledComponent(txtCode,idx,2,GridBagConstraints.HORIZONTAL);
		idx++;
		abgui.addComponent(lblDescription,idx,1);
		abgui.addFilledComponent(txtDescription,idx,2,3,1,GridBagConstraints.HORIZONTAL);
		// Remembers the description row so the right-hand column starts beside it, however many
		// optional rows are added on the left.
		int savIdx = idx;
		idx++;
		if (this.chainPerGeneralPriceListSystemSetting == 1) {
		    abgui.addComponent(lblChain,idx,1);
		    abgui.addFilledComponent(cmbChain, idx,2,3,1,GridBagConstraints.HORIZONTAL);
		    idx++;
		}
		abgui.addComponent(lblCurrency,idx,1);
		abgui.addFilledComponent(cmbCurrency,idx,2,1,1,GridBagConstraints.HORIZONTAL);
		abgui.addComponent(cbDefault, idx, 3, 1, 1);
		abgui.addComponent(lblPriceIndexCode, idx, 4);
		abgui.addFilledComponent(txtPriceIndexCode, idx,5,1,1,GridBagConstraints.HORIZONTAL);
		idx++;
		if (this.chainPerGeneralPriceListSystemSetting == 1) {
		    abgui.addComponent(lblPriceUpdateLockDate,idx,1);
		    abgui.addComponent(dfPriceUpdateLockDate,idx,2,3,1);
		    idx++;
		}
		if (hasPriceListUserGroupAccess) {
		    JPanel panelOnlyMaintain = new JPanel(new FlowLayout(FlowLayout.LEFT));
		    panelOnlyMaintain.add(this.cbOnlyMaintainByUserGroups);
		    panelOnlyMaintain.add(this.maintainedByUserGroups);
		    abgui.addFilledComponent(panelOnlyMaintain,idx,1,5,1,GridBagConstraints.HORIZONTAL);
		    idx++;
		}
		idx = savIdx;
		abgui.addComponent(cbActive,idx,5,1,1);
		idx++;
		if (this.chainPerGeneralPriceListSystemSetting != 1) {
		    abgui.addComponent(cbAutomPriceUpdate,idx,5,1,1);
		    idx++;
		}
		if(hasTrade)
		{
		    abgui.addComponent(cbUseVolumePrice,idx,5,1,1);
		    idx++;
		}
	    }
	JPanel inner = new JPanel(new BorderLayout());
	inner.add(abgui,BorderLayout.WEST);
	// The tab order sets the indexes populateTabs relies on: 0 products, 1 in use by, 2 contracts.
	// Tabs 1 and 2 share the special-size-charge condition, so the contracts tab never appears
	// without the in-use-by tab.
	if (useCardLayout) {
	    tabsPanel.addTab(productsTabTitle,cardPanel);
	} else {
	    tabsPanel.addTab(productsTabTitle,productsTable);
	}
	if (!hasOneOffSpecialSizeCharge || !hasContractManagement || !(this instanceof JGeneralPriceListSpecialSizeCharge))
	{
	    tabsPanel.addTab(res.getString("tabIn_Use_By1"),inUseByTable);
	}
	if (hasMasterAccountManagement &&
	    (!hasOneOffSpecialSizeCharge || !hasContractManagement || !(this instanceof JGeneralPriceListSpecialSizeCharge)))
	{
	    tabsPanel.addTab(res.getString("tabContracts"),contractsTable);
	}
	setLayout(new BorderLayout());
	add(inner,BorderLayout.NORTH);
	add(tabsPanel,BorderLayout.CENTER);
    }

    /**
     * Shows the current user's name with the current time; the stored user and timestamp are set
     * only in mapScreenToObject when saving.
     */
    private void checkAuthorizedBy(boolean isSelected)
    {
	if(isSelected)
	    {
		txtAuthorizedBy.setText(
		    ProxyAppServer.getInstance().getSysUserProfile().getName() + " " +
		    formatTimeStamp(new Timestamp(System.currentTimeMillis())));
	    }
	else
	    {
		txtAuthorizedBy.clearField();
	    }
    }

    /**
     * Shows the current user's group description; the group itself is written in
     * mapScreenToObject.
     */
    private void checkMaintainBy(boolean isSelected)
    {
	if(isSelected)
	    {
		txtOnlyMaintainBy.setText(ProxyAppServer.getInstance().getSysUserProfile().getUserGroup().getDescription());
	    }
	else
	    {
		txtOnlyMaintainBy.clearField();
	    }
    }



    /**
     * Checks in order and stops at the first failure: base validation, a unique code per type,
     * contract agreement, a start date before the link's end date, a confirmation when starting
     * before the contract, a confirmation when another EasyCare default exists, and at least one
     * maintaining group.
     */
    protected boolean validateObject() {
	if(super.validateObject() == false) {
	    return false;
	}
		if (!this.checkCodeType()){
			return false;
		}


		if(hasMasterAccountManagement && this.contractPriceList != null) {
			// Fails when the link has no contract, or when the contract does not allow unagreed
			// lists and the agreed box is unticked.
			if(this.contractPriceList.getContract() == null || !(this.contractPriceList.getContract().isAllowNotAgreedPriceLists() || cbAgreed.isSelected())) {
				javax.swing.JOptionPane.showMessageDialog(this,res.getString("msgContractNotAgreed"),res.getString("msgError"),javax.swing.JOptionPane.ERROR_MESSAGE);
				return false;
			}
			java.sql.Date startDate = dfDateActive.getSQLDate();
			java.sql.Date endDate = this.contractPriceList.getEndDate();
			// An end date at the maximum date is treated as open-ended; otherwise the start must
			// be strictly before the end, so a start and end both on 1 June fails.
			if(endDate != null
					&& endDate.compareTo(ABSUtil.getABSMaxDate()) < 0
					&& startDate.compareTo(endDate) >= 0) {
				javax.swing.JOptionPane.showMessageDialog(this,res.getString("msgStartDate1") + endDate + ")",res.getString("msgError"),javax.swing.JOptionPane.ERROR_MESSAGE);
				return false;
			}

			//check start date against the contract start date
			if(this.isFromContract() && this.getParentDataEntryForm() != null && this.getParentDataEntryForm() instanceof ContractPricelistTable.ContractPriceListDialog) {
				Contract c = (Contract)this.getParentDataEntryForm().getParentObject();
				if(c != null)
				{
					java.sql.Date contractStartDate = c.getStartDate();
					// A start before the contract's start only warns; answering No cancels the
					// save.
					if(contractStartDate != null && contractStartDate.compareTo(startDate)> 0) {
						int op = javax.swing.JOptionPane.showConfirmDialog(this,
								res.getString("msgStartDateContract1") + " "+ contractStartDate + res.getString("msgStartDateContract2") ,
								res.getString("msgWarning"),
								javax.swing.JOptionPane.YES_NO_OPTION);
						if(op != javax.swing.JOptionPane.YES_OPTION){
							return false;
						}
					}
				}
			}
		} //end if check dates
		//check for an existing default price list of the same price type
		if(hasEasyCare && cbDefaultEasyCare != null)
		    {
			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("defaultpricelist", SelectionCriteria.EQUALS, "Y", SelectionCriteria.AND);
			sc.addCondition("pricetype", SelectionCriteria.EQUALS, Long.valueOf(cmbPriceType.getSelectedOption()), SelectionCriteria.AND);
			ArrayList lists = new ArrayList();
			try {
			    lists = ProxyAppServer.getInstance().getContractMgr().getGeneralPriceLists(sc);
			} catch (Exception ex) {
			    ExceptionHandler.handleWithLogOnly(ex,"");
			}
			// Only the first returned default list is compared, and only while this form's box is
			// ticked; a failed query leaves the list empty, so the check passes.
			if (lists.size() > 0 && ((GeneralPriceList)lists.get(0)).getID() != this.getObject().getID() && cbDefaultEasyCare.isSelected())
			    {
				int op = javax.swing.JOptionPane.showConfirmDialog(this,
								   res.getString("msgDefaultListExists"),
								   res.getString("msgWarning"),
								   javax.swing.JOptionPane.YES_NO_OPTION);
				if(op != javax.swing.JOptionPane.YES_OPTION)
				    {
					return false;
				    }
			    }
		    }

		// With the group setting on, a group field showing "?" fails the save with the
		// at-least-one-group message.
		if (hasPriceListUserGroupAccess && this.ssPriceListMaintByUserGroup == 1
		    && this.maintainedByUserGroups.getText().equals("?"))
		    {
			javax.swing.JOptionPane.showMessageDialog(this,res.getString("msgAtLeastOneUserGroup"),res.getString("msgError"),javax.swing.JOptionPane.ERROR_MESSAGE);
			return false;
		    }
		return true;
    }

    /**
     * Outside the add modes returns today. In the add modes it prefers the start date field, then
     * the contract link's start date, and can return null when neither is set. A one-off special
     * size charge form with contract management always uses today.
     */
    public java.sql.Date getDefaultStartDate() {
    	java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
    	if(getMode() == MODE_ADD || getMode() == MODE_ADD_OTHER) {
    	    date = dfDateActive != null ? dfDateActive.getSQLDate() : date;
    	    if(date == null && contractPriceList != null) {
    		date = contractPriceList.getStartDate();
    	    }
	
	    if (hasOneOffSpecialSizeCharge && hasContractManagement && this instanceof JGeneralPriceListSpecialSizeCharge)
	    {
		date = new java.sql.Date(System.currentTimeMillis());
	    }
    	}
    	return date;
    }

    //checks that no other price list of the same price type has the same code
    public boolean checkCodeType() {
	// Only enforced with master account management; otherwise any code is accepted.
	if (!hasMasterAccountManagement)
	    {
		return true;
	    }
	SelectionCriteria sc = new SelectionCriteria();
	// When editing, the list's own id is excluded so keeping its code passes; adding or copying
	// matches any existing list of that type and code.
	if(getMode() != MODE_ADD && getMode() != MODE_COPY){
	    sc.addCondition("pricetype", SelectionCriteria.EQUALS, Long.valueOf(cmbPriceType.getSelectedOption()), SelectionCriteria.AND);
	    sc.addCondition("code", SelectionCriteria.EQUALS, txtCode.getText(), SelectionCriteria.AND);
	    sc.addCondition("GENERALPRICELIST_ID", SelectionCriteria.NOT_EQUALS, Long.valueOf(getObject().getID()), SelectionCriteria.AND);
	}
	else {
	    sc.addCondition("pricetype", SelectionCriteria.EQUALS, Long.valueOf(cmbPriceType.getSelectedOption()), SelectionCriteria.AND);
	    sc.addCondition("code", SelectionCriteria.EQUALS, txtCode.getText(), SelectionCriteria.AND);
	}
	try {
	    ArrayList al = ProxyAppServer.getInstance().getContractMgr().genericGetAll(sc,
								       GeneralPriceList.class);
	    if(al.size() > 0) {
		JOptionPane.showMessageDialog(this,res.getString("InvalidTypeCode"),res.getString("msgError"),JOptionPane.ERROR_MESSAGE);
		return false;
	    } else {
		return true;
	    }
	} catch (Exception e) {
	    ExceptionHandler.handleWithLogOnly(e,e.getMessage());
	    return true;
	}
    }


    /**
     * A contract-mode form in copy or add mode with full access always reports a change, ignoring
     * the passed value.
     */
    public void setSomethingChanged(boolean somethingChanged)
    {
	if (isFromContract() && (this.getMode() == MODE_COPY
				 || this.getMode() == MODE_ADD)
	    && getAccessLevel() != 1)
	    {
		super.setSomethingChanged(true);
	    }
	else
	    {

		super.setSomethingChanged(somethingChanged);
	    }

    }




    /**
     * Releases each card table once and nulls it; tables that were never built, such as those
     * outside contract mode or the unused one of insurance and budget protection, are skipped by
     * the null checks.
     */
    public void actionDestroy() {
	super.actionDestroy();
	if (generalWashPriceTable != null) {
	    generalWashPriceTable.actionDestroy();
	    generalWashPriceTable = null;
	}
	if (generalRentPriceTable != null) {
	    generalRentPriceTable.actionDestroy();
	    generalRentPriceTable = null;
	}
	if (generalReplacementPriceTable != null) {
	    generalReplacementPriceTable.actionDestroy();
	    generalReplacementPriceTable = null;
	}
	if (generalSalesPriceTable != null) {
	    generalSalesPriceTable.actionDestroy();
	    generalSalesPriceTable = null;
	}
	if (generalWeightPriceTable != null) {
	    generalWeightPriceTable.actionDestroy();
	    generalWeightPriceTable = null;
	}
	if (generalEmblemPriceTable != null) {
	    generalEmblemPriceTable.actionDestroy();
	    generalEmblemPriceTable = null;
	}
	if (generalRepairPriceTable != null) {
	    generalRepairPriceTable.actionDestroy();
	    generalRepairPriceTable = null;
	}
	if (generalInsurancePriceTable != null) {
	    generalInsurancePriceTable.actionDestroy();
	    generalInsurancePriceTable = null;
	}
	if (generalSpecialChargePriceTable != null) {
	    generalSpecialChargePriceTable.actionDestroy();
	    generalSpecialChargePriceTable = null;
	}
	if (generalSpecialSizeChargePriceTable != null) {
	    generalSpecialSizeChargePriceTable.actionDestroy();
	    generalSpecialSizeChargePriceTable = null;
	}
	if (generalBudgetProtectionPriceTable != null) {
	    generalBudgetProtectionPriceTable.actionDestroy();
	    generalBudgetProtectionPriceTable = null;
	}
    }

    /**
     * Applies only to the wash, rent, replacement and sales card tables, so all four must already
     * have been built by initializeCardLayout.
     */
    public void setVisibleProductGroup(boolean visible)
    {
	generalWashPriceTable.setVisibleProductGroup(visible);
	generalRentPriceTable.setVisibleProductGroup(visible);
	generalReplacementPriceTable.setVisibleProductGroup(visible);
	generalSalesPriceTable.setVisibleProductGroup(visible);
    }

    /**
     * Sends each rent line whose size definition code is "*" to the server after setting its list;
     * other lines are skipped. A failure on one line is handled and the loop continues with the
     * next.
     */
    private void createSpecialGeneralRentPrices(GeneralPriceList generalPriceList, ArrayList<GeneralRentPrice> generalRentPrices)
    {
	for (GeneralRentPrice price : generalRentPrices)
	{
	    if ("*".equals(price.getSizeDefinition().getCode()))
	    {
		price.setGeneralPriceList(generalPriceList);
		try
		{
		    ProxyAppServer.getInstance().getContractMgr().createSpecialGeneralRentPrices(price);
		}
		catch (Exception ex)
		{
		    ExceptionHandler.handle(ex);
		}
	    }
	}
    }

    /**
     * Same rule as the rent variant, for sales lines: only "*" size definitions are sent, one
     * server call each, failures handled per line.
     */
    private void createSpecialGeneralSalesPrices(GeneralPriceList generalPriceList, ArrayList<GeneralSalesPrice> generalSalesPrices)
    {
	for (GeneralSalesPrice price : generalSalesPrices)
	{
	    if ("*".equals(price.getSizeDefinition().getCode()))
	    {
		price.setGeneralPriceList(generalPriceList);
		try
		{
		    ProxyAppServer.getInstance().getContractMgr().createSpecialGeneralSalesPrices(price);
		}
		catch (Exception ex)
		{
		    ExceptionHandler.handle(ex);
		}
	    }
	}
    }

    /**
     * Same rule as the rent variant, for replacement lines: only "*" size definitions are sent,
     * one server call each, failures handled per line.
     */
    private void createSpecialGeneralReplacementPrices(GeneralPriceList generalPriceList, ArrayList<GeneralReplacementPrice> generalReplacementPrices)
    {
	for (GeneralReplacementPrice price : generalReplacementPrices)
	{
	    if ("*".equals(price.getSizeDefinition().getCode()))
	    {
		price.setGeneralPriceList(generalPriceList);
		try
		{
		    ProxyAppServer.getInstance().getContractMgr().createSpecialGeneralReplacementPrices(price);
		}
		catch (Exception ex)
		{
		    ExceptionHandler.handle(ex);
		}
	    }
	}
    }

    /**
     * Attached to cbDefault in initialize; keeps the latest server answer in
     * hasDefaultPriceForSelectedCurrency.
     */
    private class DefaultPriceListCBListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Only checking the box with a currency selected triggers the check, for the type chosen
            // in the combo where there is one, else for the constructor's type.
            if (e.getSource() == cbDefault && cbDefault.isSelected() && cmbCurrency.getSelectedItem() != null) {
                Currency currency = (Currency) cmbCurrency.getSelectedItem();
                try {
                    hasDefaultPriceForSelectedCurrency = ProxyAppServer.getInstance().getContractMgr().hasDefaultPriceForSelectedCurrency(cmbPriceType != null ? cmbPriceType.getSelectedOption() : priceType,currency.getID());
                } catch (ServerArchipelException e1) {
                    ExceptionHandler.handleWithLogOnly(e1,"");
                    hasDefaultPriceForSelectedCurrency = false;
                }
                // When a default already exists for that type and currency, the box is unticked
                // again and a warning is shown; a failed check counts as none existing, so the
                // tick stays.
                if(hasDefaultPriceForSelectedCurrency){
                    cbDefault.setSelected(false);
                    JOptionPane.showMessageDialog(null, res.getString("cbDefault_Message"), "Warning",JOptionPane.WARNING_MESSAGE);
                }
            }
        }

    }

}
