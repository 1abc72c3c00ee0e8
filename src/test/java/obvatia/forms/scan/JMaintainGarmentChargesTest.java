/*
 * Tests the garment charges form, whose first component is a tabbed pane with a customer tab at 0
 * and a date tab at 1, each holding inner tabs of table panels. Each test logs in, resets the
 * customer search field's previous customer and opens the form in a main frame, disposed
 * afterwards. Helpers find controls by texts from the form's resource bundle, choose customers
 * with selectObject, and reload selects tabs and then calls focusGained as a table's focus does.
 * The tests compare row IDs with server records and MESSAGES, and set answer to choose the reply
 * to confirmation questions.
 */
package obvatia.forms.scan;

import static obvatia.TestWindows.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.GarmentSalesHistory;
import obvatia.bl.scan.IssueHistory;
import obvatia.bl.scan.OutOfCirculationHistory;
import obvatia.forms.MainFrame;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JABSTable;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSSaveButton;
import obvatia.util.ABSResourceBundle;

@Timeout(60)
class JMaintainGarmentChargesTest {
	/**
	 * The form's own bundle supplies button texts and message texts, so the tests match whatever
	 * the bundle holds.
	 */
	private final ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainGarmentCharges_Res");
	private JMaintainGarmentCharges form;
	private JFrame frame;

	@BeforeEach
	void open() throws Exception {
		login();
		// Reset before the form is built, so no customer from an earlier test is preselected.
		new JABSCustomerSearchField().resetPreviousCustomer();
		form = new JMaintainGarmentCharges();
		frame = MainFrame.openForm("Garment charges", form);
	}

	@AfterEach
	void close() {
		frame.dispose();
	}

	@Test
	void listsTheChosenCustomersChargesNotInvoicedFromTheDate() {
		// The date radio button stays disabled until a customer is chosen.
		assertFalse(button("rbNotInvoicedFrom").isEnabled());
		chooseCustomer(2001);
		JABSDateField from = find(customerPanel(), JABSDateField.class, f -> true);
		assertTrue(button("rbNotInvoicedFrom").isEnabled() && from.isEnabled());
		// From 2 December only charge 5011 is listed; from 1 December charge 5010 is listed too.
		from.setDate(java.sql.Date.valueOf("2026-12-02"));
		assertEquals(List.of(5011L), ids(reload(0, 0)));
		from.setDate(java.sql.Date.valueOf("2026-12-01"));
		assertEquals(List.of(5010L, 5011L), ids(reload(0, 0)));
		button("rbAllNotInvoiced").doClick();
		assertFalse(from.isEnabled());
		// Each check box narrows the list: cbCancelled_Charge leaves 5010, and cb_To_Be_Charged
		// then leaves none.
		button("cbCancelled_Charge").doClick();
		assertEquals(List.of(5010L), ids(reload(0, 0)));
		button("cb_To_Be_Charged").doClick();
		assertEquals(List.of(), ids(reload(0, 0)));
	}

	@Test
	void showsTheChargesOfAnInvoiceNumberInItsCurrency() {
		chooseCustomer(2001);
		button("rbInvoiceNumber").doClick();
		// The invoice field is the string field that is not part of the customer search field.
		JABSStringTextField invoice = find(customerPanel(), JABSStringTextField.class, f -> SwingUtilities.getAncestorOfClass(JABSCustomerSearchField.class, f) == null);
		enter(invoice, "7001");
		assertEquals(List.of(5012L), ids(reload(0, 0)));
		JABSTable grid = table(0, 0).getTable();
		// The value 4.5 in column 10 is rendered with three decimals, formatted here in the
		// default locale.
		assertEquals(String.format("%.3f", 4.5), ((JLabel) grid.getCellRenderer(0, 10).getTableCellRendererComponent(grid, 4.5, false, false, 0, 10)).getText());
		grid.setRowSelectionInterval(0, 0);
		assertFalse(find(table(0, 0), CancelChargeButton.class, b -> true).isEnabled());
		button("rbInvoiceNumberZero").doClick();
		assertEquals(List.of(), ids(reload(0, 0)));
	}

	@Test
	void refusesAnInvoiceNumberThatIsNoNumberOrNoInvoiceAndClearsIt() {
		chooseCustomer(2001);
		button("rbInvoiceNumber").doClick();
		JABSStringTextField invoice = find(customerPanel(), JABSStringTextField.class, f -> SwingUtilities.getAncestorOfClass(JABSCustomerSearchField.class, f) == null);
		// "7O01" holds a letter, so it is refused as a wrong format; 7002 is a number but no
		// invoice; both empty the field.
		enter(invoice, "7O01");
		assertEquals(List.of(), ids(reload(0, 0)));
		enter(invoice, "7002");
		assertEquals(List.of(), ids(reload(0, 0)));
		assertEquals(List.of(res.getString("msgWrongFormat"), res.getString("msgInvoiceNotFound")), MESSAGES);
		assertEquals("", invoice.getText());
	}

