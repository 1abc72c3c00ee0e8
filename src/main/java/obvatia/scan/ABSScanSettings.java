package obvatia.scan;

import java.awt.Dimension;
import java.awt.Font;

/**
 * Fonts and sizes of the scan stations' fields and buttons.
 */
public class ABSScanSettings {

	public static Font IDCODE_FONT = new Font(Font.MONOSPACED, Font.BOLD, 20);
	public static Dimension IDCODE_DIMENSION = new Dimension(300, 32);
	public static Font BUTTON_FONT = new Font(Font.SANS_SERIF, Font.BOLD, 16);

	private ABSScanSettings() {
	}
}
