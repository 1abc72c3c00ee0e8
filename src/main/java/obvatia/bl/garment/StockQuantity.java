/*
 * Holds the stock of one product, size and quality grade at one stockroom location. Stock is
 * counted as non-unique, unique and unique-with-modifications pieces, plus the result of a
 * physical count. The count, its time and the stock difference are set by separate calls. Nothing
 * here derives the difference from the count, so callers keep them in step.
 */
package obvatia.bl.garment;

import java.sql.Timestamp;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/** What a stockroom location holds of one product, size and quality grade. */
public class StockQuantity extends PersistentObject {
	private StockRoom stockRoom;
	private StockRoomLocation stockRoomLocation;
	private Product product;
	private SizeDefinition sizeDefinition;
	private QualityGrade qualityGrade;
	/** The customer who owns the stock; null for the general stock. */
	private Customer customer;
	private long qtyNonUnique;
	private long qtyUnique;
	private long qtyUniqueWithModifications;
	/**
	 * A Long, unlike the other counts, so it can be null when no count is stored; unboxing a null
	 * into a long throws NullPointerException.
	 */
	private Long qtyCounted;
	private Timestamp dateCounted;
	private long stockDifference;
	/**
	 * Starts as a space rather than the char default of zero, and its accessors are spelled
	 * getDBFlag and setDBFlag.
	 */
	private char dbFlag = ' ';

	public StockRoom getStockRoom() {
		return stockRoom;
	}

	public StockRoomLocation getStockRoomLocation() {
		return stockRoomLocation;
	}

	public Product getProduct() {
		return product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public QualityGrade getQualityGrade() {
		return qualityGrade;
	}

	public long getQtyNonUnique() {
		return qtyNonUnique;
	}

	public void setQtyNonUnique(long qtyNonUnique) {
		this.qtyNonUnique = qtyNonUnique;
	}

	public long getQtyUnique() {
		return qtyUnique;
	}

	public long getQtyUniqueWithModifications() {
		return qtyUniqueWithModifications;
	}

	public Long getQtyCounted() {
		return qtyCounted;
	}

	public void setQtyCounted(Long qtyCounted) {
		this.qtyCounted = qtyCounted;
	}

	public Timestamp getDateCounted() {
		return dateCounted;
	}

	public void setDateCounted(Timestamp dateCounted) {
		this.dateCounted = dateCounted;
	}

	public long getStockDifference() {
		return stockDifference;
	}

	public void setStockDifference(long stockDifference) {
		this.stockDifference = stockDifference;
	}

	public char getDBFlag() {
		return dbFlag;
	}

	public void setDBFlag(char dbFlag) {
		this.dbFlag = dbFlag;
	}
}
