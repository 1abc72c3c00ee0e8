package obvatia.forms.scan;

import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;

/**
 * Which charges are shown: 1 not invoiced from a date, 2 all not invoiced; on the customer tab
 * (group 1) also 3 those of an invoice number and 4 those of invoice number 0.
 */
class ShowRBtnGroup extends ABSRBBtnGroupModel {
	ShowRBtnGroup(JABSPresentationObject form, int group) {
		ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainGarmentCharges_Res");
		String[] keys = { "rbNotInvoicedFrom", "rbAllNotInvoiced", "rbInvoiceNumber", "rbInvoiceNumberZero" };
		int options = group == 1 ? 4 : 2;
		optionValues = new int[options];
		optionText = new String[options];
		for (int i = 0; i < options; i++) {
			optionValues[i] = i + 1;
			optionText[i] = res.getString(keys[i]);
		}
	}
}
