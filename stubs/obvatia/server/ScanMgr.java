/*
 * Stand-in for the application server's ScanMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

import java.util.ArrayList;

import obvatia.bl.scan.EmblemHistory;
import obvatia.bl.scan.IssueHistory;
import obvatia.bl.scan.OutOfCirculationHistory;
import obvatia.bl.scan.RepairHistory;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

public class ScanMgr extends GenericMgr {
	ScanMgr(AppServer server) {
		super(server);
	}

	public ArrayList<IssueHistory> getDetailsIssueHistory(SelectionCriteria sc) throws ServerArchipelException {
		return genericGetAll(sc, IssueHistory.class);
	}

	public ArrayList<EmblemHistory> getDetailsEmblemHistory(SelectionCriteria sc) throws ServerArchipelException {
		return genericGetAll(sc, EmblemHistory.class);
	}

	/** The repairs; conditions on regularRepair, serviceCharge and modificationCharge list the repair types allowed. */
	public ArrayList<RepairHistory> getDetailsRepairHistory(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<Long> types = new ArrayList<>();
		for (SelectionCriteria.ConditionObject condition : sc.getConditions())
			if (condition.getField().matches("regularRepair|serviceCharge|modificationCharge"))
				types.add(((Number) condition.getValue()).longValue());
		ArrayList<RepairHistory> repairs = genericGetAll(sc, RepairHistory.class);
		if (!types.isEmpty())
			repairs.removeIf(repair -> !types.contains(Long.valueOf(repair.getRepairType())));
		return repairs;
	}

	/** The residual values; the criteria choose the charge type. */
	public ArrayList<OutOfCirculationHistory> getDetailsOutOfCircHistory(SelectionCriteria sc) throws ServerArchipelException {
		return genericGetAll(sc, OutOfCirculationHistory.class);
	}

	/** The restocking fees; the criteria choose the charge type. */
	public ArrayList<OutOfCirculationHistory> getDetailsRestocking(SelectionCriteria sc) throws ServerArchipelException {
		return genericGetAll(sc, OutOfCirculationHistory.class);
	}

	public OutOfCirculationHistory getOutOfCirculationHistory(long id) throws ServerArchipelException {
		return genericLoad(id, OutOfCirculationHistory.class);
	}

	public void updateOutOfCirculationHistory(OutOfCirculationHistory history) throws ServerArchipelException {
		genericUpdate(history);
	}

	public void updateRepairHistory(RepairHistory history) throws ServerArchipelException {
		updateStatus(history);
	}

	public void updateEmblemHistory(EmblemHistory history) throws ServerArchipelException {
		updateStatus(history);
	}
}
