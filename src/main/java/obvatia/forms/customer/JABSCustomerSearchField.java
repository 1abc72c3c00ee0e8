/*
 * Looks up customers by number, either typed into the field or picked from a search dialog, and
 * builds the server query from filters set before use. createSelectionCriteriaFromFilters joins a
 * copy of any additional criteria and the enabled conditions into one AND group, which
 * getPersistentObjectForCode and addRowsInTableModelForCondition send to the customer manager.
 * setPersistentObject shows the number and name and can tint inactive customers. selectObject then
 * records the pick in a static shared by all instances, can warn about an inactive customer, and
 * fires action events. The setters only store values, so a change applies from the next query on.
 */
package obvatia.forms.customer;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.callback.CallbackObject;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSExclusiveSearchField;
import obvatia.swing.JABSSearchDialog;
import obvatia.swing.table.ABSCodeDescriptionTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;
import obvatia.util.SelectionCriteriaGroup;

/**
 * Search field for customers, looked up by number. The filters restrict the customers found;
 * a business unit filter of 0 means the current business unit. Picking a customer is reported
 * to the action listeners.
 */
public class JABSCustomerSearchField extends JABSExclusiveSearchField {
	/**
	 * Light red background, used only when changeBackgroundColorOnInactive is on and the customer
	 * is not active on today's date.
	 */
	private static final Color INACTIVE_COLOR = new Color(255, 200, 200);
	/**
	 * Static, so it is shared by every field of this class: a pick in one remembering field
	 * becomes the default of every other remembering field, and resetPreviousCustomer clears it
	 * for all of them.
	 */
	private static Customer lastCustomer;

	private ABSResourceBundle res = ABSResourceBundle.getBundle("Customer_Res");
	private final List<ActionListener> actionListeners = new ArrayList<>();
	private boolean rememberLastCustomer;
	private boolean loading;
	private boolean changeBackgroundColorOnInactive;
	private boolean showInactiveWarnings;
	/**
	 * Starts true; the active = true condition is added only when both this flag and the inherited
	 * filterForActive are on, so switching off either one drops it.
	 */
	private boolean filterForActiveFlag = true;
	private boolean filterForInactive;
	private boolean filterForFutureActive;
	private boolean searchForDebtor;
	private boolean filterForNotDebtors;
	/**
	 * A value of 0 or below makes the default and invoiced business unit filters use the current
	 * business unit instead.
	 */
	private long businessUnitIDFilter;
	private boolean filterForDefaultBU;
	private boolean filterForInvoicedBU;
	private boolean filterForInvoicedOrDefaultBU;
	private boolean filterCustomerActivitiesInternalProcessingCurrentBU;
	/**
	 * Above 0, this adds a member that matches customers whose default or processing business unit
	 * equals this id.
	 */
	private long filterDefaultBUOrCustActivitiesProcessingBUOrInternalBU_ID;

	public JABSCustomerSearchField() {
		setErrorMessageNotFound(res.getString("msgCustomerNotFound"));
		setTitle(res.getString("titleSearch_Customer"));
		setFaddingLabelText(res.getString("titleSearch_Customer"));
		setInnerFaddingLabelText(res.getString("msgFound"));
		// Only digits are allowed because getPersistentObjectForCode turns the code into a number
		// with Long.valueOf.
		setAllowOnlyDigits(true);
		setFilterForActive(true);
	}

	public Customer getSelectedCustomer() {
		return (Customer) po;
	}

	public void setSelectedCustomer(Customer customer) {
		setPersistentObject(customer);
	}

	public void setPersistentObject(PersistentObject po) {
		this.po = po;
		Customer customer = (Customer) po;
		// A null customer clears both the code and the name.
		setDisplayedCode(customer == null ? "" : String.valueOf(customer.getNumber()));
		setDisplayedDescription(customer == null ? "" : customer.getName());
		editor.setItemFocusLost();
		// The background is changed only while the field is enabled; active customers and null get
		// the normal bgColor back.
		if (isEnabled())
			setEditorBackgroundColor(changeBackgroundColorOnInactive && customer != null && !isActive(customer) ? INACTIVE_COLOR : bgColor);
	}

	private static boolean isActive(Customer customer) {
		// Activity is checked against the current date, not only the stored flag.
		return customer.isActiveAlsoConsideringDates(new Date(System.currentTimeMillis()));
	}

