/*
 * Tests the clean-room batch search field by typing a number into its editor and firing its action
 * on the event thread, then reading the object the field holds. Before each test the user logs in
 * and a new field is built on the event thread. The tests check which batch statuses a number
 * finds, the messages shown and how the editor text is reset.
 */
package obvatia.forms.ors;

import static obvatia.TestWindows.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import obvatia.bl.ors.CleanroomBatch;
import obvatia.swing.JABSTextField;

@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class JABSCleanroomBatchSearchFieldTest {
	private JABSCleanroomBatchSearchField field;

	@BeforeEach
	void open() throws Exception {
		login();
		SwingUtilities.invokeAndWait(() -> field = new JABSCleanroomBatchSearchField());
	}

	/** Types the number and confirms it, as the user does; messages shown meanwhile are answered. */
	private CleanroomBatch enter(String number) throws Exception {
		// invokeAndWait returns only after the posted action has run, so the object read below is
		// the one it chose.
		SwingUtilities.invokeAndWait(() -> {
			JABSTextField code = field.getEditor().getEditorComponent();
			code.setText(number);
			code.postActionEvent();
		});
		return (CleanroomBatch) field.getPersistentObject();
	}

	@Test
	void aTypedNumberFindsTheOpenOrClosedBatchOfTheBusinessUnit() throws Exception {
		// Batch 502 has status 1 and is found without any message.
		CleanroomBatch batch = enter("502");
		assertEquals(6071, batch.getID());
		assertEquals(502, batch.getCleanRoomBatchNumber());
		assertEquals(1, batch.getBatchStatus());
		assertEquals(List.of(), MESSAGES);
	}

	@Test
	void aBatchOfAnotherStatusIsNotFoundUnlessItsStatusIsAllowed() throws Exception {
		// Batch 503 is not found with the default statuses; the message carries the server's text
		// and the editor is emptied.
		assertNull(enter("503"));
		assertEquals("No clean-room batch 503 was found.\nServer message: No clean-room batch meets the search", MESSAGES.get(0));
		assertEquals("", field.getEditor().getEditorComponent().getText());
		// Allowing statuses 2 and 3 makes the same number find batch 6072.
		field.setStatuses(2, 3);
		assertEquals(6072, enter("503").getID());
		// A list of statuses that includes 0 is refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> field.setStatuses(0, 1, 2));
	}

	@Test
	void aBatchWhoseStatusChangedIsTakenWithAWarning() throws Exception {
		// The held copy claims status 1 while the server has 0, so entering the same number
		// reloads it and warns of the change.
		CleanroomBatch held = new CleanroomBatch(6070);
		held.setCleanRoomBatchNumber(501);
		held.setBatchStatus(1);
		SwingUtilities.invokeAndWait(() -> field.setPersistentObject(held));
		assertEquals("501", field.getEditor().getEditorComponent().getText());
		assertEquals(0, enter("501").getBatchStatus());
		assertEquals(List.of("The status of the batch has changed to Open"), MESSAGES);
	}

	@Test
	void aNumberInAWrongFormatIsRefused() throws Exception {
		// A non-numeric code yields null and a message that ends with the number-parsing error's
		// text.
		SwingUtilities.invokeAndWait(() -> assertNull(field.getPersistentObjectForCode("12a")));
		assertEquals("The clean-room batch was not found.\nThe batch number must be a number.\nFor input string: \"12a\"", MESSAGES.get(0));
	}

	@Test
	void theSearchDialogListsTheOpenAndClosedBatchesAndHandsThePickedOneOn() throws Exception {
		List<Object> listed = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			// Registered before actionOpenDialog, since opening the dialog shows it; the whole
			// exchange runs inside one invokeAndWait on the event thread.
			onceShown(JABSCleanroomBatchSearchDialog.class, w -> {
				JTable table = find(w, JTable.class, t -> true);
				listed.add(table.getColumnCount());
				for (int row = 0; row < table.getRowCount(); row++)
					listed.add(table.getValueAt(row, 0) + " " + table.getValueAt(row, 1) + " " + table.getValueAt(row, 5));
				// Picks the second row, batch 502, and confirms it, so the field should then hold
				// that batch.
				table.setRowSelectionInterval(1, 1);
				w.actionOk();
			});
			field.actionOpenDialog();
		});
		assertEquals(List.of(7, "501 Open null", "502 Closed C-1002"), listed);
		assertEquals(502, ((CleanroomBatch) field.getPersistentObject()).getCleanRoomBatchNumber());
	}
}
