/*
 * Holds one pack: its ID code, product, clean-room and sterile flags, the sterilisation run it is
 * in, where it was scanned, its status and location.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.product.Product;

/**
 * A pack with its own ID code, sterilised in a run. Status: 0 in use, 1 cancelled, 2 sterile in
 * the deposit location.
 */
public class ORPack extends PersistentObject {
	private String idCode;
	private Product product;
	private boolean cleanroomProduct;
	private boolean sterileProduct;
	private SterilizationRun sterilizationRun;
	private Workstation scannedAt;
	private int status;
	private String location;

	public String getIdCode() {
		return idCode;
	}

	public Product getProduct() {
		return product;
	}

	public boolean isCleanroomProduct() {
		return cleanroomProduct;
	}

	public boolean isSterileProduct() {
		return sterileProduct;
	}

	public SterilizationRun getSterilizationRun() {
		return sterilizationRun;
	}

	/**
	 * Sets the run and the scanning workstation in one call, so they change together; passing
	 * nulls clears both.
	 */
	public void setSterilizationRun(SterilizationRun sterilizationRun, Workstation scannedAt) {
		this.sterilizationRun = sterilizationRun;
		this.scannedAt = scannedAt;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The location can be set but not read back through this class.
	 */
	public void setLocation(String location) {
		this.location = location;
	}
}
