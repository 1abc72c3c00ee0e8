package obvatia.forms.billing;

import obvatia.swing.table.IABSTableModel;

/** Adjusts the quantity and amounts of an invoice line; closes once saved. */
public class AdjustInvoiceLineDialog extends InvoiceLineDialog {
	public AdjustInvoiceLineDialog(int accessLevel, IABSTableModel tableModel) throws Exception {
		super(accessLevel, tableModel, true, false);
	}
}
