/*
 * Stand-in for the application server's GarmentMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.garment.GarmentSalesHistory;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderStatus;
import obvatia.bl.ors.Treatment;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.WarningException;
import obvatia.util.SelectionCriteria;
import obvatia.util.SelectionCriteriaGroup;

public class GarmentMgr extends GenericMgr {
	GarmentMgr(AppServer server) {
		super(server);
	}

	public WorkOrder getWorkOrderForIssue(long workOrderID) throws ServerArchipelException {
		return genericLoad(workOrderID, WorkOrder.class);
	}

	public boolean isWorkOrderOnPicklist(long workOrderID) throws ServerArchipelException {
		return genericLoad(workOrderID, WorkOrder.class).isOnPicklist();
	}

	/** Marks the work order as in process at the user's workstation, or releases it. */
	public void updateIssueAtWorkstation(WorkOrder workOrder, boolean release) throws ServerArchipelException {
		WorkOrder stored = genericLoad(workOrder.getID(), WorkOrder.class);
		stored.setInProcessAtWorkStation(release ? null : store.get(server.getCurrentSysUserID(), SysUserProfile.class).getWorkstation());
		stamp(stored);
	}

	/** Completes the work order (status "30") and releases it from the workstation. */
	public void issueWorkOrder(WorkOrder workOrder) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("code", SelectionCriteria.EQUALS, "30", SelectionCriteria.AND);
		if (store.getAll(WorkOrderStatus.class, sc).isEmpty())
			throw new WarningException("No work order status 30");
		WorkOrder stored = genericLoad(workOrder.getID(), WorkOrder.class);
		stored.setStatus(store.getAll(WorkOrderStatus.class, sc).get(0));
		stored.setInProcessAtWorkStation(null);
		stamp(stored);
	}

	/** The treatments of the treatment types whose IDs the text lists, comma separated; only the default ones if asked. */
	public ArrayList<Treatment> getAllTreatmentsAndCharacteristicsForTreatmentScan(String treatmentTypeIDs, boolean onlyDefaults) {
		SelectionCriteria types = new SelectionCriteria();
		for (String id : treatmentTypeIDs.split(","))
			types.addCondition("treatmentType", SelectionCriteria.EQUALS, id.trim(), SelectionCriteria.OR);
		SelectionCriteria defaults = new SelectionCriteria();
		if (onlyDefaults)
			defaults.addCondition("defaultTreatment", SelectionCriteria.EQUALS, "Y", SelectionCriteria.AND);
		return Store.copy(new ArrayList<>(store.getAll(Treatment.class,
				new SelectionCriteriaGroup(SelectionCriteria.AND, new SelectionCriteria[] { types, defaults }))));
	}

	public ArrayList<GarmentSalesHistory> getDetailsSalesHistory(SelectionCriteria sc) throws ServerArchipelException {
		return genericGetAll(sc, GarmentSalesHistory.class);
	}

	public void updateGarmentSalesHistory(GarmentSalesHistory sale) throws ServerArchipelException {
		updateStatus(sale);
	}
}
