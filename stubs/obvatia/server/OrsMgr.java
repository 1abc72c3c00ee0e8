/*
 * Stand-in for the application server's OrsMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.bl.ors.ORPack;
import obvatia.bl.ors.SterilizationCart;
import obvatia.bl.ors.SterilizationRun;
import obvatia.bl.ors.TreatmentType;
import obvatia.bl.plant.Employee;
import obvatia.dto.ors.DTOCleanroomBatch;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.WarningException;
import obvatia.util.SelectionCriteria;

public class OrsMgr extends GenericMgr {
	OrsMgr(AppServer server) {
		super(server);
	}

	public List<DTOCleanroomBatch> getCollectionForCleanroomBatchSearchField(SelectionCriteria sc)
			throws WarningException, ServerArchipelException {
		List<DTOCleanroomBatch> batches = new ArrayList<>();
		for (CleanroomBatch batch : store.getAll(CleanroomBatch.class, sc))
			batches.add(new DTOCleanroomBatch(batch));
		if (batches.isEmpty())
			throw new WarningException("No clean-room batch meets the search");
		return batches;
	}

	private SelectionCriteria ofRun(long runID) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("sterilizationRun", SelectionCriteria.EQUALS, Long.valueOf(runID), SelectionCriteria.AND);
		return sc;
	}

	public int getNumberOfCarts(long runID) {
		return store.getAll(SterilizationCart.class, ofRun(runID)).size();
	}

	/** The run's stored copy to change, refused unless the run has one of the statuses. */
	private SterilizationRun runToChange(long runID, int... statuses) throws ServerArchipelException {
		SterilizationRun run = genericLoad(runID, SterilizationRun.class);
		for (int status : statuses)
			if (run.getStatus() == status)
				return run;
		throw new WarningException("Charge " + run.getChargeNumber() + " has status " + run.getStatus());
	}

	public void updateChargeNumber(long runID, String chargeNumber) throws ServerArchipelException {
		SterilizationRun run = genericLoad(runID, SterilizationRun.class);
		run.setChargeNumber(chargeNumber);
		stamp(run);
	}

	/**
	 * Approves a sterilized run by the employee: its packs go sterile to the deposit location, each
	 * with a label to print that names the treatment type, if the run has one.
	 */
	public ArrayList<PrintQueue> approveCharge(long runID, String chargeNumber, long treatmentTypeID, boolean cleanroom, long employeeID)
			throws ServerArchipelException {
		SterilizationRun run = runToChange(runID, 1);
		run.setApprovalEmployee(genericLoad(employeeID, Employee.class));
		TreatmentType treatmentType = treatmentTypeID > 0 ? genericLoad(treatmentTypeID, TreatmentType.class) : null;
		String location = run.getBusinessUnit() != null ? run.getBusinessUnit().getDepositLocationSterile() : null;
		ArrayList<PrintQueue> labels = new ArrayList<>();
		for (ORPack pack : store.getAll(ORPack.class, ofRun(runID)))
			if (pack.getStatus() == 0 && (!cleanroom || pack.isCleanroomProduct())) {
				ORPack changed = Store.copy(pack);
				changed.setStatus(2);
				changed.setLocation(location);
				stamp(changed);
				PrintQueue label = new PrintQueue();
				label.setLabelText(chargeNumber + " " + pack.getIdCode() + " " + pack.getProduct() + (treatmentType != null ? " " + treatmentType.getCode() : ""));
				labels.add(Store.copy((PrintQueue) stamp(label)));
			}
		run.setStatus(4);
		stamp(run);
		return labels;
	}

	/** Rejects the run for the reason by the employee; status 2. */
	private SterilizationRun reject(long runID, long reasonID, long employeeID, int... statuses) throws ServerArchipelException {
		SterilizationRun run = runToChange(runID, statuses);
		run.setRejection(genericLoad(reasonID, ReasonCode.class), genericLoad(employeeID, Employee.class));
		run.setStatus(2);
		stamp(run);
		return run;
	}

	/** Takes the run's packs out of it; cancelled with status 1, else free for a next run. */
	private void releasePacks(long runID, boolean cancel) {
		for (ORPack pack : store.getAll(ORPack.class, ofRun(runID))) {
			ORPack changed = Store.copy(pack);
			if (cancel)
				changed.setStatus(1);
			else
				changed.setSterilizationRun(null, null);
			stamp(changed);
		}
	}

	public void rejectCancelPacks(long runID, String chargeNumber, long reasonID, long employeeID) throws ServerArchipelException {
		reject(runID, reasonID, employeeID, 1);
		releasePacks(runID, true);
	}

	public void rejectUnloadCarts(long runID, String chargeNumber, long reasonID, long employeeID) throws ServerArchipelException {
		SterilizationRun run = reject(runID, reasonID, employeeID, 1);
		for (SterilizationCart cart : store.getAll(SterilizationCart.class, ofRun(runID))) {
			SterilizationCart changed = Store.copy(cart);
			changed.setSterilizationRun(null);
			stamp(changed);
		}
		run.setCartCode(null);
		stamp(run);
	}

	public void rejectSR(long runID, String chargeNumber, long reasonID, long employeeID) throws ServerArchipelException {
		reject(runID, reasonID, employeeID, 0, 1);
	}

	/** Rejects the run and frees its packs to be sterilized again in another run. */
	public void resterilizeSR(long runID, String chargeNumber, long reasonID, long employeeID) throws ServerArchipelException {
		reject(runID, reasonID, employeeID, 1);
		releasePacks(runID, false);
	}

	/** Links the pack of the ID code to the run; refusals carry the client's message keys. */
	public void storeIDCodePerSterilizationRun(String idCode, SterilizationRun run, Workstation workstation) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("idCode", SelectionCriteria.EQUALS, idCode, SelectionCriteria.AND);
		List<ORPack> packs = store.getAll(ORPack.class, sc);
		if (packs.isEmpty())
			throw new NoDataFoundException("IDDoesNotExist");
		ORPack pack = Store.copy(packs.get(0));
		if (pack.getSterilizationRun() != null)
			throw new WarningException("IDAlreadyConnected");
		if (!pack.isCleanroomProduct())
			throw new WarningException("noCleanRoomProduct");
		if (!pack.isSterileProduct())
			throw new WarningException("noSterileProduct");
		pack.setSterilizationRun(genericLoad(run.getID(), SterilizationRun.class), workstation);
		stamp(pack);
	}
}
