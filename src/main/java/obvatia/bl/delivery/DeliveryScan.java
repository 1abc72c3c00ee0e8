/*
 * Records one scanned article and its quantity for a customer, department, distribution point,
 * route and plant department. Each of these is only readable here. The packing note is the only
 * field with a setter, used to tie the scan to a note.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.plant.PlantDepartment;

/** Garments scanned out for a customer's distribution point; on a delivery note once one is made of them. */
public class DeliveryScan extends PersistentObject {
	private Customer customer;
	private Department department;
	private DistributionPoint distributionPoint;
	private Route route;
	private PlantDepartment plantDepartment;
	private String article;
	private int quantity;
	private PackingNote packingNote;

	public Customer getCustomer() {
		return customer;
	}

	public Department getDepartment() {
		return department;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public Route getRoute() {
		return route;
	}

	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	public PackingNote getPackingNote() {
		return packingNote;
	}

	public void setPackingNote(PackingNote packingNote) {
		this.packingNote = packingNote;
	}

	/**
	 * Joins customer, department, article and "x" plus the quantity, so article "shirt" with
	 * quantity 3 ends in "shirt x3"; a null customer or department prints as "null".
	 */
	public String toString() {
		return customer + " " + department + " " + article + " x" + quantity;
	}
}
