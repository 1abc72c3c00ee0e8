package obvatia.bl.customer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

public class Customer extends PersistentObject {
	private long number;
	/** The general price lists that the customer's prices come from. */
	private List<GeneralPriceList> generalPriceLists = new ArrayList<>();
	private String name;
	/** The customer's delivery notes are not printed when they are made in a batch. */
	private boolean suppressPrintDelNoteBatch;
	private boolean active = true;
	private java.sql.Date dateActive;
	private java.sql.Date dateInactive;
	private boolean debtor;
	private BusinessUnit defaultBusinessUnit;
	private BusinessUnit invoicingBusinessUnit;
	/** The business unit that processes the customer's activities internally. */
	private BusinessUnit processingBusinessUnit;
	private NationalAccount nationalAccount;
	private Chain chain;
	private Currency currency;

	public Customer() {
	}

	public Customer(long id) {
		setID(id);
	}

	public List<GeneralPriceList> getGeneralPriceLists() {
		return generalPriceLists;
	}

	public long getNumber() {
		return number;
	}

	public void setNumber(long number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public NationalAccount getNationalAccount() {
		return nationalAccount;
	}

	public Chain getChain() {
		return chain;
	}

	public Currency getCurrency() {
		return currency;
	}

	public boolean isSuppressPrintDelNoteBatch() {
		return suppressPrintDelNoteBatch;
	}

	public boolean isActive() {
		return active;
	}

	public java.sql.Date getDateInactive() {
		return dateInactive;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setDateInactive(java.sql.Date dateInactive) {
		this.dateInactive = dateInactive;
	}

	/** Active, and on that date already started and not yet ended. */
	public boolean isActiveAlsoConsideringDates(Date date) {
		return active && (dateActive == null || !dateActive.after(date)) && isActiveAlsoConsideringInactiveDate(date);
	}

	/** Not yet ended on that date: a customer set inactive stays active up to its inactive date. */
	public boolean isActiveAlsoConsideringInactiveDate(Date date) {
		return dateInactive == null ? active : dateInactive.after(date);
	}

	public String toString() {
		return number + " " + (name == null ? "" : name);
	}
}
