/*
 * Tests issuing work orders from the status control grid: each selected order is opened in turn in
 * an issue dialog whose form depends on the order's kind, and orders that cannot be issued are
 * reported and skipped. Setup opens the form in the main frame and populates the grid. Teardown
 * destroys the form, disposes the frame and closes any IssueDialog still open. While an order's
 * dialog is open, the order is held at workstation 14. The tests check that this hold is released
 * when the order is issued or when the form or issuer is destroyed.
 */
package obvatia.forms.garment;

import static obvatia.TestWindows.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import obvatia.bl.garment.WorkOrder;
import obvatia.forms.MainFrame;
import obvatia.forms.scan.IssueGarmentsWODirectForm;
import obvatia.forms.scan.IssueSalesItemsForm;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.GarmentMgr;
import obvatia.swing.table.IABSTableModel;

@Timeout(60)
class WorkOrderIssuerTest {
	private JWorkOrderStatusControl form;
	private JFrame frame;
	private WorkOrdersStatusControlTable table;
	private IABSTableModel model;
	private GarmentMgr mgr;

	@BeforeEach
	void openStatusControl() throws Throwable {
		onEdt(() -> {
			login();
			mgr = ProxyAppServer.getInstance().getGarmentMgr();
			form = new JWorkOrderStatusControl();
			frame = MainFrame.openForm("Work Order Status Control", form);
			table = find(form, WorkOrdersStatusControlTable.class, t -> true);
			table.populate();
		});
	}

	@AfterEach
	void close() throws Throwable {
		onEdt(() -> {
			form.actionDestroy();
			frame.dispose();
			for (Frame f : Frame.getFrames())
				if (f instanceof IssueDialog)
					f.dispose();
		});
	}

	/**
	 * Selects rows by work order ID, converting each model index to a view row. Clearing first
	 * makes the selection exactly these IDs.
	 */
	private void select(long... ids) {
		table.getTable().clearSelection();
		for (long id : ids) {
			int row = table.getTable().convertRowIndexToView(table.getTableModel().getIndexOf(id));
			table.getTable().addRowSelectionInterval(row, row);
		}
	}

	private void clickIssue() {
		button(table, "Issue").doClick();
	}

	@Test
	void issuesTheSelectedWorkOrdersOneAfterAnotherInTheFormOfTheirKind() throws Throwable {
		onEdt(() -> {
			assertEquals(List.of(4550L, 4551L, 4553L, 4554L), ids(table));
			select(4550, 4551);
			clickIssue();

			IssueDialog first = shown(IssueDialog.class);
			assertInstanceOf(IssueGarmentsWODirectForm.class, first.getIssueForm());
			// The title shows the position in the queue, 1 of 2 and then 2 of 2.
			assertEquals("Issue garments of a wearer, direct Multiple issue: 1 of 2", first.getTitle());
			assertEquals(14, mgr.genericLoad(4550, WorkOrder.class).getInProcessAtWorkStation().getID());
			first.getIssueForm().actionSave();

			IssueDialog second = shown(IssueDialog.class);
			assertInstanceOf(IssueSalesItemsForm.class, second.getIssueForm());
			assertEquals("Issue sales items Multiple issue: 2 of 2", second.getTitle());
			// Saving the first order sets status 30 and releases it. Once the second is saved no
			// dialog remains, and only 4553 and 4554 stay listed.
			WorkOrder issued = mgr.genericLoad(4550, WorkOrder.class);
			assertEquals("30", issued.getStatus().getCode());
			assertNull(issued.getInProcessAtWorkStation());
			second.getIssueForm().actionSave();

			assertNull(shown(IssueDialog.class));
			assertEquals(List.of(4553L, 4554L), ids(table));
		});
	}

	@Test
	void completedUnpickedAndElsewhereHeldOrdersAreSkippedButKeepTheirPlace() throws Throwable {
		onEdt(() -> {
			ArrayList<WorkOrder> selected = new ArrayList<>();
			for (long id : new long[] { 4552, 4553, 4554, 4551 })
				selected.add(mgr.genericLoad(id, WorkOrder.class));
			// The issuer is driven directly, with the grid passed for both arguments. Of 4552,
			// 4553, 4554 and 4551, the first three are refused in that order with one message
			// each, and the last dialog is titled 4 of 4, so refused orders still count in the
			// numbering.
			WorkOrderIssuer issuer = new WorkOrderIssuer(table, table);
			issuer.setParentFrame(frame);
			issuer.issueAllWorkOrders(selected);

			assertEquals(List.of("Cannot issue work order 70003. It was set to completed.", "The work order is not picked yet.",
					"Work order 70005 is in process at workstation WS02 Issue desk. It cannot be issued here."), MESSAGES);
			assertEquals("Issue sales items Multiple issue: 4 of 4", shown(IssueDialog.class).getTitle());
			// 4554 stays held at workstation 4543, and destroying the issuer releases 4551, the
			// order it had open.
			assertEquals(4543, mgr.genericLoad(4554, WorkOrder.class).getInProcessAtWorkStation().getID());
			issuer.actionDestroy();
			assertNull(mgr.genericLoad(4551, WorkOrder.class).getInProcessAtWorkStation());
		});
	}

	@Test
	void closingTheWindowAndAnsweringNoStopsTheQueueAndDestroyingReleasesTheOrder() throws Throwable {
		onEdt(() -> {
			// answer is set to NO so the question about continuing is declined.
			answer = JOptionPane.NO_OPTION;
			select(4550, 4551);
			clickIssue();
			IssueDialog first = shown(IssueDialog.class);
			// Closing the first dialog asks whether to continue. Declining ends the queue without
			// opening 4551. 4550 stays at status 10 and held at workstation 14 until the form is
			// destroyed, and 4551 stays in the grid.
			first.dispatchEvent(new WindowEvent(first, WindowEvent.WINDOW_CLOSING));

			assertEquals(List.of("Not all selected work orders are issued. Continue with the next one?"), MESSAGES);
			assertNull(shown(IssueDialog.class));
			assertEquals("10", mgr.genericLoad(4550, WorkOrder.class).getStatus().getCode());
			assertNull(mgr.genericLoad(4551, WorkOrder.class).getInProcessAtWorkStation());
			assertEquals(14, mgr.genericLoad(4550, WorkOrder.class).getInProcessAtWorkStation().getID());
			form.actionDestroy();
			assertNull(mgr.genericLoad(4550, WorkOrder.class).getInProcessAtWorkStation());
			assertTrue(ids(table).contains(4551L));
		});
	}
}
