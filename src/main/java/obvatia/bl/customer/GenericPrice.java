/*
 * Holds one price line as a mutable bean: the list it belongs to, the product and size, the amount
 * and its start date. Through IPriceParent it reports the window its discounts must fall within,
 * from the start date up to ABSUtil's maximum date.
 */
package obvatia.bl.customer;

import java.sql.Date;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.util.ABSUtil;

/**
 * A price line of a general price list: the price of a product (and size) from a start date. Its
 * discounts start on or after that date.
 */
public class GenericPrice extends PersistentObject implements IPOChild, IPriceParent {
	private GeneralPriceList generalPriceList;
	private Product product;
	private SizeDefinition sizeDefinition;
	private double price;
	private Date startDate;
	/**
	 * Starts true, so a new line counts as active until it is set otherwise.
	 */
	private boolean active = true;
	private char dbFlag;

	public GeneralPriceList getGeneralPriceList() {
		return generalPriceList;
	}

	public void setGeneralPriceList(GeneralPriceList generalPriceList) {
		this.generalPriceList = generalPriceList;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setDbFlag(char dbFlag) {
		this.dbFlag = dbFlag;
	}

	/**
	 * A price has no end date of its own: its window runs from startDate to ABSUtil's maximum
	 * date, so any discount starting on or after startDate fits.
	 */
	public Date getDateActive() {
		return startDate;
	}

	public Date getDateInactive() {
		return ABSUtil.getABSMaxDate();
	}
}
