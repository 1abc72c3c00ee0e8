package obvatia.forms.customer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSCodeDescriptionTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.SelectionCriteria;

/** The customers (number, name) that use a general price list. */
public class CustomersInUseByPriceListTable extends JABSTablePanel {
	private GeneralPriceList generalList;

	public CustomersInUseByPriceListTable(JABSPresentationObject parent) {
		super(false, REFRESH | PRINT, true, true, false);
		setParentPresentationObject(parent);
	}

	public void setGeneralList(GeneralPriceList generalList) {
		this.generalList = generalList;
	}

	protected IABSTableModel initTableModel() {
		return new ABSCodeDescriptionTableModel();
	}

	protected TableColumnModel initTableColumnModel() {
		TableColumnModel columns = new DefaultTableColumnModel();
		columns.addColumn(new TableColumn(0, 100));
		columns.addColumn(new TableColumn(1, 300));
		return columns;
	}

	public Collection getCollection(SelectionCriteria sc) throws Exception {
		ArrayList rows = new ArrayList();
		if (generalList != null && generalList.getID() > 0)
			for (Object customer : ProxyAppServer.getInstance().getCustomerMgr().getCustomersByGeneralPriceList(generalList.getID()))
				rows.add(Arrays.asList(((Customer) customer).getNumber(), ((Customer) customer).getName()));
		return rows;
	}

	public void deleteRecord(long id) {
		throw new UnsupportedOperationException("The customers of a price list are only listed");
	}

	protected DataEntryFormIC createDataEntryDialog() {
		return null;
	}
}
