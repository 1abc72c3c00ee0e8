/*
 * Edits the description and price of a ContractProductBilling through two text fields, both
 * registered with markChangesOf. The price is written into its field with String.valueOf. On save
 * the text is trimmed and each comma becomes a point before it is parsed, and validateObject
 * checks that the same text parses before the object is filled.
 */
package obvatia.forms.contract;

import javax.swing.JLabel;

import obvatia.bl.contract.ContractProductBilling;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;

/** The billing of a contract product: a description and the price. */
public class JContractProductBilling extends JABSPresentationObjectGeneric<ContractProductBilling> {
	JABSStringTextField txtDescription;
	JABSStringTextField txtPrice;

	protected void jbInit() {
		txtDescription = new JABSStringTextField(60);
		txtPrice = new JABSStringTextField(12);
		txtDescription.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
		txtPrice.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		ABSResourceBundle res = ABSResourceBundle.getBundle("ContractProduct_Res");
		ABSGridBagPanel panel = new ABSGridBagPanel();
		panel.addComponent(new JLabel(res.getString("lblDescription")), 0, 0);
		panel.addFilledComponent(txtDescription, 0, 1);
		panel.addComponent(new JLabel(res.getString("lblPrice")), 1, 0);
		panel.addFilledComponent(txtPrice, 1, 1);
		add(panel);
		markChangesOf(txtDescription, txtPrice);
	}

	protected void mapObjectToScreen(ContractProductBilling billing) {
		txtDescription.setText(billing.getDescription());
		txtPrice.setText(String.valueOf(billing.getPrice()));
	}

	protected void mapScreenToObject(ContractProductBilling billing) {
		billing.setDescription(txtDescription.getText());
		// For example, " 12,50 " becomes "12.50" and then 12.5. With "1.234,5" the dot stays, so
		// the text becomes "1.234.5" and parsing throws.
		billing.setPrice(Double.parseDouble(txtPrice.getText().trim().replace(',', '.')));
	}

	/** A price that is no number is refused. */
	protected boolean validateObject() {
		try {
			// Uses the same trimming and comma rule as mapScreenToObject, so any text accepted
			// here also parses there. An empty field throws and is refused.
			Double.parseDouble(txtPrice.getText().trim().replace(',', '.'));
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
