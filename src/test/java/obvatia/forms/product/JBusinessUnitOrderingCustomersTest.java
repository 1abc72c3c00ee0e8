/*
 * Tests the ordering-customer form of a business unit. Before each test the user logs in, the host
 * form is built and business unit 11 is selected, which fills the table of ordering customers.
 * open clicks a table button and returns the form in the data entry dialog it shows. fields
 * collects components of a type that lie outside any search field, so the parts inside search
 * fields don't shift the indexes the tests use. Saves go through the dialog's Save button and are
 * checked in the table's rows.
 */
package obvatia.forms.product;

import static obvatia.TestWindows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obvatia.bl.plant.BusinessUnit;
import obvatia.dto.plant.DTOBusinessUnitOrderingCustomer;
import obvatia.forms.customer.ContactPersonComboBox;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSSearchField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JDataEntryDialog;

class JBusinessUnitOrderingCustomersTest {
	private JBusinessUnitsOrderingCustomers host;
	private BUOrderingCustomersTable table;

	@BeforeEach
	void openForBusinessUnit() throws Exception {
		login();
		host = new JBusinessUnitsOrderingCustomers();
		table = host.orderingCustomersTable;
		// Selecting the business unit is what fills the table whose rows the tests read.
		host.cmbBusinessUnit.setSelectedItem(ProxyAppServer.getInstance().getPlantMgr().genericLoad(11, BusinessUnit.class));
	}

	private static <T extends Component> List<T> fields(Container form, Class<T> type) {
		// Skips components inside a JABSSearchField, so index 0 is the form's own field of that
		// type.
		return all(form, type, c -> SwingUtilities.getAncestorOfClass(JABSSearchField.class, c) == null);
	}

	private JBusinessUnitOrderingCustomers open(String button) {
		button(table, button).doClick();
		return (JBusinessUnitOrderingCustomers) shown(JDataEntryDialog.class).getPresentationObject();
	}

	private DTOBusinessUnitOrderingCustomer row(int row) {
		return (DTOBusinessUnitOrderingCustomer) table.getTableModel().getObjectAt(row);
	}

	@Test
	void showsStoresAndAddsTheContactsToldAfterAnImportChosenOnlyWhenTheCustomerHasSome() throws Exception {
		table.getTable().setRowSelectionInterval(0, 0);
		JBusinessUnitOrderingCustomers form = open("Modify");
		// In the shown fields, index 0 is the business unit, 1 the first contact's mail address
		// and 2 the second contact's.
		List<JABSRedisplayField> shown = fields(form, JABSRedisplayField.class);
		List<ContactPersonComboBox> contacts = fields(form, ContactPersonComboBox.class);
		assertEquals("BU01 | Linen Antwerp", shown.get(0).getText());
		assertEquals(1001, fields(form, JABSCustomerSearchField.class).get(0).getSelectedCustomer().getNumber());
		assertEquals("Eva Maes", contacts.get(0).getSelectedItem().toString());
		assertEquals("eva.maes@stanna.example", shown.get(1).getText());
		// The second contact box is enabled because this customer has contacts; choosing index 1
		// updates the shown mail address.
		assertTrue(contacts.get(1).isEnabled());
		contacts.get(1).setSelectedIndex(1);
		assertEquals("tom.claes@stanna.example", shown.get(2).getText());
		fields(form, JABSStringTextField.class).get(0).setText("stanna_2.xml");
		button(SwingUtilities.getWindowAncestor(form), "Save").doClick();
		DTOBusinessUnitOrderingCustomer saved = row(0);
		// Four saved values of row 0 are compared as one list, so a failure shows all of them.
		assertEquals(List.of(2080L, 2081L, "tom.claes@stanna.example", "stanna_2.xml"),
				List.of(saved.getOkContactPersonID(), saved.getFailContactPersonID(), saved.getFailEmailContactPerson(), saved.getImportFileName()));

		form = open("Add");
		JABSCustomerSearchField customer = fields(form, JABSCustomerSearchField.class).get(0);
		// Customer 1002 leaves the contact box disabled and 1001 enables it.
		type(customer, "1002");
		assertFalse(fields(form, ContactPersonComboBox.class).get(0).isEnabled());
		type(customer, "1001");
		assertTrue(fields(form, ContactPersonComboBox.class).get(0).isEnabled());
		fields(form, JABSStringTextField.class).get(0).setText("new.xml");
		button(SwingUtilities.getWindowAncestor(form), "Save").doClick();
		assertEquals(2, table.getTableModel().getRowCount());
		// The new row is found by the saved object's ID, since its position in the table is not
		// fixed.
		DTOBusinessUnitOrderingCustomer added = row(table.getTableModel().getIndexOf(form.getCurrentObject().getID()));
		assertEquals("Hospital Saint Anna new.xml", added.getCustomerName() + " " + added.getImportFileName());
	}

	@Test
	void aReopenedOrderingCustomerShowsTheCustomersNameAndTheGridTellsTheTwoEmailsApart() {
		// Columns 2 and 3 must have different headers.
		assertNotEquals(table.getTable().getColumnName(2), table.getTable().getColumnName(3));
		table.getTable().setRowSelectionInterval(0, 0);
		JBusinessUnitOrderingCustomers form = open("Modify");
		// The customer's name is shown in the non-editable text field inside the customer search
		// field.
		JTextField name = find(fields(form, JABSCustomerSearchField.class).get(0), JTextField.class, t -> !t.isEditable());
		// Width needed to show the name whole: the text's width plus the left and right insets,
		// measured before the dialog is cancelled.
		int readable = name.getFontMetrics(name.getFont()).stringWidth(name.getText()) + name.getInsets().left + name.getInsets().right;
		button(SwingUtilities.getWindowAncestor(form), "Cancel").doClick();
		assertEquals("Hospital Saint Anna", name.getText());
		assertTrue(name.getWidth() >= readable, "the name is shown whole");
	}
}
