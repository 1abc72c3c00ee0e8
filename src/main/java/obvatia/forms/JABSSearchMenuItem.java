package obvatia.forms;

import javax.swing.JDialog;

/** The quick-search window of the main menu. */
public class JABSSearchMenuItem extends JDialog {
	public JABSSearchMenuItem(MainFrame owner) {
		super(owner, "Search", false);
		setSize(400, 120);
		setLocationRelativeTo(owner);
	}
}
