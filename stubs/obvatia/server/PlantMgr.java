/*
 * Stand-in for the application server's PlantMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dto.plant.DTOBusinessUnitOrderingCustomer;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

public class PlantMgr extends GenericMgr {
	PlantMgr(AppServer server) {
		super(server);
	}

	public BusinessUnit getBusinessUnitPerCode(String code) throws ServerArchipelException {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("code", SelectionCriteria.EQUALS, code, SelectionCriteria.AND);
		List<BusinessUnit> found = store.getAll(BusinessUnit.class, sc);
		if (found.isEmpty())
			throw new NoDataFoundException("Business unit " + code + " does not exist");
		return Store.copy(found.get(0));
	}

	/**
	 * The ordering customers of business units that meet the criteria ("buorderingcustomer_id" is
	 * the ID), each with its customer's current data.
	 */
	public ArrayList<DTOBusinessUnitOrderingCustomer> getCollectionForBUOrderingCustomersTable(SelectionCriteria sc) throws ServerArchipelException {
		SelectionCriteria.ConditionObject id = sc.getConditionForField("buorderingcustomer_id");
		ArrayList<DTOBusinessUnitOrderingCustomer> found = new ArrayList<>();
		for (DTOBusinessUnitOrderingCustomer stored : store.getAll(DTOBusinessUnitOrderingCustomer.class, sc))
			if (id == null || ((Number) id.getValue()).longValue() == stored.getID()) {
				DTOBusinessUnitOrderingCustomer dto = Store.copy(stored);
				Customer customer = store.get(dto.getCustomerID(), Customer.class);
				if (customer != null) {
					dto.setCustomerName(customer.getName());
					dto.setCustomerNumber(customer.getNumber());
					dto.setCustomerActive(customer.isActive());
					dto.setCustomerDateInactive(customer.getDateInactive());
				}
				found.add(dto);
			}
		return found;
	}

	public void storeBUOrderingCustomers(DTOBusinessUnitOrderingCustomer buOrderingCustomer) throws ServerArchipelException {
		genericUpdate(buOrderingCustomer);
	}

	public long createBUOrderingCustomers(DTOBusinessUnitOrderingCustomer buOrderingCustomer) throws ServerArchipelException {
		return genericCreate(buOrderingCustomer);
	}
}
