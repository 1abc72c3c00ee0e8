package obvatia.forms.contract;

import java.awt.BorderLayout;

import javax.swing.DefaultComboBoxModel;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.CompliancyTemplate;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ExceptionHandler;

/** The lines of the compliancy template picked in the list. */
public class JCompliancyTemplateLines extends JABSPresentationObject {
	JABSComboBox cmbCompliancyTemplate;
	ContractAttributeTable contractAttributeTable;

	protected void jbInit() {
		cmbCompliancyTemplate = new JABSComboBox(new DefaultComboBoxModel());
		try {
			cmbCompliancyTemplate.setModel(new DefaultComboBoxModel(ProxyAppServer.getInstance().getContractMgr().genericGetAll(null, CompliancyTemplate.class).toArray()));
			cmbCompliancyTemplate.setSelectedItem(null);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		cmbCompliancyTemplate.addActionListener(e -> {
			setCurrentObject((CompliancyTemplate) cmbCompliancyTemplate.getSelectedItem());
			mapObjectToScreen(getCurrentObject());
		});
		contractAttributeTable = new ContractAttributeTable(this);
		setLayout(new BorderLayout());
		add(cmbCompliancyTemplate, BorderLayout.NORTH);
		add(contractAttributeTable, BorderLayout.CENTER);
	}

	protected void mapObjectToScreen(PersistentObject compliancyTemplate) {
		contractAttributeTable.populate();
	}

	protected void mapScreenToObject(PersistentObject compliancyTemplate) {
		// The template is only picked here, not edited.
	}
}
