package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A place of a customer's department where the linen is delivered. */
public class DistributionPoint extends PersistentObject {
	private String code;
	private Department department;
	private int noOfTransportLabels;

	public DistributionPoint() {
	}

	public DistributionPoint(long id) {
		setID(id);
	}

	public Department getDepartment() {
		return department;
	}

	public int getNoOfTransportLabels() {
		return noOfTransportLabels;
	}

	public String toString() {
		return code;
	}
}
