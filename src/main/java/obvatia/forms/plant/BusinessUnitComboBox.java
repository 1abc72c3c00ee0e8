/*
 * A combo box that starts with an empty model; refresh(plantID) replaces that model with the
 * business units the plant manager returns for the plant.
 */
package obvatia.forms.plant;

import javax.swing.DefaultComboBoxModel;

import obvatia.bl.plant.BusinessUnit;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The business units of one plant. */
public class BusinessUnitComboBox extends JABSComboBox {
	public BusinessUnitComboBox() {
		super(new DefaultComboBoxModel());
	}

	public void refresh(long plantID) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("plant_id", SelectionCriteria.EQUALS, Long.valueOf(plantID), SelectionCriteria.AND);
		try {
			// A new model each call drops earlier items, and DefaultComboBoxModel preselects the
			// first unit; if the query fails, the error goes to ExceptionHandler and the previous
			// model stays.
			setModel(new DefaultComboBoxModel(ProxyAppServer.getInstance().getPlantMgr().genericGetAll(sc, BusinessUnit.class).toArray()));
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}
}
