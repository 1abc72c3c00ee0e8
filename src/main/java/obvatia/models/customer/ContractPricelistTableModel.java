package obvatia.models.customer;

import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.util.ABSResourceBundle;

public class ContractPricelistTableModel {
	/** The price types of general price lists; special size charge (12) must stay the eighth. */
	public static class PriceTypeRBBtnGroup extends ABSRBBtnGroupModel {
		public PriceTypeRBBtnGroup() {
			ABSResourceBundle res = ABSResourceBundle.getBundle("GeneralPriceList_Res");
			optionValues = new int[] { 1, 2, 3, 4, 5, 6, 7, 12, 9, 10 };
			optionText = new String[optionValues.length];
			for (int i = 0; i < optionValues.length; i++)
				optionText[i] = res.getString("priceType" + optionValues[i]);
		}
	}
}
