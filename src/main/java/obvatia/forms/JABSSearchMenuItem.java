/*
 * Builds a non-modal window owned by the main frame. It holds one contract search field, marked as
 * called from the main frame, beside a label from the Contract_Res bundle.
 */
package obvatia.forms;

import javax.swing.JDialog;
import javax.swing.JLabel;

import obvatia.forms.customer.JABSContractSearchField;
import obvatia.swing.ABSGridBagPanel;
import obvatia.util.ABSResourceBundle;

/** The quick-search window of the main menu. */
public class JABSSearchMenuItem extends JDialog {
	public JABSSearchMenuItem(MainFrame owner) {
		// false makes it non-modal, so the main frame stays usable while it is open.
		super(owner, "Search", false);
		JABSContractSearchField srfContract = new JABSContractSearchField();
		srfContract.setCalledFromMainFrame(true);
		ABSGridBagPanel panel = new ABSGridBagPanel();
		panel.addComponent(new JLabel(ABSResourceBundle.getBundle("Contract_Res").getString("msgContract")), 0, 0);
		panel.addFilledComponent(srfContract, 0, 1);
		getContentPane().add(panel);
		setSize(400, 120);
		setLocationRelativeTo(owner);
	}
}
