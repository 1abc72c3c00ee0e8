/*
 * Loads every first delivery scheme from the server into the combo model after login and checks
 * the code in column 0 and the description in column 1 of the first two rows.
 */
package obvatia.forms.plant;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import obvatia.bl.customer.FirstDeliveryScheme;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;

class FirstDeliverySchemeComboModelTest {
	@Test
	void showsCodeAndDescriptionInTheCurrentLanguageOrElseTheFirstOne() throws Exception {
		MainFrame.login();
		FirstDeliverySchemeComboModel model = new FirstDeliverySchemeComboModel();
		model.setDataArray(ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(null, FirstDeliveryScheme.class));

		assertEquals("FULL", model.getValueAt(0, 0));
		assertEquals("Deliver the full stock", model.getValueAt(0, 1));
		assertEquals("HALF", model.getValueAt(1, 0));
		assertEquals("Halve voorraad leveren", model.getValueAt(1, 1));
	}
}
