package obvatia.forms.customer;

import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.util.ABSResourceBundle;

/** What a general price list is used for: 0 general, 1 a contract. */
public class UsageRBBtnGroup extends ABSRBBtnGroupModel {
	public UsageRBBtnGroup() {
		ABSResourceBundle res = ABSResourceBundle.getBundle("GeneralPriceList_Res");
		optionValues = new int[] { 0, 1 };
		optionText = new String[] { res.getString("rbUsageGeneral"), res.getString("rbUsageContract") };
	}
}
