/*
 * A plain JCheckBox, made with or without label text.
 */
package obvatia.swing;

import javax.swing.JCheckBox;

public class JABSCheckBox extends JCheckBox {
	public JABSCheckBox() {
		super();
	}

	public JABSCheckBox(String text) {
		super(text);
	}
}
