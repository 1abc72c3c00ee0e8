package obvatia.bl.contract;

import java.sql.Date;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;
import obvatia.bl.plant.BusinessUnit;

public class Contract extends PersistentObject {
	private String code;
	private String description;
	private Date startDate;
	private Date terminationDate;
	private Date endDate;
	private boolean allowNotAgreedPriceLists;
	private List contractGeneralPricelist;
	/** 3 is a primary contract. */
	private int contractCategory;
	private boolean contractComponents;
	private Currency currency;
	private BusinessUnit businessUnit;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getTerminationDate() {
		return terminationDate;
	}

	/** The end of the contract's term; the termination date ends it earlier. */
	public Date getEndDate() {
		return endDate;
	}

	public boolean isAllowNotAgreedPriceLists() {
		return allowNotAgreedPriceLists;
	}

	/** The general price lists of the contract. */
	public List getContractGeneralPricelist() {
		return contractGeneralPricelist;
	}

	public Currency getCurrency() {
		return currency;
	}

	/** The values of the contract search's columns. */
	public Object[] getSearchRow() {
		return new Object[] { code, description, contractCategory, currency, contractComponents, startDate, terminationDate, businessUnit };
	}

	public String toString() {
		return code + " " + description;
	}
}
