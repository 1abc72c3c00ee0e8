package obvatia.forms.billing;

import javax.swing.SwingUtilities;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The lines of one invoice (invoiceHeader), shown in the form of the invoice. */
public abstract class InvoiceLineTable extends JABSTablePanel {
	protected InvoiceHeader invoiceHeader;

	public InvoiceLineTable(JABSPresentationObject parentDataEntryForm, int config) {
		super(false, config);
		setParentPresentationObject(parentDataEntryForm);
		setDelFromDatabase(true);
		// After the toolbar has followed the selection.
		table.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting())
				SwingUtilities.invokeLater(this::refreshButtons);
		});
	}

	/** Hook: narrows the buttons to the selected line. */
	public void refreshButtons() {
	}

	/** Reads the invoice again, so that the lines shown are those stored now. */
	public void populate(SelectionCriteria sc) {
		if (invoiceHeader != null)
			try {
				invoiceHeader = ProxyAppServer.getInstance().getBillingMgr().getInvoiceHeader(invoiceHeader.getID());
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
		super.populate(sc);
	}

	public void deleteRecord(long id) throws Exception {
		ProxyAppServer.getInstance().getBillingMgr().genericDelete(id, obvatia.bl.billing.InvoiceLine.class);
	}
}