	@Test
	void cancelsAndRestoresTheSelectedChargesOnTheServer() throws Exception {
		chooseCustomer(2001);
		button("rbAllNotInvoiced").doClick();
		JABSTablePanel prep = reload(0, 0);
		AbstractButton cancel = find(prep, CancelChargeButton.class, b -> true), undo = find(prep, UndoCancelChargeButton.class, b -> true);
		// Row 1 allows only undo and row 0 only cancel; cancelling row 0 sets its issue status to
		// 2 and swaps which button is enabled.
		prep.getTable().setRowSelectionInterval(1, 1);
		assertTrue(undo.isEnabled() && !cancel.isEnabled());
		prep.getTable().setRowSelectionInterval(0, 0);
		assertTrue(cancel.isEnabled() && !undo.isEnabled());
		cancel.doClick();
		assertEquals(2, ProxyAppServer.getInstance().getHelperMgr().genericLoad(5010, IssueHistory.class).getIssueStatus());
		assertTrue(undo.isEnabled() && !cancel.isEnabled());
		// Undo on every row sets both charges back to status 0.
		prep.getTable().selectAll();
		undo.doClick();
		assertEquals(0, ProxyAppServer.getInstance().getHelperMgr().genericLoad(5010, IssueHistory.class).getIssueStatus());
		assertEquals(0, ProxyAppServer.getInstance().getHelperMgr().genericLoad(5011, IssueHistory.class).getIssueStatus());
	}

	@Test
	void cancelsLabelsRestockingFeesAndGarmentSalesOfTheirOwnTabs() throws Exception {
		chooseCustomer(2001);
		button("rbAllNotInvoiced").doClick();
		// Inner tabs 2, 4 and 6 each cancel their own record type, which gets status 2; tab 2
		// keeps one row afterwards.
		cancelFirst(reload(0, 2));
		assertEquals(2, ProxyAppServer.getInstance().getHelperMgr().genericLoad(5040, PrintQueue.class).getStatus());
		assertEquals(1, table(0, 2).getTableModel().getRowCount());
		cancelFirst(reload(0, 4));
		assertEquals(2, ProxyAppServer.getInstance().getHelperMgr().genericLoad(5051, OutOfCirculationHistory.class).getStatus());
		cancelFirst(reload(0, 6));
		assertEquals(2, ProxyAppServer.getInstance().getHelperMgr().genericLoad(5060, GarmentSalesHistory.class).getStatus());
		// Tabs 5 and 1 still list their rows after the cancels in the other tabs.
		assertEquals(List.of(5030L, 5031L), ids(reload(0, 5)));
		assertEquals(List.of(5020L), ids(reload(0, 1)));
	}

	@Test
	void savesTheResidualValuesEditedInTheGrid() throws Exception {
		chooseCustomer(2001);
		button("rbAllNotInvoiced").doClick();
		JABSTablePanel residual = reload(0, 3);
		AbstractButton save = find(residual, JABSSaveButton.class, b -> true);
		assertFalse(save.isEnabled());
		// Columns 21 and 14 hold the amount and the charge percentage, as the stored record then
		// shows; editing enables Save and saving disables it again.
		residual.getTableModel().setValueAt(8.0, 0, 21);
		residual.getTableModel().setValueAt(50.0, 0, 14);
		assertTrue(save.isEnabled());
		save.doClick();
		OutOfCirculationHistory stored = ProxyAppServer.getInstance().getScanMgr().getOutOfCirculationHistory(5050);
		assertEquals(8.0, stored.getAmount());
		assertEquals(50.0, stored.getToBeChargePercentage());
		assertFalse(save.isEnabled());
	}

	@Test
	void asksToSaveTheEditedResidualValuesBeforeAnotherTabOrReloadReplacesThem() throws Exception {
		chooseCustomer(2001);
		button("rbAllNotInvoiced").doClick();
		JABSTablePanel residual = reload(0, 3);
		residual.getTableModel().setValueAt(9.0, 0, 21);
		// Leaving the tab with an unsaved edit asks first; with answer at its default the edit is
		// saved, so the server has 9.0.
		innerTabs(0).setSelectedIndex(0);
		assertEquals(9.0, ProxyAppServer.getInstance().getScanMgr().getOutOfCirculationHistory(5050).getAmount());
		residual = reload(0, 3);
		residual.getTableModel().setValueAt(7.0, 0, 21);
		// Answering no, the later edit to 7.0 is dropped when the new customer's reload empties
		// the table, and the server keeps 9.0.
		answer = JOptionPane.NO_OPTION;
		chooseCustomer(2002);
		form.focusGained(null);
		assertEquals(9.0, ProxyAppServer.getInstance().getScanMgr().getOutOfCirculationHistory(5050).getAmount());
		assertEquals(List.of(res.getString("msgDoYou"), res.getString("msgDoYou")), MESSAGES);
		assertEquals(0, residual.getTableModel().getRowCount());
	}

