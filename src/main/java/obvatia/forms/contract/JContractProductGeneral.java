/*
 * Edits a ContractProduct's description, start date and quantity through a text field, a date
 * field and a number field. All three are registered with markChangesOf. mapObjectToScreen copies
 * the product into the fields, and mapScreenToObject copies them back, taking the date as an SQL
 * date. The form has no validateObject of its own, so it places no check on the quantity beyond
 * the null case in mapScreenToObject.
 */
package obvatia.forms.contract;

import javax.swing.JLabel;

import obvatia.bl.contract.ContractProduct;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;

/** The general data of a contract product: description, start date and quantity. */
public class JContractProductGeneral extends JABSPresentationObjectGeneric<ContractProduct> {
	JABSStringTextField txtDescription;
	JABSDateField dfStartDate;
	JABSNumberTextField txtQuantity;

	protected void jbInit() {
		txtDescription = new JABSStringTextField(60);
		dfStartDate = new JABSDateField();
		txtQuantity = new JABSNumberTextField();
		txtDescription.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
		dfStartDate.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		txtQuantity.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		ABSResourceBundle res = ABSResourceBundle.getBundle("ContractProduct_Res");
		ABSGridBagPanel panel = new ABSGridBagPanel();
		panel.addComponent(new JLabel(res.getString("lblDescription")), 0, 0);
		panel.addFilledComponent(txtDescription, 0, 1);
		panel.addComponent(new JLabel(res.getString("lblStartDate")), 1, 0);
		panel.addFilledComponent(dfStartDate, 1, 1);
		panel.addComponent(new JLabel(res.getString("lblQuantity")), 2, 0);
		panel.addFilledComponent(txtQuantity, 2, 1);
		add(panel);
		markChangesOf(txtDescription, dfStartDate, txtQuantity);
	}

	protected void mapObjectToScreen(ContractProduct contractProduct) {
		txtDescription.setText(contractProduct.getDescription());
		dfStartDate.setDate(contractProduct.getStartDate());
		// The quantity is shown as the text of String.valueOf, not through the number field's own
		// value setter.
		txtQuantity.setText(String.valueOf(contractProduct.getQuantity()));
	}

	protected void mapScreenToObject(ContractProduct contractProduct) {
		contractProduct.setDescription(txtDescription.getText());
		// getSQLDate supplies the date in the form the product's setter takes.
		contractProduct.setStartDate(dfStartDate.getSQLDate());
		// getValue is called twice. When it yields null, the quantity is set to 0, so an empty
		// value never reaches setQuantity.
		contractProduct.setQuantity(txtQuantity.getValue() == null ? 0 : txtQuantity.getValue());
	}
}
