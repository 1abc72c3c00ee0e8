/*
 * Holds one packing note as a mutable bean. It carries the note number and status code, the
 * customer and department, the distribution and delivery points, the route and route control, the
 * plant department and processing business unit. It also holds the production and delivery dates
 * and flags for mail, PDF and restored delivery variations. Setters store arguments as given, with
 * no status checks, so any code or combination of flags can be set in any order.
 */
package obvatia.bl.delivery;

import java.sql.Date;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;
import obvatia.bl.plant.PlantDepartment;

/**
 * A note of the linen packed for one delivery. A loose note of a bulk delivery points at its parent
 * note by its corrected note number.
 */
public class PackingNote extends PersistentObject {
	/**
	 * Status codes are Strings, so compare them to statusCode with equals rather than ==.
	 */
	public static final String STATUS_PRE_PACKING = "60";
	public static final String STATUS_PACKING = "70";
	public static final String STATUS_CANCELLED = "90";

	private long noteNumber;
	/**
	 * Readable but not settable here, and it reads 0, the long default, when nothing has set it.
	 */
	private long correctedNoteNumber;
	private String statusCode;
	/**
	 * Only readable here; this class fixes no meaning for its values.
	 */
	private int origin;
	private Customer customer;
	private Department department;
	private DistributionPoint distributionPoint;
	/**
	 * Both points are DistributionPoint objects set by separate calls, so nothing here requires
	 * them to be the same point or different ones.
	 */
	private DistributionPoint deliveryPoint;
	private Route route;
	private RouteControl routeControl;
	private PlantDepartment plantDepartment;
	private BusinessUnit processBU;
	private Date productionDate;
	private Date deliveryDate;
	/**
	 * Of the four flags, emailMayBeSent and pdfCreated have getters; deliveryVariationsRestored
	 * and emailSent can only be set through this class.
	 */
	private boolean emailMayBeSent;
	private boolean deliveryVariationsRestored;
	private boolean pdfCreated;
	private boolean emailSent;
	/** The employee who made the note, and its number of colli. */
	private Employee employee;
	private int noOfColli;

	public long getNoteNumber() {
		return noteNumber;
	}

	public void setNoteNumber(long noteNumber) {
		this.noteNumber = noteNumber;
	}

	public long getCorrectedNoteNumber() {
		return correctedNoteNumber;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public int getOrigin() {
		return origin;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public DistributionPoint getDeliveryPoint() {
		return deliveryPoint;
	}

	public void setDeliveryPoint(DistributionPoint deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public RouteControl getRouteControl() {
		return routeControl;
	}

	public void setRouteControl(RouteControl routeControl) {
		this.routeControl = routeControl;
	}

	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	public void setPlantDepartment(PlantDepartment plantDepartment) {
		this.plantDepartment = plantDepartment;
	}

	public BusinessUnit getProcessBU() {
		return processBU;
	}

	public void setProcessBU(BusinessUnit processBU) {
		this.processBU = processBU;
	}

	public Date getProductionDate() {
		return productionDate;
	}

	public void setProductionDate(Date productionDate) {
		this.productionDate = productionDate;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public boolean isEmailMayBeSent() {
		return emailMayBeSent;
	}

	public void setEmailMayBeSent(boolean emailMayBeSent) {
		this.emailMayBeSent = emailMayBeSent;
	}

	public void setDeliveryVariationsRestored(boolean deliveryVariationsRestored) {
		this.deliveryVariationsRestored = deliveryVariationsRestored;
	}

	public boolean isPdfCreated() {
		return pdfCreated;
	}

	public void setPdfCreated(boolean pdfCreated) {
		this.pdfCreated = pdfCreated;
	}

	public void setEmailSent(boolean emailSent) {
		this.emailSent = emailSent;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public void setNoOfColli(int noOfColli) {
		this.noOfColli = noOfColli;
	}

	/**
	 * Note number, a space and the customer: note 1234 gives "1234 " followed by the customer's
	 * own text, or "1234 null" without a customer.
	 */
	public String toString() {
		return noteNumber + " " + customer;
	}
}
