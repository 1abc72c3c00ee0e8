package obvatia.forms.ors;

import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.util.ABSResourceBundle;

/** The charge types of a sterilisation run: 0 OR charge, 1 clean-room charge. */
public class ChargeTypeBtnGroup extends ABSRBBtnGroupModel {
	public ChargeTypeBtnGroup(Object owner) {
		ABSResourceBundle res = ABSResourceBundle.getBundle("SterilizationRunStatusControl_Res");
		optionValues = new int[] { 0, 1 };
		optionText = new String[] { res.getString("rbORCharge"), res.getString("rbCleanroomCharge") };
	}
}
