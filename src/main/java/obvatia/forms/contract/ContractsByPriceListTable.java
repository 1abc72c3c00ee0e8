/*
 * Fills the price-list users table with the contracts that the contract manager finds for a
 * general price list.
 */
package obvatia.forms.contract;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import obvatia.bl.contract.Contract;
import obvatia.forms.customer.PriceListUsersTable;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;

/** The contracts (code, description) that use a general price list. */
public class ContractsByPriceListTable extends PriceListUsersTable {
	public ContractsByPriceListTable(JABSPresentationObject parent) {
		super(parent);
	}

	protected Collection getUsers(long generalListID) throws Exception {
		return ProxyAppServer.getInstance().getContractMgr().getContractsByGeneralPriceList(generalListID);
	}

	protected List getCodeAndDescription(Object contract) {
		// Code then description, in the order of the table's two columns.
		return Arrays.asList(((Contract) contract).getCode(), ((Contract) contract).getDescription());
	}
}
