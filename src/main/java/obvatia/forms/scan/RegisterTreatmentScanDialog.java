package obvatia.forms.scan;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSFaddingLabel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/**
 * Registers the treatments of the treatment types for a charge: the default ones are offered
 * selected; the user confirms (action 1) or cancels (action 0).
 */
public class RegisterTreatmentScanDialog extends JDialog {
	private final ABSResourceBundle res = ABSResourceBundle.getBundle("RegisterTreatmentScan_Res");
	private final JABSFaddingLabel lblTitle = new JABSFaddingLabel();
	private final JList treatments = new JList();
	private int action;

	public RegisterTreatmentScanDialog(Frame owner, String treatmentTypeIDs, boolean onlyDefaults) {
		super(owner, true);
		setTitle(res.getString("titleRegisterTreatments"));
		try {
			ArrayList list = ProxyAppServer.getInstance().getGarmentMgr().getAllTreatmentsAndCharacteristicsForTreatmentScan(treatmentTypeIDs, onlyDefaults);
			treatments.setListData(list.toArray());
			treatments.setSelectionInterval(0, list.size() - 1);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		JButton btnConfirm = new JButton(res.getString("btnConfirm"));
		btnConfirm.addActionListener(e -> close(1));
		JButton btnCancel = new JButton(res.getString("btnCancel"));
		btnCancel.addActionListener(e -> close(0));
		JPanel buttons = new JPanel();
		buttons.add(btnConfirm);
		buttons.add(btnCancel);
		add(lblTitle, BorderLayout.NORTH);
		add(new JScrollPane(treatments), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		pack();
	}

	private void close(int action) {
		this.action = action;
		dispose();
	}

	/** Shows the dialog for the charge (and the item, if given) and returns once it is closed. */
	public void setParameters(String chargeNumber, String idCode, String description) {
		lblTitle.setText(res.getString("lblCharge") + " " + Stream.of(chargeNumber, idCode, description).filter(Objects::nonNull).collect(Collectors.joining(" ")));
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/** The treatments selected when the dialog was confirmed. */
	public ArrayList getRegisteredTreatmentScans() {
		return action == 1 ? new ArrayList(treatments.getSelectedValuesList()) : new ArrayList();
	}

	public int getAction() {
		return action;
	}
}
