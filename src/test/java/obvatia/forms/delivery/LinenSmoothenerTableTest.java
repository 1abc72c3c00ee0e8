package obvatia.forms.delivery;

import static obvatia.TestWindows.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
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
	private final List<String> messages = new ArrayList<>();
	private Thread answering;
	private JFrame frame;
	private LinenSmoothenerTable table;
	private DeliveryMgr mgr;

	@BeforeEach
	void login() throws Exception {
		MainFrame.login();
		mgr = ProxyAppServer.getInstance().getDeliveryMgr();
		answering = answer(messages);
	}

	/** Answers option panes with OK, noting their messages, and confirms the packing-note dialog, until interrupted. */
	public static Thread answer(List<String> messages) {
		Thread thread = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				SwingUtilities.invokeLater(() -> {
					for (Window window : Window.getWindows())
						if (window.isShowing() && window instanceof JDialog) {
							JOptionPane pane = (JOptionPane) find((JDialog) window, c -> c instanceof JOptionPane);
							if (pane != null) {
								Object message = pane.getMessage() instanceof Object[] ? ((Object[]) pane.getMessage())[0] : pane.getMessage();
								messages.add(String.valueOf(message));
								pane.setValue(JOptionPane.OK_OPTION);
							} else if (window instanceof PrintPackingNotesDlg)
								((AbstractButton) find((JDialog) window, c -> c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText()))).doClick();
						}
				});
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	@AfterEach
	void close() {
		answering.interrupt();
		for (Window window : Window.getWindows())
			window.dispose();
	}

	private void open(long workstationID) throws Exception {
		ABSSettings.setWorkstationSettings(mgr.genericLoad(workstationID, Workstation.class));
		SwingUtilities.invokeAndWait(() -> {
			table = new LinenSmoothenerTable(MainFrame.getInstance());
			frame = MainFrame.openForm("Linen smoothener", table);
		});
	}

	private Set<Long> list(int dateOption, String date) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			table.cmbDateSelection.setSelectedOption(dateOption);
			table.dfDate.setDate(date == null ? null : java.sql.Date.valueOf(date));
			table.populate();
		});
		Set<Long> notes = new TreeSet<>();
		for (int row = 0; row < table.getTableModel().getRowCount(); row++)
			notes.add((Long) table.getTableModel().getValueAt(row, 0));
		return notes;
	}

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
		table.cbPackingDepartment.doClick();
		table.cmbPackingDepartment.setSelectedItem(mgr.genericLoad(4001, PlantDepartment.class));
		assertEquals(Set.of(8006L), list(2, "2026-12-16"));
		table.cbPackingDepartment.doClick();
		table.srfFromCustomer.setPersistentObject(ProxyAppServer.getInstance().getCustomerMgr().genericLoad(2002, obvatia.bl.customer.Customer.class));
		assertEquals(Set.of(8006L), list(2, "2026-12-16"));
		table.cbAllCustomers.doClick();
		assertEquals(Set.of(8001L, 8002L, 8003L, 8006L), list(2, "2026-12-16"));
	}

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
		assertEquals(0, focusGridAfter("2026-12-20"));
		assertEquals(3, focusGridAfter("2026-12-17"));
	}

	@Test
	void listsNothingWhileTheHeaderIsIncomplete() throws Exception {
		open(4002);
		assertEquals(Set.of(), list(1, null));
		table.dfDate.setDate(java.sql.Date.valueOf("2026-12-18"));
		table.cbDrivingDate.doClick();
		assertEquals(Set.of(), list(3, "2026-12-18"));
		table.dfDateRoute.setDate(java.sql.Date.valueOf("2026-12-18"));
		table.cmbRoute.setSelectedIndex(1);
		SwingUtilities.invokeAndWait(table::populate);
		assertEquals(1, table.getTableModel().getRowCount());
		assertEquals(8001L, table.getTableModel().getValueAt(0, 0));
		table.cbPackingDepartment.doClick();
		SwingUtilities.invokeAndWait(table::populate);
		assertEquals(0, table.getTableModel().getRowCount());
	}

	@Test
	void aWorkstationOfOneDepartmentListsThatDepartmentOnly() throws Exception {
		open(4003);
		assertFalse(table.cbPackingDepartment.isEnabled());
		assertEquals(Set.of(8001L, 8002L, 8003L), list(2, "2026-12-16"));
		assertEquals(4000, ((PlantDepartment) table.cmbPackingDepartment.getSelectedItem()).getID());
	}

	@Test
	void reducesQuantitiesOfCompleteBulkSelectionsOnly() throws Exception {
		open(4002);
		list(1, "2026-12-17");
		select(8002);
		table.btnReduce.doClick();
		assertTrue(messages.get(messages.size() - 1).endsWith("Select also the notes: 8003"), messages.toString());
		select(8002, 8003);
		table.btnReduce.doClick();
		ReduceQuantitiesTable reduce = null;
		for (Window window : Window.getWindows())
			if (window.isShowing() && window != frame && find((Container) window, c -> c instanceof ReduceQuantitiesTable) != null)
				reduce = (ReduceQuantitiesTable) find((Container) window, c -> c instanceof ReduceQuantitiesTable);
		assertEquals(1, reduce.getTableModel().getRowCount());
		assertFalse(table.getToolBar().isEnabled() && table.btnReduce.isEnabled());
		reduce.getTableModel().setValueAt(50, 0, 2);
		assertEquals(50, mgr.genericLoad(4042, PackingNoteLine.class).getQuantity());
		reduce.getTableModel().setValueAt(55, 0, 2);
		assertEquals(50, mgr.genericLoad(4042, PackingNoteLine.class).getQuantity());
		assertTrue(messages.get(messages.size() - 1).contains("can only be reduced"));
	}

	@Test
	void makesPackingNotesAndPrintsThemWithTheirTransportLabels() throws Exception {
		open(4002);
		list(1, "2026-12-17");
		select(8001);
		table.btnMakePackingNotes.doClick();
		assertEquals(PackingNote.STATUS_PACKING, status(4030));
		assertEquals(Set.of(8002L, 8003L), list(1, "2026-12-17"));
		assertTrue(table.btnReduce.isEnabled() || table.getTable().getSelectedRowCount() == 0);
		List<String> previews = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows())
				if (window.isShowing() && "reportPreview".equals(window.getName()))
					previews.add(((JTextArea) find((Container) window, c -> c instanceof JTextArea)).getText());
		});
		assertTrue(previews.stream().anyMatch(p -> p.startsWith("Packingnote.rpt") && p.contains("{?PARAM_EXCLUDEBULKPUTUP} = true")), previews.toString());
		assertTrue(previews.stream().anyMatch(p -> p.startsWith("ContainerStickersInAdvance.rpt")), previews.toString());
	}

	@Test
	void refusesNotesProcessedMeanwhile() throws Exception {
		open(4002);
		list(1, "2026-12-17");
		select(8001);
		PackingNote note = mgr.genericLoad(4030, PackingNote.class);
		note.setStatusCode(PackingNote.STATUS_PACKING);
		mgr.genericUpdate(note);
		table.btnMakePackingNotes.doClick();
		assertTrue(messages.get(messages.size() - 1).startsWith("A selected note is no pre-packing note"));
		assertFalse(Set.of(Window.getWindows()).stream().anyMatch(w -> w.isShowing() && w instanceof PrintPackingNotesDlg));
	}

	@Test
	void cancelsTheSelectedNotesRestoringTheirVariationsByDefault() throws Exception {
		open(4002);
		list(2, "2026-12-16");
		select(8006, 8001);
		table.btnCancel.doClick();
		for (int i = 0; i < 100 && !PackingNote.STATUS_CANCELLED.equals(status(4035)); i++)
			Thread.sleep(50);
		assertEquals(PackingNote.STATUS_CANCELLED, status(4035));
		assertEquals(PackingNote.STATUS_CANCELLED, status(4030));
		assertTrue(messages.get(messages.size() - 1).contains("Cancel 2 notes ?"));
		assertTrue((Boolean) obvatia.server.Store.property(mgr.genericLoad(4035, PackingNote.class), "deliveryVariationsRestored"));
	}

	@Test
	void showsTheSelectedNoteAndStepsToTheNext() throws Exception {
		open(4002);
		list(1, "2026-12-17");
		select(8001);
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(table.getToolBar(), c -> c instanceof AbstractButton && "View".equals(((AbstractButton) c).getText()))).doClick());
		DeliveryNoteDialog dialog = (DeliveryNoteDialog) Set.of(Window.getWindows()).stream().filter(w -> w.isShowing() && w instanceof DeliveryNoteDialog).findFirst().get();
		assertEquals(4030, dialog.getPresentationObject().getCurrentObject().getID());
		assertTrue(find(dialog, c -> c instanceof javax.swing.JLabel && "8001".equals(((javax.swing.JLabel) c).getText())) != null);
		assertFalse(table.cbDrivingDate.isEnabled());
	}
}
