/*
 * A combo box of national accounts. The private constructor starts with an empty model, and
 * createComboBox fills it through setItemsOf.
 */
package obvatia.forms.customer;

import javax.swing.DefaultComboBoxModel;

import obvatia.bl.customer.NationalAccount;
import obvatia.swing.JABSComboBox;

/** The national accounts. */
public class NationalAccountComboBox extends JABSComboBox {
	private NationalAccountComboBox() {
		super(new DefaultComboBoxModel());
	}

	public static NationalAccountComboBox createComboBox() {
		NationalAccountComboBox comboBox = new NationalAccountComboBox();
		comboBox.setItemsOf(NationalAccount.class);
		return comboBox;
	}
}
