/*
 * A combo box built by createComboBox from every Activity the helper manager returns for null
 * criteria; a load failure is thrown to the caller.
 */
package obvatia.forms.product;

import javax.swing.DefaultComboBoxModel;

import obvatia.bl.product.Activity;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;

/** All activities, none chosen at first. */
public class ActivityComboBox extends JABSComboBox {
	private ActivityComboBox(Object[] activities) {
		super(new DefaultComboBoxModel(activities));
		// DefaultComboBoxModel selects the first element of a non-empty array, so the selection is
		// cleared here.
		setSelectedItem(null);
	}

	public static ActivityComboBox createComboBox() throws Exception {
		return new ActivityComboBox(ProxyAppServer.getInstance().getHelperMgr().genericGetAll(null, Activity.class).toArray());
	}
}
