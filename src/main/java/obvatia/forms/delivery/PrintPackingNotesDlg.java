/*
 * Modal dialog over a LinenSmoothenerTable that asks only whether transport labels are printed. OK
 * reads the IDs of the selected rows, has the delivery manager either make packing notes of them
 * or load each as a PackingNote, and hands the notes to the table's printPackingNoteForReport.
 * Every way out (OK, Cancel, the close box) ends in dispose, which gives the table its toolbar
 * back and reloads it.
 */
package obvatia.forms.delivery;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import obvatia.bl.delivery.PackingNote;
import obvatia.dto.delivery.DTOPackingNote;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/** Makes packing notes of the selected pre-packing notes (or only prints those) and prints them. */
public class PrintPackingNotesDlg extends JDialog {
	private final ABSResourceBundle res = ABSResourceBundle.getBundle("LinenSmoothener_Res");
	private final LinenSmoothenerTable table;
	private final boolean makePackingNotes;
	private final JABSCheckBox cbTransportLabels = new JABSCheckBox();

	public PrintPackingNotesDlg(LinenSmoothenerTable table, boolean makePackingNotes) {
		// Modal to the table's frame, so input there is blocked until the dialog closes.
		super(table.getParentFrame(), true);
		this.table = table;
		this.makePackingNotes = makePackingNotes;
		setTitle(res.getString("btnMakePackingNotes"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		cbTransportLabels.setText(res.getString("cbPrintTransportLabels"));
		cbTransportLabels.setSelected(true);
		JButton btnOK = new JButton(res.getString("btnOK"));
		btnOK.addActionListener(e -> actionOK());
		JButton btnCancel = new JButton(res.getString("Cancel"));
		btnCancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnOK);
		buttons.add(btnCancel);
		getContentPane().add(cbTransportLabels, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(table);
	}

	private void actionOK() {
		ArrayList<Long> noteIDs = new ArrayList<Long>();
		// View rows are mapped to model rows because the grid's view order can differ from the
		// model's; the IDs keep the order of the selected view rows.
		for (int row : table.getTable().getSelectedRows())
			noteIDs.add(((DTOPackingNote) table.getTableModel().getObjectAt(table.getTable().convertViewRowToModelRow(row))).getID());
		try {
			ArrayList notes = new ArrayList();
			if (makePackingNotes)
				notes = ProxyAppServer.getInstance().getDeliveryMgr().makePackingNotes(noteIDs);
			else
				for (Long id : noteIDs)
					notes.add(ProxyAppServer.getInstance().getDeliveryMgr().genericLoad(id, PackingNote.class));
			table.printPackingNoteForReport(notes, cbTransportLabels.isSelected(), ABSSettings.getCurrentLanguage());
		} catch (Exception e) {
			// A failure in making, loading or printing is reported here, and dispose below still
			// runs.
			ExceptionHandler.handle(e);
		}
		dispose();
	}

	/** Closing gives the list its toolbar and grid back, reloaded. */
	public void dispose() {
		// Read before super.dispose so that only the call that actually closes a displayable
		// dialog restores and reloads the table; a repeated dispose does nothing more.
		boolean wasOpen = isDisplayable();
		super.dispose();
		if (wasOpen) {
			table.getToolBar().setEnableAllButtons(true);
			table.dialogClosed();
			table.populate();
		}
	}
}
