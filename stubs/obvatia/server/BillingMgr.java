/*
 * Stand-in for the application server's BillingMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.SoilLine;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.WarningException;
import obvatia.util.SelectionCriteria;

public class BillingMgr extends GenericMgr {
	BillingMgr(AppServer server) {
		super(server);
	}

	/** The control of the route on the day (a date as ABSUtil.fromDateToLong gives it); null when it has none. */
	public RouteControl getRouteControlForRouteAndDate(long routeID, long date) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("route_id", SelectionCriteria.EQUALS, routeID, SelectionCriteria.AND);
		sc.addCondition("routeDate", SelectionCriteria.EQUALS, new java.sql.Date(date), SelectionCriteria.AND);
		java.util.List<RouteControl> controls = store.getAll(RouteControl.class, sc);
		return controls.isEmpty() ? null : Store.copy(controls.get(0));
	}

	/** The invoice with its lines as they are stored now. */
	public InvoiceHeader getInvoiceHeader(long id) throws ServerArchipelException {
		InvoiceHeader header = genericLoad(id, InvoiceHeader.class);
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("invoiceHeader_id", SelectionCriteria.EQUALS, Long.valueOf(id), SelectionCriteria.AND);
		header.setInvoiceLines(genericGetAll(sc, InvoiceLine.class));
		return header;
	}

	/** The line of that ID; null when there is none (no line selected: -1). */
	public InvoiceLine getInvoiceLine(long id) {
		InvoiceLine line = store.get(id, InvoiceLine.class);
		return line == null ? null : Store.copy(line);
	}

	/** Adds the number to the line's keypad count (kind 3) or abused count (kind 4); the stored line comes back. */
	public SoilLine updateSoilCountLine(long soilLineID, int kind, Integer delta) throws ServerArchipelException {
		SoilLine line = genericLoad(soilLineID, SoilLine.class);
		if (kind == 3)
			line.setCountKeyPad(Math.max(line.getCountKeyPad(), 0) + delta.intValue());
		else if (kind == 4)
			line.setCountAbused(Math.max(line.getCountAbused(), 0) + delta.intValue());
		else
			throw new WarningException("Unknown kind of soil count update: " + kind);
		return Store.copy((SoilLine) stamp(line));
	}
}
