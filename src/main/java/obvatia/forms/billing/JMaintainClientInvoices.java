/*
 * Shows a table of unsettled client invoices above a table of the chosen invoice's lines, in a
 * vertical split. Selecting a row reloads that invoice header by ID from the billing manager. The
 * reloaded header then becomes the form's current object and fills the lines table, so the lines
 * come from the server's copy rather than from the row. The nested table model builds its column
 * list once from its constructor flags, and every column lookup goes through that list, so column
 * indexes depend on which optional columns are on.
 */
package obvatia.forms.billing;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JSplitPane;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.AbstractABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.Money;
import obvatia.util.SelectionCriteria;

/** The client invoices not settled yet; the chosen one's lines below, to adjust. */
public class JMaintainClientInvoices extends JABSPresentationObject {
	static final int COL_ROUTE = 3;

	UnsettledClientInvoiceTable invoicesTable;
	InvoiceLineAdjustTable linesTable;

	protected void jbInit() {
		invoicesTable = new UnsettledClientInvoiceTable(this, this, true, true, JABSTablePanel.REFRESH, true, true, true, false);
		linesTable = new InvoiceLineAdjustTable(this);
		invoicesTable.getTable().getSelectionModel().addListSelectionListener(e -> {
			// Only the final selection event is acted on; while the user drags,
			// getValueIsAdjusting is true, and acting then would reload from the server at every
			// step.
			if (!e.getValueIsAdjusting())
				showInvoice((InvoiceHeader) invoicesTable.getSelectedObject());
		});
		setLayout(new BorderLayout());
		add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, invoicesTable, linesTable));
	}

	private void showInvoice(InvoiceHeader header) {
		try {
			// A null selection stays null without a server call; otherwise the header is fetched
			// again by ID.
			header = header == null ? null : ProxyAppServer.getInstance().getBillingMgr().getInvoiceHeader(header.getID());
		} catch (Exception e) {
			// On a failed load the form keeps its previous current object and lines, since it
			// returns before changing either.
			ExceptionHandler.handle(e);
			return;
		}
		setCurrentObject(header);
		// With no selection the lines table is emptied first; populate is then still called with
		// null.
		if (header == null)
			linesTable.clearTable();
		linesTable.populate(header);
	}

	/**
	 * Nothing is mapped: the form shows only its two tables.
	 */
	protected void mapObjectToScreen(PersistentObject object) {
	}

	protected void mapScreenToObject(PersistentObject object) {
	}

	/**
	 * The invoices of a type (invoiceType), credit notes only if asked for: number, date,
	 * customer, route, net amount; then the settlement state if settlement is active, and the
	 * week of the invoice date if underuse is billed weekly.
	 */
	public static class UnsettledInvoiceHeaderAbstractTableModel extends AbstractABSTableModel {
		private final ABSResourceBundle res = ABSResourceBundle.getBundle("Settlement_Res");
		/**
		 * Column keys in display order; an index a JTable asks for is an index into this list, not
		 * a fixed column.
		 */
		private final ArrayList<String> columns = new ArrayList<String>();
		private final String invoiceType;
		private final boolean withCreditNotes;

		public UnsettledInvoiceHeaderAbstractTableModel(boolean isSettlementActive, boolean withCreditNotes, boolean isUnderuseWeekly,
				String invoiceType, boolean editable, boolean readOnly) {
			// The superclass gets true when readOnly is set or editable is not.
			super(readOnly || !editable);
			this.invoiceType = invoiceType;
			this.withCreditNotes = withCreditNotes;
			// The five base columns always come first, so with both options on there are seven
			// columns, settled at index 5 and week at 6; with only weekly underuse, week sits at
			// index 5.
			for (String column : new String[] { "colNumber", "colDate", "colCustomer", "colRoute", "colNetAmount" })
				columns.add(column);
			if (isSettlementActive)
				columns.add("colSettled");
			if (isUnderuseWeekly)
				columns.add("colWeek");
		}

		void addConditions(SelectionCriteria sc) {
			// Conditions are only appended with AND, so any conditions the caller already put in
			// sc still apply.
			sc.addCondition("invoiceType", SelectionCriteria.EQUALS, invoiceType, SelectionCriteria.AND);
			if (!withCreditNotes)
				sc.addCondition("creditNote", SelectionCriteria.EQUALS, Boolean.FALSE, SelectionCriteria.AND);
		}

		public Object[] getColumnInfo(int column) {
			// The type is found by the key's position in the full list of seven keys, not by the
			// column index: with settlement off, column 5 is colWeek, whose position 6 gives
			// Integer.
			Class[] types = { Long.class, java.sql.Date.class, String.class, String.class, Money.class, Boolean.class, Integer.class };
			String name = columns.get(column);
			return new Object[] { res.getString(name), null, types[java.util.Arrays.asList("colNumber", "colDate", "colCustomer", "colRoute",
					"colNetAmount", "colSettled", "colWeek").indexOf(name)], null };
		}

		public int getColumnCount() {
			return columns.size();
		}

		public Object getValueAt(int row, int column) {
			InvoiceHeader header = (InvoiceHeader) getObjectAt(row);
			// Switching on the key lets each case serve whatever index its column landed at.
			switch (columns.get(column)) {
			case "colNumber":
				return header.getNumber();
			case "colDate":
				return header.getInvoiceDate();
			case "colCustomer":
				// String.valueOf turns a missing customer into the text null instead of failing.
				return String.valueOf(header.getCustomer());
			case "colRoute":
				return header.getRoute();
			case "colNetAmount":
				return new Money(header.getNetAmount());
			case "colSettled":
				return header.isSettled();
			// Only colWeek reaches this branch, since the column list holds no other key.
			default:
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(header.getInvoiceDate());
				// The week number follows the default locale's Calendar rules, so the first week
				// of a year can differ between locales.
				return calendar.get(Calendar.WEEK_OF_YEAR);
			}
		}
	}
}
