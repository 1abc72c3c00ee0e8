/*
 * Presentation object for issuing a work order: it shows the work order number with its status,
 * the processing stock room and a scan field, and a button that opens the instructions in a
 * separate dialog. IssueGarmentsForm drives it: it loads a work order through setCurrentObject and
 * mapObjectToScreen, hooks the scan field and asks for the instructions button to be enabled. The
 * instructions dialog is built on first use and disposed when another work order is shown or the
 * object is destroyed.
 */
package obvatia.forms.scan;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import obvatia.bl.garment.WorkOrder;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSTextField;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;

/** The work order being issued, its instructions screen and the scan field. */
public class JIssueGarments extends JABSPresentationObjectGeneric<WorkOrder> {
	/**
	 * Set in jbInit; IssueGarmentsForm also reads it for its button text.
	 */
	protected ABSResourceBundle res;
	private JABSRedisplayField rfWorkOrder;
	private JABSRedisplayField rfStockRoom;
	private JABSButton btnInstructions;
	/**
	 * Null until the instructions are first shown for the current work order.
	 */
	private JDialog instructionsScreenDialog;
	/**
	 * Package-visible so IssueGarmentsForm can listen to it and turn it on or off.
	 */
	JABSTextField scanField;

	/**
	 * The bundle is loaded first, because every label and button text below comes from it.
	 */
	protected void jbInit() {
		res = ABSResourceBundle.getBundle("IssueWorkOrder_Res");
		rfWorkOrder = new JABSRedisplayField();
		rfWorkOrder.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		rfStockRoom = new JABSRedisplayField();
		rfStockRoom.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		scanField = new JABSTextField();
		scanField.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		btnInstructions = new JABSButton();
		btnInstructions.setText(res.getString("btnInstructions"));
		btnInstructions.setEnabled(false);
		btnInstructions.addActionListener(e -> showInstructionsScreenDialog());
		ABSGridBagPanel panel = new ABSGridBagPanel();
		panel.addComponent(new JLabel(res.getString("lblWorkOrder")), 0, 0);
		panel.addComponent(rfWorkOrder, 0, 1);
		panel.addComponent(btnInstructions, 0, 2);
		panel.addComponent(new JLabel(res.getString("lblStockroom")), 1, 0);
		panel.addComponent(rfStockRoom, 1, 1);
		panel.addComponent(new JLabel(res.getString("lblScan")), 2, 0);
		panel.addComponent(scanField, 2, 1);
		setLayout(new BorderLayout());
		add(panel, BorderLayout.NORTH);
	}

	protected void mapObjectToScreen(WorkOrder workOrder) {
		// The status code goes with the number and is null when the work order has no status.
		rfWorkOrder.setText(String.valueOf(workOrder.getWorkOrderNumber()), workOrder.getStatus() == null ? null : workOrder.getStatus().getCode());
		rfStockRoom.setText(workOrder.getProcessingStockRoom() == null ? "" : workOrder.getProcessingStockRoom().toString());
		scanField.setText("");
		// The cached dialog holds the previous work order's text, so it is dropped and rebuilt on
		// next use.
		if (instructionsScreenDialog != null)
			instructionsScreenDialog.dispose();
		instructionsScreenDialog = null;
	}

	protected void mapScreenToObject(WorkOrder workOrder) {
		// Nothing of the work order is edited: issuing completes it on the server.
	}

	void enableInstructionButton() {
		// Stays disabled without a current work order or without instructions, so it must run
		// after the work order is set.
		btnInstructions.setEnabled(getCurrentObject() != null && getCurrentObject().getInstructions() != null);
	}

	private void showInstructionsScreenDialog() {
		// The text is fixed when the dialog is created, so later clicks reuse the same dialog.
		if (instructionsScreenDialog == null) {
			instructionsScreenDialog = new JDialog(SwingUtilities.getWindowAncestor(this), res.getString("titleInstructions"));
			JTextArea text = new JTextArea(getCurrentObject().getInstructions(), 8, 40);
			text.setEditable(false);
			instructionsScreenDialog.getContentPane().add(new JScrollPane(text));
			instructionsScreenDialog.pack();
			instructionsScreenDialog.setLocationRelativeTo(this);
		}
		instructionsScreenDialog.setVisible(true);
	}

	/** Keeps an open instructions screen in front of the issue window. */
	public void bringToFrontInstructionsScreenDialog() {
		// Does nothing when the dialog was never built or is hidden.
		if (instructionsScreenDialog != null && instructionsScreenDialog.isVisible())
			instructionsScreenDialog.toFront();
	}

	public void actionDestroy() {
		// The dialog is disposed before the base cleanup, so no instructions window outlives the
		// form.
		if (instructionsScreenDialog != null)
			instructionsScreenDialog.dispose();
		super.actionDestroy();
	}
}
