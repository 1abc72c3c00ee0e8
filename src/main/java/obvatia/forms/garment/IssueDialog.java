/*
 * Frame hosting one issue form, chosen by using the type number as an index into FORMS. Closing is
 * left to the WorkOrderIssuer: the form's issueClosed property change and the window's close box
 * both call exitIssueDialog with this frame, while the frame itself does nothing on close.
 */
package obvatia.forms.garment;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JFrame;

import obvatia.forms.MainFrame;
import obvatia.forms.scan.IssueGarmentsForm;
import obvatia.forms.scan.IssueGarmentsWODirectForm;
import obvatia.forms.scan.IssueGarmentsWOFromStockForm;
import obvatia.forms.scan.IssueItemsFromSDOForm;
import obvatia.forms.scan.IssuePoolGarmentsDirectForm;
import obvatia.forms.scan.IssuePoolGarmentsFromStockForm;
import obvatia.forms.scan.IssueSalesItemsForm;
import obvatia.forms.scan.IssueStockDeliveryForm;
import obvatia.forms.scan.IssueWorkOrderForm;

/** The window of one issue form, of the type numbers WorkOrderIssuer uses. */
class IssueDialog extends JFrame {
	/**
	 * The list order defines the type numbers, from 0 for IssueGarmentsWODirectForm to 7 for
	 * IssueItemsFromSDOForm; any other number throws IndexOutOfBoundsException in the constructor,
	 * and each dialog gets a new form from its supplier.
	 */
	private static final List<Supplier<IssueGarmentsForm>> FORMS = List.of(IssueGarmentsWODirectForm::new,
			IssueGarmentsWOFromStockForm::new, IssuePoolGarmentsDirectForm::new, IssuePoolGarmentsFromStockForm::new,
			IssueSalesItemsForm::new, IssueStockDeliveryForm::new, IssueWorkOrderForm::new, IssueItemsFromSDOForm::new);
	private final int issueDialogType;
	private final IssueGarmentsForm issueForm;

	IssueDialog(WorkOrderIssuer issuer, int issueType) {
		issueDialogType = issueType;
		issueForm = FORMS.get(issueType).get();
		setIconImage(MainFrame.getInstance().getIconImage());
		getContentPane().add(issueForm);
		// The event's new value is passed on as the flag; the close box always passes true.
		issueForm.addPropertyChangeListener("issueClosed", e -> issuer.exitIssueDialog(this, (Boolean) e.getNewValue()));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				issuer.exitIssueDialog(IssueDialog.this, true);
			}
		});
	}

	int getIssueDialogType() {
		return issueDialogType;
	}

	IssueGarmentsForm getIssueForm() {
		return issueForm;
	}
}
