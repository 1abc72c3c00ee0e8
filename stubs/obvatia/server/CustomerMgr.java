/*
 * Stand-in for the application server's CustomerMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import obvatia.bl.contract.CompliancyTemplateLine;
import obvatia.bl.contract.ContractAttribute;
import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerDeliveryDay;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

public class CustomerMgr extends GenericMgr {
	CustomerMgr(AppServer server) {
		super(server);
	}

	/**
	 * The business unit's customer first by number, or by name; only active ones (on the date, else
	 * today) and debtors when asked. Null when it has none.
	 */
	public Customer getMinCustomer(boolean activeOnly, boolean debtorsOnly, long businessUnitID, boolean byNumber, java.util.Date date)
			throws ServerArchipelException {
		return customerOfBusinessUnit(activeOnly, debtorsOnly, businessUnitID, date, order(byNumber));
	}

	/** The business unit's customer last by number, or by name; selected as getMinCustomer does. */
	public Customer getMaxCustomer(boolean activeOnly, boolean debtorsOnly, long businessUnitID, boolean byNumber, java.util.Date date)
			throws ServerArchipelException {
		return customerOfBusinessUnit(activeOnly, debtorsOnly, businessUnitID, date, order(byNumber).reversed());
	}

	private static Comparator<Customer> order(boolean byNumber) {
		return byNumber ? Comparator.comparingLong(Customer::getNumber)
				: Comparator.comparing(Customer::getName, Comparator.nullsFirst(Comparator.<String>naturalOrder()));
	}

	private Customer customerOfBusinessUnit(boolean activeOnly, boolean debtorsOnly, long businessUnitID, java.util.Date date,
			Comparator<Customer> order) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("defaultBusinessUnit_id", SelectionCriteria.EQUALS, businessUnitID, SelectionCriteria.AND);
		if (debtorsOnly)
			sc.addCondition("debtor", SelectionCriteria.EQUALS, Boolean.TRUE, SelectionCriteria.AND);
		java.util.Date on = date != null ? date : new java.util.Date();
		return store.getAll(Customer.class, sc).stream().filter(customer -> !activeOnly || customer.isActiveAlsoConsideringDates(on))
				.min(order).map(Store::copy).orElse(null);
	}

	/**
	 * The departments as row value lists: the ID, then number, customer number, name, cost centre,
	 * customer name, bulk deliveries, number of delivery days, customer ID, occupancy, active, the
	 * department's ID again and one delivery-day flag per day, Monday first.
	 */
	public ArrayList getAllDepartments(SelectionCriteria sc) throws ServerArchipelException {
		List<Day> days = store.getAll(Day.class, null);
		Collections.sort(days);
		ArrayList rows = new ArrayList();
		for (Department department : store.getAll(Department.class, sc)) {
			Customer customer = department.getCustomer();
			ArrayList row = new ArrayList(Arrays.asList(department.getID(), department.getNumber(), customer.getNumber(), department.getName(),
					department.getCostCentre(), customer.getName(), department.isBulkDeliveries(), department.getAllDeliveryDays().size(),
					customer.getID(), department.getOccupancy(), department.isActive(), department.getID()));
			for (Day day : days)
				row.add(department.getAllDeliveryDays().contains(day));
			rows.add(row);
		}
		return rows;
	}

	public void deleteDepartment(long id) throws ServerArchipelException {
		genericDelete(id, Department.class);
	}

	public ArrayList getDeliveryDaysPerCustomer(long customerID, int type) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("customer_id", SelectionCriteria.EQUALS, Long.valueOf(customerID), SelectionCriteria.AND);
		sc.addCondition("type", SelectionCriteria.EQUALS, Integer.valueOf(type), SelectionCriteria.AND);
		ArrayList days = new ArrayList();
		for (CustomerDeliveryDay deliveryDay : store.getAll(CustomerDeliveryDay.class, sc))
			days.add(deliveryDay.getDay());
		return Store.copy(days);
	}

	/** Stores the occupancy and delivery days of each department. */
	public void updateDepartments(ArrayList<Department> departments) throws ServerArchipelException {
		for (Department changed : departments) {
			Department department = genericLoad(changed.getID(), Department.class);
			department.setOccupancy(changed.getOccupancy());
			department.setAllDeliveryDays(new ArrayList(changed.getAllDeliveryDays()));
			stamp(department);
		}
	}

	/** The customers that use the general price list. */
	public ArrayList getCustomersByGeneralPriceList(long generalPriceListID) throws ServerArchipelException {
		ArrayList customers = new ArrayList();
		for (Customer customer : store.getAll(Customer.class, null))
			for (GeneralPriceList list : customer.getGeneralPriceLists())
				if (list.getID() == generalPriceListID && !customers.contains(customer))
					customers.add(customer);
		return Store.copy(customers);
	}

	/** The purchase orders that are for the contract customer. */
	public ArrayList getContractPurchaseOrdersForContractCustomerID(long contractCustomerID) throws ServerArchipelException {
		ArrayList orders = new ArrayList();
		for (ContractPurchaseOrder order : store.getAll(ContractPurchaseOrder.class, null))
			if (order.getContractCustomers().stream().anyMatch(cc -> cc.getID() == contractCustomerID))
				orders.add(order);
		return Store.copy(orders);
	}

	/** Takes the contract customer off the purchase order. */
	public void deleteContractPOCustomer(long contractPurchaseOrderID, long contractCustomerID) throws ServerArchipelException {
		ContractPurchaseOrder order = genericLoad(contractPurchaseOrderID, ContractPurchaseOrder.class);
		order.getContractCustomers().removeIf(cc -> cc.getID() == contractCustomerID);
		stamp(order);
	}

	/** The contract attributes that can still be linked to the compliancy template: those of none of its lines, by group. */
	public ArrayList<ContractAttribute> getContractAttributes(long compliancyTemplateID) throws ServerArchipelException {
		ArrayList<ContractAttribute> attributes = genericGetAll(null, ContractAttribute.class);
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("compliancyTemplate_id", SelectionCriteria.EQUALS, Long.valueOf(compliancyTemplateID), SelectionCriteria.AND);
		for (CompliancyTemplateLine line : store.getAll(CompliancyTemplateLine.class, sc))
			attributes.remove(line.getContractAttribute());
		attributes.sort(Comparator.comparingInt(ContractAttribute::getGroupNumber));
		return attributes;
	}
}
