/*
 * Tests the insurance price list form and its price line table: listing the lists of a price type,
 * showing a stored list with its lines and customers, and creating, copying, deleting and
 * validating lists and lines. Each test logs in and builds a fresh form, which is destroyed
 * afterwards. showObject takes a number and a list ID: with 2 and 3001 the form shows stored list
 * 3001, with 1 and 0 an unsaved list, and with 4 and 3001 a list whose save creates a new list
 * carrying 3001's lines. Stored lines are counted through the contract manager.
 */
package obvatia.forms.customer;

import static obvatia.TestWindows.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obvatia.bl.customer.Currency;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.product.ProductGroup;
import obvatia.forms.product.ProductGroupComboBox;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.ContractMgr;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSTextField;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSAddButton;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSSaveButton;

class GeneralPriceListTest {
	private JGeneralPriceListInsurance form;
	private GeneralPriceTable table;

	@BeforeEach
	void open() throws Exception {
		login();
		form = new JGeneralPriceListInsurance();
		table = (GeneralPriceTable) form.productsTable;
	}

	@AfterEach
	void stop() {
		// Releases the form after each test.
		form.actionDestroy();
	}

	private static ContractMgr mgr() {
		return ProxyAppServer.getInstance().getContractMgr();
	}

	private static ArrayList lines(long listID) throws Exception {
		// Only the ID is set, because it is the list's ID that loadAllPriceLines selects lines by.
		GeneralPriceList list = new GeneralPriceList();
		list.setID(listID);
		return mgr().loadAllPriceLines(list, null);
	}

	@Test
	void listsThePriceListsOfTheType() throws Exception {
		// Price type 9 has exactly one list, named "Insurance standard".
		GeneralPriceListTable lists = new GeneralPriceListTable(9, JGeneralPriceListInsurance::new);
		lists.populate();
		assertEquals(1, lists.getTableModel().getRowCount());
		assertEquals("Insurance standard", lists.getTableModel().getValueAt(0, 1));
	}

	@Test
	void showsTheLinesAndTheCustomersOfAList() throws Exception {
		form.showObject(2, 3001);
		assertEquals(2, table.getTableModel().getRowCount());
		// While the list has lines, the currency combo is disabled.
		assertFalse(form.cmbCurrency.isEnabled(), "the currency stays while lines exist");
		table.cbOnlyShowActive.setSelected(true);
		// Ticking only-active leaves one row in the view.
		assertEquals(1, table.getTable().getRowCount());
		form.tabsPanel.setSelectedIndex(1);
		// The second tab lists what uses this list; its first row is 3020.
		assertEquals(3020L, form.inUseByTable.getTableModel().getRowID(0));
	}

	@Test
	void aRefreshReloadsTheLines() throws Exception {
		form.showObject(2, 3001);
		GenericPrice line = new GenericPrice();
		line.setGeneralPriceList(mgr().genericLoad(3001, GeneralPriceList.class));
		mgr().genericCreate(line);
		// A line created directly on the server shows up only after the refresh.
		table.actionRefreshGrid();
		assertEquals(3, table.getTableModel().getRowCount());
	}

	/** Adds a line of product JACKET at the price through the price-line dialog, as the user does, and saves it. */
	private void addLine(String price) throws Exception {
		onceShown(JDataEntryDialog.class, window -> {
			JGeneralPrice line = (JGeneralPrice) window.getPresentationObject();
			find(line, JABSComboBox.class, c -> true).setSelectedIndex(0);
			find(line, JABSTextField.class, c -> true).setText(price);
			find(window, JABSSaveButton.class, c -> true).doClick();
			// A refused save leaves the dialog open; cancelling closes it so the test can go on.
			if (window.isShowing())
				find(window, JABSCancelButton.class, c -> true).doClick();
		});
		// Add opens the dialog, which the handler registered above fills in and saves.
		onEdt(() -> find(table, JABSAddButton.class, c -> true).doClick());
	}

	@Test
	void aNewListIsSavedWithTheLinesEnteredInTheLineDialog() throws Exception {
		form.showObject(1, 0);
		form.txtCode.setText("2");
		form.txtDescription.setText("Insurance new");
		form.cmbCurrency.setSelectedIndex(0);
		addLine("3.5");
		assertEquals(1, table.getTableModel().getRowCount());
		// For an unsaved list, the line is kept only in the list object; saveObject then stores it
		// together with the list.
		assertEquals(1, ((GeneralPriceList) form.getCurrentObject()).getPriceLines().size());
		assertTrue(form.saveObject());
		long id = form.getCurrentObject().getID();
		assertEquals("2", mgr().genericLoad(id, GeneralPriceList.class).getCode());
		GenericPrice line = (GenericPrice) lines(id).get(0);
		assertEquals(3.5, line.getPrice());
		// The line's start date is today; toString compares only the date part.
		assertEquals(new Date(System.currentTimeMillis()).toString(), line.getStartDate().toString());
	}

