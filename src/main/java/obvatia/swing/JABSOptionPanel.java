package obvatia.swing;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import obvatia.util.ABSResourceBundle;

/** A message box that does not block: the user goes on working while it is open. */
public class JABSOptionPanel extends JDialog {
	private JABSOptionPanel(Frame owner, String message, String title, int messageType) {
		super(owner, title, false);
		JOptionPane pane = new JOptionPane(message, messageType);
		pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> {
			if (e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)
				actionClose();
		});
		setContentPane(pane);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	/** Shows the message beside the component; the type is a JOptionPane message type. */
	public static JABSOptionPanel showMessageDialog(Component component, Frame owner, String message, String title, int messageType) {
		JABSOptionPanel panel = new JABSOptionPanel(owner, message, title, messageType);
		panel.setLocationRelativeTo(component);
		panel.setVisible(true);
		return panel;
	}

	/** Asks the framework's question of that key with Yes and No; true for Yes. */
	static boolean confirm(Component component, String messageKey) {
		ABSResourceBundle res = ABSResourceBundle.getBundle("Framework_Res");
		return JOptionPane.showConfirmDialog(component, res.getString(messageKey), res.getString("msgQuestion"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	public void actionClose() {
		setVisible(false);
		dispose();
	}
}
