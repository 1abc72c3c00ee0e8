package obvatia.forms.scan;

import obvatia.swing.JABSPresentationObject;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;

/** Makes the selected cancelled charges of the form's list to be charged again. */
public class UndoCancelChargeButton extends JABSButton {
	public UndoCancelChargeButton(JABSPresentationObject form) {
		super(true);
		setText(ABSResourceBundle.getBundle("MaintainGarmentCharges_Res").getString("btnUndoCancelCharge"));
		setABSText();
	}
}
