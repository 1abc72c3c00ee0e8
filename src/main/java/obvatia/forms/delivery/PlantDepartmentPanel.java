/*
 * Lists the DeliveryScan records that are not yet on a packing note, for the plant department
 * chosen in the header combo box, or for every department when none is chosen. Changing the combo
 * reloads the table. Callers that generate notes read the choice and the selection through the
 * getters. populate and clearPrevSelectionCriteria run their work on the event thread, so another
 * thread may call them.
 */
package obvatia.forms.delivery;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import obvatia.bl.delivery.DeliveryScan;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantDepartment;
import obvatia.forms.plant.PlantDepartmentComboBox;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.AbstractABSTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSUtil;
import obvatia.util.SelectionCriteria;

/** The delivery scans not yet on a delivery note, of the plant department chosen above them (of all without one). */
public class PlantDepartmentPanel extends JABSTablePanel {
	private PlantDepartmentComboBox cmbPlantDepartment;
	/**
	 * True when the current plant has the INTERNALCALC module. It is read once, when the header is
	 * built.
	 */
	private boolean internalCalc;

	public PlantDepartmentPanel() {
		super(true, REFRESH, true, false, true);
	}

	protected void createHeaderPanel() {
		internalCalc = ProxyAppServer.getInstance().hasModuleForCurrentPlant("INTERNALCALC");
		cmbPlantDepartment = PlantDepartmentComboBox.createComboBox();
		// The combo offers the departments of the current business unit's plant.
		cmbPlantDepartment.refresh(ABSSettings.getCurrentBusinessUnit().getPlant().getID());
		// Each new choice reloads the scans for that department.
		cmbPlantDepartment.addActionListener(e -> populate());
		headerPanel = new javax.swing.JPanel();
		headerPanel.add(cmbPlantDepartment);
	}

	protected IABSTableModel initTableModel() {
		return new AbstractABSTableModel(true) {
			public Object[] getColumnInfo(int column) {
				return new Object[] { ABSResourceBundle.getBundle("GarmentDeliveryNote_Res").getString("colDeliveryScan"), null, null, 400 };
			}

			public int getColumnCount() {
				return 1;
			}
		};
	}

	protected TableColumnModel initTableColumnModel() {
		DefaultTableColumnModel tcm = new DefaultTableColumnModel();
		tcm.addColumn(new TableColumn(0, 400));
		return tcm;
	}

	public Collection getCollection(SelectionCriteria sc) throws Exception {
		// The incoming criteria are ignored, and a fresh set is built on every load.
		sc = new SelectionCriteria();
		// packingNote_id equal to null selects the scans that are not on a note yet.
		sc.addCondition("packingNote_id", SelectionCriteria.EQUALS, null, SelectionCriteria.AND);
		// With no department chosen the ID is -1, no department condition is added, and the scans
		// of all departments are listed.
		if (getPlantDepartmentId() > 0)
			sc.addCondition("plantDepartment_id", SelectionCriteria.EQUALS, getPlantDepartmentId(), SelectionCriteria.AND);
		return ProxyAppServer.getInstance().getDeliveryMgr().genericGetAll(sc, DeliveryScan.class);
	}

	public void deleteRecord(long id) {
		throw new UnsupportedOperationException();
	}

	protected DataEntryFormIC createDataEntryDialog() {
		return null;
	}

	/** The scans selected in the grid; null when none is, for all of them. */
	public ArrayList getSelectedDeliveryScans() {
		ArrayList scans = new ArrayList();
		for (int row : table.getSelectedRows())
			scans.add(tableModel.getObjectAt(table.convertViewRowToModelRow(row)));
		// The result is null rather than an empty list when nothing is selected.
		return scans.isEmpty() ? null : scans;
	}

	public long getPlantDepartmentId() {
		// Returns -1 when nothing is selected, which getCollection reads as "all departments".
		return cmbPlantDepartment.getSelectedItem() == null ? -1 : ((PlantDepartment) cmbPlantDepartment.getSelectedItem()).getID();
	}

	public boolean hasInternalCalc() {
		return internalCalc;
	}

	public boolean isProcessingPlantDepartment() {
		// Returns false when no department is selected.
		return cmbPlantDepartment.getSelectedItem() != null && ((PlantDepartment) cmbPlantDepartment.getSelectedItem()).isProcessing();
	}

	/** The business unit that processes the linen: the session's. */
	public BusinessUnit getBusinessUnitProcessing() {
		return ABSSettings.getCurrentBusinessUnit();
	}

	/** The business unit that calculates internally: none is kept apart from the processing one. */
	public BusinessUnit getBusinessUnitInternal() {
		return null;
	}

	public void clearPrevSelectionCriteria() {
		ABSUtil.executeOnEventDispatchThreadSilently(this::clearTable);
	}

	/** Loads on the event thread: the generating thread refreshes the panel when it finishes. */
	public void populate() {
		// Loading runs on the event dispatch thread, whichever thread calls this.
		ABSUtil.executeOnEventDispatchThreadSilently(super::populate);
	}

	public void displayCounter() {
		// The counter is shown in the toolbar, so refreshing the toolbar updates it.
		refreshToolbar();
	}
}
