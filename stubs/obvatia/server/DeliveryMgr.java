/*
 * Stand-in for the application server's DeliveryMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.DeliveryScan;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.callback.CallbackObject;
import obvatia.dto.delivery.DTOPackingNote;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.WarningException;
import obvatia.util.SelectionCriteria;

public class DeliveryMgr extends GenericMgr {
	DeliveryMgr(AppServer server) {
		super(server);
	}

	/** The container stickers sent to the label printer, one text a sticker. */
	public final List<String> printedContainerStickers = new ArrayList<>();

	/** The packing notes that meet the conditions, as the linen smoothener lists them. */
	public ArrayList<DTOPackingNote> getPrePackingNotesForLinenSmoothener(SelectionCriteria sc) {
		ArrayList<DTOPackingNote> notes = new ArrayList<>();
		for (PackingNote note : store.getAll(PackingNote.class, null))
			if (Store.matches(new DTOPackingNote(note), sc))
				notes.add(new DTOPackingNote(note));
		return notes;
	}

	/** The note numbers of the loose notes that belong to the bulk notes. */
	public ArrayList<Long> getChildNotesForBulkPackingNotes(ArrayList<Long> bulkNoteNumbers) throws ServerArchipelException {
		ArrayList<Long> children = new ArrayList<>();
		for (PackingNote note : store.getAll(PackingNote.class, null))
			if (bulkNoteNumbers.contains(note.getCorrectedNoteNumber()) && note.getCorrectedNoteNumber() != note.getNoteNumber())
				children.add(note.getNoteNumber());
		return children;
	}

	public boolean arePrePackingNotes(ArrayList<Long> packingNoteIDs) throws ServerArchipelException {
		for (Long id : packingNoteIDs)
			if (!PackingNote.STATUS_PRE_PACKING.equals(genericLoad(id, PackingNote.class).getStatusCode()))
				return false;
		return true;
	}

	/** Turns the pre-packing notes into packing notes; returns them. */
	public ArrayList<PackingNote> makePackingNotes(ArrayList<Long> packingNoteIDs) throws ServerArchipelException {
		return changeStatus(packingNoteIDs, PackingNote.STATUS_PACKING, false);
	}

	public void cancelPackingNotes(ArrayList<Long> packingNoteIDs, boolean restoreDeliveryVariations) throws ServerArchipelException {
		changeStatus(packingNoteIDs, PackingNote.STATUS_CANCELLED, restoreDeliveryVariations);
	}

	/** Only pre-packing notes change, all of them or none. */
	private ArrayList<PackingNote> changeStatus(ArrayList<Long> packingNoteIDs, String status, boolean restoreDeliveryVariations)
			throws ServerArchipelException {
		if (!arePrePackingNotes(packingNoteIDs))
			throw new WarningException("A note has been processed already");
		ArrayList<PackingNote> notes = new ArrayList<>();
		for (Long id : packingNoteIDs) {
			PackingNote note = genericLoad(id, PackingNote.class);
			note.setStatusCode(status);
			note.setDeliveryVariationsRestored(restoreDeliveryVariations);
			notes.add(Store.copy((PackingNote) stamp(note)));
		}
		return notes;
	}

	public ArrayList<PackingNoteLine> getPackingNoteLines(ArrayList<Long> packingNoteIDs) {
		ArrayList<PackingNoteLine> lines = new ArrayList<>();
		for (PackingNoteLine line : store.getAll(PackingNoteLine.class, null))
			if (packingNoteIDs.contains(line.getPackingNote().getID()))
				lines.add(line);
		return Store.copy(lines);
	}

	/** Lowers the quantity of a pre-packing note's line; it is never raised. */
	public PackingNoteLine reducePackingNoteLine(long lineID, int quantity) throws ServerArchipelException {
		PackingNoteLine line = genericLoad(lineID, PackingNoteLine.class);
		if (!PackingNote.STATUS_PRE_PACKING.equals(line.getPackingNote().getStatusCode()))
			throw new WarningException("Note " + line.getPackingNote().getNoteNumber() + " has been processed already");
		if (quantity < 0 || quantity > line.getQuantity())
			throw new WarningException("The quantity can only be reduced, from " + line.getQuantity());
		line.setQuantity(quantity);
		return Store.copy((PackingNoteLine) stamp(line));
	}

	/**
	 * Makes a delivery note of the open delivery scans (of the list, or all when it is null) of each
	 * customer's department and distribution point, by the employee; lists holding only the
	 * placeholder -1 select all. Route controls select the scans of their routes; the delivery points
	 * per customer and route control (-1 without one) those of the customers the map holds; the
	 * processing and internal plant departments the scans made there; the internal business unit the
	 * scans of the customers it processes. A note gets the delivery date (date-selection mode 1) or its
	 * route control's date, the scans' reference date as production date and the number of colli.
	 * Reports each note and the end through the callback object; returns the number of notes.
	 */
	public int generateDeliveryNotesFromDeliveryScans(CallbackObject callback, long employeeID, ArrayList routeControls, ArrayList customers,
			ArrayList departments, ArrayList distributionPoints, long deliveryDate, long processingPlantDepartmentId, ArrayList deliveryScans,
			ArrayList containers, String formName, long processingBusinessUnitId, long internalBusinessUnitId, long internalPlantDepartmentId,
			ArrayList plantDepartments, int deliveryDateSelectionMode, boolean checkDeliveryDate, int plantDepartmentSelection,
			long deliveryScansReferenceDate, HashMap<Long, HashMap<Long, ArrayList<Long>>> deliveryPointsPerCustomer, int noOfColli,
			int noOfTransportLabels) {
		LinkedHashMap<String, PackingNote> notes = new LinkedHashMap<>();
		try {
			long noteNumber = 0;
			for (PackingNote note : store.getAll(PackingNote.class, null))
				noteNumber = Math.max(noteNumber, note.getNoteNumber());
			for (DeliveryScan scan : store.getAll(DeliveryScan.class, null)) {
				RouteControl control = routeControlOf(routeControls, scan.getRoute());
				HashMap<Long, ArrayList<Long>> points = deliveryPointsPerCustomer == null ? null : deliveryPointsPerCustomer.get(scan.getCustomer().getID());
				if (scan.getPackingNote() != null || deliveryScans != null && !deliveryScans.contains(scan)
						|| !selects(customers, scan.getCustomer()) || !selects(departments, scan.getDepartment())
						|| !selects(distributionPoints, scan.getDistributionPoint()) || !selects(routeControls, control)
						|| points != null && !points.getOrDefault(control == null ? -1L : control.getID(), new ArrayList<>()).contains(scan.getDistributionPoint().getID())
						|| !madeAt(scan, processingPlantDepartmentId) || !madeAt(scan, internalPlantDepartmentId)
						|| internalBusinessUnitId > 0 && !Long.valueOf(internalBusinessUnitId).equals(Store.property(scan.getCustomer(), "processingBusinessUnit")))
					continue;
				String key = scan.getCustomer().getID() + "/" + scan.getDepartment().getID() + "/" + scan.getDistributionPoint().getID();
				PackingNote note = notes.get(key);
				if (note == null) {
					Object routeDate = control == null ? null : Store.property(control, "routeDate");
					note = new PackingNote();
					note.setNoteNumber(++noteNumber);
					note.setStatusCode(PackingNote.STATUS_PACKING);
					note.setCustomer(scan.getCustomer());
					note.setDepartment(scan.getDepartment());
					note.setDistributionPoint(scan.getDistributionPoint());
					note.setDeliveryPoint(scan.getDistributionPoint());
					note.setRoute(scan.getRoute());
					note.setRouteControl(control);
					note.setPlantDepartment(scan.getPlantDepartment());
					note.setProcessBU(store.get(processingBusinessUnitId, BusinessUnit.class));
					note.setEmployee(store.get(employeeID, Employee.class));
					note.setDeliveryDate(deliveryDateSelectionMode != 1 && routeDate != null ? (java.sql.Date) routeDate : new java.sql.Date(deliveryDate));
					note.setProductionDate(deliveryScansReferenceDate == -1 ? null : new java.sql.Date(deliveryScansReferenceDate));
					note.setNoOfColli(noOfColli);
					note.setEmailMayBeSent(scan.getDepartment().isDelNoteToEmail());
					stamp(note);
					notes.put(key, note);
				}
				scan.setPackingNote(note);
				stamp(scan);
			}
			for (PackingNote note : notes.values())
				callback.reportProcessedObject(Store.copy(note), "Delivery note " + note.getNoteNumber());
		} finally {
			callback.reportFinished(notes.size() + " delivery notes");
		}
		return notes.size();
	}

	/** The route control of the list that is of the route; null when none is. */
	private RouteControl routeControlOf(ArrayList routeControls, Route route) {
		for (Object selected : routeControls) {
			RouteControl control = store.get(((PersistentObject) selected).getID(), RouteControl.class);
			if (control != null && route != null && Long.valueOf(route.getID()).equals(Store.property(control, "route")))
				return control;
		}
		return null;
	}

	private static boolean madeAt(DeliveryScan scan, long plantDepartmentID) {
		return plantDepartmentID <= 0 || scan.getPlantDepartment() != null && scan.getPlantDepartment().getID() == plantDepartmentID;
	}

	private static boolean selects(ArrayList selection, PersistentObject object) {
		for (Object selected : selection)
			if (((PersistentObject) selected).getID() == -1 || object != null && ((PersistentObject) selected).getID() == object.getID())
				return true;
		return false;
	}

	/** Stores the PDFs of the notes that may be mailed; returns those notes. */
	public ArrayList<PackingNote> createDeliveryNotePDFs(ArrayList<Long> packingNoteIDs) throws ServerArchipelException {
		ArrayList<PackingNote> notes = new ArrayList<>();
		for (Long id : packingNoteIDs) {
			PackingNote note = genericLoad(id, PackingNote.class);
			if (note.isEmailMayBeSent()) {
				note.setPdfCreated(true);
				notes.add(Store.copy((PackingNote) stamp(note)));
			}
		}
		return notes;
	}

	/** Mails the notes' PDFs: the notes are marked as sent. */
	public void sendDeliveryNotesByMail(CallbackObject callback, ArrayList<Long> packingNoteIDs) throws ServerArchipelException {
		for (Long id : packingNoteIDs) {
			PackingNote note = genericLoad(id, PackingNote.class);
			if (!note.isPdfCreated())
				throw new WarningException("Delivery note " + note.getNoteNumber() + " has no PDF");
			note.setEmailSent(true);
			stamp(note);
		}
	}

	/** The ASCII label printer: one sticker per colli of each note. */
	public synchronized void printContainerStickers(ArrayList<Long> packingNoteIDs, int noOfColli) throws ServerArchipelException {
		for (Long id : packingNoteIDs) {
			PackingNote note = genericLoad(id, PackingNote.class);
			for (int colli = 1; colli <= noOfColli; colli++)
				printedContainerStickers.add(note.getNoteNumber() + " " + note.getCustomer() + " " + colli + "/" + noOfColli);
		}
	}

	/** The stop of the customer's delivery point on the route; onlyActive: only for an active customer and department. */
	public RouteStop getRouteStopForCustRouteDelPoint(long customerID, long routeID, long deliveryPointID, boolean onlyActive) {
		Customer customer = store.get(customerID, Customer.class);
		DistributionPoint point = store.get(deliveryPointID, DistributionPoint.class);
		if (onlyActive && (customer == null || !customer.isActiveAlsoConsideringDates(new java.util.Date()) || point == null
				|| point.getDepartment() == null || !point.getDepartment().isActive()))
			return null;
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("customer_id", SelectionCriteria.EQUALS, customerID, SelectionCriteria.AND);
		sc.addCondition("route_id", SelectionCriteria.EQUALS, routeID, SelectionCriteria.AND);
		sc.addCondition("deliveryPoint_id", SelectionCriteria.EQUALS, deliveryPointID, SelectionCriteria.AND);
		List<RouteStop> stops = store.getAll(RouteStop.class, sc);
		return stops.isEmpty() ? null : Store.copy(stops.get(0));
	}

	/**
	 * Whether the customer's department has notes of a bulk delivery that are not cancelled: a loose
	 * note points at its bulk note by a corrected note number other than its own.
	 */
	public boolean existsBulkPackingNotes(long customerID, long departmentID) throws ServerArchipelException {
		ArrayList<Long> bulkNoteNumbers = new ArrayList<>();
		for (PackingNote note : store.getAll(PackingNote.class, null))
			if (note.getCorrectedNoteNumber() > 0 && note.getCorrectedNoteNumber() != note.getNoteNumber())
				bulkNoteNumbers.add(note.getCorrectedNoteNumber());
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("customer_id", SelectionCriteria.EQUALS, Long.valueOf(customerID), SelectionCriteria.AND);
		sc.addCondition("department_id", SelectionCriteria.EQUALS, Long.valueOf(departmentID), SelectionCriteria.AND);
		sc.addCondition("statusCode", SelectionCriteria.NOT_EQUALS, PackingNote.STATUS_CANCELLED, SelectionCriteria.AND);
		for (PackingNote note : store.getAll(PackingNote.class, sc))
			if (bulkNoteNumbers.contains(note.getNoteNumber()) || bulkNoteNumbers.contains(note.getCorrectedNoteNumber()))
				return true;
		return false;
	}
}
