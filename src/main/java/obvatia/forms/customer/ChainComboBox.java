/*
 * A combo box of Chain objects that is built only through createComboBox. The private constructor
 * gives it an empty model, and createComboBox then fills it with setItemsOf(Chain.class).
 */
package obvatia.forms.customer;

import javax.swing.DefaultComboBoxModel;

import obvatia.bl.customer.Chain;
import obvatia.swing.JABSComboBox;

/** The Chains of customers. */
public class ChainComboBox extends JABSComboBox {
	private ChainComboBox() {
		super(new DefaultComboBoxModel());
	}

	public static ChainComboBox createComboBox() {
		ChainComboBox comboBox = new ChainComboBox();
		comboBox.setItemsOf(Chain.class);
		return comboBox;
	}
}
