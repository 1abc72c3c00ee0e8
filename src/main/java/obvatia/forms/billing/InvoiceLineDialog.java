/*
 * Edits an InvoiceLine's quantity, gross amount and discount amount in a data-entry dialog. The
 * dialog's form starts from a new InvoiceLine and loads stored lines by ID through the billing
 * manager. It shows each value as text and checks that the text parses before writing it back to
 * the line.
 */
package obvatia.forms.billing;

import javax.swing.JLabel;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLine;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTextField;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

/** An invoice line's quantity and amounts, in a dialog of its own. */
public class InvoiceLineDialog extends JDataEntryDialog {
	public InvoiceLineDialog(int accessLevel, IABSTableModel tableModel, boolean closeOnSave, boolean navigation) throws Exception {
		super(accessLevel, tableModel, closeOnSave, navigation);
	}

	/**
	 * The dialog shows an InvoiceLineForm as its form.
	 */
	protected JABSPresentationObjectGeneric createPresentationObject() {
		return new InvoiceLineForm();
	}

	static class InvoiceLineForm extends JABSPresentationObject {
		JABSNumberTextField txtQuantity;
		JABSTextField txtGross;
		JABSTextField txtDiscount;

		InvoiceLineForm() {
			// Starts with a new, unsaved line, so the form has an object before any line is
			// loaded.
			setCurrentObject(new InvoiceLine());
		}

		protected void jbInit() {
			ABSResourceBundle res = ABSResourceBundle.getBundle("Settlement_Res");
			txtQuantity = new JABSNumberTextField();
			txtGross = new JABSTextField();
			txtDiscount = new JABSTextField();
			ABSGridBagPanel panel = new ABSGridBagPanel();
			// Labels and fields are paired by index: row i + 1 gets the label in column 1 and its
			// field in column 2.
			String[] labels = { "lblQuantity", "lblGross", "lblDiscount" };
			JABSTextField[] fields = { txtQuantity, txtGross, txtDiscount };
			for (int i = 0; i < fields.length; i++) {
				fields[i].setColumns(10);
				panel.addComponent(new JLabel(res.getString(labels[i])), i + 1, 1);
				panel.addComponent(fields[i], i + 1, 2);
			}
			add(panel);
		}

		public PersistentObject load(long id) throws Exception {
			return ProxyAppServer.getInstance().getBillingMgr().genericLoad(id, InvoiceLine.class);
		}

		/**
		 * Gross and discount must parse as a double after trimming, so " 12.5 " passes while
		 * "12,5" or an empty field throws NumberFormatException and returns false. The quantity
		 * must also have a value.
		 */
		protected boolean validateObject() {
			try {
				Double.parseDouble(txtGross.getText().trim());
				Double.parseDouble(txtDiscount.getText().trim());
				return txtQuantity.getValue() != null;
			} catch (NumberFormatException e) {
				return false;
			}
		}

		protected void mapObjectToScreen(PersistentObject object) {
			InvoiceLine line = (InvoiceLine) object;
			// Each number is shown in its String.valueOf form.
			txtQuantity.setText(String.valueOf(line.getQuantity()));
			txtGross.setText(String.valueOf(line.getGrossAmount()));
			txtDiscount.setText(String.valueOf(line.getDiscountAmount()));
		}

		protected void mapScreenToObject(PersistentObject object) {
			InvoiceLine line = (InvoiceLine) object;
			// Only a line not stored yet (ID 0) is tied to the parent invoice header; a stored
			// line keeps its header.
			if (line.getID() == 0)
				line.setInvoiceHeader((obvatia.bl.billing.InvoiceHeader) getParentObject());
			line.setQuantity(txtQuantity.getValue());
			// Parses the same trimmed text that validateObject checks.
			line.setGrossAmount(Double.parseDouble(txtGross.getText().trim()));
			line.setDiscountAmount(Double.parseDouble(txtDiscount.getText().trim()));
		}
	}
}
