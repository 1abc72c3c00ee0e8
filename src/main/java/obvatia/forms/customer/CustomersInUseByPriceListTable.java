/*
 * Fills a PriceListUsersTable with the customers that the customer manager returns for a general
 * price list's ID. Each customer supplies its number as the code and its name as the description.
 */
package obvatia.forms.customer;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import obvatia.bl.customer.Customer;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;

/** The customers (number, name) that use a general price list. */
public class CustomersInUseByPriceListTable extends PriceListUsersTable {
	public CustomersInUseByPriceListTable(JABSPresentationObject parent) {
		super(parent);
	}

	protected Collection getUsers(long generalListID) throws Exception {
		return ProxyAppServer.getInstance().getCustomerMgr().getCustomersByGeneralPriceList(generalListID);
	}

	protected List getCodeAndDescription(Object customer) {
		// The list order is the one the base table reads: code first, description second.
		return Arrays.asList(((Customer) customer).getNumber(), ((Customer) customer).getName());
	}
}
