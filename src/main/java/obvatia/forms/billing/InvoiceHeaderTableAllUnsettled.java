/*
 * A table panel of the invoice headers whose settled flag is false. In the constructor it can drop
 * the route column. It builds one column per model column and loads rows through the billing
 * manager. The criteria it uses combine the caller's criteria, the settled = false condition and
 * the model's own conditions.
 */
package obvatia.forms.billing;

import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableColumn;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.util.SelectionCriteria;

/** The invoices that are not settled yet, with the columns of the model that the subclass makes. */
public abstract class InvoiceHeaderTableAllUnsettled extends JABSTablePanel {
	/** Loaded by loadSystemSettingsForTableModel from initTableModel, within the constructor: no initializer. */
	protected boolean isSettlementActive;
	/**
	 * Filled in the same call as isSettlementActive, from the UNDERUSEWEEKLY setting.
	 */
	protected boolean isUnderuseWeekly;

	public InvoiceHeaderTableAllUnsettled(JABSPresentationObject parentDataEntryForm, boolean showRoute, boolean master, int currentConfig,
			boolean ownCounter, boolean sortOnFirstColumn, boolean populateOnOpen, boolean fetchOnePage) {
		super(master, currentConfig, ownCounter, sortOnFirstColumn, populateOnOpen, fetchOnePage);
		setParentPresentationObject(parentDataEntryForm);
		// Walks the view columns backwards, so removing one does not shift the columns still to be
		// checked. Columns are matched by model index, because view positions can differ from it.
		if (!showRoute)
			for (int i = table.getColumnCount() - 1; i >= 0; i--)
				if (table.getColumnModel().getColumn(i).getModelIndex() == JMaintainClientInvoices.COL_ROUTE)
					table.removeColumn(table.getColumnModel().getColumn(i));
	}

	/** Reads the system settings that choose the model's columns. */
	protected void loadSystemSettingsForTableModel() {
		// Both values come from the server's boolean settings by key.
		isSettlementActive = ProxyAppServer.getInstance().getBooleanSettingValue("SETTLEMENTACTIVE");
		isUnderuseWeekly = ProxyAppServer.getInstance().getBooleanSettingValue("UNDERUSEWEEKLY");
	}

	protected TableColumnModel initTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();
		// One view column per model column, each 90 pixels wide, with view index equal to model
		// index before any column is removed.
		for (int i = 0; i < tableModel.getColumnCount(); i++)
			tcm.addColumn(new TableColumn(i, 90));
		return tcm;
	}

	public Collection getCollection(SelectionCriteria sc) throws Exception {
		// Works on the criteria that concatWithSC returns. It adds settled = false joined with
		// AND, then lets the model add its conditions. The model must be an
		// UnsettledInvoiceHeaderAbstractTableModel, or the cast fails.
		SelectionCriteria unsettled = sc.concatWithSC(null);
		unsettled.addCondition("settled", SelectionCriteria.EQUALS, Boolean.FALSE, SelectionCriteria.AND);
		((JMaintainClientInvoices.UnsettledInvoiceHeaderAbstractTableModel) tableModel).addConditions(unsettled);
		return ProxyAppServer.getInstance().getBillingMgr().genericGetAll(unsettled, InvoiceHeader.class);
	}

	public void deleteRecord(long id) throws Exception {
		// Deletes the invoice header by ID through the billing manager.
		ProxyAppServer.getInstance().getBillingMgr().genericDelete(id, InvoiceHeader.class);
	}

	protected DataEntryFormIC createDataEntryDialog() {
		// No data-entry dialog is made for these rows.
		return null;
	}
}
