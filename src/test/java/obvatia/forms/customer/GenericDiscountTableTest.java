/*
 * Tests the discount grid of the generic discount field, both built directly and inside the dialog
 * the field opens, against the discounts stored for price 3010. The Price stub gives the grid a
 * price active through 2024, against which start dates are checked. Each test edits rows through
 * the table model and saves with the save button. It then compares sorted start-and-discount
 * strings with what the contract manager loads for price_id 3010, where one discount starting
 * 2024-01-01 at 5.0 exists at the start.
 */
package obvatia.forms.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static obvatia.TestWindows.*;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GenericDiscount;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.IPriceParent;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.button.JABSAddButton;
import obvatia.swing.button.JABSDeleteButton;
import obvatia.swing.button.JABSSaveButton;
import obvatia.util.SelectionCriteria;

class GenericDiscountTableTest {
	/** A price active in 2024. */
	static class Price extends PersistentObject implements IPriceParent {
		public Date getDateActive() {
			return Date.valueOf("2024-01-01");
		}

		public Date getDateInactive() {
			return Date.valueOf("2024-12-31");
		}
	}

	private JGenericDiscountField field;
	private JGenericDiscountField.GenericDiscountTable table;

	@BeforeEach
	void open() throws Exception {
		login();
		Price price = new Price();
		price.setID(3010);
		field = new JGenericDiscountField(0, 9, 1);
		field.setPrice(price);
		// Built directly, the grid starts empty, so the first row added is row 0.
		table = new JGenericDiscountField.GenericDiscountTable(new JDialog(), field);
		table.initTable(9);
		table.setParentPO(price);
	}

	private void click(Class<? extends JButton> type) {
		find(table, type, b -> true).doClick();
	}

	/** Saves through the save button; true when the dialog closed. */
	private boolean save() {
		// Any open cell edit is cancelled and earlier messages are cleared, so the result reflects
		// this save only.
		table.cancelEditing();
		MESSAGES.clear();
		click(JABSSaveButton.class);
		return MESSAGES.isEmpty();
	}

	private GenericDiscount add(String start, double discount) {
		click(JABSAddButton.class);
		// Add can leave the new row in edit; cancelling it lets setValueAt set the start in column
		// 0 and the discount in column 1 directly.
		table.cancelEditing();
		int row = table.getTableModel().getRowCount() - 1;
		table.getTableModel().setValueAt(Date.valueOf(start), row, 0);
		table.getTableModel().setValueAt(discount, row, 1);
		return (GenericDiscount) table.getTableModel().getObjectAt(row);
	}

	private ArrayList stored() throws Exception {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("price_id", SelectionCriteria.EQUALS, 3010L, SelectionCriteria.AND);
		return ProxyAppServer.getInstance().getContractMgr().genericGetAll(sc, GenericDiscount.class);
	}

	/** The discounts as "start discount", in start order. */
	private static List<String> rows(ArrayList discounts) {
		List<String> rows = new ArrayList<>();
		for (Object row : discounts)
			rows.add(((GenericDiscount) row).getStartDate() + " " + ((GenericDiscount) row).getDiscount());
		// Sorting the strings puts them in start order, because dates print as year-month-day.
		rows.sort(null);
		return rows;
	}

	/** Opens the field's dialog and edits its grid; returns the rows it opened with. */
	private List<String> inDialog(Runnable work) {
		List<String> opened = new ArrayList<>();
		onceShown(JDialog.class, dialog -> {
			// The dialog builds its own grid, so table is pointed at it and the helpers act on the
			// dialog's rows.
			table = find(dialog, JGenericDiscountField.GenericDiscountTable.class, t -> true);
			opened.addAll(rows(table.getTableModel().getDataArray()));
			work.run();
			dialog.setVisible(false);
		});
		field.openDialog();
		return opened;
	}

	private int row(String start) {
		return column(table.getTableModel(), 0).indexOf(Date.valueOf(start));
	}

	@Test
	void discountsSavedTwiceAreStoredAsTheGridShowsThem() throws Exception {
		// The stored price 3010 replaces the stub, so the dialog loads that price's stored
		// discounts.
		field.setPrice(ProxyAppServer.getInstance().getContractMgr().genericLoad(3010, GenericPrice.class));
		inDialog(() -> {
			add("2024-03-01", 7.5);
			add("2024-06-01", 3);
			save();
		});
		List<String> shown = new ArrayList<>();
		inDialog(() -> {
			table.getTableModel().setValueAt(8.0, row("2024-03-01"), 1);
			int deleted = table.getTable().convertRowIndexToView(row("2024-06-01"));
			table.getTable().setRowSelectionInterval(deleted, deleted);
			click(JABSDeleteButton.class);
			shown.addAll(rows(table.getTableModel().getDataArray()));
			save();
		});
		// After 2024-03-01 is changed to 8.0 and 2024-06-01 is deleted, the grid holds the
		// original 5.0 discount and the changed one. The store and a third dialog show the same.
		assertEquals(List.of("2024-01-01 5.0", "2024-03-01 8.0"), shown);
		assertEquals(shown, rows(stored()));
		assertEquals(shown, inDialog(() -> {}));
	}

	@Test
	void newDiscountsAreSavedForThePrice() throws Exception {
		GenericDiscount discount = add("2024-03-01", 7.5);
		// A new discount gets priority 1, and saving it adds it to the one already stored, giving
		// two.
		assertEquals(1, discount.getPriority());
		assertTrue(save());
		assertEquals(2, stored().size());
	}

	@Test
	void aDeletedDiscountIsDeletedOnSave() throws Exception {
		// The stored discount is loaded into the grid, so deleting row 0 and saving removes it
		// from the store.
		table.getTableModel().setDataArray(stored());
		table.deleteRow(0);
		assertTrue(save());
		assertTrue(stored().isEmpty());
	}

	@Test
	void wrongRowsAreRefused() throws Exception {
		// Refused in turn are a negative discount, a start after the price's end on 2024-12-31,
		// and two starts on the same day, with the message naming row 1. The stored count stays at
		// 1.
		add("2024-03-01", -1);
		assertFalse(save());
		table.getTableModel().setValueAt(2.0, 0, 1);
		table.getTableModel().setValueAt(Date.valueOf("2025-02-01"), 0, 0);
		assertFalse(save(), "a start after the price's period");
		table.getTableModel().setValueAt(Date.valueOf("2024-03-01"), 0, 0);
		add("2024-03-01", 3);
		assertFalse(save(), "two discounts starting the same day");
		assertTrue(MESSAGES.get(0).endsWith(" row 1"), MESSAGES.get(0));
		assertEquals(1, stored().size());
	}
}
