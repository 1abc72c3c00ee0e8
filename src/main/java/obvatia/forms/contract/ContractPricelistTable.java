package obvatia.forms.contract;

import obvatia.bl.contract.ContractPriceList;
import obvatia.forms.customer.JGenericPriceList;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;

public class ContractPricelistTable {
	/** Shows a general price list of the contract that is its parent object, one table per price type. */
	public static class ContractPriceListDialog extends JDataEntryDialog {
		public ContractPriceListDialog(int accessLevel, IABSTableModel tableModel) throws Exception {
			super(accessLevel, tableModel, true, false);
		}

		protected JABSPresentationObjectGeneric createPresentationObject() {
			return new JGenericPriceList(new ContractPriceList()) {
				protected boolean isFromContract() {
					return true;
				}
			};
		}
	}
}
