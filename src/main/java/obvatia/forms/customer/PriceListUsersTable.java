/*
 * A read-only table of code and description rows for whatever uses one general price list.
 * setGeneralList picks the list. getCollection asks the subclass's getUsers for that list's users
 * and turns each one into a row with getCodeAndDescription. There is no entry dialog, and deleting
 * a record throws.
 */
package obvatia.forms.customer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import obvatia.bl.customer.GeneralPriceList;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSCodeDescriptionTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.SelectionCriteria;

/** What uses a general price list (code, description), only listed; the subclass reads it from the server. */
public abstract class PriceListUsersTable extends JABSTablePanel {
	private GeneralPriceList generalList;

	public PriceListUsersTable(JABSPresentationObject parent) {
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
		// Column 0 holds the code and is 100 pixels wide. Column 1 holds the description and is
		// 300 wide, matching the two-column model.
		columns.addColumn(new TableColumn(0, 100));
		columns.addColumn(new TableColumn(1, 300));
		return columns;
	}

	public Collection getCollection(SelectionCriteria sc) throws Exception {
		ArrayList rows = new ArrayList();
		// With no list, or a list not yet stored (ID 0 or less), the table is empty and the server
		// is not asked.
		if (generalList != null && generalList.getID() > 0)
			for (Object user : getUsers(generalList.getID()))
				rows.add(getCodeAndDescription(user));
		return rows;
	}

	protected abstract Collection getUsers(long generalListID) throws Exception;

	protected abstract List getCodeAndDescription(Object user);

	protected DataEntryFormIC createDataEntryDialog() {
		return null;
	}

	/**
	 * Rows here are only listed, so any delete request fails with UnsupportedOperationException.
	 */
	public void deleteRecord(long id) {
		throw new UnsupportedOperationException("The users of a price list are only listed");
	}
}
