/*
 * Stand-in for the application server's ContractMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.ContractProductBilling;
import obvatia.bl.contract.ContractProductValidationException;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.GeneralRentPrice;
import obvatia.bl.customer.GeneralReplacementPrice;
import obvatia.bl.customer.GeneralSalesPrice;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.product.SizeDefinition;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.WarningException;
import obvatia.util.SelectionCriteria;

public class ContractMgr extends GenericMgr {
	ContractMgr(AppServer server) {
		super(server);
	}

	public ArrayList getAllContractsForSearchFieldTable(CallbackObject callbackObject, SelectionCriteria sc) throws ServerArchipelException {
		return genericGetAll(sc, Contract.class);
	}

	/** The contracts that meet the criteria; a contract of the code that fails them is refused with the reasons. */
	public ArrayList getAllContractsForSearchField(CallbackObject callbackObject, SelectionCriteria sc) throws ServerArchipelException {
		ArrayList found = genericGetAll(sc, Contract.class);
		SelectionCriteria.ConditionObject code = sc.getConditionForField("code");
		if (found.isEmpty() && code != null)
			for (Contract contract : store.getAll(Contract.class, null))
				if (code.getValue().equals(contract.getCode())) {
					StringBuilder reasons = new StringBuilder();
					for (SelectionCriteria.ConditionObject condition : sc.getConditions()) {
						SelectionCriteria one = new SelectionCriteria();
						one.addCondition(condition.getField(), condition.getOperator(), condition.getValue(), SelectionCriteria.AND);
						if (!Store.matches(contract, one))
							reasons.append(" ").append(condition.getField()).append(" = ").append(Store.property(contract, condition.getField()));
					}
					throw new WarningException(reasons.toString());
				}
		return found;
	}

	/** The contract of the code, or null. */
	public Contract loadContractForSearchField(String code) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("code", SelectionCriteria.EQUALS, code, SelectionCriteria.AND);
		ArrayList found = genericGetAll(sc, Contract.class);
		return found.isEmpty() ? null : (Contract) found.get(0);
	}

	/** A general price list is created with its price lines, each stored as a record of its own. */
	public long genericCreate(PersistentObject record) throws ServerArchipelException {
		long id = super.genericCreate(record);
		if (record instanceof GeneralPriceList) {
			GeneralPriceList list = store.get(id, GeneralPriceList.class);
			list.setPriceLines(null);
			if (((GeneralPriceList) record).getPriceLines() != null)
				for (Object each : ((GeneralPriceList) record).getPriceLines()) {
					GenericPrice line = (GenericPrice) Store.copy(each);
					line.setID(0);
					line.setGeneralPriceList(list);
					stamp(line);
				}
		}
		return id;
	}

	/** A general price list comes with its price lines. */
	public <T extends PersistentObject> T genericLoad(long id, Class<T> type) throws ServerArchipelException {
		T record = super.genericLoad(id, type);
		if (record instanceof GeneralPriceList)
			((GeneralPriceList) record).setPriceLines(loadAllPriceLines((GeneralPriceList) record, null));
		return record;
	}

	/** A general price list's lines are kept apart from it. */
	public void genericUpdate(PersistentObject record) throws ServerArchipelException {
		super.genericUpdate(record);
		if (record instanceof GeneralPriceList)
			store.get(record.getID(), GeneralPriceList.class).setPriceLines(null);
	}

	/** A general price list is deleted with its price lines. */
	public void genericDelete(long id, Class<? extends PersistentObject> type) throws ServerArchipelException {
		if (GeneralPriceList.class.isAssignableFrom(type))
			for (Object line : loadAllPriceLines(store.get(id, GeneralPriceList.class), null))
				store.remove(((GenericPrice) line).getID());
		super.genericDelete(id, type);
	}

	/** The list's price lines that meet the criteria; "productgroup_id" selects by the product's group. */
	public ArrayList loadAllPriceLines(GeneralPriceList list, SelectionCriteria sc) throws ServerArchipelException {
		SelectionCriteria.ConditionObject group = sc == null ? null : sc.getConditionForField("productgroup_id");
		ArrayList lines = new ArrayList();
		for (GenericPrice line : store.getAll(GenericPrice.class, sc))
			if (list != null && line.getGeneralPriceList() != null && line.getGeneralPriceList().getID() == list.getID()
					&& (group == null || line.getProduct() != null && line.getProduct().getProductGroup() != null
							&& ((Number) group.getValue()).longValue() == line.getProduct().getProductGroup().getID()))
				lines.add(line);
		return Store.copy(lines);
	}

	/** The next free numeric code among the general price lists of the price type. */
	public String getMaxNumericCodeForType(int priceType) throws ServerArchipelException {
		long max = 0;
		for (GeneralPriceList list : store.getAll(GeneralPriceList.class, null))
			if (list.getPriceType() == priceType && list.getCode() != null && list.getCode().matches("\\d{1,18}"))
				max = Math.max(max, Long.parseLong(list.getCode()));
		return String.valueOf(max + 1);
	}

	public ArrayList getGeneralPriceLists(SelectionCriteria sc) throws ServerArchipelException {
		return genericGetAll(sc, GeneralPriceList.class);
	}

	/** Whether a default general price list of the price type and currency exists. */
	public boolean hasDefaultPriceForSelectedCurrency(int priceType, long currencyID) throws ServerArchipelException {
		for (GeneralPriceList list : store.getAll(GeneralPriceList.class, null))
			if (list.isDefaultPriceList() && list.getPriceType() == priceType && list.getCurrency() != null && list.getCurrency().getID() == currencyID)
				return true;
		return false;
	}

	public void createSpecialGeneralRentPrices(GeneralRentPrice price) throws ServerArchipelException {
		createSpecialSizePrices(price);
	}

	public void createSpecialGeneralSalesPrices(GeneralSalesPrice price) throws ServerArchipelException {
		createSpecialSizePrices(price);
	}

	public void createSpecialGeneralReplacementPrices(GeneralReplacementPrice price) throws ServerArchipelException {
		createSpecialSizePrices(price);
	}

	/** Copies a price line of all sizes ("*") to one line of the same price for each special size. */
	private void createSpecialSizePrices(GenericPrice price) {
		for (SizeDefinition size : store.getAll(SizeDefinition.class, null))
			if (size.isSpecial()) {
				GenericPrice special = Store.copy(price);
				special.setID(0);
				special.setSizeDefinition(size);
				stamp(special);
			}
	}

	/** The contracts that use the general price list. */
	public ArrayList getContractsByGeneralPriceList(long generalPriceListID) throws ServerArchipelException {
		ArrayList contracts = new ArrayList();
		for (Contract contract : store.getAll(Contract.class, null))
			if (contract.getContractGeneralPricelist() != null)
				for (Object list : contract.getContractGeneralPricelist())
					if (((GeneralPriceList) list).getID() == generalPriceListID && !contracts.contains(contract))
						contracts.add(contract);
		return Store.copy(contracts);
	}

	/**
	 * New contract customers for the active customers in the contract's currency that are not on it
	 * yet, by national account and chain (-1 any), a part of the name and the number (null any).
	 */
	public ArrayList<ContractCustomer> getAvailableCustomersForAddingToContract(long contractID, long currencyID, long nationalAccountID,
			long chainID, String customerName, Long customerNumber) throws ServerArchipelException {
		Contract contract = genericLoad(contractID, Contract.class);
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("active", SelectionCriteria.EQUALS, Boolean.TRUE, SelectionCriteria.AND);
		sc.addCondition("currency_id", SelectionCriteria.EQUALS, Long.valueOf(currencyID), SelectionCriteria.AND);
		if (nationalAccountID != -1)
			sc.addCondition("nationalAccount_id", SelectionCriteria.EQUALS, Long.valueOf(nationalAccountID), SelectionCriteria.AND);
		if (chainID != -1)
			sc.addCondition("chain_id", SelectionCriteria.EQUALS, Long.valueOf(chainID), SelectionCriteria.AND);
		if (customerNumber != null)
			sc.addCondition("number", SelectionCriteria.EQUALS, customerNumber, SelectionCriteria.AND);
		SelectionCriteria onContract = new SelectionCriteria();
		onContract.addCondition("contract_id", SelectionCriteria.EQUALS, Long.valueOf(contractID), SelectionCriteria.AND);
		List<ContractCustomer> existing = store.getAll(ContractCustomer.class, onContract);
		ArrayList<ContractCustomer> available = new ArrayList<>();
		for (Customer customer : store.getAll(Customer.class, sc))
			if ((customerName == null || customer.getName().toUpperCase().contains(customerName.toUpperCase()))
					&& existing.stream().noneMatch(cc -> cc.getCustomer().getID() == customer.getID())) {
				ContractCustomer contractCustomer = new ContractCustomer();
				contractCustomer.setContract(contract);
				contractCustomer.setCustomer(Store.copy(customer));
				contractCustomer.setStartDate(new java.sql.Date(System.currentTimeMillis()));
				available.add(contractCustomer);
			}
		return available;
	}

	/**
	 * Stores the edited parts of a contract product (-1 when not told) after checking them all, and
	 * returns them as stored.
	 */
	public ArrayList<PersistentObject> genericSaveContractProduct(ArrayList<PersistentObject> objects, long contractProductID) throws ServerArchipelException {
		for (PersistentObject object : objects) {
			if (object instanceof ContractProduct && ((ContractProduct) object).getQuantity() <= 0)
				throw new ContractProductValidationException("The quantity must be more than 0");
			if (object instanceof ContractProductBilling) {
				ContractProductBilling billing = (ContractProductBilling) object;
				if (billing.getPrice() < 0)
					throw new ContractProductValidationException("The price may not be negative");
				if (contractProductID != -1 && billing.getContractProduct().getID() != contractProductID)
					throw new ContractProductValidationException("The billing belongs to another contract product");
			}
		}
		ArrayList<PersistentObject> stored = new ArrayList<>();
		for (PersistentObject object : objects) {
			genericUpdate(object);
			stored.add(genericLoad(object.getID(), object.getClass()));
		}
		return stored;
	}
}
