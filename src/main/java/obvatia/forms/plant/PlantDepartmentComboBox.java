/*
 * A combo box of a plant's departments, created only through createComboBox because the
 * constructor is private. refresh(plantID) builds a fresh model with a null entry first and the
 * plant manager's departments after it, then installs that model.
 */
package obvatia.forms.plant;

import javax.swing.DefaultComboBoxModel;

import obvatia.bl.plant.PlantDepartment;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The departments of one plant, with an empty choice first. */
public class PlantDepartmentComboBox extends JABSComboBox {
	private PlantDepartmentComboBox() {
		super(new DefaultComboBoxModel());
	}

	public static PlantDepartmentComboBox createComboBox() {
		return new PlantDepartmentComboBox();
	}

	/** Offers the departments of the plant. */
	public void refresh(long plantID) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("plant_id", SelectionCriteria.EQUALS, plantID, SelectionCriteria.AND);
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// The null entry at index 0 lets the user choose no department.
		model.addElement(null);
		try {
			for (Object department : ProxyAppServer.getInstance().getPlantMgr().genericGetAll(sc, PlantDepartment.class))
				model.addElement(department);
		} catch (Exception e) {
			// On failure the model is still installed, holding the null entry and any departments
			// added before the error, so the old list is replaced either way.
			ExceptionHandler.handle(e);
		}
		setModel(model);
	}
}
