/*
 * Tests the stock correction form: typing counts into a stock quantity grid, saving them as
 * corrections, cancelling, refusing counts on records changed or deleted meanwhile, and filtering
 * rows. Setup opens the form in the main frame and selects stock room 4501 in the first combo box
 * whose first item is a StockRoom. All steps run inside onEdt, and the frame is disposed after
 * each test. The tests check the grid, the buttons, the stock room box and the stored
 * StockQuantity objects.
 */
package obvatia.forms.garment;

import static obvatia.TestWindows.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import obvatia.bl.garment.StockQuantity;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.product.ProductGroup;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.StockRoomMgr;
import obvatia.swing.JABSTable;
import obvatia.swing.table.IABSTableModel;

@Timeout(60)
class StockQuantityTableTest {
	private JFrame frame;
	private JComboBox stockRooms;
	private StockQuantityTable table;
	private IABSTableModel model;
	private StockRoomMgr mgr;

	@BeforeEach
	void openMainStockroom() throws Throwable {
		onEdt(() -> {
			login();
			mgr = ProxyAppServer.getInstance().getStockRoomMgr();
			JStockCorrection form = new JStockCorrection();
			frame = MainFrame.openForm("Stock correction", form);
			table = find(form, StockQuantityTable.class, t -> true);
			model = table.getTableModel();
			// The box is picked by its contents rather than by a field: the first combo box whose
			// first item is a StockRoom.
			stockRooms = find(form, JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof StockRoom);
			stockRooms.setSelectedItem(mgr.genericLoad(4501, StockRoom.class));
		});
	}

	@AfterEach
	void close() throws Throwable {
		onEdt(frame::dispose);
	}

	/** Types the counted quantity into the row of the stock quantity, as the user does. */
	private void count(long id, String quantity) {
		// Goes from the ID to the model index and then to the view row, and converts model column
		// 14 to its view column, because the columns are reordered (view column 0 shows model
		// column 3). stopCellEditing commits the typed text to the model, as the user's edit
		// would.
		JABSTable grid = table.getTable();
		int viewRow = grid.convertRowIndexToView(model.getIndexOf(id));
		grid.setRowSelectionInterval(viewRow, viewRow);
		grid.editCellAt(viewRow, grid.convertColumnIndexToView(14));
		((JTextField) grid.getEditorComponent()).setText(quantity);
		grid.getCellEditor().stopCellEditing();
	}

	@Test
	void countedQuantityIsBookedAsCorrectionAndTheGridReloads() throws Throwable {
		onEdt(() -> {
			assertEquals(List.of(4530L, 4532L), ids(table));
			assertEquals(3, table.getTable().getColumnModel().getColumn(0).getModelIndex());

			count(4530, "12");
			// A pending count enables Save, locks the stock room box and shows the row in bold.
			assertTrue(table.btnSave.isEnabled());
			assertFalse(stockRooms.isEnabled());
			assertTrue(table.isRowShowInBold(model.getIndexOf(4530)));
			table.btnSave.doClick();

			// After saving a count of 12, the stored quantity is 8 and the difference -2. The
			// reloaded grid shows 8 in column 10 and -2 in column 15, and Save is off with the box
			// unlocked.
			StockQuantity stored = mgr.genericLoad(4530, StockQuantity.class);
			assertEquals(8, stored.getQtyNonUnique());
			assertEquals(12L, stored.getQtyCounted());
			assertEquals(-2, stored.getStockDifference());
			assertEquals(8L, model.getValueAt(model.getIndexOf(4530), 10));
			assertEquals(-2L, model.getValueAt(model.getIndexOf(4530), 15));
			assertFalse(table.btnSave.isEnabled());
			assertTrue(stockRooms.isEnabled());
		});
	}

	@Test
	void withTwoRowsSelectedTheCountLandsOnTheRowItWasTypedIn() throws Throwable {
		onEdt(() -> {
			JABSTable grid = table.getTable();
			// Both rows are selected, yet the count typed into 4532 is stored on 4532 only: 4532
			// becomes 7 while 4530 keeps 10.
			grid.setRowSelectionInterval(0, 1);
			int viewRow = grid.convertRowIndexToView(model.getIndexOf(4532));
			grid.editCellAt(viewRow, grid.convertColumnIndexToView(14));
			((JTextField) grid.getEditorComponent()).setText("7");
			grid.getCellEditor().stopCellEditing();
			table.btnSave.doClick();

			assertEquals(List.of(4530L, 4532L), ids(table));
			assertEquals(10, mgr.genericLoad(4530, StockQuantity.class).getQtyNonUnique());
			assertEquals(7, mgr.genericLoad(4532, StockQuantity.class).getQtyNonUnique());
		});
	}

	@Test
	void cancelDiscardsTheCounts() throws Throwable {
		onEdt(() -> {
			count(4532, "7");
			// Cancel clears the counted value in the model and leaves the stored quantity at 5. It
			// then disables itself and unlocks the stock room box.
			table.btnCancel.doClick();
			assertNull(((StockQuantity) model.getObjectAt(model.getIndexOf(4532))).getQtyCounted());
			assertEquals(5, mgr.genericLoad(4532, StockQuantity.class).getQtyNonUnique());
			assertFalse(table.btnCancel.isEnabled());
			assertTrue(stockRooms.isEnabled());
		});
	}

	@Test
	void aCountOnADataFileRecordAnotherUserSavedOrDeletedIsRefusedAndTheGridReloads() throws Throwable {
		onEdt(() -> {
			// Another correction stores count 14 on 4530 first, so the form's count of 20 is
			// refused with a changed-by message. The stored quantity stays 11 and the grid reloads
			// to show count 14.
			StockQuantity other = mgr.genericLoad(4530, StockQuantity.class);
			other.setQtyCounted(14L);
			other.setStockDifference(1);
			mgr.correctStockQuantities(List.of(other));

			count(4530, "20");
			table.btnSave.doClick();
			assertTrue(MESSAGES.get(0).contains("The record was changed by admin at"), MESSAGES.toString());
			assertEquals(11, mgr.genericLoad(4530, StockQuantity.class).getQtyNonUnique());
			assertEquals(14L, ((StockQuantity) model.getObjectAt(model.getIndexOf(4530))).getQtyCounted());

			// 4532 is deleted after it has been counted, so saving reports the record as gone. The
			// reloaded grid lists only 4530, with Save off and the box unlocked.
			count(4532, "4");
			mgr.genericDelete(4532, StockQuantity.class);
			table.btnSave.doClick();
			assertTrue(MESSAGES.get(1).contains("The record does not exist any more."), MESSAGES.toString());
			assertEquals(List.of(4530L), ids(table));
			assertFalse(table.btnSave.isEnabled());
			assertTrue(stockRooms.isEnabled());
		});
	}

	@Test
	void rowProductGroupAndZeroQuantityFilters() throws Throwable {
		onEdt(() -> {
			// Row R02 leaves 4532. The row filter is turned off before product group 4515 leaves
			// 4530, and showing zero quantities adds 4531.
			table.getCbRow().doClick();
			table.getCmbRow().setSelectedItem("R02");
			assertEquals(List.of(4532L), ids(table));

			table.getCbRow().doClick();
			table.getCbProductGroup().doClick();
			table.getCmbProductGroup().setSelectedItem(mgr.genericLoad(4515, ProductGroup.class));
			assertEquals(List.of(4530L), ids(table));

			table.getCbShowZeroQty().doClick();
			assertEquals(List.of(4530L, 4531L), ids(table));
		});
	}
}
