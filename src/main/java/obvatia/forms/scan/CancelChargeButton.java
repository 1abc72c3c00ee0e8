/*
 * A JABSButton created with true, labelled with the btnCancelCharge text from the
 * MaintainGarmentCharges_Res bundle through setText, followed by setABSText.
 */
package obvatia.forms.scan;

import obvatia.swing.JABSPresentationObject;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;

/** Cancels the selected charges of the form's list. */
public class CancelChargeButton extends JABSButton {
	public CancelChargeButton(JABSPresentationObject form) {
		super(true);
		setText(ABSResourceBundle.getBundle("MaintainGarmentCharges_Res").getString("btnCancelCharge"));
		setABSText();
	}
}