	/** Takes the picked customer, warns of an inactive one if asked to, and tells the action listeners. */
	public void selectObject(PersistentObject selected) {
		super.selectObject(selected);
		Customer customer = getSelectedCustomer();
		// When nothing was picked, the customer is not remembered, no warning is shown and no
		// event is fired.
		if (customer == null)
			return;
		if (rememberLastCustomer)
			lastCustomer = customer;
		// The warning is modal, so the action listeners run only after the user dismisses it.
		if (showInactiveWarnings && !isActive(customer))
			JOptionPane.showMessageDialog(this, res.getString("msgCustomerInactive") + " " + customer, getTitle(), JOptionPane.WARNING_MESSAGE);
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "customerSelected");
		// Iterates over a copy, so a listener can add listeners during dispatch without a
		// ConcurrentModificationException.
		for (ActionListener listener : new ArrayList<>(actionListeners))
			listener.actionPerformed(event);
	}

	/** Selects the customer picked last in a field that remembers it, as though the user picked it. */
	public void selectDefaultValue() {
		if (!rememberLastCustomer || lastCustomer == null)
			return;
		// Set while the default is selected, so listeners can call isLoading to tell this from a
		// user pick; the finally block resets it even if a listener throws.
		loading = true;
		try {
			selectObject(lastCustomer);
		} finally {
			loading = false;
		}
	}

	public boolean isLoading() {
		return loading;
	}

	public void resetPreviousCustomer() {
		lastCustomer = null;
	}

	public void clearField() {
		setPersistentObject(null);
	}

	public void addActionListener(ActionListener listener) {
		actionListeners.add(listener);
	}

	public PersistentObject getPersistentObjectForCode(String code) {
		// The number condition is added on top of all filters, so a customer that exists but falls
		// outside the filters gives null, just like an unknown number.
		SelectionCriteria sc = createSelectionCriteriaFromFilters(true);
		// Long.valueOf throws NumberFormatException for an empty code or one beyond the long
		// range; this happens before the try, so it reaches the caller.
		sc.addCondition("number", SelectionCriteria.EQUALS, Long.valueOf(code), SelectionCriteria.AND);
		try {
			List<?> found = ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(sc, Customer.class);
			// Only the first match is used; any further matches are ignored.
			return found.isEmpty() ? null : (Customer) found.get(0);
		} catch (Exception e) {
			// A server error is reported through the handler and then treated as not found.
			ExceptionHandler.handle(e);
			return null;
		}
	}

	public SelectionCriteria createSelectionCriteriaFromFilters(boolean calledDirectly) {
		// With no current business unit set, 0 is used.
		long currentBU = ABSSettings.getCurrentBusinessUnit() == null ? 0 : ABSSettings.getCurrentBusinessUnit().getID();
		// For example, a filter of 0 with current unit 5 gives 5, and a filter of 7 gives 7.
		long bu = businessUnitIDFilter > 0 ? businessUnitIDFilter : currentBU;
		// A copy is used, so the conditions added below do not build up in the additional criteria
		// from one call to the next.
		SelectionCriteria sc = getAdditionalSelectionCriteria() == null ? new SelectionCriteria() : (SelectionCriteria) getAdditionalSelectionCriteria().makeCopy();
		List<SelectionCriteria> members = new ArrayList<>();
		members.add(sc);
		if (filterForActive && filterForActiveFlag)
			sc.addCondition("active", SelectionCriteria.EQUALS, Boolean.TRUE, SelectionCriteria.AND);
		if (filterForInactive)
			sc.addCondition("active", SelectionCriteria.EQUALS, Boolean.FALSE, SelectionCriteria.AND);
		if (filterForFutureActive)
			sc.addCondition("dateActive", SelectionCriteria.GREATER, new Date(System.currentTimeMillis()), SelectionCriteria.AND);
		// One condition serves both flags: searchForDebtor asks for debtor = true,
		// filterForNotDebtors alone asks for debtor = false, and with both set true wins.
		if (searchForDebtor || filterForNotDebtors)
			sc.addCondition("debtor", SelectionCriteria.EQUALS, Boolean.valueOf(searchForDebtor), SelectionCriteria.AND);
		if (filterForDefaultBU)
			sc.addCondition("defaultBusinessUnit_id", SelectionCriteria.EQUALS, Long.valueOf(bu), SelectionCriteria.AND);
		if (filterForInvoicedBU)
			sc.addCondition("invoicingBusinessUnit_id", SelectionCriteria.EQUALS, Long.valueOf(bu), SelectionCriteria.AND);
		// The inherited business unit filter always uses the current unit and ignores
		// businessUnitIDFilter.
		if (isFilterForBusinessUnit())
			sc.addCondition("defaultBusinessUnit_id", SelectionCriteria.EQUALS, Long.valueOf(currentBU), SelectionCriteria.AND);
		if (filterCustomerActivitiesInternalProcessingCurrentBU)
			sc.addCondition("processingBusinessUnit_id", SelectionCriteria.EQUALS, Long.valueOf(currentBU), SelectionCriteria.AND);
		// The OR pair is kept in its own criteria, so the OR applies only between its two fields
		// and the pair is ANDed with the rest through the group.
		if (filterForInvoicedOrDefaultBU)
			members.add(either("invoicingBusinessUnit_id", "defaultBusinessUnit_id", bu));
		if (filterDefaultBUOrCustActivitiesProcessingBUOrInternalBU_ID > 0)
			members.add(either("defaultBusinessUnit_id", "processingBusinessUnit_id", filterDefaultBUOrCustActivitiesProcessingBUOrInternalBU_ID));
		// Every member is ANDed: the base conditions plus each OR pair that was added.
		return new SelectionCriteriaGroup(SelectionCriteria.AND, members.toArray(new SelectionCriteria[0]));
	}

	/**
	 * Builds field = id OR otherField = id.
	 */
	private static SelectionCriteria either(String field, String otherField, long id) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition(field, SelectionCriteria.EQUALS, Long.valueOf(id), SelectionCriteria.AND);
		sc.addCondition(otherField, SelectionCriteria.EQUALS, Long.valueOf(id), SelectionCriteria.OR);
		return sc;
	}

	public JABSSearchDialog createDialog() {
		// A plain search dialog with no extra filter controls.
		return new JABSSearchDialog(this, createDummyFrame());
	}

	public void initTableModel() {
		// Column 0 shows the number as text; every other column shows the name.
		tblSearchResultsModel = new ABSCodeDescriptionTableModel() {
			public Object getValueAt(int row, int column) {
				Customer customer = (Customer) getObjectAt(row);
				return column == 0 ? String.valueOf(customer.getNumber()) : customer.getName();
			}
		};
	}

	public void installDefaultforDialog() {
		tableColumnModel = new DefaultTableColumnModel();
		// Gives widths of 80 and 250 to model columns 0 (number) and 1 (name).
		tableColumnModel.addColumn(new TableColumn(0, 80));
		tableColumnModel.addColumn(new TableColumn(1, 250));
		tblSearchResults.setColumnModel(tableColumnModel);
	}

	public void addRowsInTableModelForCondition(CallbackObject callbackObject, SelectionCriteria sc) throws Exception {
		// Replaces the rows with every customer that matches sc, loaded in a single server call.
		setDataArrayNoRemoteDataContainer(ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(sc, Customer.class));
	}

	public void setRememberLastCustomer(boolean rememberLastCustomer) {
		this.rememberLastCustomer = rememberLastCustomer;
	}

	public void setChangeBackgroundColorOnInactive(boolean changeBackgroundColorOnInactive) {
		this.changeBackgroundColorOnInactive = changeBackgroundColorOnInactive;
	}

	public void setShowInactiveWarnings(boolean showInactiveWarnings) {
		this.showInactiveWarnings = showInactiveWarnings;
	}

	public void setFilterForActiveFlag(boolean filterForActiveFlag) {
		this.filterForActiveFlag = filterForActiveFlag;
	}

	public void setFilterForInactive(boolean filterForInactive) {
		this.filterForInactive = filterForInactive;
	}

	public void setFilterForFutureActive(boolean filterForFutureActive) {
		this.filterForFutureActive = filterForFutureActive;
	}

	public void setSearchForDebtor(boolean searchForDebtor) {
		this.searchForDebtor = searchForDebtor;
	}

	public void setFilterForNotDebtors(boolean filterForNotDebtors) {
		this.filterForNotDebtors = filterForNotDebtors;
	}

	public void setBusinessUnitIDFilter(long businessUnitIDFilter) {
		this.businessUnitIDFilter = businessUnitIDFilter;
	}

	public void setFilterForDefaultBU(boolean filterForDefaultBU) {
		this.filterForDefaultBU = filterForDefaultBU;
	}

	public void setFilterForInvoicedBU(boolean filterForInvoicedBU) {
		this.filterForInvoicedBU = filterForInvoicedBU;
	}

	public void setFilterForInvoicedOrDefaultBU(boolean filterForInvoicedOrDefaultBU) {
		this.filterForInvoicedOrDefaultBU = filterForInvoicedOrDefaultBU;
	}

	public void setFilterCustomerActivitiesInternalProcessingCurrentBU(boolean filter) {
		this.filterCustomerActivitiesInternalProcessingCurrentBU = filter;
	}

	public void setFilterDefaultBUOrCustActivitiesProcessingBUOrInternalBU_ID(long businessUnitID) {
		this.filterDefaultBUOrCustActivitiesProcessingBUOrInternalBU_ID = businessUnitID;
	}
}
