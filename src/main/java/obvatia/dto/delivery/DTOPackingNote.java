/*
 * Flattens a packing note into serializable table-row data. The constructor copies numbers, dates,
 * status and origin, and turns referenced objects into display strings or IDs, using 0, null or -1
 * when a reference is absent. getValueAt then serves list columns by index from a fixed order of
 * nine values.
 */
package obvatia.dto.delivery;

import java.io.Serializable;
import java.sql.Date;

import obvatia.bl.delivery.PackingNote;
import obvatia.swing.table.IABSTableRow;

/** A packing note as a list shows it, its fields named as the list's conditions name them. */
public class DTOPackingNote implements Serializable, IABSTableRow {
	private long ID;
	private long noteNumber;
	private long correctedNoteNumber;
	private long customerNumber;
	private String customerName;
	private String department;
	private String route;
	private Date productionDate;
	private Date deliveryDate;
	private String statusCode;
	private int origin;
	private long processBU;
	private long routeControl;
	private long plantDepartment;

	public DTOPackingNote(PackingNote pn) {
		ID = pn.getID();
		noteNumber = pn.getNoteNumber();
		correctedNoteNumber = pn.getCorrectedNoteNumber();
		customerNumber = pn.getCustomer() == null ? 0 : pn.getCustomer().getNumber();
		customerName = pn.getCustomer() == null ? null : pn.getCustomer().getName();
		department = pn.getDepartment() == null ? null : pn.getDepartment().toString();
		route = pn.getRoute() == null ? null : pn.getRoute().toString();
		productionDate = pn.getProductionDate();
		deliveryDate = pn.getDeliveryDate();
		statusCode = pn.getStatusCode();
		origin = pn.getOrigin();
		// -1 marks a missing process business unit, route control or plant department, while a
		// missing customer gives number 0 and name null.
		processBU = pn.getProcessBU() == null ? -1 : pn.getProcessBU().getID();
		routeControl = pn.getRouteControl() == null ? -1 : pn.getRouteControl().getID();
		plantDepartment = pn.getPlantDepartment() == null ? -1 : pn.getPlantDepartment().getID();
	}

	public long getID() {
		return ID;
	}

	public long getNoteNumber() {
		return noteNumber;
	}

	public long getCorrectedNoteNumber() {
		return correctedNoteNumber;
	}

	public Object getValueAt(int column) {
		// Column order: 0 note number, 1 customer number, 2 customer name, 3 department, 4 ID, 5
		// route, 6 corrected note number, 7 production date, 8 delivery date. Primitives are
		// boxed, and a column outside 0 to 8 throws ArrayIndexOutOfBoundsException. Status, origin
		// and the three reference IDs are not among the columns.
		Object[] values = { noteNumber, customerNumber, customerName, department, ID, route, correctedNoteNumber, productionDate, deliveryDate };
		return values[column];
	}
}
