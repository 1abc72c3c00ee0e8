package obvatia.forms.scan;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import obvatia.util.ABSResourceBundle;

/** Shows the delivery notes just made while their containers are scanned; the caller goes on when it closes. */
public class DeliveryNoteContainerScanDialog extends JDialog {
	protected ArrayList packingNotes;
	private final JList notesList = new JList();

	public DeliveryNoteContainerScanDialog(Frame owner) {
		super(owner, true);
		ABSResourceBundle res = ABSResourceBundle.getBundle("GarmentDeliveryNote_Res");
		JButton btnClose = new JButton(res.getString("btnClose"));
		btnClose.addActionListener(e -> actionClose());
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				actionClose();
			}
		});
		setTitle(res.getString("titleContainerScan"));
		getContentPane().add(new JScrollPane(notesList), BorderLayout.CENTER);
		getContentPane().add(btnClose, BorderLayout.SOUTH);
	}

	/** Shows the notes; the dialog opens on the event thread. */
	public void setPackingNotes(ArrayList packingNotes) {
		this.packingNotes = packingNotes;
		SwingUtilities.invokeLater(() -> {
			setTitle(getTitle() + " - " + getCallingDialog());
			notesList.setListData(packingNotes.toArray());
			pack();
			setLocationRelativeTo(getOwner());
			setVisible(true);
		});
	}

	public boolean actionClose() {
		dispose();
		return true;
	}

	/** The form that opened the dialog. */
	public String getCallingDialog() {
		return "";
	}
}
