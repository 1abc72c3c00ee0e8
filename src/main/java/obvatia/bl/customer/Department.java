/*
 * A customer department holding number, name, cost centre, occupancy, delivery flags and its
 * delivery days. It is mostly plain getters and setters, and it displays by name.
 */
package obvatia.bl.customer;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;

public class Department extends PersistentObject {
	/**
	 * Kept as text, unlike the customer's long number.
	 */
	private String number;
	private String name;
	private String costCentre;
	private Customer customer;
	private boolean delNoteToEmail;
	private int occupancy;
	/**
	 * New departments start active until setActive(false).
	 */
	private boolean active = true;
	private boolean bulkDeliveries;
	private List<Day> allDeliveryDays = new ArrayList<>();

	public Department() {
	}

	/**
	 * Builds an object carrying only an ID; every other field keeps its default.
	 */
	public Department(long id) {
		setID(id);
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCostCentre() {
		return costCentre;
	}

	public void setCostCentre(String costCentre) {
		this.costCentre = costCentre;
	}

	public int getOccupancy() {
		return occupancy;
	}

	public void setOccupancy(int occupancy) {
		this.occupancy = occupancy;
	}

	public boolean isDelNoteToEmail() {
		return delNoteToEmail;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isBulkDeliveries() {
		return bulkDeliveries;
	}

	public void setBulkDeliveries(boolean bulkDeliveries) {
		this.bulkDeliveries = bulkDeliveries;
	}

	/**
	 * Returns the stored list itself, raw-typed, not a copy.
	 */
	public List getAllDeliveryDays() {
		return allDeliveryDays;
	}

	/**
	 * Stores the caller's list itself, so later changes by the caller show here too.
	 */
	public void setAllDeliveryDays(ArrayList allDeliveryDays) {
		this.allDeliveryDays = allDeliveryDays;
	}

	public String toString() {
		return name;
	}
}
