/*
 * Tests the linen smoothener grid, which lists pre-packing notes according to a header of date
 * option, date, packing department, customer and route, and acts on the selected notes: reducing
 * quantities, making packing notes, cancelling and viewing. Each test logs in, loads a workstation
 * into the settings and opens the grid in the main frame on the event thread. Afterwards every
 * window is disposed so dialogs do not leak into the next test. Column 0, the note number, is
 * compared as a set because row order is not checked. Stored state is checked by reloading notes
 * and lines through the delivery manager.
 */
package obvatia.forms.delivery;

import static obvatia.TestWindows.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.plant.PlantDepartment;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.DeliveryMgr;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.IABSTableModel;

public class LinenSmoothenerTableTest {
	private JFrame frame;
	private LinenSmoothenerTable table;
	private DeliveryMgr mgr;

	@BeforeEach
	void start() throws Exception {
		login();
		mgr = ProxyAppServer.getInstance().getDeliveryMgr();
	}

	@AfterEach
	void close() {
		for (Window window : Window.getWindows())
			window.dispose();
	}

	/**
	 * The workstation is put into the settings before the grid is built, because the
	 * one-department test expects the grid to take its department from it. Building and opening
	 * inside invokeAndWait keeps the Swing work on the event thread and finishes it before the
	 * test goes on.
	 */
	private void open(long workstationID) throws Exception {
		ABSSettings.setWorkstationSettings(mgr.genericLoad(workstationID, Workstation.class));
		SwingUtilities.invokeAndWait(() -> {
			table = new LinenSmoothenerTable(MainFrame.getInstance());
			frame = MainFrame.openForm("Linen smoothener", table);
		});
	}

