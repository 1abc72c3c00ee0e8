package obvatia.scan;

import javax.swing.JLabel;

import obvatia.util.ABSResourceBundle;

/**
 * The caption in front of an ID code field.
 */
public class JIDCodeLabel extends JLabel {

	public JIDCodeLabel() {
		super(ABSResourceBundle.getBundle("MultiReadScan_Res").getString("lblIDCode"));
		setFont(ABSScanSettings.IDCODE_FONT);
	}
}
