package obvatia.models.ors;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import obvatia.bl.ors.SterilizationRun;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;

/** Confirms the sterilisation of a clean-room run, with its charge number, which the user may correct. */
public class SterilizeDialog extends JDialog {
	public boolean isOkPressed;

	public SterilizeDialog(SterilizationRun run) {
		super((java.awt.Frame) null, true);
		ABSResourceBundle res = ABSResourceBundle.getBundle("SterilizationRunStatusControl_Res");
		setTitle(res.getString("titleConfirmSterilization"));
		JABSStringTextField txtCharge = new JABSStringTextField(20);
		txtCharge.setText(run.getChargeNumber());
		JButton btnOk = new JButton(res.getString("btnSterilized"));
		btnOk.addActionListener(e -> {
			run.setChargeNumber(txtCharge.getText());
			isOkPressed = true;
			dispose();
		});
		JButton btnCancel = new JButton(res.getString("btnCancel"));
		btnCancel.addActionListener(e -> dispose());
		JPanel fields = new JPanel();
		fields.add(new JLabel(res.getString("lblCharge")));
		fields.add(txtCharge);
		JPanel buttons = new JPanel();
		buttons.add(btnOk);
		buttons.add(btnCancel);
		add(fields, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
