package obvatia.forms.contract;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.ContractProductAdditionalBilling;
import obvatia.bl.contract.ContractProductBilling;
import obvatia.forms.IABSTreeDialog;
import obvatia.forms.TreeDialog;
import obvatia.forms.customer.JABSContractSearchField;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.AbsTreeDialogListBuilder;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.button.JABSSaveButton;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/**
 * The products of the contract picked in the search field: the one picked in the list (the empty
 * item makes a new one for the contract) in its tree of dialogs; Save saves them all.
 */
public class JContractProductTree extends JABSPresentationObject implements IABSTreeDialog {
	JABSContractSearchField srfContract;
	JABSComboBox cmbContractProduct;
	AbsTreePanelComponentForContractProduct treePanel;
	private JABSSaveButton btnSave;

	protected void jbInit() {
		ABSResourceBundle res = ABSResourceBundle.getBundle("ContractProduct_Res");
		srfContract = new JABSContractSearchField();
		srfContract.addPropertyChangeListener("persistentObject", e -> showProduct(null));
		cmbContractProduct = new JABSComboBox(new DefaultComboBoxModel());
		cmbContractProduct.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
		cmbContractProduct.addActionListener(e -> mapObjectToScreen((ContractProduct) cmbContractProduct.getSelectedItem()));
		treePanel = new AbsTreePanelComponentForContractProduct(this, AbsTreeDialogListBuilder.TreeDialogType.CONTRACT_PRODUCT);
		btnSave = new JABSSaveButton(false);
		btnSave.addActionListener(e -> {
			try {
				// A stored product's parts that are not stored yet are added after the others are saved.
				if (treePanel.actionSaveAndValidate() && (treePanel.getMode() == MODE_ADD || treePanel.actionSaveAndValidate(null, MODE_ADD)))
					showProduct(getProduct());
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
			}
		});
		ABSGridBagPanel top = new ABSGridBagPanel();
		top.addComponent(new JLabel(res.getString("lblContract")), 0, 0);
		top.addFilledComponent(srfContract, 0, 1);
		top.addComponent(new JLabel(res.getString("lblContractProduct")), 1, 0);
		top.addFilledComponent(cmbContractProduct, 1, 1);
		top.addComponent(btnSave, 1, 2);
		setLayout(new BorderLayout());
		add(top, BorderLayout.NORTH);
		add(treePanel, BorderLayout.CENTER);
		showProduct(null);
	}

	private ContractProduct getProduct() {
		return (ContractProduct) treePanel.getDataEntryPanelList().get(0).getPresentationObject().getCurrentObject();
	}

	/** Lists the products of the picked contract and shows the product, a new one for null; without a contract there is nothing to show. */
	private void showProduct(ContractProduct product) {
		Contract contract = srfContract.getSelectedContract();
		Vector<Object> products = new Vector<>();
		products.add(null);
		if (contract != null)
			try {
				SelectionCriteria sc = new SelectionCriteria();
				sc.addCondition("contract_id", SelectionCriteria.EQUALS, Long.valueOf(contract.getID()), SelectionCriteria.AND);
				products.addAll(ProxyAppServer.getInstance().getContractMgr().genericGetAll(sc, ContractProduct.class));
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
		cmbContractProduct.setModel(new DefaultComboBoxModel(products));
		cmbContractProduct.setSelectedItem(product);
		cmbContractProduct.setEnabled(contract != null);
		btnSave.setEnabled(contract != null);
		boolean shown = treePanel.isVisible();
		treePanel.setVisible(contract != null);
		if (shown != treePanel.isVisible() && SwingUtilities.getWindowAncestor(this) != null)
			SwingUtilities.getWindowAncestor(this).pack();
	}

	/** Shows the product with its billing and additional billing: stored ones to edit, new ones to add. */
	protected void mapObjectToScreen(PersistentObject object) {
		ContractProduct product = object == null ? new ContractProduct() : (ContractProduct) object;
		if (product.getID() == 0)
			product.setContract(srfContract.getSelectedContract());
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

	/** Told after a part's own save: a new product that is stored now is shown again as stored, so that it is not added twice. */
	public void setSomethingChanged(boolean somethingChanged) {
		super.setSomethingChanged(somethingChanged);
		if (treePanel.getMode() == MODE_ADD && getProduct().getID() != 0)
			showProduct(getProduct());
	}
}
