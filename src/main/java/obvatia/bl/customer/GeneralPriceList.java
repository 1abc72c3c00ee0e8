/*
 * Holds the header of a price list as a mutable bean: price type, code, currency, chain, and flags
 * for default, active, automatic updates and volume pricing. It also links to a contract price
 * list, an authorising user and user groups. Each setter stores its argument as given, with no
 * checks, so nulls and any int are accepted and setters may be called in any order. New price
 * lines travel with the list in a raw list, and toString joins code and description for display.
 */
package obvatia.bl.customer;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.contract.ContractPriceList;

/** A list of prices of one price type (1 wash, 2 rent, 3 replacement, 4 sales, ...) in one currency. */
public class GeneralPriceList extends PersistentObject {
	/**
	 * No range is enforced here: any int is stored as given, so the meaning of each number lives
	 * in the code that reads it.
	 */
	private int priceType;
	private String code;
	private String description;
	private Chain chain;
	private Currency currency;
	private boolean defaultPriceList;
	private String priceIndexCode;
	private boolean active;
	private boolean autoPriceUpdate;
	/**
	 * Has a getter but no setter in this class, so it can't be changed through this object's API.
	 */
	private Date priceUpdateLockDate;
	private int usage;
	private ContractPriceList contractPriceList;
	/**
	 * The authorising user and its timestamp are set by separate calls, and nothing here ties one
	 * to the other.
	 */
	private SysUserProfile authorisedUser;
	private Timestamp authorisedTimestamp;
	private UserGroup userGroup;
	private boolean salesVolumePrice;
	/**
	 * Raw list whose element type the code does not fix, so readers must cast each element; the
	 * setter keeps the caller's list itself rather than a copy.
	 */
	private ArrayList allUserGroupsPerPriceList;
	/** The price lines (GenericPrice) saved with a new list; a stored list's lines are loaded apart. */
	private ArrayList priceLines;
	/**
	 * Readable but not settable through this class.
	 */
	private char dbFlag;

	public int getPriceType() {
		return priceType;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Chain getChain() {
		return chain;
	}

	public void setChain(Chain chain) {
		this.chain = chain;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public boolean isDefaultPriceList() {
		return defaultPriceList;
	}

	public void setDefaultPriceList(boolean defaultPriceList) {
		this.defaultPriceList = defaultPriceList;
	}

	public String getPriceIndexCode() {
		return priceIndexCode;
	}

	public void setPriceIndexCode(String priceIndexCode) {
		this.priceIndexCode = priceIndexCode;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isAutoPriceUpdate() {
		return autoPriceUpdate;
	}

	public void setAutoPriceUpdate(boolean autoPriceUpdate) {
		this.autoPriceUpdate = autoPriceUpdate;
	}

	public Date getPriceUpdateLockDate() {
		return priceUpdateLockDate;
	}

	public int getUsage() {
		return usage;
	}

	public void setUsage(int usage) {
		this.usage = usage;
	}

	public ContractPriceList getContractPriceList() {
		return contractPriceList;
	}

	public void setContractPriceList(ContractPriceList contractPriceList) {
		this.contractPriceList = contractPriceList;
	}

	public SysUserProfile getAuthorisedUser() {
		return authorisedUser;
	}

	public void setAuthorisedUser(SysUserProfile authorisedUser) {
		this.authorisedUser = authorisedUser;
	}

	public Timestamp getAuthorisedTimestamp() {
		return authorisedTimestamp;
	}

	public void setAuthorisedTimestamp(Timestamp authorisedTimestamp) {
		this.authorisedTimestamp = authorisedTimestamp;
	}

	public UserGroup getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(UserGroup userGroup) {
		this.userGroup = userGroup;
	}

	public boolean isSalesVolumePrice() {
		return salesVolumePrice;
	}

	public void setSalesVolumePrice(boolean salesVolumePrice) {
		this.salesVolumePrice = salesVolumePrice;
	}

	public ArrayList getAllUserGroupsPerPriceList() {
		return allUserGroupsPerPriceList;
	}

	public void setAllUserGroupsPerPriceList(ArrayList allUserGroupsPerPriceList) {
		this.allUserGroupsPerPriceList = allUserGroupsPerPriceList;
	}

	public ArrayList getPriceLines() {
		return priceLines;
	}

	public void setPriceLines(ArrayList priceLines) {
		this.priceLines = priceLines;
	}

	public char getDbFlag() {
		return dbFlag;
	}

	/**
	 * Joins code and description with one space, and a null part prints as "null": code "PL1" with
	 * no description gives "PL1 null".
	 */
	public String toString() {
		return code + " " + description;
	}
}
