/*
 * Builds and shows, from its constructor, a dialog with the contract customer's text and an end
 * date that starts at today. Save writes the date to the contract customer and updates it through
 * the contract manager. Cancel closes the dialog without any change.
 */
package obvatia.forms.contract;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import obvatia.bl.contract.ContractCustomer;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSDateField;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSSaveButton;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/** Ends a customer's participation in a contract on a date, today by default. */
public class ContractCustomerEndForm extends JDialog {
	final JABSDateField dfEndDate = new JABSDateField();
	private final ContractCustomer contractCustomer;

	public ContractCustomerEndForm(Component parent, ContractCustomer contractCustomer) {
		// The dialog is owned by the frame that holds parent.
		super(JOptionPane.getFrameForComponent(parent), ABSResourceBundle.getBundle("ContractCustomerAdd_Res").getString("titleEndContractCustomer"));
		this.contractCustomer = contractCustomer;
		dfEndDate.setDate(new java.util.Date());
		ABSGridBagPanel panel = new ABSGridBagPanel();
		panel.addComponent(new JLabel(contractCustomer.toString()), 0, 0, 2, 1);
		panel.addComponent(new JLabel(ABSResourceBundle.getBundle("ContractCustomerAdd_Res").getString("colEndDate")), 1, 0);
		panel.addFilledComponent(dfEndDate, 1, 1);
		JABSSaveButton btnSave = new JABSSaveButton(false);
		btnSave.addActionListener(e -> actionSave());
		JABSCancelButton btnCancel = new JABSCancelButton(false);
		btnCancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnSave);
		buttons.add(btnCancel);
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
		// Showing is the constructor's last step, so the dialog appears as soon as it is created
		// and the caller needs no further setup.
		setVisible(true);
	}

	void actionSave() {
		// The date is set before the update, so the object in memory keeps the new date even when
		// the update fails and the dialog stays open.
		contractCustomer.setEndDate(dfEndDate.getSQLDate());
		try {
			ProxyAppServer.getInstance().getContractMgr().genericUpdate(contractCustomer);
			// The dialog closes only after a successful update.
			dispose();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}
}
