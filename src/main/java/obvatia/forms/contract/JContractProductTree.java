package obvatia.forms.contract;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.ContractProductAdditionalBilling;
import obvatia.bl.contract.ContractProductBilling;
import obvatia.forms.IABSTreeDialog;
import obvatia.forms.TreeDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.AbsTreeDialogListBuilder;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.button.JABSSaveButton;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The contract product picked in the list (the empty item makes a new one) in its tree of dialogs; Save saves them all. */
public class JContractProductTree extends JABSPresentationObject implements IABSTreeDialog {
	JABSComboBox cmbContractProduct;
	AbsTreePanelComponentForContractProduct treePanel;

	protected void jbInit() {
		List<Object> products = new ArrayList<>();
		products.add(null);
		try {
			products.addAll(ProxyAppServer.getInstance().getContractMgr().genericGetAll(null, ContractProduct.class));
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		cmbContractProduct = new JABSComboBox(new DefaultComboBoxModel(products.toArray()));
		cmbContractProduct.addActionListener(e -> mapObjectToScreen((ContractProduct) cmbContractProduct.getSelectedItem()));
		treePanel = new AbsTreePanelComponentForContractProduct(this, AbsTreeDialogListBuilder.TreeDialogType.CONTRACT_PRODUCT);
		JABSSaveButton btnSave = new JABSSaveButton(false);
		btnSave.addActionListener(e -> {
			try {
				if (treePanel.actionSaveAndValidate())
					mapObjectToScreen(treePanel.getDataEntryPanelList().get(0).getPresentationObject().getCurrentObject());
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
			}
		});
		JPanel top = new JPanel(new BorderLayout());
		top.add(cmbContractProduct, BorderLayout.CENTER);
		top.add(btnSave, BorderLayout.EAST);
		setLayout(new BorderLayout());
		add(top, BorderLayout.NORTH);
		add(treePanel, BorderLayout.CENTER);
	}

	/** Shows the product with its billing and additional billing to edit, or new ones to add. */
	protected void mapObjectToScreen(PersistentObject object) {
		ContractProduct product = object == null || object.getID() == 0 ? new ContractProduct() : (ContractProduct) object;
		PersistentObject[] parts = { product, new ContractProductBilling(product, false), new ContractProductAdditionalBilling(product) };
		if (product.getID() != 0)
			try {
				SelectionCriteria sc = new SelectionCriteria();
				sc.addCondition("contractProduct_id", SelectionCriteria.EQUALS, Long.valueOf(product.getID()), SelectionCriteria.AND);
				for (Object billing : ProxyAppServer.getInstance().getContractMgr().genericGetAll(sc, ContractProductBilling.class))
					parts[((ContractProductBilling) billing).isAdditional() ? 2 : 1] = (PersistentObject) billing;
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
		List<TreeDialog<? extends PersistentObject>> dialogs = treePanel.getDataEntryPanelList();
		for (int i = 0; i < parts.length; i++)
			dialogs.get(i).getPresentationObject().setCurrentObject(parts[i]);
		treePanel.setContractProductID(product.getID() == 0 ? -1 : product.getID());
		treePanel.setMode(product.getID() == 0 ? MODE_ADD : MODE_MODIFY);
		setSomethingChanged(false);
	}

	protected void mapScreenToObject(PersistentObject object) {
		// The tree's dialogs keep their own objects.
	}
}
