/*
 * A combo box of Currency objects that is built only through createComboBox. The private
 * constructor gives it an empty model, and createComboBox fills it with
 * setItemsOf(Currency.class).
 */
package obvatia.forms.customer;

import javax.swing.DefaultComboBoxModel;

import obvatia.bl.customer.Currency;
import obvatia.swing.JABSComboBox;

/** The currencies. */
public class CurrencyComboBox extends JABSComboBox {
	private CurrencyComboBox() {
		super(new DefaultComboBoxModel());
	}

	public static CurrencyComboBox createComboBox() {
		CurrencyComboBox comboBox = new CurrencyComboBox();
		comboBox.setItemsOf(Currency.class);
		return comboBox;
	}
}
