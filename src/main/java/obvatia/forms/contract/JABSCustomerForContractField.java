/*
 * Shows the customers chosen for a contract as one line of text, next to a button that opens a
 * picker. The picker is made once per contract and reused, so a choice stays in it until
 * setContract disposes it. The picker reports back through redisplayText, which stores a copy of
 * the list for getContractCustomers.
 */
package obvatia.forms.contract;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JPanel;

import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractCustomer;
import obvatia.swing.JABSRedisplayField;

/** The customers chosen to join a contract, picked in an AvailableCustomersForAddingToContract. */
public class JABSCustomerForContractField extends JPanel {
	private final JABSRedisplayField txtCustomers = new JABSRedisplayField();
	private AvailableCustomersForAddingToContract picker;
	private Contract contract;
	private List<ContractCustomer> contractCustomers = new ArrayList<>();

	public JABSCustomerForContractField() {
		super(new BorderLayout());
		JButton btnChoose = new JButton("...");
		btnChoose.addActionListener(e -> actionChoose());
		add(txtCustomers, BorderLayout.CENTER);
		add(btnChoose, BorderLayout.EAST);
	}

	/** The contract the customers are chosen for; the choice starts empty. */
	public void setContract(Contract contract) {
		this.contract = contract;
		// A new contract gets a new picker, so customers chosen for the previous one are not
		// offered again.
		if (picker != null)
			picker.dispose();
		picker = null;
		redisplayText(new ArrayList<>());
	}

	void actionChoose() {
		// The button does nothing until a contract is set.
		if (contract == null)
			return;
		if (picker == null) {
			picker = new AvailableCustomersForAddingToContract();
			picker.setContractID(contract.getID());
			picker.setCurrencyID(contract.getCurrency().getID());
			picker.setParentField(this);
		}
		picker.setVisible(true);
	}

	/** Shows the chosen customers. */
	public void redisplayText(List contractCustomers) {
		// The list is copied, so later changes to the caller's list leave this one alone; each
		// element must be a ContractCustomer with a customer, shown as number and name, joined by
		// commas.
		this.contractCustomers = new ArrayList<>(contractCustomers);
		txtCustomers.setText(this.contractCustomers.stream().map(cc -> cc.getCustomer().getNumber() + " " + cc.getCustomer().getName())
				.collect(Collectors.joining(", ")));
	}

	public List<ContractCustomer> getContractCustomers() {
		return contractCustomers;
	}
}
