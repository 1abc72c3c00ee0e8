/*
 * Drives a contract search field through typed codes and its search dialog, and checks which
 * contract ends up selected and where a refusal is reported. Each test logs in and builds a new
 * field first, then destroys it afterwards, so no selection or filter setting carries over between
 * tests. The filter and main-frame flags are set before typing because the assertions show they
 * decide whether a code is accepted and whether a refusal appears in an option panel or in
 * MESSAGES.
 */
package obvatia.forms.customer;

import static obvatia.TestWindows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obvatia.swing.JABSOptionPanel;

class JABSContractSearchFieldTest {
	private JABSContractSearchField field;

	@BeforeEach
	void open() throws Exception {
		login();
		field = new JABSContractSearchField();
	}

	@AfterEach
	void close() {
		field.actionDestroy();
	}

	/**
	 * Returns the message of the option panel that is currently shown, or null when none is shown.
	 * The message is read from the content pane cast to JOptionPane, and String.valueOf turns it
	 * into text that a regular expression can match.
	 */
	private static String shownOptionPanel() {
		JABSOptionPanel panel = shown(JABSOptionPanel.class);
		return panel == null ? null : String.valueOf(((JOptionPane) panel.getContentPane()).getMessage());
	}

	@Test
	void aTypedCodeSelectsTheContract() {
		type(field, "C-100");
		assertEquals("Hospital linen rental", field.getSelectedContract().getDescription());
		type(field, "C-999");
		assertNull(field.getSelectedContract());
		// The refused code must appear in the first message, so an unknown code is reported and
		// not silently dropped.
		assertTrue(MESSAGES.get(0).contains("C-999"));
	}

	@Test
	void aContractOutsideTheFiltersIsRefusedWithTheReasonNonModallyFromTheMainFrame() {
		field.setFilterForActive(true);
		field.setCalledFromMainFrame(true);
		type(field, "C-200");
		assertNull(field.getSelectedContract());
		// With the main-frame flag set, the reason comes in an option panel and MESSAGES stays
		// empty. The trailing .* lets more text follow the termination date.
		assertTrue(shownOptionPanel().matches("Contract C-200 cannot be chosen: terminationDate = 2024-12-31.*"));
		assertTrue(MESSAGES.isEmpty());
		type(field, "C-100");
		assertNull(shownOptionPanel());
		// With the flag off, the next refusal goes to MESSAGES. The category filter gives its own
		// reason, so exactly one message names contractCategory = 1.
		field.setCalledFromMainFrame(false);
		field.setFilterForCategoryPrimaryContract(true);
		type(field, "C-200");
		assertEquals(1, MESSAGES.size());
		assertTrue(MESSAGES.get(0).contains("contractCategory = 1"));
	}

	@Test
	void theSearchDialogListsActiveContractsOnlyWhenAsked() {
		List<List<Object>> listed = new ArrayList<>();
		// The handler is registered before actionOpenDialog. It records column 0 before and after
		// ticking the check box, then picks C-100 and confirms.
		onceShown(JABSContractSearchDialog.class, dialog -> {
			JTable table = find(dialog, JTable.class, t -> true);
			listed.add(column(table.getModel(), 0));
			find(dialog, JCheckBox.class, c -> true).setSelected(true);
			dialog.actionSearch();
			listed.add(column(table.getModel(), 0));
			// The index comes from the model column and is converted to a view index before
			// selecting, because sorting can make the two differ.
			int row = listed.get(1).indexOf("C-100");
			table.setRowSelectionInterval(table.convertRowIndexToView(row), table.convertRowIndexToView(row));
			dialog.actionOk();
		});
		field.actionOpenDialog();
		assertTrue(listed.get(0).containsAll(List.of("C-100", "C-200")));
		assertTrue(listed.get(1).contains("C-100"));
		assertFalse(listed.get(1).contains("C-200"));
		assertEquals("C-100", field.getSelectedContract().getCode());
	}
}
