/*
 * Tests the departments grid of the customer departments form: which rows it lists for a customer,
 * how its cells render and edit, and saving and deleting rows. Rows are found by the department
 * number in model column 0 and selected by converting that model row to a view row, so the
 * selection matches even if the view order differs. Stored results are read back through the
 * customer manager, where departments 2051 and 2052 are D01 and D02 of customer 1001.
 */
package obvatia.forms.customer;

import static obvatia.TestWindows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Department;
import obvatia.bl.delivery.PackingNote;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.CustomerMgr;
import obvatia.swing.table.IABSTableModel;

class DepartmentsTableTest {
	private JCustomerDepartments form;
	private DepartmentsTable table;
	private IABSTableModel model;

	@BeforeEach
	void open() throws Exception {
		login();
		form = new JCustomerDepartments();
		table = form.departmentsTable;
		model = table.getTableModel();
	}

	private int rowOf(String number) {
		// Returns -1 when no row has that number.
		return column(model, 0).indexOf(number);
	}

	private void select(String number) {
		int row = table.getTable().convertRowIndexToView(rowOf(number));
		table.getTable().setRowSelectionInterval(row, row);
	}

	@Test
	void listsTheDepartmentsWithTheCustomersDeliveryDaysOnlyActiveOnesWhenTickedAndAnInactiveCustomersOnlyToView() {
		type(form.srfCustomer, "1001");
		assertEquals(3, model.getRowCount());
		// Column 2 holds the name, column 8 the occupancy and column 11 a flag drawn as a check
		// box.
		assertEquals(List.of("Surgery ward", 30, true), List.of(model.getValueAt(rowOf("D01"), 2), model.getValueAt(rowOf("D01"), 8), model.getValueAt(rowOf("D01"), 11)));
		int row = rowOf("D01");
		assertTrue(table.getTable().getCellRenderer(row, table.getTable().convertColumnIndexToView(11))
				.getTableCellRendererComponent(table.getTable(), Boolean.TRUE, false, false, row, 11) instanceof JCheckBox);
		// A false value in column 16 renders as a label with empty text.
		assertEquals("", ((JLabel) table.getTable().getCellRenderer(row, table.getTable().convertColumnIndexToView(16))
				.getTableCellRendererComponent(table.getTable(), Boolean.FALSE, false, false, row, 16)).getText());
		// Occupancy in column 8 and column 15 can be edited; column 16 cannot.
		assertTrue(model.isCellEditable(row, 15) && model.isCellEditable(row, 8));
		assertFalse(model.isCellEditable(row, 16));
		select("D01");
		assertTrue(button(table, "Add").isEnabled() && button(table, "Delete").isEnabled());
		// Ticking only-active hides D03, leaving two of the three departments.
		table.cbOnlyShowActive.setSelected(true);
		assertEquals(2, model.getRowCount());
		assertEquals(-1, rowOf("D03"));
		// Customer 1003 shows no departments, and Add is disabled.
		type(form.srfCustomer, "1003");
		assertEquals(0, model.getRowCount());
		assertFalse(button(table, "Add").isEnabled());
	}

	@Test
	void opensWithoutDepartmentsUntilACustomerIsChosen() throws Exception {
		// invokeAndWait runs each step on the event thread and waits until it finishes.
		SwingUtilities.invokeAndWait(() -> MainFrame.openForm("Departments", form));
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(form).dispose());
		// Opening and closing the form with no customer chosen loads no departments.
		assertEquals(0, model.getRowCount());
	}

	@Test
	void savesOccupancyAndDaysEditedInTheGrid() throws Exception {
		type(form.srfCustomer, "1001");
		// setValueAt on the model acts as a grid edit, changing D02's occupancy to 45 and two of
		// its day columns.
		model.setValueAt(45, rowOf("D02"), 8);
		model.setValueAt(Boolean.TRUE, rowOf("D02"), 13);
		model.setValueAt(Boolean.FALSE, rowOf("D02"), 15);
		button(form, "Save").doClick();
		CustomerMgr mgr = ProxyAppServer.getInstance().getCustomerMgr();
		Department stored = mgr.genericLoad(2052, Department.class);
		assertEquals(45, stored.getOccupancy());
		// After the save, D02 stores occupancy 45 and only day 2043, while D01 keeps its 30.
		assertEquals(List.of(mgr.genericLoad(2043, Day.class)), stored.getAllDeliveryDays());
		assertEquals(30, mgr.genericLoad(2051, Department.class).getOccupancy());
		assertEquals(45, model.getValueAt(rowOf("D02"), 8));
	}

	@Test
	void deletesADepartmentUnlessItsBulkDeliveriesHavePackingNotes() throws Exception {
		// A packing note in packing status for department 2052 gives D02 a bulk delivery with a
		// packing note.
		PackingNote note = new PackingNote();
		note.setCustomer(new Customer(2001));
		note.setDepartment(new Department(2052));
		note.setStatusCode(PackingNote.STATUS_PACKING);
		ProxyAppServer.getInstance().getDeliveryMgr().genericCreate(note);
		type(form.srfCustomer, "1001");
		select("D02");
		button(table, "Delete").doClick();
		assertEquals(3, model.getRowCount());
		// The delete is refused and all three rows remain; the reason is the second message shown.
		assertTrue(MESSAGES.get(1).startsWith("This department uses bulk deliveries."));
		select("D01");
		button(table, "Delete").doClick();
		assertEquals(-1, rowOf("D01"));
		// D01 has no such note, so it leaves both the grid and the store.
		assertTrue(ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(null, Department.class).stream().noneMatch(d -> ((Department) d).getID() == 2051));
	}
}
