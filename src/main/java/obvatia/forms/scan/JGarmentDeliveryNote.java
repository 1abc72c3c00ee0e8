/*
 * Panel from which garment delivery notes are generated: it loads the delivery note settings once
 * when built, shows the plant department panel, and opens a GenerateGarmentDNDialog for each
 * Generate click. The dialog and its worker thread read this panel's package-visible bundle, plant
 * department panel and settings, and its show-by-plant-type flag.
 */
package obvatia.forms.scan;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;

import obvatia.bl.delivery.DeliveryNoteSettings;
import obvatia.forms.delivery.PlantDepartmentPanel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSCheckBox;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/** Garment delivery notes: the open delivery scans per plant department, of which GenerateGarmentDNDialog makes notes. */
public class JGarmentDeliveryNote extends JPanel {
	final ABSResourceBundle res = ABSResourceBundle.getBundle("GarmentDeliveryNote_Res");
	final PlantDepartmentPanel plantDepartmentPanel = new PlantDepartmentPanel();
	private final JABSCheckBox cbShowByPlantType = new JABSCheckBox();
	/**
	 * This default stays in use when no settings record exists or loading fails.
	 */
	DeliveryNoteSettings deliveryNoteSettings = new DeliveryNoteSettings();

	public JGarmentDeliveryNote() {
		super(new BorderLayout());
		try {
			// Only the first settings record is used; any others are ignored.
			ArrayList settings = ProxyAppServer.getInstance().getDeliveryMgr().genericGetAll(null, DeliveryNoteSettings.class);
			if (!settings.isEmpty())
				deliveryNoteSettings = (DeliveryNoteSettings) settings.get(0);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		cbShowByPlantType.setText(res.getString("cbShowByPlantType"));
		JButton btnGenerate = new JButton(res.getString("btnGenerate"));
		// A new dialog is built for each click, so it takes the current date and empty fields
		// every time.
		btnGenerate.addActionListener(e -> new GenerateGarmentDNDialog(this).setVisible(true));
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(cbShowByPlantType);
		top.add(btnGenerate);
		add(top, BorderLayout.NORTH);
		add(plantDepartmentPanel, BorderLayout.CENTER);
	}

	/** 1 when the notes are made per plant type rather than per plant department. */
	public int getShowByPlantType() {
		// MyThread reads this only when no plant department is picked; 1 then gives selection code
		// 6.
		return cbShowByPlantType.isSelected() ? 1 : 0;
	}
}
