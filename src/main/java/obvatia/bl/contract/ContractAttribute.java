package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/** An attribute that a contract can have, in one of the attribute groups. */
public class ContractAttribute extends PersistentObject {
	private int groupNumber;
	private String factoryName;

	public int getGroupNumber() {
		return groupNumber;
	}

	public String getFactoryName() {
		return factoryName;
	}
}
