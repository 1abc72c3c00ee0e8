/*
 * Shows a device's address and a status label. As a connection listener it recolours both whenever
 * the device reports a new status; sensor events are accepted and ignored.
 */
package obvatia.scan.multiread.view;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import obvatia.scan.multiread.devices.ConnectionStatus;
import obvatia.scan.multiread.events.DeviceConnectionStatusEvent;
import obvatia.scan.multiread.events.SensorStateEvent;
import obvatia.scan.multiread.listeners.DeviceConnectionListener;
import obvatia.scan.multiread.listeners.SensorStateListener;
import obvatia.util.ABSResourceBundle;

/**
 * A device's address with its connection status (in words and colour).
 */
public class DeviceAddressScanPanel extends JPanel implements DeviceConnectionListener, SensorStateListener {

	private final ABSResourceBundle res = ABSResourceBundle.getBundle("MultiReadScan_Res");
	private final JLabel lblAddress;
	private final JLabel lblStatus = new JLabel();

	public DeviceAddressScanPanel(String deviceInfo, boolean showSensorState) {
		super(new FlowLayout(FlowLayout.LEFT, 5, 0));
		setOpaque(false);
		lblAddress = new JLabel(deviceInfo);
		add(lblAddress);
		add(lblStatus);
	}

	@Override
	public void connectionStatusChanged(DeviceConnectionStatusEvent event) {
		ConnectionStatus status = event.getConnectionStatus();
		// The colour is chosen on the notifying thread: CONNECTED is green, RECONNECTING is
		// orange, and anything else, namely DISCONNECTED, is red.
		Color color = status == ConnectionStatus.CONNECTED ? new Color(0, 140, 0)
				: status == ConnectionStatus.RECONNECTING ? new Color(220, 120, 0) : Color.RED;
		// Swing components may only be changed on the event dispatch thread, so the update is
		// queued there whatever thread reports the status.
		SwingUtilities.invokeLater(() -> {
			// The key is "lbl" plus the enum name, for example lblRECONNECTING, and the
			// MultiReadScan_Res bundle must hold it.
			lblStatus.setText(res.getString("lbl" + status));
			lblStatus.setForeground(color);
			lblAddress.setForeground(color);
		});
	}

	@Override
	public void sensorStateChanged(SensorStateEvent event) {
	}
}
