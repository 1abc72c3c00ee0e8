/*
 * Lists the sterilisation runs of the current business unit in five columns, with two toolbar
 * buttons that are enabled only while a row is selected. createActionsAndButtons builds the
 * buttons and getButtonsToolBarSpecial returns them, so it must run first. Confirm opens a
 * ConfirmSterilizationDialog for the selected run and then refreshes the grid. Labels opens the
 * data-entry dialog in modify mode; createDataEntryDialog supplies it as a CleanroomLabelDialog
 * over this table's model. When the enclosing window is closed, actionDestroy runs.
 */
package obvatia.forms.ors;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import obvatia.bl.ors.SterilizationRun;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.ABSBundleColumnsTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The sterilisation runs of the business unit: a run's status is confirmed, or its clean-room labels scanned. */
public class JSterilizationRunStatusControl extends JABSTablePanel {
	/**
	 * Header keys whose order fixes the column indexes used by getValueAt.
	 */
	private static final String[] COLUMNS = { "colCharge", "colStatus", "colChargeType", "colSterilizer", "colCartCode" };
	/**
	 * Indexed directly by run.getStatus(), so a status must lie in 0 to 6; status 1, for example,
	 * shows the cbSterilized text, and any other value throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] STATUSES = { "cbReadyForSterilization", "cbSterilized", "cbRejected", "cbRecalled", "cbApproved",
			"cbDocked", "cbCompleted" };
	/**
	 * Static, so it is loaded once when the class initialises and shared by every instance and its
	 * table model.
	 */
	private static ABSResourceBundle res = ABSResourceBundle.getBundle("SterilizationRunStatusControl_Res");
	private JABSButton btnConfirm;
	private JABSButton btnLabels;

	public JSterilizationRunStatusControl() {
		super(true, REFRESH, true, true, true);
		setTitle(res.getString("titleSterilizationRuns"));
	}

	protected IABSTableModel initTableModel() {
		return new ABSBundleColumnsTableModel("SterilizationRunStatusControl_Res", COLUMNS, String.class) {
			public Object getValueAt(int row, int column) {
				SterilizationRun run = (SterilizationRun) getObjectAt(row);
				switch (column) {
				case 0:
					return run.getChargeNumber();
				case 1:
					return res.getString(STATUSES[run.getStatus()]);
				case 2:
					// Charge type 1 shows the clean-room text; every other value, including 0,
					// shows the OR-charge text.
					return res.getString(run.getChargeType() == 1 ? "rbCleanroomCharge" : "rbORCharge");
				case 3:
					// Null when the run has no sterilizer.
					return run.getSterilizer() != null ? run.getSterilizer().getCode() : null;
				default:
					return run.getCartCode();
				}
			}
		};
	}

	protected TableColumnModel initTableColumnModel() {
		TableColumnModel columns = new DefaultTableColumnModel();
		for (int i = 0; i < COLUMNS.length; i++)
			columns.addColumn(new TableColumn(i, 130));
		return columns;
	}

	protected void createActionsAndButtons() {
		super.createActionsAndButtons();
		btnConfirm = new JABSButton(true);
		btnConfirm.setText(res.getString("btnConfirmSterilization"));
		btnConfirm.addActionListener(e -> {
			// The grid is refreshed after the dialog's constructor returns, so a changed status
			// shows up in the list.
			new ConfirmSterilizationDialog((SterilizationRun) getSelectedObject());
			actionRefreshGrid();
		});
		btnLabels = new JABSButton(true);
		btnLabels.setText(res.getString("btnCleanroomLabels"));
		btnLabels.addActionListener(e -> {
			try {
				// Failures while opening go to ExceptionHandler instead of escaping the listener.
				openDialog(JABSPresentationObjectGeneric.MODE_MODIFY);
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
			}
		});
	}

	protected ArrayList getButtonsToolBarSpecial() {
		ArrayList buttons = new ArrayList();
		buttons.add(btnConfirm);
		buttons.add(btnLabels);
		return buttons;
	}

	protected void enableDisableToolbarButtons() {
		super.enableDisableToolbarButtons();
		// getSelectedRow returns -1 when nothing is selected, which disables both buttons.
		btnConfirm.setEnabled(table.getSelectedRow() >= 0);
		btnLabels.setEnabled(table.getSelectedRow() >= 0);
	}

	public Collection getCollection(SelectionCriteria sc) throws Exception {
		// The sc passed in is ignored; runs are filtered only by the current business unit's ID.
		SelectionCriteria ofBusinessUnit = new SelectionCriteria();
		ofBusinessUnit.addCondition("businessUnit", SelectionCriteria.EQUALS, Long.valueOf(ABSSettings.getCurrentBusinessUnit().getID()),
				SelectionCriteria.AND);
		return ProxyAppServer.getInstance().getOrsMgr().genericGetAll(ofBusinessUnit, SterilizationRun.class);
	}

	public void deleteRecord(long id) throws Exception {
		throw new UnsupportedOperationException("Sterilization runs are not deleted here");
	}

	protected DataEntryFormIC createDataEntryDialog() throws Exception {
		return new CleanroomLabelDialog(tableModel);
	}

	/** Closes the labels dialog, and with it the scanners, when the window of the list closes. */
	public void addNotify() {
		super.addNotify();
		Window window = SwingUtilities.getWindowAncestor(this);
		// windowClosed fires once the window has been disposed, not when the user first asks to
		// close it.
		window.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				actionDestroy();
			}
		});
	}
}
