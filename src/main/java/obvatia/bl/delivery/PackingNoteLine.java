/*
 * Ties an article and its quantity to a packing note; only the quantity can be changed, and it is
 * stored as given with no range check.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/** The quantity of one article on a packing note. */
public class PackingNoteLine extends PersistentObject {
	private PackingNote packingNote;
	private String article;
	private int quantity;

	public PackingNote getPackingNote() {
		return packingNote;
	}

	public String getArticle() {
		return article;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
