/*
 * A combo box of the InvoiceLineType records whose plant_id is the given plant's ID, loaded
 * through the billing manager on each refresh. If setAcceptedLineTypes was given a list, only
 * types in that list are kept. Each refresh replaces the whole model and clears the selection.
 */
package obvatia.forms.billing;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;

import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.plant.Plant;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The invoice line types of a plant, limited to the accepted types. */
public class InvoiceLineTypeComboBox extends JABSComboBox {
	/**
	 * null until setAcceptedLineTypes is called, which lets every type through.
	 */
	private int[] acceptedLineTypes;

	/**
	 * Private; instances are made through createComboBox.
	 */
	private InvoiceLineTypeComboBox() {
		super(new DefaultComboBoxModel());
	}

	public static InvoiceLineTypeComboBox createComboBox() {
		return new InvoiceLineTypeComboBox();
	}

	/** Only these types are listed; null lists all. */
	public void setAcceptedLineTypes(int[] acceptedLineTypes) {
		this.acceptedLineTypes = acceptedLineTypes;
	}

	public void refresh(Plant plant) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("plant_id", SelectionCriteria.EQUALS, Long.valueOf(plant.getID()), SelectionCriteria.AND);
		try {
			ArrayList types = new ArrayList();
			// A type is kept when no filter is set or its getType value equals one of the accepted
			// values; with an empty array, nothing is kept.
			for (Object type : ProxyAppServer.getInstance().getBillingMgr().genericGetAll(sc, InvoiceLineType.class))
				if (acceptedLineTypes == null || Arrays.stream(acceptedLineTypes).anyMatch(t -> t == ((InvoiceLineType) type).getType()))
					types.add(type);
			// A new model replaces the old one, so earlier entries do not linger.
			setModel(new DefaultComboBoxModel(types.toArray()));
			// Leaves nothing selected, so the user must choose a type after each refresh.
			setSelectedItem(null);
		} catch (Exception e) {
			// On failure the previous model and selection stay as they were.
			ExceptionHandler.handle(e);
		}
	}
}
