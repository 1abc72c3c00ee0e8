package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;

/**
 * A product counted on a soil count: by keypad, light frame or conversion (UNSET = not counted
 * that way), abused pieces, and the typed totals; rejects, shortages and the customer's count.
 */
public class SoilLine extends PersistentObject {
	public static final int UNSET = -999;

	private SoilCount soilCount;
	private Product product;
	private int countKeyPad = UNSET;
	private int countLightFrame = UNSET;
	private int countConverted = UNSET;
	private int countAbused = UNSET;
	private int counted = UNSET;
	private int abused;
	private int countedTyped;
	private int abusedTyped;
	private int rejected;
	private int shortage;
	private int customerCount;

	public void setSoilCount(SoilCount soilCount) {
		this.soilCount = soilCount;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public int getCountKeyPad() {
		return countKeyPad;
	}

	public void setCountKeyPad(int countKeyPad) {
		this.countKeyPad = countKeyPad;
	}

	public int getCountLightFrame() {
		return countLightFrame;
	}

	public int getCountConverted() {
		return countConverted;
	}

	public int getCountAbused() {
		return countAbused;
	}

	public void setCountAbused(int countAbused) {
		this.countAbused = countAbused;
	}

	/** The keypad, light frame and converted counts together. */
	public int getCountedTotal() {
		return Math.max(countKeyPad, 0) + Math.max(countLightFrame, 0) + Math.max(countConverted, 0);
	}

	public void setCounted(int counted) {
		this.counted = counted;
	}

	public void setAbused(int abused) {
		this.abused = abused;
	}

	public int getCountedTyped() {
		return countedTyped;
	}

	public void setCountedTyped(int countedTyped) {
		this.countedTyped = countedTyped;
	}

	public int getAbusedTyped() {
		return abusedTyped;
	}

	public void setAbusedTyped(int abusedTyped) {
		this.abusedTyped = abusedTyped;
	}

	/** Rejects (0), shortages (1) or the customer's count (2). */
	public int getOtherCount(int kind) {
		return kind == 0 ? rejected : kind == 1 ? shortage : customerCount;
	}

	public void setOtherCount(int kind, int value) {
		if (kind == 0)
			rejected = value;
		else if (kind == 1)
			shortage = value;
		else
			customerCount = value;
	}
}
