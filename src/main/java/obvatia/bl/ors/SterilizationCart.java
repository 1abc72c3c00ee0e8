package obvatia.bl.ors;

import obvatia.bl.PersistentObject;

/** A cart of packs, loaded into a sterilisation run. */
public class SterilizationCart extends PersistentObject {
	private String code;
	private SterilizationRun sterilizationRun;

	public String getCode() {
		return code;
	}

	public void setSterilizationRun(SterilizationRun sterilizationRun) {
		this.sterilizationRun = sterilizationRun;
	}
}
