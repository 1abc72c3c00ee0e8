/*
 * Tests the picker that offers customers for adding to a contract from the contract customers
 * form. choose registers a handler with onceShown, then opens the picker through the customers
 * field. The handler sets the filters, loads, records the customer numbers from column 2 of the
 * offered table, moves rows with the given button and saves. Each call yields one list per picker
 * shown, so List.of(List.of()) means the picker opened once and offered nothing.
 */
package obvatia.forms.contract;

import static obvatia.TestWindows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.customer.NationalAccount;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSStringTextField;

class AvailableCustomersForAddingToContractTest {
	private JContractCustomers form;

	@BeforeEach
	void openForContract() throws Exception {
		login();
		form = new JContractCustomers();
		// The contract is found by typing its code into the search field; it is contract 2020 in
		// the checks below.
		type(form.srfContract, "C-100");
	}

	private List<List<Object>> choose(Consumer<AvailableCustomersForAddingToContract> filters, String move) {
		List<List<Object>> offered = new ArrayList<>();
		onceShown(AvailableCustomersForAddingToContract.class, picker -> {
			// The first table found is the one that lists offered customers.
			JTable available = find(picker, JTable.class, t -> true);
			filters.accept(picker);
			button(picker, "Load").doClick();
			offered.add(column(available.getModel(), 2));
			button(picker, move).doClick();
			picker.actionSave();
		});
		form.customersField.actionChoose();
		return offered;
	}

	private static Consumer<AvailableCustomersForAddingToContract> filters(long accountID, String name, String number) {
		return picker -> {
			JComboBox accounts = find(picker, JComboBox.class, c -> "cmbNationalAccount".equals(c.getName()));
			// The account filter is cleared first, so an ID that matches no item, such as 0,
			// leaves it empty.
			accounts.setSelectedItem(null);
			for (int i = 0; i < accounts.getItemCount(); i++)
				if (accounts.getItemAt(i) instanceof NationalAccount && ((NationalAccount) accounts.getItemAt(i)).getID() == accountID)
					accounts.setSelectedIndex(i);
			find(picker, JABSStringTextField.class, c -> "txtCustomerName".equals(c.getName())).setText(name);
			find(picker, JABSNumberTextField.class, c -> "txtCustomerNumber".equals(c.getName())).setText(number);
		};
	}

	@Test
	void offersActiveCustomersOfTheFiltersInTheContractsCurrencyNotOnItAndAddsTheChosenOnSave() throws Exception {
		// A name fragment and national account 2012 each narrow the offer to one customer, while
		// number 1006 is not offered at all.
		assertEquals(List.of(List.of(1005L)), choose(filters(0, "aur", ""), ">"));
		assertEquals(List.of(List.of()), choose(filters(0, "", "1006"), ">"));
		assertEquals(List.of(List.of(1004L)), choose(filters(2012, "", ""), ">>"));
		assertEquals(List.of(List.of(1005L)), choose(filters(0, "", ""), ">>"));
		// The choices are stored only by store; after that, 1004 and 1005 are on contract 2020
		// alongside 1001 and 1002.
		form.store();
		List<Long> onContract = new ArrayList<>();
		for (Object cc : ProxyAppServer.getInstance().getContractMgr().genericGetAll(null, ContractCustomer.class))
			if (((ContractCustomer) cc).getContractID() == 2020)
				onContract.add(((ContractCustomer) cc).getCustomer().getNumber());
		assertTrue(onContract.containsAll(List.of(1001L, 1002L, 1004L, 1005L)));
		form.customersField.setContract(form.srfContract.getSelectedContract());
		// Once the field is reset to the stored contract, the picker offers nothing even with no
		// filter set.
		assertEquals(List.of(List.of()), choose(filters(0, "", ""), ">>"));
	}
}
