package obvatia.forms.scan;

import java.awt.FlowLayout;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.util.ExceptionHandler;

/** Makes garment delivery notes of the delivery scans selected in the form (of all when none is), in a MyThread. */
public class GenerateGarmentDNDialog extends JDialog {
	final JABSDateField dfDeliveryDate = new JABSDateField();
	final JABSNumberTextField tfNoOfColli = new JABSNumberTextField();
	final JABSCheckBox cbStickers = new JABSCheckBox();
	final JABSCheckBox cbPreview = new JABSCheckBox();
	private final JGarmentDeliveryNote form;

	public GenerateGarmentDNDialog(JGarmentDeliveryNote form) {
		super(SwingUtilities.getWindowAncestor(form), form.res.getString("titleGenerate_Delivery"));
		this.form = form;
		dfDeliveryDate.setNotNull(true);
		dfDeliveryDate.setDate(new java.util.Date());
		cbStickers.setText(form.res.getString("cbStickers"));
		cbPreview.setText(form.res.getString("cbPreview"));
		JButton btnGenerate = new JButton(form.res.getString("btnGenerate"));
		btnGenerate.addActionListener(e -> actionGenerate());
		ABSGridBagPanel panel = new ABSGridBagPanel();
		panel.addComponent(new JLabel(form.res.getString("lblDeliveryDate")), 0, 0);
		panel.addFilledComponent(dfDeliveryDate, 0, 1);
		panel.addComponent(new JLabel(form.res.getString("lblNoOfColli")), 1, 0);
		panel.addFilledComponent(tfNoOfColli, 1, 1);
		panel.addComponent(cbStickers, 2, 1);
		panel.addComponent(cbPreview, 3, 1);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnGenerate);
		panel.addFilledComponent(buttons, 4, 0, 2, 1, java.awt.GridBagConstraints.HORIZONTAL);
		setContentPane(panel);
		pack();
		setLocationRelativeTo(form);
	}

	void actionGenerate() {
		if (dfDeliveryDate.getSQLDate() == null) {
			JABSPresentationObjectGeneric.showMustBeFilled(this, form.res.getString("lblDeliveryDate"));
			return;
		}
		try {
			MyThread thread = new MyThread(ProxyAppServer.getInstance().getSysUserProfile().getEmployee().getID(), null, null, null, null,
					new HashMap(), dfDeliveryDate.getSQLDate(), form.plantDepartmentPanel.getSelectedDeliveryScans(),
					tfNoOfColli.getValue() == null ? 0 : tfNoOfColli.getValue().intValue(), 1, dfDeliveryDate.getSQLDate());
			thread.setForm(form, form.plantDepartmentPanel, form.deliveryNoteSettings, cbStickers.isSelected(), cbPreview.isSelected());
			dispose();
			thread.start();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}
}
