/*
 * Lists the general price lists of one price type, loaded through the contract manager by
 * pricetype. Each row shows the code, description, currency code, default flag and active flag. A
 * row opens in a modal dialog whose form is made by the supplier given to the constructor.
 * Deletion goes through genericDelete with the row's ID.
 */
package obvatia.forms.customer;

import java.util.Collection;
import java.util.function.Supplier;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import obvatia.bl.customer.GeneralPriceList;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.ABSBundleColumnsTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.SelectionCriteria;

/** The general price lists of one price type, each opened in its price-list form. */
public class GeneralPriceListTable extends JABSTablePanel {
	/**
	 * The only condition getCollection applies; it is fixed for the table's lifetime.
	 */
	private final int priceType;
	/**
	 * Called each time the dialog asks createPresentationObject for a form.
	 */
	private final Supplier<JGenericPriceList> form;

	public GeneralPriceListTable(int priceType, Supplier<JGenericPriceList> form) {
		// The allowed actions are combined as bit flags with |.
		super(false, ADD | MODIFY | DELETE | DUPLICATE | REFRESH, true, true, true);
		this.priceType = priceType;
		this.form = form;
		setDelFromDatabase(true);
	}

	protected IABSTableModel initTableModel() {
		return new ABSBundleColumnsTableModel("GeneralPriceList_Res",
				new String[] { "lblCode_Text1", "lblDescription_Text1", "lblCurrency_Text", "cbDefault_Text", "cbActive_Text" },
				new Class[] { String.class, String.class, String.class, Boolean.class, Boolean.class }) {
			public Object getValueAt(int row, int column) {
				GeneralPriceList list = (GeneralPriceList) getObjectAt(row);
				// Values are listed in the same order as the header keys and column classes. The
				// currency column is null when the list has no currency. For example, column 3
				// returns isDefaultPriceList as a Boolean, which matches Boolean.class.
				Object[] values = { list.getCode(), list.getDescription(), list.getCurrency() == null ? null : list.getCurrency().getCode(),
						list.isDefaultPriceList(), list.isActive() };
				return values[column];
			}
		};
	}

	protected TableColumnModel initTableColumnModel() {
		TableColumnModel columns = new DefaultTableColumnModel();
		// One width per model column: column i is built with model index i and widths[i], so there
		// are five columns.
		int[] widths = { 100, 250, 70, 60, 60 };
		for (int i = 0; i < widths.length; i++)
			columns.addColumn(new TableColumn(i, widths[i]));
		return columns;
	}

	public Collection getCollection(SelectionCriteria sc) throws Exception {
		// The criteria passed in are replaced, so only the price-type condition is applied. For
		// example, priceType 3 becomes the condition pricetype = 3L.
		sc = new SelectionCriteria();
		sc.addCondition("pricetype", SelectionCriteria.EQUALS, Long.valueOf(priceType), SelectionCriteria.AND);
		return ProxyAppServer.getInstance().getContractMgr().genericGetAll(sc, GeneralPriceList.class);
	}

	public void deleteRecord(long id) throws Exception {
		ProxyAppServer.getInstance().getContractMgr().genericDelete(id, GeneralPriceList.class);
	}

	protected DataEntryFormIC createDataEntryDialog() throws Exception {
		JDataEntryDialog dialog = new JDataEntryDialog(getAccessLevel(), tableModel, false, true) {
			protected JABSPresentationObjectGeneric createPresentationObject() {
				return form.get();
			}
		};
		// Being modal, the dialog blocks its caller until it is closed.
		dialog.setModal(true);
		return dialog;
	}
}
