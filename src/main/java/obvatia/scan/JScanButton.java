package obvatia.scan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * A scan station button that is also pressed by its function key anywhere in its window.
 */
public class JScanButton extends JButton {

	public JScanButton(int keyCode, String text, ActionListener listener) {
		super(text);
		addActionListener(listener);
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(keyCode, 0), "scanKey");
		getActionMap().put("scanKey", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (isEnabled() && isShowing())
					doClick();
			}
		});
	}
}