	@Test
	void closingTheWindowAsksToSaveTheEditedResidualValuesAndStaysOpenWhenSavingFails() throws Exception {
		// A copy of record 5050 is created and its row edited, then the record is deleted, so
		// saving the edit fails.
		long id = ProxyAppServer.getInstance().getHelperMgr().genericCreate(ProxyAppServer.getInstance().getScanMgr().getOutOfCirculationHistory(5050));
		chooseCustomer(2001);
		button("rbAllNotInvoiced").doClick();
		JABSTablePanel residual = reload(0, 3);
		residual.getTableModel().setValueAt(6.0, residual.getTableModel().getIndexOf(id), 21);
		ProxyAppServer.getInstance().getHelperMgr().genericDelete(id, OutOfCirculationHistory.class);
		// The first close asks, the save fails and the frame stays open; the second close,
		// answered no, closes it.
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		assertTrue(frame.isDisplayable());
		answer = JOptionPane.NO_OPTION;
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		assertFalse(frame.isDisplayable());
		assertEquals(3, MESSAGES.size());
		// Messages 0 and 2 are the two questions; message 1 comes from the failed save.
		assertEquals(List.of(res.getString("msgDoYou"), res.getString("msgDoYou")), List.of(MESSAGES.get(0), MESSAGES.get(2)));
	}

	@Test
	void emptiesTheRestockingFeesOfTheFormerCustomer() {
		chooseCustomer(2001);
		button("rbAllNotInvoiced").doClick();
		assertEquals(List.of(5051L), ids(reload(0, 4)));
		// Tab 0 is selected first, so the reload below fills tab 0 while tab 4 is only read.
		innerTabs(0).setSelectedIndex(0);
		chooseCustomer(2002);
		button("rbAllNotInvoiced").doClick();
		form.focusGained(null);
		assertEquals(List.of(5013L), ids(table(0, 0)));
		assertEquals(0, table(0, 4).getTableModel().getRowCount());
	}

	@Test
	void listsTheChargesOfAllCustomersOfTheBusinessUnitFromTheDate() {
		((JTabbedPane) form.getComponent(0)).setSelectedIndex(1);
		Container datePanel = (Container) ((JTabbedPane) form.getComponent(0)).getComponentAt(1);
		JABSDateField from = find(datePanel, JABSDateField.class, f -> true);
		assertTrue(from.isEnabled());
		from.setDate(java.sql.Date.valueOf("2026-12-02"));
		assertEquals(List.of(5011L, 5013L), ids(reload(1, 0)));
		// Column 3 of the second row shows the customer of charge 5013.
		assertEquals("Hotel Scheldezicht", table(1, 0).getTableModel().getValueAt(1, 3));
		assertEquals(List.of(5060L), ids(reload(1, 6)));
	}

	@Test
	void showsNoSpecialSizeChargesWithoutTheLicensedModule() {
		assertEquals(7, innerTabs(0).getTabCount());
		assertEquals(7, innerTabs(1).getTabCount());
	}

	private static void enter(JABSStringTextField field, String text) {
		field.setText(text);
		field.postActionEvent();
	}

	private void cancelFirst(JABSTablePanel panel) {
		panel.getTable().setRowSelectionInterval(0, 0);
		find(panel, CancelChargeButton.class, b -> true).doClick();
	}

	/**
	 * The checked exception of the load is wrapped, so callers need not declare it.
	 */
	private void chooseCustomer(long id) {
		JABSCustomerSearchField field = find(customerPanel(), JABSCustomerSearchField.class, f -> true);
		try {
			field.selectObject(ProxyAppServer.getInstance().getCustomerMgr().genericLoad(id, Customer.class));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The rows of the inner tab after the form reloads it as a table's focus does. */
	private JABSTablePanel reload(int outer, int inner) {
		((JTabbedPane) form.getComponent(0)).setSelectedIndex(outer);
		innerTabs(outer).setSelectedIndex(inner);
		// focusGained with a null event reloads the selected inner tab, as a table's focus does.
		form.focusGained(null);
		return table(outer, inner);
	}

	private JABSTablePanel table(int outer, int inner) {
		return (JABSTablePanel) innerTabs(outer).getComponentAt(inner);
	}

	private JTabbedPane innerTabs(int outer) {
		// The inner tabbed pane is the first JTabbedPane found inside the outer tab's component.
		return find((Container) ((JTabbedPane) form.getComponent(0)).getComponentAt(outer), JTabbedPane.class, p -> true);
	}

	private Container customerPanel() {
		return (Container) ((JTabbedPane) form.getComponent(0)).getComponentAt(0);
	}

	private AbstractButton button(String key) {
		// Matches a button by the text the bundle gives for the key.
		return find(customerPanel(), AbstractButton.class, b -> res.getString(key).equals(b.getText()));
	}
}
