package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.bl.plant.BusinessUnit;

/** The count of a customer's soiled linen at one consumption point, processed by a business unit, into a batch. */
public class SoilCount extends PersistentObject {
	private Customer customer;
	private String consumptionPoint;
	private BusinessUnit processBusinessUnit;
	private CleanroomBatch cleanroomBatch;

	public BusinessUnit getProcessBusinessUnit() {
		return processBusinessUnit;
	}

	public void setProcessBusinessUnit(BusinessUnit processBusinessUnit) {
		this.processBusinessUnit = processBusinessUnit;
	}

	public CleanroomBatch getCleanroomBatch() {
		return cleanroomBatch;
	}

	public String toString() {
		return customer + " - " + consumptionPoint;
	}
}
