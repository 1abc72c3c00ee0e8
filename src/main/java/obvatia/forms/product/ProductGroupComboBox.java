/*
 * A combo box of product groups made through the static factories. refresh loads every group, and
 * refreshForActivity loads only those whose activity_id matches. Both go through fill, which
 * installs a new model and clears the selection.
 */
package obvatia.forms.product;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;

import obvatia.bl.product.Activity;
import obvatia.bl.product.ProductGroup;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The product groups, all of them or those of one activity. */
public class ProductGroupComboBox extends JABSComboBox {
	private ProductGroupComboBox() {
		super(new DefaultComboBoxModel());
	}

	public static ProductGroupComboBox createComboBox() {
		return createComboBox(null);
	}

	/** Lists the activity's product groups; without an activity it stays empty until refreshed. */
	public static ProductGroupComboBox createComboBox(Activity activity) {
		ProductGroupComboBox comboBox = new ProductGroupComboBox();
		if (activity != null)
			comboBox.refreshForActivity(activity.getID());
		return comboBox;
	}

	public void refresh() {
		// Null criteria load every product group.
		fill(null);
	}

	public void refreshForActivity(long activityID) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("activity_id", SelectionCriteria.EQUALS, Long.valueOf(activityID), SelectionCriteria.AND);
		fill(sc);
	}

	private void fill(SelectionCriteria sc) {
		try {
			ArrayList groups = ProxyAppServer.getInstance().getHelperMgr().genericGetAll(sc, ProductGroup.class);
			setModel(new DefaultComboBoxModel(groups.toArray()));
			// DefaultComboBoxModel preselects the first group, so the selection is cleared and
			// nothing is chosen until the user picks.
			setSelectedItem(null);
		} catch (Exception e) {
			// On failure the error goes to ExceptionHandler and the earlier model and selection
			// stay.
			ExceptionHandler.handle(e);
		}
	}
}
