package obvatia.forms.customer;

import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.GenericPrice;
import obvatia.models.customer.GeneralPriceTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.AmountCellRenderer;
import obvatia.swing.table.IABSTableModel;

/**
 * The price lines of one kind of general price list, opened in the price-line dialog. The lines of
 * a list not stored yet stay with the list and are saved with it.
 */
public abstract class GeneralPriceLineTable extends GeneralPriceTable {
	public GeneralPriceLineTable(JABSPresentationObject parentDataEntryForm, boolean populateOnOpen) {
		super(parentDataEntryForm, populateOnOpen);
	}

	/** A new price line of the table's kind. */
	protected abstract GenericPrice createPriceLine();

	protected IABSTableModel initTableModel() {
		return new GeneralPriceTableModel();
	}

	protected TableColumnModel initTableColumnModel() {
		acr = new AmountCellRenderer();
		TableColumnModel columns = new DefaultTableColumnModel();
		int[] widths = { 100, 220, 60, 90, 90, 50 };
		for (int i = 0; i < widths.length; i++)
			columns.addColumn(new TableColumn(i, widths[i]));
		columns.getColumn(3).setCellRenderer(acr);
		return columns;
	}

	/** Whether the lines belong to a list that is not stored yet. */
	boolean isListUnsaved() {
		return getParentObject() == null || getParentObject().getID() <= 0;
	}

	protected void deleteRow(int modelRow) throws Exception {
		if (!isListUnsaved()) {
			super.deleteRow(modelRow);
			return;
		}
		Object line = tableModel.getObjectAt(modelRow);
		Collection lines = ((GeneralPriceList) getParentObject()).getPriceLines();
		if (lines != null)
			lines.removeIf(each -> each == line);
		tableModel.removeRow(modelRow);
	}

	public void deleteRecord(long id) throws Exception {
		ProxyAppServer.getInstance().getContractMgr().genericDelete(id, GenericPrice.class);
	}

	protected DataEntryFormIC createDataEntryDialog() throws Exception {
		JDataEntryDialog dialog = new JDataEntryDialog(getAccessLevel(), tableModel, true, false) {
			protected JABSPresentationObjectGeneric createPresentationObject() {
				return new JGeneralPrice(GeneralPriceLineTable.this);
			}
		};
		dialog.setModal(true);
		dialog.setTitle(res.getString("titleProducts"));
		return dialog;
	}
}
