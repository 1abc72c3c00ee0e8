/*
 * Drives the soil count entry form through its Swing table and its add dialog, then checks both
 * the form's in-memory lines and what the billing manager loads back. open logs in, builds the
 * form on the event thread and selects a stored soil count. It must run before type or line,
 * because both read the form field it sets. type edits the first model row as a user would, and
 * close disposes every window except the main frame after each test.
 */
package obvatia.forms.billing;

import static obvatia.TestWindows.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import obvatia.bl.billing.SoilCount;
import obvatia.bl.billing.SoilLine;
import obvatia.bl.product.Product;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.button.JABSButton;

class JSoilCountEntryPerConsPointTest {
	private JSoilCountEntryPerConsPoint form;

	private void open(long soilCountID) throws Exception {
		login();
		onEdt(() -> {
			form = new JSoilCountEntryPerConsPoint();
			MainFrame.openForm("Soil count", form);
			form.cmbSoilCount.setSelectedItem(ProxyAppServer.getInstance().getBillingMgr().genericLoad(soilCountID, SoilCount.class));
		});
	}

	/** Types the number into the model column of the first row and ends the edit; the dialogs' messages. */
	private List<String> type(int modelColumn, String number) throws Exception {
		return onEdt(() -> {
			javax.swing.JTable table = form.linesTable.getTable();
			// editCellAt takes a view column, so the model column is converted in case the view
			// order differs from the model's.
			table.editCellAt(0, table.convertColumnIndexToView(modelColumn));
			((JTextField) table.getEditorComponent()).setText(number);
			// stopCellEditing returns false when the editor refuses the text; cancelling then
			// closes the editor so the next type call starts on a closed cell.
			if (!table.getCellEditor().stopCellEditing())
				table.getCellEditor().cancelCellEditing();
		});
	}

	private SoilLine line() {
		// Row 0 of the model is the only line these tests edit.
		return (SoilLine) form.linesTable.getTableModel().getObjectAt(0);
	}

	@AfterEach
	void close() {
		// Forms and dialogs a test leaves open would otherwise stay alive into the next test; the
		// main frame is kept for the next open.
		for (java.awt.Window window : java.awt.Window.getWindows())
			if (window != MainFrame.getInstance())
				window.dispose();
	}

	@Test
	void addsTheTypedNumberToTheStoredKeypadCountAndClearsTheCell() throws Exception {
		open(1028);
		// Typed numbers add to the stored keypad count. The line starts at 100, so typing 10
		// stores 110, clears the typed column to null and shows the new total in column 5.
		assertTrue(type(4, "10").isEmpty());
		assertEquals(110, ProxyAppServer.getInstance().getBillingMgr().genericLoad(1029, SoilLine.class).getCountKeyPad());
		assertEquals(110, line().getCountKeyPad());
		assertEquals(10, line().getCountedTyped());
		assertNull(form.linesTable.getTableModel().getValueAt(0, 4));
		assertEquals(110, form.linesTable.getTableModel().getValueAt(0, 5));

		// The abused column adds the same way: typing 3 takes the stored abused count from 2 to 5.
		assertTrue(type(6, "3").isEmpty());
		assertEquals(5, ProxyAppServer.getInstance().getBillingMgr().genericLoad(1029, SoilLine.class).getCountAbused());
		assertEquals(3, line().getAbusedTyped());
	}

	@Test
	void aSecondSaveInTheSameSoilCountIsStored() throws Exception {
		open(1028);
		type(4, "10");
		assertTrue(onEdt(() -> assertTrue(form.linesTable.actionSave())).isEmpty());
		// After the first save the form holds the timestamp now stored, and a second save in the
		// same soil count is then stored too: 10 then 5 give a typed total of 15.
		assertEquals(ProxyAppServer.getInstance().getBillingMgr().genericLoad(1028, SoilCount.class).getTimestamp(), form.crtSoilCount.getTimestamp());
		type(4, "5");
		assertTrue(onEdt(() -> assertTrue(form.linesTable.actionSave())).isEmpty());
		assertEquals(15, ProxyAppServer.getInstance().getBillingMgr().genericLoad(1029, SoilLine.class).getCountedTyped());
	}

	@Test
	void refusesANegativeTotalAndAWeightAboveTheToleranceAndAsksWithinIt() throws Exception {
		open(1028);
		// -101 would take the count of 100 to -1, so it is refused and the stored count stays 100.
		assertEquals(List.of("The count may not become negative."), type(4, "-101"));
		assertEquals(100, line().getCountKeyPad());
		// 100 pieces of 0.5 kg in a batch of at most 60 kg with 10 % tolerance (66 kg)
		assertEquals(List.of("The maximum weight of the batch, tolerance included, is exceeded."), type(4, "40"));
		assertEquals(100, line().getCountKeyPad());
		// 25 more gives 125 pieces, or 62.5 kg. That is above the 60 kg batch but within the 66 kg
		// tolerance, so one question is shown with 66 - 62.5 = 3.5 kg left, and the count is
		// stored.
		List<String> asked = type(4, "25");
		assertEquals(1, asked.size());
		assertTrue(asked.get(0).contains("Tolerance left: 3.5") && asked.get(0).endsWith(" kg"));
		assertEquals(125, ProxyAppServer.getInstance().getBillingMgr().genericLoad(1029, SoilLine.class).getCountKeyPad());
		// A typed abused number that would take the abused total below zero is refused in the same
		// way as the count.
		assertEquals(List.of("The abused count may not become negative."), type(6, "-3"));
	}

	@Test
	void addingTheOnlyLineOfAnotherGroupSetsTheProcessingBusinessUnitWhichSaveStores() throws Exception {
		open(1036);
		assertEquals(0, form.linesTable.getTableModel().getRowCount());
		// btnAdd and dataEntryDialog are private fields of the lines table, reached through the
		// field helper.
		onEdt(() -> ((JABSButton) field(form.linesTable, "btnAdd")).doClick());
		SoilCountProductPerConsPointDialog dialog = field(form.linesTable, "dataEntryDialog");
		SoilCountProductPerConsPointDialog.SoilCountLineForm lineForm = (SoilCountProductPerConsPointDialog.SoilCountLineForm) dialog.getPresentationObject();
		onEdt(() -> {
			lineForm.srfProduct.selectObject(ProxyAppServer.getInstance().getHelperMgr().genericLoad(1025, Product.class));
			lineForm.txtCount.setText("12");
			assertTrue(dialog.actionSave());
		});
		assertEquals(1, form.linesTable.getTableModel().getRowCount());
		assertEquals(12, line().getCountKeyPad());
		assertEquals(12, line().getCountedTyped());
		// Soil count 1036 opens with no lines. Adding this line sets the soil count's processing
		// business unit in memory, while the text field for the unit stays hidden.
		assertEquals("BU01", form.crtSoilCount.getProcessBusinessUnit().getCode());
		assertFalse(form.txtProcessingBU.isVisible());
		// The button starts disabled, so the check after the save shows that saving enabled the
		// button given to openFromInscan.
		javax.swing.JButton newBatch = new javax.swing.JButton();
		newBatch.setEnabled(false);
		form.openFromInscan(() -> newBatch, true);
		onEdt(() -> assertTrue(form.linesTable.actionSave()));
		assertTrue(newBatch.isEnabled());
		// The save stores the unit on the server, and by then the add dialog is closed.
		assertEquals("BU01", ProxyAppServer.getInstance().getBillingMgr().genericLoad(1036, SoilCount.class).getProcessBusinessUnit().getCode());
		assertFalse(dialog.isShowing());
	}
}
