package obvatia.forms.delivery;

import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.util.ABSResourceBundle;

/** The delivery notes' maintenance; of it the code uses the choice of the date that selects the notes. */
public class JMaintainDeliveryNotes {
	/** 1 production date =, 2 production date >=, 3 delivery date =, 4 delivery date >=. */
	public static class SelectionDateComboModel extends ABSRBBtnGroupModel {
		public SelectionDateComboModel() {
			ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainDeliveryNotes_Res");
			optionValues = new int[] { 1, 2, 3, 4 };
			optionText = new String[] { res.getString("optProductionDateEqual"), res.getString("optProductionDateFrom"),
					res.getString("optDeliveryDateEqual"), res.getString("optDeliveryDateFrom") };
		}
	}
}
