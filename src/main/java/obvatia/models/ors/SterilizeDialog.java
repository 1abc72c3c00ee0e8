/*
 * Asks the user to confirm a run's sterilisation in a modal dialog that shows its charge number,
 * and writes the edited number back into the run only when the user confirms.
 */
package obvatia.models.ors;

import javax.swing.JOptionPane;

import obvatia.bl.ors.SterilizationRun;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;

/** Confirms the sterilisation of a clean-room run, with its charge number, which the user may correct. */
public class SterilizeDialog {
	public boolean isOkPressed;

	public SterilizeDialog(SterilizationRun run) {
		ABSResourceBundle res = ABSResourceBundle.getBundle("SterilizationRunStatusControl_Res");
		JABSStringTextField txtCharge = new JABSStringTextField(20);
		txtCharge.setText(run.getChargeNumber());
		String[] options = { res.getString("btnSterilized"), res.getString("btnCancel") };
		// Index 0 is the sterilised button, so cancel (1) or closing the dialog (-1) leaves
		// isOkPressed false.
		isOkPressed = JOptionPane.showOptionDialog(null, new Object[] { res.getString("lblCharge"), txtCharge }, res.getString("titleConfirmSterilization"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]) == 0;
		if (isOkPressed)
			run.setChargeNumber(txtCharge.getText());
	}
}
