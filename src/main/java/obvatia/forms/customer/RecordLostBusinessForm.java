/*
 * A modal dialog that marks a customer as lost from a date. setCustomer stores the customer and
 * shows its name. OK reloads the customer from the server, makes it inactive with the entered date
 * as its inactive date, saves it and closes the dialog. Cancel only closes.
 */
package obvatia.forms.customer;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import obvatia.bl.customer.Customer;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSDateField;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSCancelButton;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/** Records that a customer's business is lost: the customer ends on the date given. */
public class RecordLostBusinessForm extends JDialog {
	private final JABSDateField dfDateLost = new JABSDateField();
	private final JLabel lblCustomer = new JLabel();
	private Customer customer;

	public RecordLostBusinessForm(Frame owner) {
		// The true argument makes the dialog modal. The title comes from Settlement_Res.
		super(owner, ABSResourceBundle.getBundle("Settlement_Res").getString("titleLostAccount"), true);
		ABSResourceBundle res = ABSResourceBundle.getBundle("Settlement_Res");
		dfDateLost.setColumns(10);
		JPanel fields = new JPanel();
		fields.add(lblCustomer);
		fields.add(new JLabel(res.getString("lblDateLost")));
		fields.add(dfDateLost);
		JABSButton btnOk = new JABSButton(false, "btnOk", null);
		btnOk.addActionListener(e -> actionOk());
		JABSButton btnCancel = new JABSCancelButton(false);
		btnCancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(btnOk);
		buttons.add(btnCancel);
		add(fields, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
		lblCustomer.setText(String.valueOf(customer));
		// The label's text changes the needed width, so the dialog is packed again and re-centred
		// on its owner.
		pack();
		setLocationRelativeTo(getOwner());
	}

	void actionOk() {
		// With no date entered, nothing happens and the dialog stays open for the user to fill it
		// in.
		if (dfDateLost.getSQLDate() == null)
			return;
		try {
			// The stored copy is loaded by ID, so only the active flag and the inactive date
			// change on the latest server state. The Customer held here is not modified.
			// setCustomer must have been called first.
			Customer stored = ProxyAppServer.getInstance().getCustomerMgr().genericLoad(customer.getID(), Customer.class);
			stored.setActive(false);
			stored.setDateInactive(dfDateLost.getSQLDate());
			ProxyAppServer.getInstance().getCustomerMgr().genericUpdate(stored);
			// The dialog closes only after a successful update. On an error it stays open.
			dispose();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}
}