	/**
	 * Sets the date option and date, then populates; a null date clears the field. The model is
	 * read after invokeAndWait returns, so the rows come from this populate.
	 */
	private Set<Object> list(int dateOption, String date) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			table.cmbDateSelection.setSelectedOption(dateOption);
			table.dfDate.setDate(date == null ? null : java.sql.Date.valueOf(date));
			table.populate();
		});
		return Set.copyOf(column(table.getTableModel(), 0));
	}

	/**
	 * Rebuilds the selection from note numbers: each matching model row is converted to its view
	 * row and added, so several notes can be selected together. A number that is not listed
	 * selects nothing. The boxed Long, such as 8001L, only equals a cell holding a Long.
	 */
	private void select(long... noteNumbers) {
		IABSTableModel model = table.getTableModel();
		table.getTable().clearSelection();
		for (long noteNumber : noteNumbers)
			for (int row = 0; row < model.getRowCount(); row++)
				if (model.getValueAt(row, 0).equals(noteNumber)) {
					int view = table.getTable().convertRowIndexToView(row);
					table.getTable().addRowSelectionInterval(view, view);
				}
	}

	private String status(long id) throws Exception {
		return mgr.genericLoad(id, PackingNote.class).getStatusCode();
	}

	@Test
	void listsThePrePackingNotesOfTheHeader() throws Exception {
		open(4002);
		assertEquals(Set.of(8001L, 8002L, 8003L), list(1, "2026-12-17"));
		assertEquals(Set.of(8001L, 8002L, 8003L, 8006L), list(2, "2026-12-16"));
		// The department check box turns the department filter on, and department 4001 narrows the
		// list to 8006. The second click turns the filter off before a customer is chosen.
		table.cbPackingDepartment.doClick();
		table.cmbPackingDepartment.setSelectedItem(mgr.genericLoad(4001, PlantDepartment.class));
		assertEquals(Set.of(8006L), list(2, "2026-12-16"));
		table.cbPackingDepartment.doClick();
		// With from customer 2002 only 8006 is listed. Ticking all customers drops that filter and
		// brings back all four notes.
		table.srfFromCustomer.setPersistentObject(ProxyAppServer.getInstance().getCustomerMgr().genericLoad(2002, obvatia.bl.customer.Customer.class));
		assertEquals(Set.of(8006L), list(2, "2026-12-16"));
		table.cbAllCustomers.doClick();
		assertEquals(Set.of(8001L, 8002L, 8003L, 8006L), list(2, "2026-12-16"));
	}

	/**
	 * Requests focus on the event thread, then polls up to 100 times at 20 ms, about two seconds,
	 * because focus is granted asynchronously. The final empty invokeAndWait lets queued focus
	 * events run before the caller reads the grid.
	 */
	private static void focus(Component component) throws Exception {
		SwingUtilities.invokeAndWait(component::requestFocusInWindow);
		for (int i = 0; i < 100 && !component.isFocusOwner(); i++)
			Thread.sleep(20);
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Changes the date of the header, then goes into the grid: the number of notes it lists. */
	private int focusGridAfter(String date) throws Exception {
		focus(table.dfDate);
		SwingUtilities.invokeAndWait(() -> table.dfDate.setDate(java.sql.Date.valueOf(date)));
		focus(table.getTable());
		return table.getTableModel().getRowCount();
	}

	@Test
	void theGridReloadsWhenItGetsTheFocusFromTheChangedHeader() throws Exception {
		open(4002);
		SwingUtilities.invokeAndWait(() -> table.cmbDateSelection.setSelectedOption(1));
		// Option 1 with 2026-12-20 lists nothing, and with 2026-12-17 it lists three notes.
		// populate is never called here, so the reload has to come from the grid gaining focus
		// after the header changed.
		assertEquals(0, focusGridAfter("2026-12-20"));
		assertEquals(3, focusGridAfter("2026-12-17"));
	}

	@Test
	void listsNothingWhileTheHeaderIsIncomplete() throws Exception {
		open(4002);
		// Without a date the list stays empty.
		assertEquals(Set.of(), list(1, null));
		table.dfDate.setDate(java.sql.Date.valueOf("2026-12-18"));
		// With the driving date ticked, option 3 lists nothing until a route date and a route are
		// set; then only note 8001 is listed.
		table.cbDrivingDate.doClick();
		assertEquals(Set.of(), list(3, "2026-12-18"));
		table.dfDateRoute.setDate(java.sql.Date.valueOf("2026-12-18"));
		table.cmbRoute.setSelectedIndex(1);
		SwingUtilities.invokeAndWait(table::populate);
		assertEquals(1, table.getTableModel().getRowCount());
		assertEquals(8001L, table.getTableModel().getValueAt(0, 0));
		// Turning the department filter on without choosing a department here leaves no rows.
		table.cbPackingDepartment.doClick();
		SwingUtilities.invokeAndWait(table::populate);
		assertEquals(0, table.getTableModel().getRowCount());
	}

	@Test
	void aWorkstationOfOneDepartmentListsThatDepartmentOnly() throws Exception {
		// Workstation 4003 disables the department check box and presets department 4000, so
		// option 2 lists only that department's three notes.
		open(4003);
		assertFalse(table.cbPackingDepartment.isEnabled());
		assertEquals(Set.of(8001L, 8002L, 8003L), list(2, "2026-12-16"));
		assertEquals(4000, ((PlantDepartment) table.cmbPackingDepartment.getSelectedItem()).getID());
	}

	@Test
	void reducesQuantitiesOfCompleteBulkSelectionsOnly() throws Exception {
		open(4002);
		list(1, "2026-12-17");
		// Selecting 8002 alone is refused, and the last message names 8003 as the note that must
		// be selected with it.
		select(8002);
		table.btnReduce.doClick();
		assertTrue(MESSAGES.get(MESSAGES.size() - 1).endsWith("Select also the notes: 8003"), MESSAGES.toString());
		select(8002, 8003);
		table.btnReduce.doClick();
		// Finds the reduce grid in any showing window other than the form's frame; it is expected
		// to hold one row.
		ReduceQuantitiesTable reduce = null;
		for (Window window : Window.getWindows())
			if (window.isShowing() && window != frame && find(window, ReduceQuantitiesTable.class, t -> true) != null)
				reduce = find(window, ReduceQuantitiesTable.class, t -> true);
		assertEquals(1, reduce.getTableModel().getRowCount());
		// While the reduce window is open, the toolbar or the reduce button is disabled.
		assertFalse(table.getToolBar().isEnabled() && table.btnReduce.isEnabled());
		reduce.getTableModel().setValueAt(50, 0, 2);
		assertEquals(50, mgr.genericLoad(4042, PackingNoteLine.class).getQuantity());
		reduce.getTableModel().setValueAt(55, 0, 2);
		assertEquals(50, mgr.genericLoad(4042, PackingNoteLine.class).getQuantity());
		assertTrue(MESSAGES.get(MESSAGES.size() - 1).contains("can only be reduced"));
	}

	@Test
	void makesPackingNotesAndPrintsThemWithTheirTransportLabels() throws Exception {
		open(4002);
		list(1, "2026-12-17");
		select(8001);
		// Registered before the click, so the print dialog that follows is answered with OK.
		onceShown(PrintPackingNotesDlg.class, d -> button(d, "OK").doClick());
		table.btnMakePackingNotes.doClick();
		// Note 4030, shown as 8001, moves to packing. The grid then lists the other two notes, and
		// the table and reduce button are enabled again.
		assertEquals(PackingNote.STATUS_PACKING, status(4030));
		assertEquals(Set.of(8002L, 8003L), Set.copyOf(column(table.getTableModel(), 0)), "closing the dialog lists the notes left");
		select(8002, 8003);
		assertTrue(table.getTable().isEnabled() && table.btnReduce.isEnabled(), "and gives the grid and toolbar back");
		// Both reports are expected among the previews: the packing note with bulk put-up
		// excluded, and the container stickers in advance.
		List<String> shown = previews();
		assertTrue(shown.stream().anyMatch(p -> p.startsWith("Packingnote.rpt") && p.contains("{?PARAM_EXCLUDEBULKPUTUP} = true")), shown.toString());
		assertTrue(shown.stream().anyMatch(p -> p.startsWith("ContainerStickersInAdvance.rpt")), shown.toString());
	}

	@Test
	void refusesNotesProcessedMeanwhile() throws Exception {
		open(4002);
		list(1, "2026-12-17");
		select(8001);
		// Note 4030 is set to packing outside the grid, so making packing notes from the stale
		// selection is refused.
		PackingNote note = mgr.genericLoad(4030, PackingNote.class);
		note.setStatusCode(PackingNote.STATUS_PACKING);
		mgr.genericUpdate(note);
		table.btnMakePackingNotes.doClick();
		assertTrue(MESSAGES.get(MESSAGES.size() - 1).startsWith("A selected note is no pre-packing note"));
		int before = MESSAGES.size();
		// Invoking the action by its name, as F7 does, must add exactly one more message and open
		// no print dialog.
		table.btnMakePackingNotes.getActionMap().get("makePackingNotesAction").actionPerformed(null);
		assertEquals(before + 1, MESSAGES.size(), "F7 checks the notes as the button does");
		assertNull(shown(PrintPackingNotesDlg.class));
	}

	@Test
	void cancelsTheSelectedNotesRestoringTheirVariationsByDefault() throws Exception {
		open(4002);
		list(2, "2026-12-16");
		// Cancelling two notes asks for confirmation with their count. The loop waits up to 100
		// times at 50 ms for note 4035, because the cancel finishes after the click returns. By
		// default the delivery variations are marked as restored.
		select(8006, 8001);
		table.btnCancel.doClick();
		for (int i = 0; i < 100 && !PackingNote.STATUS_CANCELLED.equals(status(4035)); i++)
			Thread.sleep(50);
		assertEquals(PackingNote.STATUS_CANCELLED, status(4035));
		assertEquals(PackingNote.STATUS_CANCELLED, status(4030));
		assertTrue(MESSAGES.get(MESSAGES.size() - 1).contains("Cancel 2 notes ?"));
		assertTrue((Boolean) obvatia.server.Store.property(mgr.genericLoad(4035, PackingNote.class), "deliveryVariationsRestored"));
	}

	@Test
	void showsTheSelectedNoteAndStepsToTheNext() throws Exception {
		open(4002);
		list(1, "2026-12-17");
		select(8001);
		// View is found in the toolbar by its text and clicked on the event thread. The dialog
		// shows note 4030 with its number 8001, and the driving date check box is disabled.
		SwingUtilities.invokeAndWait(() -> find(table.getToolBar(), AbstractButton.class, b -> "View".equals(b.getText())).doClick());
		DeliveryNoteDialog dialog = shown(DeliveryNoteDialog.class);
		assertEquals(4030, dialog.getPresentationObject().getCurrentObject().getID());
		assertNotNull(find(dialog, JLabel.class, l -> "8001".equals(l.getText())));
		assertFalse(table.cbDrivingDate.isEnabled());
	}
}
