package obvatia.forms.customer;

import java.awt.Frame;

import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSSearchDialog;
import obvatia.swing.JABSSearchField;
import obvatia.util.ABSResourceBundle;

/** The list of contracts that a JABSContractSearchField opens, with a choice for active contracts only. */
public class JABSContractSearchDialog extends JABSSearchDialog {
	private final JABSCheckBox cbActiveOnly = new JABSCheckBox(ABSResourceBundle.getBundle("Contract_Res").getString("lblActiveOnly"));

	public JABSContractSearchDialog(JABSSearchField searchField, Frame owner) {
		super(searchField, owner);
		filterPanel.addComponent(cbActiveOnly, 0, 0);
	}

	public boolean userSelectedToSearchForActive() {
		return cbActiveOnly.isSelected();
	}

	/** A field that searches active contracts only ticks the choice and keeps it ticked. */
	public void restrictForActive(boolean activeOnly) {
		cbActiveOnly.setSelected(activeOnly);
		cbActiveOnly.setEnabled(!activeOnly);
	}
}