	@Test
	void aNewListWithoutCodeOrCurrencyIsRefusedNamingTheField() throws Exception {
		int lists = mgr().genericGetAll(null, GeneralPriceList.class).size();
		form.showObject(1, 0);
		form.txtDescription.setText("Insurance new");
		// Code is checked first, then currency, and each refusal names the field; nothing is
		// stored.
		assertFalse(form.saveObject());
		form.txtCode.setText("3");
		assertFalse(form.saveObject());
		assertEquals(lists, mgr().genericGetAll(null, GeneralPriceList.class).size());
		assertEquals(List.of("This field must be filled: Code", "This field must be filled: Currency"), MESSAGES);
	}

	@Test
	void aLineEnteredForAStoredListIsStoredAtOnce() throws Exception {
		form.showObject(2, 3001);
		addLine("x");
		// Price x is refused with one message, and the list keeps its two stored lines.
		assertEquals(1, MESSAGES.size(), "a price that is no number is refused");
		assertEquals(2, lines(3001).size());
		addLine("2");
		// For a stored list, a saved line goes to the server at once.
		assertEquals(3, lines(3001).size());
		assertEquals(3, table.getTableModel().getRowCount());
	}

	@Test
	void aLineOfAnUnsavedListIsDeletedFromTheList() throws Exception {
		form.showObject(1, 0);
		GeneralPriceList list = (GeneralPriceList) form.getCurrentObject();
		list.setPriceLines(new ArrayList(List.of(new GenericPrice(), new GenericPrice())));
		table.populate();
		((GeneralPriceLineTable) table).deleteRow(1);
		assertEquals(1, list.getPriceLines().size());
		assertEquals(1, table.getTableModel().getRowCount());
	}

	@Test
	void aCopyGetsItsOwnLinesAndADeletedListTakesItsLines() throws Exception {
		form.showObject(4, 3001);
		form.txtCode.setText("7");
		// Saving under code 7 creates the copy with its own two lines, and 3001 keeps its two.
		assertTrue(form.saveObject());
		long copy = form.getCurrentObject().getID();
		assertEquals(2, lines(copy).size());
		assertEquals(2, lines(3001).size());
		form.remove();
		// Removing the copy removes its lines as well.
		assertTrue(lines(copy).isEmpty());
	}

	@Test
	void aSecondDefaultListOfTheCurrencyIsRefused() throws Exception {
		GeneralPriceList other = new GeneralPriceList();
		other.setPriceType(9);
		other.setDefaultPriceList(true);
		other.setCurrency(mgr().genericLoad(2010, Currency.class));
		// Creates a second default list of price type 9 in currency 2010. The new form below picks
		// currency index 0, and the refusal shows that this is the same currency.
		long otherID = mgr().genericCreate(other);
		form.showObject(1, 0);
		form.cmbCurrency.setSelectedIndex(0);
		// While the other default exists, ticking default is refused and undone with one message;
		// once the other is deleted, the tick stays.
		form.cbDefault.doClick();
		assertFalse(form.cbDefault.isSelected());
		assertEquals(1, MESSAGES.size());
		mgr().genericDelete(otherID, GeneralPriceList.class);
		form.cbDefault.doClick();
		assertTrue(form.cbDefault.isSelected());
	}

	@Test
	void aRentListShowsTheLinesOfTheChosenProductGroup() throws Exception {
		JGenericPriceList rent = new JGenericPriceList(2) {
			protected void initialize() {
				// The rent table is assigned before super.initialize, so initialize works with it.
				productsTable = new GeneralRentPriceTable(this, true);
				super.initialize();
			}
		};
		rent.showObject(2, 3003);
		GeneralPriceTable rentTable = (GeneralPriceTable) rent.productsTable;
		// The rent table shows no lines until a product group is chosen; group 4515 brings one.
		assertEquals(0, rentTable.getTableModel().getRowCount(), "nothing until a group is chosen");
		find(rentTable, ProductGroupComboBox.class, c -> true).setSelectedItem(ProxyAppServer.getInstance().getHelperMgr().genericLoad(4515, ProductGroup.class));
		assertEquals(1, rentTable.getTableModel().getRowCount());
		// Clicking the table's check box and refreshing brings a second line.
		find(rentTable, JABSCheckBox.class, c -> true).doClick();
		rentTable.actionRefreshGrid();
		assertEquals(2, rentTable.getTableModel().getRowCount());
		rent.actionDestroy();
	}
}
