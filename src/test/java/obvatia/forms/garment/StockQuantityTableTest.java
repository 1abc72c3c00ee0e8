package obvatia.forms.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import obvatia.TestWindows;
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
	private final List<String> messages = new ArrayList<>();
	private Timer answering;
	private JFrame frame;
	private JComboBox stockRooms;
	private StockQuantityTable table;
	private IABSTableModel model;
	private StockRoomMgr mgr;

	@BeforeEach
	void openMainStockroom() throws Throwable {
		StockTestSupport.onEdt(() -> {
			MainFrame.login();
			mgr = ProxyAppServer.getInstance().getStockRoomMgr();
			answering = StockTestSupport.answer(JOptionPane.OK_OPTION, messages);
			JStockCorrection form = new JStockCorrection();
			frame = MainFrame.openForm("Stock correction", form);
			table = form.getStockQuantityTable();
			model = table.getTableModel();
			stockRooms = TestWindows.find(form, JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof StockRoom);
			stockRooms.setSelectedItem(mgr.genericLoad(4501, StockRoom.class));
		});
	}

	@AfterEach
	void close() throws Throwable {
		StockTestSupport.onEdt(() -> {
			answering.stop();
			frame.dispose();
		});
	}

	private List<Long> ids() {
		List<Long> ids = new ArrayList<>();
		for (int row = 0; row < model.getRowCount(); row++)
			ids.add(model.getRowID(row));
		return ids;
	}

	/** Types the counted quantity into the row of the stock quantity, as the user does. */
	private void count(long id, String quantity) {
		JABSTable grid = table.getTable();
		int viewRow = grid.convertRowIndexToView(model.getIndexOf(id));
		grid.setRowSelectionInterval(viewRow, viewRow);
		grid.editCellAt(viewRow, grid.convertColumnIndexToView(14));
		((JTextField) grid.getEditorComponent()).setText(quantity);
		grid.getCellEditor().stopCellEditing();
	}

	@Test
	void countedQuantityIsBookedAsCorrectionAndTheGridReloads() throws Throwable {
		StockTestSupport.onEdt(() -> {
			assertEquals(List.of(4530L, 4532L), ids());
			assertEquals(3, table.getTable().getColumnModel().getColumn(0).getModelIndex());

			count(4530, "12");
			assertTrue(table.btnSave.isEnabled());
			assertFalse(stockRooms.isEnabled());
			assertTrue(table.isRowShowInBold(model.getIndexOf(4530)));
			table.btnSave.doClick();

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
		StockTestSupport.onEdt(() -> {
			JABSTable grid = table.getTable();
			grid.setRowSelectionInterval(0, 1);
			int viewRow = grid.convertRowIndexToView(model.getIndexOf(4532));
			grid.editCellAt(viewRow, grid.convertColumnIndexToView(14));
			((JTextField) grid.getEditorComponent()).setText("7");
			grid.getCellEditor().stopCellEditing();
			table.btnSave.doClick();

			assertEquals(List.of(4530L, 4532L), ids());
			assertEquals(10, mgr.genericLoad(4530, StockQuantity.class).getQtyNonUnique());
			assertEquals(7, mgr.genericLoad(4532, StockQuantity.class).getQtyNonUnique());
		});
	}

	@Test
	void cancelDiscardsTheCounts() throws Throwable {
		StockTestSupport.onEdt(() -> {
			count(4532, "7");
			table.btnCancel.doClick();
			assertNull(((StockQuantity) model.getObjectAt(model.getIndexOf(4532))).getQtyCounted());
			assertEquals(5, mgr.genericLoad(4532, StockQuantity.class).getQtyNonUnique());
			assertFalse(table.btnCancel.isEnabled());
			assertTrue(stockRooms.isEnabled());
		});
	}

	@Test
	void aCountOnADataFileRecordAnotherUserSavedOrDeletedIsRefusedAndTheGridReloads() throws Throwable {
		StockTestSupport.onEdt(() -> {
			StockQuantity other = mgr.genericLoad(4530, StockQuantity.class);
			other.setQtyCounted(14L);
			other.setStockDifference(1);
			mgr.correctStockQuantities(List.of(other));

			count(4530, "20");
			table.btnSave.doClick();
			assertTrue(messages.get(0).contains("The record was changed by admin at"), messages.toString());
			assertEquals(11, mgr.genericLoad(4530, StockQuantity.class).getQtyNonUnique());
			assertEquals(14L, ((StockQuantity) model.getObjectAt(model.getIndexOf(4530))).getQtyCounted());

			count(4532, "4");
			mgr.genericDelete(4532, StockQuantity.class);
			table.btnSave.doClick();
			assertTrue(messages.get(1).contains("The record does not exist any more."), messages.toString());
			assertEquals(List.of(4530L), ids());
			assertFalse(table.btnSave.isEnabled());
			assertTrue(stockRooms.isEnabled());
		});
	}

	@Test
	void rowProductGroupAndZeroQuantityFilters() throws Throwable {
		StockTestSupport.onEdt(() -> {
			table.getCbRow().doClick();
			table.getCmbRow().setSelectedItem("R02");
			assertEquals(List.of(4532L), ids());

			table.getCbRow().doClick();
			table.getCbProductGroup().doClick();
			table.getCmbProductGroup().setSelectedItem(mgr.genericLoad(4515, ProductGroup.class));
			assertEquals(List.of(4530L), ids());

			table.getCbShowZeroQty().doClick();
			assertEquals(List.of(4530L, 4531L), ids());
		});
	}
}
