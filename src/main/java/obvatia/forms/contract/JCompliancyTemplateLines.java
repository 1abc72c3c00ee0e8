/*
 * Shows a pick list of every compliancy template returned by the contract manager, which is called
 * with no selection criteria, above a contract attribute table built on this form. Showing a
 * picked template only repopulates that table.
 */
package obvatia.forms.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.CompliancyTemplate;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPickedObjectForm;

/** The lines of the compliancy template picked in the list. */
public class JCompliancyTemplateLines extends JABSPickedObjectForm {
	JABSComboBox cmbCompliancyTemplate;
	ContractAttributeTable contractAttributeTable;

	protected void jbInit() {
		// Created before the pick list because addPickList is handed this table.
		contractAttributeTable = new ContractAttributeTable(this);
		cmbCompliancyTemplate = addPickList(() -> ProxyAppServer.getInstance().getContractMgr().genericGetAll(null, CompliancyTemplate.class),
				contractAttributeTable);
	}

	protected void mapObjectToScreen(PersistentObject compliancyTemplate) {
		// The template argument is not read here; the table was given this form when it was built.
		contractAttributeTable.populate();
	}
}
