/*
 * Builds and drives a selection dialog for a report that compares invoiced amounts over two date
 * periods, filtered by ranges of business unit, market segment, bill and delivery customer,
 * activity, product group, product and invoice line type. initializeMainPanel creates every
 * control, wires its listeners, lays the panel out in a nine-column grid and ends with
 * fillDefaults, which sets the starting state; the constructor then reads the resource bundle
 * loaded there. Each range row has an "all" checkbox whose listener enables or clears its From/To
 * pair, and activity, product group and product form a cascade in which one equal From/To value
 * unlocks the next level while any other choice resets the levels below to "all". When From and To
 * name one business unit, the four customer search fields are narrowed to that unit, with prevBUID
 * stopping repeated resets. actionOk validates the selections, turns each range into concrete
 * bounds and starts a MyThread with them.
 */
package obvatia.forms.billing;

import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerCode;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.MarketSegment;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.Activity;
import obvatia.bl.product.ProductGroup;
import obvatia.forms.ABSReportFormSelectionDialog;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.forms.customer.MarketSegmentComboBox;
import obvatia.forms.plant.BusinessUnitComboBox;
import obvatia.forms.product.ActivityComboBox;
import obvatia.forms.product.JABSProductSearchField;
import obvatia.forms.product.ProductGroupComboBox;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSFaddingLabel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.sql.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ReportInvoicedAmountsComparisonForm extends ABSReportFormSelectionDialog {

    /**
     * Loaded in initializeMainPanel and read for every label, the constructor's title and
     * actionOk's messages; it has no initializer, so a value assigned while the base constructor
     * runs is not overwritten afterwards.
     */
    ABSResourceBundle res;

    /**
     * Section headings; each is added across all nine grid columns to split the panel into period,
     * customer, product and miscellaneous parts.
     */
    JABSFaddingLabel lblMainSelection;
    JABSFaddingLabel lblCustomerSelection;
    JABSFaddingLabel lblProductSelection;
    JABSFaddingLabel lblMiscellaneousSelection;

    /**
     * The unsuffixed date pair is the main period, which actionOk requires to lie in one calendar
     * year; the pair suffixed 2 is the comparison period, which only has to be complete and
     * ordered.
     */
    private JLabel lblFromDate;
    private JLabel lblToDate;
    private JLabel lblFromDate2;
    private JLabel lblToDate2;
    private JABSDateField dfFromDate;
    private JABSDateField dfToDate;
    private JABSDateField dfFromDate2;
    private JABSDateField dfToDate2;

    private JLabel lblFromBusinessUnit;
    private JLabel lblToBusinessUnit;
    private BusinessUnitComboBox cmbFromBusinessUnit;
    private BusinessUnitComboBox cmbToBusinessUnit;
    private JABSCheckBox cbAllBusinessUnits;

    private JLabel lblFromMarketSegment;
    private JLabel lblToMarketSegment;
    private MarketSegmentComboBox cmbFromMarketSegment;
    private MarketSegmentComboBox cmbToMarketSegment;
    private JABSCheckBox cbAllMarketSegments;

    private JLabel lblFromBillCustomer;
    private JLabel lblToBillCustomer;
    private JABSCustomerSearchField srfFromBillCustomer;
    private JABSCustomerSearchField srfToBillCustomer;
    private JABSCheckBox cbAllBillCustomers;

    private JLabel lblFromDelCustomer;
    private JLabel lblToDelCustomer;
    private JABSCustomerSearchField srfFromDelCustomer;
    private JABSCustomerSearchField srfToDelCustomer;
    private JABSCheckBox cbAllDelCustomers;

    private JLabel lblFromActivity;
    private ActivityComboBox cmbFromActivity;
    private JLabel lblToActivity;
    private ActivityComboBox cmbToActivity;
    private JABSCheckBox cbAllActivitys;

    private JLabel lblFromProductGroup;
    private JLabel lblToProductGroup;
    private ProductGroupComboBox cmbFromProductGroup;
    private ProductGroupComboBox cmbToProductGroup;
    private JABSCheckBox cbAllProductGroups;

    private JLabel lblFromProduct;
    private JLabel lblToProduct;
    private JABSProductSearchField srfFromProduct;
    private JABSProductSearchField srfToProduct;
    private JABSCheckBox cbAllProducts;

    private JLabel lblFromInvoiceLineType;
    /**
     * Min/Max pair for invoice line types; fillDefaults gives both the same accepted type list and
     * loads both for the current plant.
     */
    private InvoiceLineTypeComboBox cmbMinInvoiceLineType;
    private InvoiceLineTypeComboBox cmbMaxInvoiceLineType;
    private JABSCheckBox cbAllInvoiceLineTypes;

    /**
     * Report flags passed straight to MyThread; cbShowSummarizedAmounts is placed on the panel
     * only when isLLG is true.
     */
    private JABSCheckBox cbShowSummarizedAmounts;
    private JABSCheckBox cbSelections;
    private JABSCheckBox cbPagePerCustomer;
    private JABSCheckBox cbPreview;

    /**
     * Like the fields around it, this one has no initializer, so the business unit remembered by
     * fillDefaults during construction is kept.
     */
    private long prevBUID;

    /**
     * Shared by the bill and delivery customer rows: enabling either row writes these into its
     * From and To search fields. fillDefaults sets both to null.
     */
    Customer minCustomer;
    Customer maxCustomer;

    /**
     * Set once in initializeMainPanel by comparing the server's database code, ignoring case, with
     * fixed customer codes; each stays false if its lookup throws.
     */
    boolean isLLG;
    boolean isRFL;

    /**
     * Report file name, also used with the form key to look up a stored print configuration that
     * decides the preview default.
     */
    private static final String reportName = "InvoicedAmountsComparison.rpt";

    /**
     * The title is read from res right after super(f); res is assigned only in
     * initializeMainPanel, so this relies on the base constructor having run that method already.
     */
    public ReportInvoicedAmountsComparisonForm(Frame f) throws Exception {
        super(f);
        setTitle(res.getString("titleInvoicedAmountsComparison"));
    }
    
    /**
     * Puts every control into its starting state and must run after all components exist, which is
     * why initializeMainPanel calls it last. Order matters: the business unit combos are loaded
     * before anything is selected in them, and the customer filter is applied only after both
     * business unit combos hold the current unit.
     */
    private void fillDefaults() {
    	try {
    
	    	minCustomer = null;
	    	maxCustomer = null;
    	}
    	catch (Exception e) {
			ExceptionHandler.handle(e);
    	}
        
    	Date today = new java.sql.Date(System.currentTimeMillis());
    	dfFromDate.setDate(ABSUtil.getDatePlusMonths(today, -1)); // one month back from today
        
    	// Both combos are loaded with the current plant's units before any selection is made, so
    	// the index and item selections below have a list to pick from.
    	cmbFromBusinessUnit.refresh(ABSSettings.getCurrentBusinessUnit().getPlant().getID());
    	cmbToBusinessUnit.refresh(ABSSettings.getCurrentBusinessUnit().getPlant().getID());
        
    	// Unchecking "all" and enabling the range first selects the first and the last unit; the
    	// two selections further down then replace both with the current unit.
    	cbAllBusinessUnits.setSelected(false);
    	setBusinessUnitSelectionEnabled(true);
        
    	cbAllMarketSegments.setSelected(true);
    	setMarketSegmentSelectionEnabled(false);
        
    	// Bill customers start as "all"; the business unit selections that follow pick the same
    	// current unit for From and To, so the customer searches are narrowed to that unit when
    	// setCustomerFilterInvoice runs at the end.
    	cbAllBillCustomers.setSelected(true);
    	setBillCustomerSelectionEnabled(false);
    	cmbFromBusinessUnit.setSelectedItem(ABSSettings.getCurrentBusinessUnit());
    	cmbToBusinessUnit.setSelectedItem(ABSSettings.getCurrentBusinessUnit());
        
    	cbAllDelCustomers.setSelected(true);
    	setDelCustomerSelectionEnabled(false);
        
    	// Deselecting the activities here also empties the product group combos and forces
    	// products to "all", because setActivitySelectionEnabled cascades through
    	// checkActivitySelection and setProductGroupSelectionEnabled.
    	cbAllActivitys.setSelected(true);
    	cbAllActivitys.setEnabled(true);
    	setActivitySelectionEnabled(false);
        
    	// Product groups start locked: they only become selectable once checkActivitySelection
    	// finds one activity as both From and To.
    	cbAllProductGroups.setSelected(true);
    	cbAllProductGroups.setEnabled(false);
    	setProductGroupSelectionEnabled(false);
        
    	Plant plant = ABSSettings.getCurrentBusinessUnit().getPlant();
        
    	// accepted invoice line types 1 to 34
    	int[] invLineTypes = new int[34];
    	// The array index is evaluated before the right-hand side, so i++ has already advanced
    	// when i is read: the first pass writes 1 into slot 0, the last writes 34 into slot 33.
    	int i = 0;
    	while (i < invLineTypes.length)
			invLineTypes[i++] = i;
    	// Both line type combos get the same list and plant, so any type offered as Min is also
    	// offered as Max.
    	this.cmbMinInvoiceLineType.setAcceptedLineTypes(invLineTypes);
    	this.cmbMinInvoiceLineType.refresh(plant);
    	this.cmbMaxInvoiceLineType.setAcceptedLineTypes(invLineTypes);
    	this.cmbMaxInvoiceLineType.refresh(plant);
    	
    	cbSelections.setSelected(true);
		// When no print configuration is stored for this form and report on this workstation the
		// call yields null and preview defaults to on; otherwise the stored preview choice is
		// used.
		FormPrintConfiguration fpc = PrintingEngineManager.getInstance().hasPrintConfiguration("ReportInvoicedAmountsComparison", reportName, ABSSettings.getWorkstationSettings());
		cbPreview.setSelected(fpc != null ? fpc.isPreview() : true);
    	
    	cbPagePerCustomer.setSelected(true);
    	
    	// Line types start as "all" with both combos cleared and disabled, which makes actionOk
    	// send the range 0 to 99.
    	cbAllInvoiceLineTypes.setSelected(true);
    	cbAllInvoiceLineTypes.setEnabled(true);
    	setInvoiceLineTypesSelectionEnabled(false);
    	
    	// Called explicitly after both business unit combos were set, so the customer filters
    	// match the current unit even if the combo listeners already ran it; the prevBUID guard
    	// then makes a repeat call for the same unit return at once.
    	setCustomerFilterInvoice();

    	cbShowSummarizedAmounts.setSelected(false);
    	
    }

    /**
     * Turning a range off clears both combos before disabling them; turning it on selects the
     * first and the last entry so a fresh range spans the whole list. With five units, From gets
     * index 0 and To gets index 4.
     */
    private void setBusinessUnitSelectionEnabled(boolean enabled) {
    	if (!enabled) {
    		cmbFromBusinessUnit.clearField();
    		cmbToBusinessUnit.clearField();
    	}
    	cmbFromBusinessUnit.setEnabled(enabled);
    	cmbToBusinessUnit.setEnabled(enabled);
    	if (enabled) {
    		cmbFromBusinessUnit.setSelectedIndex(0);
    		cmbToBusinessUnit.setSelectedIndex(cmbToBusinessUnit.getModel().getSize() - 1);
    	}
    }

    /**
     * Same pattern as the business unit range, applied to the market segment combos.
     */
    private void setMarketSegmentSelectionEnabled(boolean enabled) {
    	if (!enabled) {
    		cmbFromMarketSegment.clearField();
    		cmbToMarketSegment.clearField();
    	}
    	cmbFromMarketSegment.setEnabled(enabled);
    	cmbToMarketSegment.setEnabled(enabled);
    	if (enabled) {
    		cmbFromMarketSegment.setSelectedIndex(0);
    		cmbToMarketSegment.setSelectedIndex(cmbToMarketSegment.getModel().getSize() - 1);
    	}
    }

    /**
     * Disabling clears both search fields; enabling refills them from minCustomer and maxCustomer
     * rather than leaving them as they were.
     */
    private void setBillCustomerSelectionEnabled(boolean enabled) {
    	if (!enabled) {
    		srfFromBillCustomer.clearField();
    		srfToBillCustomer.clearField();
    	}
    	srfFromBillCustomer.setEnabled(enabled);
    	srfToBillCustomer.setEnabled(enabled);
    	if (enabled) {
    		srfFromBillCustomer.setPersistentObject(minCustomer);
    		srfToBillCustomer.setPersistentObject(maxCustomer);
    	}
    }

    /**
     * Delivery customer counterpart of setBillCustomerSelectionEnabled, reading the same
     * minCustomer and maxCustomer fields.
     */
    private void setDelCustomerSelectionEnabled(boolean enabled) {
    	if (!enabled) {
    		srfFromDelCustomer.clearField();
    		srfToDelCustomer.clearField();
    	}
    	srfFromDelCustomer.setEnabled(enabled);
    	srfToDelCustomer.setEnabled(enabled);
    	if (enabled) {
    		srfFromDelCustomer.setPersistentObject(minCustomer);
    		srfToDelCustomer.setPersistentObject(maxCustomer);
    	}
    }

    /**
     * Turning product groups off also forces products back to "all" and locks that checkbox, so no
     * product range outlives its group range. Turning them on selects the whole list and lets
     * checkProductGroupSelection decide whether products may be narrowed.
     */
    private void setProductGroupSelectionEnabled(boolean enabled) {
    	if (!enabled) {
    		cmbFromProductGroup.clearField();
    		cmbToProductGroup.clearField();
    		cbAllProducts.setSelected(true);
        	cbAllProducts.setEnabled(false);
        	setProductSelectionEnabled(false);
    	}
    	cmbFromProductGroup.setEnabled(enabled);
    	cmbToProductGroup.setEnabled(enabled);
    	if (enabled) {
    		cmbFromProductGroup.setSelectedIndex(0);
    		cmbToProductGroup.setSelectedIndex(cmbToProductGroup.getModel().getSize() - 1);
    		checkProductGroupSelection();
    	}
    }

    /**
     * Enabling filters both product searches by the From group and unlocks them; the product "all"
     * checkbox is unlocked only by checkProductGroupSelection when From and To groups are equal,
     * so that ID is the group for both ends.
     */
    private void setProductSelectionEnabled(boolean enabled) {
    	if(enabled) {
    		// With either group unset the call does nothing, leaving the product fields in their
    		// previous state.
    		if(cmbFromProductGroup.getSelectedItem()==null || cmbToProductGroup.getSelectedItem()==null) {
    			return;
    		}
    		srfFromProduct.setFilterForProductGroup(((ProductGroup) cmbFromProductGroup.getSelectedItem()).getID());
        	srfToProduct.setFilterForProductGroup(((ProductGroup) cmbFromProductGroup.getSelectedItem()).getID());
        	srfFromProduct.setEnabled(true);
        	srfToProduct.setEnabled(true);
    	}
    	else {
    		// -1 is passed to drop the group filter before the fields are cleared and locked.
    		srfFromProduct.setFilterForProductGroup(-1);
    		srfToProduct.setFilterForProductGroup(-1);
    		srfFromProduct.clearField();
    		srfToProduct.clearField();
    		srfFromProduct.setEnabled(false);
        	srfToProduct.setEnabled(false);
    	}
    }
    
    /**
     * Runs on every change of either product group combo. With both set, equal groups filter
     * products by that group and unlock the product "all" checkbox, while different groups drop
     * the filter and lock it. Either way products are reset to "all" with their fields disabled,
     * so a group change never keeps an old product range. If either combo is empty it returns
     * without touching anything.
     */
    public void checkProductGroupSelection() {
    	if (cmbFromProductGroup.getSelectedItem() == null || cmbToProductGroup.getSelectedItem() == null) {
    		return;
    	}
    	if(cmbFromProductGroup.getSelectedItem().equals(cmbToProductGroup.getSelectedItem())) {
    		srfFromProduct.setFilterForProductGroup(((ProductGroup) cmbFromProductGroup.getSelectedItem()).getID());
        	srfToProduct.setFilterForProductGroup(((ProductGroup) cmbFromProductGroup.getSelectedItem()).getID());
    		cbAllProducts.setSelected(true);
        	cbAllProducts.setEnabled(true);
        	setProductSelectionEnabled(false);
    	}
    	else {
    		srfFromProduct.setFilterForProductGroup(-1);
    		srfToProduct.setFilterForProductGroup(-1);
    		cbAllProducts.setSelected(true);
        	cbAllProducts.setEnabled(false);
        	setProductSelectionEnabled(false);
    	}
    }
    
    /**
     * Disabling clears both activities. In both directions checkActivitySelection runs, so
     * enabling with no activity chosen still leaves product groups locked until both ends are set.
     */
    private void setActivitySelectionEnabled(boolean enabled) {
        cmbFromActivity.setEnabled(enabled);
        cmbToActivity.setEnabled(enabled);
        if (!enabled) {
            cmbFromActivity.setSelectedItem(null);
            cmbToActivity.setSelectedItem(null);
        }
        checkActivitySelection();
    }
    
    /**
     * Unlike activities, turning line types on or off changes nothing beyond these two combos.
     */
    private void setInvoiceLineTypesSelectionEnabled(boolean enabled) {
        cmbMinInvoiceLineType.setEnabled(enabled);
        cmbMaxInvoiceLineType.setEnabled(enabled);
        if (!enabled) {
            cmbMinInvoiceLineType.setSelectedItem(null);
            cmbMaxInvoiceLineType.setSelectedItem(null);
        }
    }

    /**
     * Drives the activity-to-product-group step of the cascade. Only when From and To are the same
     * activity are both group combos reloaded with that activity's groups and their "all" checkbox
     * unlocked; an unset or differing activity empties the group combos and locks it. In every
     * branch groups are reset to "all", which in turn resets products.
     */
    public void checkActivitySelection() {
        if (cmbFromActivity.getSelectedItem() == null || cmbToActivity.getSelectedItem() == null) {
        	cmbFromProductGroup.removeAllItems();
        	cmbToProductGroup.removeAllItems();
        	cbAllProductGroups.setSelected(true);
        	cbAllProductGroups.setEnabled(false);
        	setProductGroupSelectionEnabled(false);
            return;
        }
        if(cmbFromActivity.getSelectedItem().equals(cmbToActivity.getSelectedItem())) {
        	cmbFromProductGroup.refreshForActivity(((Activity)cmbFromActivity.getSelectedItem()).getID());
        	cmbToProductGroup.refreshForActivity(((Activity)cmbFromActivity.getSelectedItem()).getID());
    		cbAllProductGroups.setSelected(true);
        	cbAllProductGroups.setEnabled(true);
        	setProductGroupSelectionEnabled(false);
    	}
    	else {
    		cmbFromProductGroup.removeAllItems();
    		cmbToProductGroup.removeAllItems();
    		cbAllProductGroups.setSelected(true);
        	cbAllProductGroups.setEnabled(false);
        	setProductGroupSelectionEnabled(false);
    	}
    }

    /**
     * Narrows the four customer searches to one business unit when From and To name the same unit,
     * and removes that narrowing otherwise. Worked case: From and To both unit 7 sets prevBUID to
     * 7, resets both customer rows to "all" and filters them by 7; a later call still at 7 returns
     * early so customer choices survive; moving To elsewhere sets prevBUID to 0 and clears the
     * filters; returning to 7 filters and resets again.
     */
    private void setCustomerFilterInvoice() {
    	
        if (cmbFromBusinessUnit.getSelectedItem() != null && cmbToBusinessUnit.getSelectedItem() != null &&
            cmbFromBusinessUnit.getSelectedItem().equals(cmbToBusinessUnit.getSelectedItem())) {

        	long buID = ((BusinessUnit)cmbFromBusinessUnit.getSelectedItem()).getID();
	        	
	    	// Without this guard every action event from either combo would reset the customer
	    	// rows to "all" even when the unit had not changed.
	    	if (prevBUID == buID)
	    		return;
	    	
	    	prevBUID = buID;
	    	
	        // A new unit makes a customer range picked under the previous one stale, so both
	        // customer rows go back to "all" before the filters change.
	        cbAllBillCustomers.setSelected(true);
	        setBillCustomerSelectionEnabled(false);
	        cbAllDelCustomers.setSelected(true);
	        setDelCustomerSelectionEnabled(false);

	        srfFromBillCustomer.setPersistentObject(null);
	        srfFromBillCustomer.setBusinessUnitIDFilter(buID);
        	srfFromBillCustomer.setFilterForInvoicedBU(true);
	        srfFromBillCustomer.setFilterForDefaultBU(true);
	        
	        srfToBillCustomer.setPersistentObject(null);
	        srfToBillCustomer.setBusinessUnitIDFilter(buID);
        	srfToBillCustomer.setFilterForInvoicedBU(true);
	        srfToBillCustomer.setFilterForDefaultBU(true);
	        
	        srfFromDelCustomer.setBusinessUnitIDFilter(buID);
        	srfFromDelCustomer.setFilterForInvoicedBU(true);
	        srfFromDelCustomer.setFilterForDefaultBU(true);
	        
	        srfToDelCustomer.setBusinessUnitIDFilter(buID);
        	srfToDelCustomer.setFilterForInvoicedBU(true);
	        srfToDelCustomer.setFilterForDefaultBU(true);
	        	
        }
        else {
        	// 0 clears the remembered unit, so picking a single unit again later counts as a
        	// change and reapplies the filters.
        	prevBUID = 0;
	        srfFromBillCustomer.setBusinessUnitIDFilter(0);
        	srfFromBillCustomer.setFilterForInvoicedBU(false);
        	srfFromBillCustomer.setFilterForDefaultBU(false);
        	
	        srfToBillCustomer.setBusinessUnitIDFilter(0);
        	srfToBillCustomer.setFilterForInvoicedBU(false);
        	srfToBillCustomer.setFilterForDefaultBU(false);
        	
	        srfFromDelCustomer.setBusinessUnitIDFilter(0);
        	srfFromDelCustomer.setFilterForInvoicedBU(false);
        	srfFromDelCustomer.setFilterForDefaultBU(false);
        	
	        srfToDelCustomer.setBusinessUnitIDFilter(0);
        	srfToDelCustomer.setFilterForInvoicedBU(false);
        	srfToDelCustomer.setFilterForDefaultBU(false);
        }
    }
    
    /**
     * Builds every control, registers listeners and lays the panel out in nine grid columns:
     * headings span all nine, labels sit in columns 1 and 5, From fields start at column 2, To
     * fields at column 6 and the "all" checkboxes at column 9. fillDefaults runs last because it
     * reads and sets nearly all of these components.
     */
    public void initializeMainPanel() throws Exception {
		
    	res = ABSResourceBundle.getBundle("ReportInvoicedAmountsComparisonForm_Res");
    	
    	// Each flag is preset to false so that a failing server lookup, which is only passed to
    	// ExceptionHandler, leaves it false.
    	isLLG = false;
    	try {
    		isLLG = CustomerCode.LLG.getCode().equalsIgnoreCase(ProxyAppServer.getInstance().getDatabaseCode());
    	}
    	catch (Exception e) {
    		ExceptionHandler.handle(e);
    	}
    	
    	isRFL = false;
    	try {
    		isRFL = CustomerCode.RFL.getCode().equalsIgnoreCase(ProxyAppServer.getInstance().getDatabaseCode());
    	}
    	catch (Exception e) {
    		ExceptionHandler.handle(e);
    	}

    	lblMainSelection = new JABSFaddingLabel();
    	lblMainSelection.setText(res.getString("lblPeriodSelection"));
    	
    	lblFromDate = new javax.swing.JLabel();
    	lblFromDate.setText(res.getString("lblFromDate1"));
    	dfFromDate = new obvatia.swing.JABSDateField();
        
    	lblToDate = new javax.swing.JLabel();
    	lblToDate.setText(res.getString("lblTo"));
    	dfToDate = new obvatia.swing.JABSDateField();
    	
    	lblFromDate2 = new javax.swing.JLabel();
    	lblFromDate2.setText(res.getString("lblFromDate2"));
    	dfFromDate2 = new obvatia.swing.JABSDateField();
    	// The comparison dates are derived from the main date fields as they are read here: its
    	// start lies 13 months before the first From date and its end 12 months before the first
    	// To date, so a From date in month M gives a comparison start in month M-13.
    	dfFromDate2.setDate(ABSUtil.getDatePlusMonths(dfFromDate.getSQLDate(), -13));
        
    	lblToDate2 = new javax.swing.JLabel();
    	lblToDate2.setText(res.getString("lblTo"));
    	dfToDate2 = new obvatia.swing.JABSDateField();
    	dfToDate2.setDate(ABSUtil.getDatePlusMonths(dfToDate.getSQLDate(), -12));
    	
    	lblCustomerSelection = new JABSFaddingLabel();
    	lblCustomerSelection.setText(res.getString("lblCustomerSelection"));

    	lblFromBusinessUnit = new javax.swing.JLabel();
    	lblFromBusinessUnit.setText(res.getString("lblFromBusinessUnit"));
    	cmbFromBusinessUnit = new BusinessUnitComboBox();
    	cmbFromBusinessUnit.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    	cmbFromBusinessUnit.setNotNull(true);
    	// Both business unit combos run setCustomerFilterInvoice on each action event, so changing
    	// either end re-evaluates whether the customer searches are narrowed.
    	cmbFromBusinessUnit.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			setCustomerFilterInvoice();
    		}
    	});
    	
    	lblToBusinessUnit = new javax.swing.JLabel();
    	lblToBusinessUnit.setText(res.getString("lblTo"));
    	cmbToBusinessUnit = new BusinessUnitComboBox();
    	cmbToBusinessUnit.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    	cmbToBusinessUnit.setNotNull(true);
    	cmbToBusinessUnit.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			setCustomerFilterInvoice();
    		}
    	});
    	
    	linkFromToField(cmbFromBusinessUnit, cmbToBusinessUnit);
    	
    	cbAllBusinessUnits = new JABSCheckBox();
    	cbAllBusinessUnits.setText(res.getString("lblAll"));
    	// Each "all" checkbox listener passes the inverse of its own state, so checking "all"
    	// clears and disables the row and unchecking it enables the row.
    	cbAllBusinessUnits.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			setBusinessUnitSelectionEnabled(!cbAllBusinessUnits.isSelected());
    		}
    	});
    	
    	lblFromMarketSegment = new javax.swing.JLabel();
    	lblFromMarketSegment.setText(res.getString("lblFromMarketSegment"));
    	cmbFromMarketSegment = MarketSegmentComboBox.createComboBox();
    	cmbFromMarketSegment.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    	cmbFromMarketSegment.setNotNull(true);
    	
    	lblToMarketSegment = new javax.swing.JLabel();
    	lblToMarketSegment.setText(res.getString("lblTo"));
    	cmbToMarketSegment = MarketSegmentComboBox.createComboBox();
    	cmbToMarketSegment.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    	cmbToMarketSegment.setNotNull(true);
    	
    	linkFromToField(cmbFromMarketSegment, cmbToMarketSegment);
    	
    	cbAllMarketSegments = new JABSCheckBox();
    	cbAllMarketSegments.setText(res.getString("lblAll"));
    	cbAllMarketSegments.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			setMarketSegmentSelectionEnabled(!cbAllMarketSegments.isSelected());
    		}
    	});
    	
    	lblFromBillCustomer = new javax.swing.JLabel();
    	lblFromBillCustomer.setText(res.getString("lblFromBillCustomer"));
    	srfFromBillCustomer = new JABSCustomerSearchField();
    	srfFromBillCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    	srfFromBillCustomer.setNotNull(true);
    	// Bill customer searches are set to search for debtors; the delivery searches below turn
    	// that off and set the not-debtors filter instead.
    	srfFromBillCustomer.setSearchForDebtor(true);
    	srfFromBillCustomer.setFilterForActive(false);
        
    	lblToBillCustomer = new javax.swing.JLabel();
    	lblToBillCustomer.setText(res.getString("lblTo"));
    	srfToBillCustomer = new JABSCustomerSearchField();
    	srfToBillCustomer.setSearchForDebtor(true);
    	srfToBillCustomer.setFilterForActive(false);
    	srfToBillCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    	srfToBillCustomer.setNotNull(true);
    	
    	linkFromToField(srfFromBillCustomer, srfToBillCustomer);
    	
    	cbAllBillCustomers = new JABSCheckBox();
    	cbAllBillCustomers.setText(res.getString("lblAll"));
    	cbAllBillCustomers.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			setBillCustomerSelectionEnabled(!cbAllBillCustomers.isSelected());
    		}
    	});
    	
    	lblFromDelCustomer = new javax.swing.JLabel();
    	lblFromDelCustomer.setText(res.getString("lblFromDelCustomer"));
    	srfFromDelCustomer = new JABSCustomerSearchField();
    	srfFromDelCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    	srfFromDelCustomer.setNotNull(true);
    	srfFromDelCustomer.setSearchForDebtor(false);
    	srfFromDelCustomer.setFilterForNotDebtors(true);
    	srfFromDelCustomer.setFilterForActive(false);
        
    	lblToDelCustomer = new javax.swing.JLabel();
    	lblToDelCustomer.setText(res.getString("lblTo"));
    	srfToDelCustomer = new JABSCustomerSearchField();
    	srfToDelCustomer.setSearchForDebtor(false);
    	srfToDelCustomer.setFilterForNotDebtors(true);
    	srfToDelCustomer.setFilterForActive(false);
    	srfToDelCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    	srfToDelCustomer.setNotNull(true);
    	
    	linkFromToField(srfFromDelCustomer, srfToDelCustomer);
    	
    	cbAllDelCustomers = new JABSCheckBox();
    	cbAllDelCustomers.setText(res.getString("lblAll"));
    	cbAllDelCustomers.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			setDelCustomerSelectionEnabled(!cbAllDelCustomers.isSelected());
    		}
    	});
    	
    	lblProductSelection = new JABSFaddingLabel();
    	lblProductSelection.setText(res.getString("lblProductSelection"));
    	
    	lblFromActivity = new JLabel();
        lblFromActivity.setText(res.getString("lblFromActivity_Text"));
        cmbFromActivity = ActivityComboBox.createComboBox();
        cmbFromActivity.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        // Either activity combo re-runs checkActivitySelection, so the product group step follows
        // every activity change.
        cmbFromActivity.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	checkActivitySelection();
            }
        });

        lblToActivity = new JLabel();
        lblToActivity.setText(res.getString("lblTo"));
        cmbToActivity = ActivityComboBox.createComboBox();
        cmbToActivity.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        cmbToActivity.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	checkActivitySelection();
            }
        });
        
        linkFromToField(cmbFromActivity, cmbToActivity);

        cbAllActivitys = new JABSCheckBox();
        cbAllActivitys.setText(res.getString("lblAll"));
        cbAllActivitys.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	setActivitySelectionEnabled(!cbAllActivitys.isSelected());
            }
        });
        
    	lblFromProductGroup = new JLabel();
        lblFromProductGroup.setText(res.getString("lblFromProductGroup_Text"));
        // fillDefaults empties these through the activity cascade; they are refilled only by
        // refreshForActivity when one activity is chosen at both ends.
        cmbFromProductGroup = ProductGroupComboBox.createComboBox(null);
        cmbFromProductGroup.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        cmbFromProductGroup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	checkProductGroupSelection();
            }
        });
        
        lblToProductGroup = new JLabel();
        lblToProductGroup.setText(res.getString("lblTo"));
        cmbToProductGroup = ProductGroupComboBox.createComboBox(null);
        cmbToProductGroup.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        cmbToProductGroup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	checkProductGroupSelection();
            }
        });
        
        linkFromToField(cmbFromProductGroup, cmbToProductGroup);

        cbAllProductGroups = new JABSCheckBox();
        cbAllProductGroups.setText(res.getString("lblAll"));
        cbAllProductGroups.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	setProductGroupSelectionEnabled(!cbAllProductGroups.isSelected());
            }
        });

        lblFromProduct = new JLabel();
        lblFromProduct.setText(res.getString("lblFromProduct_Text"));
        srfFromProduct = new JABSProductSearchField();
        srfFromProduct.setType('B');
        srfFromProduct.setAllowedTypesOfMerchandize(
        					new int[]{1, 2, 4, 3, 5});
        srfFromProduct.setSearchForNotExisting(false);
        srfFromProduct.setFilterForActive(false);
        srfFromProduct.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        lblToProduct = new JLabel();
        lblToProduct.setText(res.getString("lblTo"));
        srfToProduct = new JABSProductSearchField();
        srfToProduct.setType('B');
        srfToProduct.setAllowedTypesOfMerchandize(
        					new int[]{1, 2, 4, 3, 5});
        srfToProduct.setSearchForNotExisting(false);
        srfToProduct.setFilterForActive(false);
        srfToProduct.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        
        linkFromToField(srfFromProduct, srfToProduct);

        cbAllProducts = new JABSCheckBox();
        cbAllProducts.setText(res.getString("lblAll"));
        cbAllProducts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	setProductSelectionEnabled(!cbAllProducts.isSelected());
            }
        });
        
        
        //JLABEL InvoiceLineTYPE
    	lblFromInvoiceLineType = new JLabel();
        lblFromInvoiceLineType.setText(res.getString("lblFromInvoiceLineType_Text"));
        cmbMinInvoiceLineType = InvoiceLineTypeComboBox.createComboBox();
        cmbMinInvoiceLineType.setNotNull(true);
        cmbMinInvoiceLineType.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        lblFromInvoiceLineType.setLabelFor(cmbMinInvoiceLineType);
        cmbMaxInvoiceLineType = InvoiceLineTypeComboBox.createComboBox();
        cmbMaxInvoiceLineType.setNotNull(true);
        cmbMaxInvoiceLineType.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        
        linkFromToField(cmbMinInvoiceLineType, cmbMaxInvoiceLineType);
        
        cbAllInvoiceLineTypes = new JABSCheckBox();
        cbAllInvoiceLineTypes.setText(res.getString("lblAll"));
        cbAllInvoiceLineTypes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	setInvoiceLineTypesSelectionEnabled(!cbAllInvoiceLineTypes.isSelected());
            }
        });
        
        lblMiscellaneousSelection = new JABSFaddingLabel();
        lblMiscellaneousSelection.setText(res.getString("lblMiscellaneousSelection"));
        
        cbShowSummarizedAmounts = new JABSCheckBox();
        cbShowSummarizedAmounts.setText(res.getString("cbShowSummarizedAmounts_Text"));
        
        cbSelections = new JABSCheckBox();
        cbSelections.setText(res.getString("cbSelections_Text"));
        
        cbPagePerCustomer = new JABSCheckBox();
        cbPagePerCustomer.setText(res.getString("cbPagePerCustomer_Text"));
        
        cbPreview = new JABSCheckBox();
        cbPreview.setText(res.getString("cbPreview_Text"));
        
        
    	mainPanel = new ABSGridBagPanel();

        // Row counter for the grid, starting at 1 and advanced before each new row so every
        // section and range gets its own line.
        int line = 1;
    	mainPanel.addFilledComponent(lblMainSelection, line, 1, 9, 1, GridBagConstraints.HORIZONTAL);
    	line++;
    	mainPanel.addComponent(lblFromDate, line, 1);
    	mainPanel.addComponent(dfFromDate, line, 2, 3, 1);
    	mainPanel.addComponent(lblToDate, line, 5);
    	mainPanel.addComponent(dfToDate, line, 6, 3, 1); 	
    	
    	line++;
    	mainPanel.addComponent(lblFromDate2, line, 1);
    	mainPanel.addComponent(dfFromDate2, line, 2, 3, 1);
    	mainPanel.addComponent(lblToDate2, line, 5);
    	mainPanel.addComponent(dfToDate2, line, 6, 3, 1);
    	
    	line++;
    	mainPanel.addFilledComponent(lblCustomerSelection, line, 1, 9, 1, GridBagConstraints.HORIZONTAL);

    	line++;
    	mainPanel.addComponent(lblFromBusinessUnit, line, 1);
    	mainPanel.addComponent(cmbFromBusinessUnit, line, 2, 3, 1);
    	mainPanel.addComponent(lblToBusinessUnit, line, 5);
    	mainPanel.addComponent(cmbToBusinessUnit, line, 6, 3, 1);
    	mainPanel.addComponent(cbAllBusinessUnits, line, 9, 1, 1);	    

    	line++;
    	mainPanel.addComponent(lblFromMarketSegment, line, 1);
    	mainPanel.addComponent(cmbFromMarketSegment, line, 2, 3, 1);
    	mainPanel.addComponent(lblToMarketSegment, line, 5);
    	mainPanel.addComponent(cmbToMarketSegment, line, 6, 3, 1);
    	mainPanel.addComponent(cbAllMarketSegments, line, 9, 1, 1);	    

    	line++;
    	mainPanel.addComponent(lblFromBillCustomer, line, 1);
    	mainPanel.addComponent(srfFromBillCustomer, line, 2, 3, 1);
    	mainPanel.addComponent(lblToBillCustomer, line, 5);
    	mainPanel.addComponent(srfToBillCustomer, line, 6, 3, 1);
    	mainPanel.addComponent(cbAllBillCustomers, line, 9, 1, 1);	    

    	line++;
    	mainPanel.addComponent(lblFromDelCustomer, line, 1);
    	mainPanel.addComponent(srfFromDelCustomer, line, 2, 3, 1);
    	mainPanel.addComponent(lblToDelCustomer, line, 5);
    	mainPanel.addComponent(srfToDelCustomer, line, 6, 3, 1);
    	mainPanel.addComponent(cbAllDelCustomers, line, 9, 1, 1);	    

    	line++;
    	mainPanel.addFilledComponent(lblProductSelection, line, 1, 9, 1, GridBagConstraints.HORIZONTAL);
    	
    	line++;
    	mainPanel.addComponent(lblFromActivity, line, 1);
    	mainPanel.addComponent(cmbFromActivity, line, 2, 3, 1);
    	mainPanel.addComponent(lblToActivity, line, 5);
    	mainPanel.addComponent(cmbToActivity, line, 6, 2, 1);
    	mainPanel.addComponent(cbAllActivitys, line, 9, 1, 1);
    	
    	line++;
    	mainPanel.addComponent(lblFromProductGroup, line, 1);
        mainPanel.addComponent(cmbFromProductGroup, line, 2, 3, 1);
        mainPanel.addComponent(lblToProductGroup, line, 5);
        mainPanel.addComponent(cmbToProductGroup, line, 6, 2, 1);
        mainPanel.addComponent(cbAllProductGroups, line, 9, 1, 1);
        
    	line++;
        mainPanel.addComponent(lblFromProduct, line, 1);
        mainPanel.addComponent(srfFromProduct, line, 2, 3, 1);
        mainPanel.addComponent(lblToProduct, line, 5);
        mainPanel.addComponent(srfToProduct, line, 6, 2, 1);
        mainPanel.addComponent(cbAllProducts, line, 9, 1, 1);
    	
        line++;
        mainPanel.addComponent(lblFromInvoiceLineType, line, 1);
        mainPanel.addComponent(cmbMinInvoiceLineType, line, 2, 3, 1);
        mainPanel.addComponent(new javax.swing.JLabel(res.getString("lblTo")), line, 5);
    	mainPanel.addComponent(cmbMaxInvoiceLineType, line, 6, 3, 1);
        mainPanel.addComponent(cbAllInvoiceLineTypes, line, 9, 1, 1);
        
    	line++;
    	mainPanel.addFilledComponent(lblMiscellaneousSelection, line, 1, 9, 1, GridBagConstraints.HORIZONTAL);
    	
        line++;
        // Summarized amounts are offered only when isLLG is true; otherwise the checkbox exists
        // but is never shown and stays unselected from fillDefaults, so actionOk sends false.
        if(isLLG) {
        	mainPanel.addComponent(cbShowSummarizedAmounts, line, 2, 3, 1);
        }
    	mainPanel.addComponent(cbSelections, line, 6, 2, 1);
    	
    	line++;
    	mainPanel.addComponent(cbPreview, line, 6, 2, 1);
    	
    	line++;
    	mainPanel.addComponent(cbPagePerCustomer, line, 6, 2, 1);
    	
    	fillDefaults();
    }
    
    /**
     * Validates the selections in panel order and stops at the first problem with an error dialog
     * and false. Unchecked "all" boxes require real values, checked ones are replaced by wide
     * bounds, and the collected values go to a new MyThread; true is returned once start has been
     * called, without waiting for the report.
     */
    public boolean actionOk() {

    	// validate fields
    	Date minDate;
    	Date minDate2;
    	if (dfFromDate.getDate() == null) {
    		JOptionPane.showMessageDialog(this, res.getString("msgMinDate"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
    		return false;
    	}
    	minDate = dfFromDate.getSQLDate();
    	minDate2 = dfFromDate2.getSQLDate();
    	
    	Date maxDate;
    	Date maxDate2;
    	if (dfToDate.getDate() == null) {
    		JOptionPane.showMessageDialog(this, res.getString("msgMaxDate"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
    		return false;
    	}
    	maxDate = dfToDate.getSQLDate();
    	maxDate2 = dfToDate2.getSQLDate();
    	
    	
    	// The main period must be ordered and, checked next, lie within one calendar year.
    	if (minDate.compareTo(maxDate) > 0) {
    		JOptionPane.showMessageDialog(this, res.getString("msgMaxDate1"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
    		return false;
    	}
    	
    	int yearFrom = ABSUtil.getYearNumber(minDate);
        int yearTo = ABSUtil.getYearNumber(maxDate);
        if(yearFrom != yearTo) {
            JOptionPane.showMessageDialog(this, res.getString("msgDifferentYears"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The comparison period is only checked for being complete and ordered, not for its year
        // or its relation to the main period.
        if (minDate2 == null || maxDate2 == null || minDate2.compareTo(maxDate2) > 0) {
            JOptionPane.showMessageDialog(this, res.getString("msgPeriod2"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        String minBusinessUnitCode;
        String maxBusinessUnitCode;
        if (!cbAllBusinessUnits.isSelected()) {
	    	if (cmbFromBusinessUnit.getSelectedItem() == null) {
	    		JOptionPane.showMessageDialog(this, res.getString("msgMinBusinessUnit"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
	    		return false;
	    	}
	    	// Codes are compared with String.compareTo, which is case-sensitive and goes character
	    	// by character: From B10 with To B9 passes, because '1' sorts before '9'.
	    	minBusinessUnitCode = ((BusinessUnit) cmbFromBusinessUnit.getSelectedItem()).getCode();
	    	if (cmbToBusinessUnit.getSelectedItem() == null) {
	    		JOptionPane.showMessageDialog(this, res.getString("msgMaxBusinessUnit"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
	    		return false;
	    	}
	    	maxBusinessUnitCode = ((BusinessUnit) cmbToBusinessUnit.getSelectedItem()).getCode();
	    	if (minBusinessUnitCode.compareTo(maxBusinessUnitCode) > 0) {
	    		JOptionPane.showMessageDialog(this, res.getString("msgMaxBusinessUnit1"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
	    		return false;
	    	}
        }
        else {
        	// Checking "all" sends the bounds " " and "ZZZZZZ" without reading the combos, which
        	// the checkbox listener has already cleared.
        	minBusinessUnitCode = " ";
        	maxBusinessUnitCode = "ZZZZZZ";
        }

        String minMarketSegmentCode;
        String maxMarketSegmentCode;
        if (!cbAllMarketSegments.isSelected()) {
	    	if (cmbFromMarketSegment.getSelectedItem() == null) {
	    		JOptionPane.showMessageDialog(this, res.getString("msgMinMarketSegment"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
	    		return false;
	    	}
	    	minMarketSegmentCode = ((MarketSegment) cmbFromMarketSegment.getSelectedItem()).getCode();
	    	if (cmbToMarketSegment.getSelectedItem() == null) {
	    		JOptionPane.showMessageDialog(this, res.getString("msgMaxMarketSegment"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
	    		return false;
	    	}
	    	maxMarketSegmentCode = ((MarketSegment) cmbToMarketSegment.getSelectedItem()).getCode();
	    	if (minMarketSegmentCode.compareTo(maxMarketSegmentCode) > 0) {
	    		JOptionPane.showMessageDialog(this, res.getString("msgMaxMarketSegment1"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
	    		return false;
	    	}
        }
        else {
        	minMarketSegmentCode = " ";
        	maxMarketSegmentCode = "ZZZZZZ";
        }

        long minBillCustomerNr;
        long maxBillCustomerNr;
        if (!cbAllBillCustomers.isSelected()) {
        	if (srfFromBillCustomer.getSelectedCustomer() == null) {
        		JOptionPane.showMessageDialog(this, res.getString("msgMinBillCustomer"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
        		return false;
        	}
        	minBillCustomerNr = srfFromBillCustomer.getSelectedCustomer().getNumber();
        	if (srfToBillCustomer.getSelectedCustomer() == null) {
        		JOptionPane.showMessageDialog(this, res.getString("msgMaxBillCustomer"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
        		return false;
        	}
        	maxBillCustomerNr = srfToBillCustomer.getSelectedCustomer().getNumber();
        	// Customer numbers are compared as numbers, so unlike the codes above, 9 sorts before
        	// 10.
        	if (maxBillCustomerNr < minBillCustomerNr) {
        		JOptionPane.showMessageDialog(this, res.getString("msgMaxBillCustomer1"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
        		return false;
        	}
        }
        else {
        	// With "all" checked every number from 0 up to this upper bound is sent, regardless of
        	// the cleared search fields.
        	minBillCustomerNr = 0;
        	maxBillCustomerNr = 999999999999L;
        }

        long minDelCustomerNr;
        long maxDelCustomerNr;
        if (!cbAllDelCustomers.isSelected()) {
        	if (srfFromDelCustomer.getSelectedCustomer() == null) {
        		JOptionPane.showMessageDialog(this, res.getString("msgMinDelCustomer"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
        		return false;
        	}
        	minDelCustomerNr = srfFromDelCustomer.getSelectedCustomer().getNumber();
        	if (srfToDelCustomer.getSelectedCustomer() == null) {
        		JOptionPane.showMessageDialog(this, res.getString("msgMaxDelCustomer"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
        		return false;
        	}
        	maxDelCustomerNr = srfToDelCustomer.getSelectedCustomer().getNumber();
        	if (maxDelCustomerNr < minDelCustomerNr) {
        		JOptionPane.showMessageDialog(this, res.getString("msgMaxDelCustomer1"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
        		return false;
        	}
        }
        else {
        	minDelCustomerNr = 0;
        	maxDelCustomerNr = 999999999999L;
        }
        
        String minActivityCode;
        String maxActivityCode;
        // Activities, product groups and products never raise a missing-value error: an unset end
        // falls back to its open bound, so one chosen end gives a one-sided range.
        if(!cbAllActivitys.isSelected()) {
        	if (cmbFromActivity.getSelectedItem() != null)
        		minActivityCode = ((Activity)cmbFromActivity.getSelectedItem()).getCode();
        	else
            	minActivityCode = " ";
        	if (cmbToActivity.getSelectedItem() != null)
        		maxActivityCode = ((Activity)cmbToActivity.getSelectedItem()).getCode();
        	else
        		maxActivityCode = "ZZZZZZ";
        }
        else {
        	minActivityCode = " ";
        	maxActivityCode = "ZZZZZZ";
        }
        
        String minProductGroup;
        String maxProductGroup;
        if(!cbAllProductGroups.isSelected()) {
        	if (cmbFromProductGroup.getSelectedItem() != null)
        		minProductGroup = ((ProductGroup)cmbFromProductGroup.getSelectedItem()).getCode();
        	else
        		minProductGroup = " ";
        	if (cmbToProductGroup.getSelectedItem() != null)
        		maxProductGroup = ((ProductGroup)cmbToProductGroup.getSelectedItem()).getCode();
        	else
        		maxProductGroup = "ZZZZZZ";
        }
        else {
        	minProductGroup = " ";
        	maxProductGroup = "ZZZZZZ";
        }
        // Checked whether or not "all" is selected, ignoring case; the "all" bounds " " and
        // "ZZZZZZ" always pass.
        if(maxProductGroup.compareToIgnoreCase(minProductGroup) < 0) {
            JOptionPane.showMessageDialog(this, res.getString("msgInvalidPg"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        String minProduct;
        String maxProduct;
        if(!cbAllProducts.isSelected()) {
        	if (srfFromProduct.getSelectedProduct() != null)
        		minProduct = srfFromProduct.getSelectedProduct().getCode();
        	else
        		minProduct = " ";
        		// The To product is read whatever happened to the From product; despite the
        		// indentation, only the single statement above belongs to that else.
        		if (srfToProduct.getSelectedProduct() != null)
        			maxProduct = srfToProduct.getSelectedProduct().getCode();
        		else
        			maxProduct = "ZZZZZZZZZZZZ";
        }
        else {
        	minProduct = " ";
        	maxProduct = "ZZZZZZZZZZZZ";
        }
        if(maxProduct.compareToIgnoreCase(minProduct) < 0) {
            JOptionPane.showMessageDialog(this, res.getString("msgInvalidPr"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        int minLineType;
        int maxLineType;
        if (!cbAllInvoiceLineTypes.isSelected()) {
	    	if (cmbMinInvoiceLineType.getSelectedItem() == null) {
	    		JOptionPane.showMessageDialog(this, res.getString("msgMinInvoiceLineType"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
	    		return false;
	    	}
	    	minLineType = ((InvoiceLineType)cmbMinInvoiceLineType.getSelectedItem()).getType();
	    	if (cmbMaxInvoiceLineType.getSelectedItem() == null) {
	    		JOptionPane.showMessageDialog(this, res.getString("msgMaxInvoiceLineType"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
	    		return false;
	    	}
	    	maxLineType = ((InvoiceLineType)cmbMaxInvoiceLineType.getSelectedItem()).getType();
	    	// Line types compare by their numeric type, so Min 3 with Max 12 passes.
	    	if (minLineType > maxLineType) {
	    		JOptionPane.showMessageDialog(this, res.getString("msgMaxInvoiceLineType1"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
	    		return false;
	    	}
        }
        else {
        	// This range encloses every type fillDefaults puts into the combos.
        	minLineType = 0;
        	maxLineType = 99;
        }
    	
    	boolean selections = cbSelections.isSelected();

    	boolean showSummarizedAmountsInfo = cbShowSummarizedAmounts.isSelected();

    	boolean isPagePerCustomer = cbPagePerCustomer.isSelected();
    	
    	boolean preview = cbPreview.isSelected();
    	
    	// The report language is the user's current language when it translates descriptions,
    	// otherwise the language of the current business unit's plant.
    	Language language = null;
    	if (ABSSettings.getCurrentLanguage().isTranslateDescription())
    		language = ABSSettings.getCurrentLanguage();
    	else
    		language = ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage();
    	
	    try
	    {
			// The chosen language is reloaded from the server by its ID; if that throws, the
			// exception goes to ExceptionHandler and the language picked above is used unchanged.
			language = ProxyAppServer.getInstance().getCustomerMgr().genericLoad(language.getID(), Language.class);
	    } catch (Exception ex)
		{
		   ExceptionHandler.handle(ex);
		}
		
	    String languageCode = language.getCode();
	    // MyThread takes its values by position: the two periods, then business unit, market
	    // segment, bill and delivery customer, activity, product and product group bounds
	    // (products before groups), line types, the four flags and the language code.
	    try {    	
    		// Generate Report
    		
    		new MyThread(this, minDate, maxDate, minDate2, maxDate2, 
    				minBusinessUnitCode, maxBusinessUnitCode, minMarketSegmentCode, maxMarketSegmentCode,
    				minBillCustomerNr, maxBillCustomerNr, minDelCustomerNr, maxDelCustomerNr,
    				minActivityCode, maxActivityCode, minProduct, maxProduct,
    				minProductGroup, maxProductGroup, minLineType, maxLineType,
    				selections, showSummarizedAmountsInfo, isPagePerCustomer, preview, languageCode).start();
    		
    		
    	}
        catch (Exception e) {
        	// A failure while creating or starting the thread is reported and returns false, so no
        	// success is signalled.
        	ExceptionHandler.handle(e);
        	return false; 
        }		    
    	
    	return true;
    }

}
