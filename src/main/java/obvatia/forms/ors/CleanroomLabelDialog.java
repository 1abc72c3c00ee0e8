/*
 * A data-entry dialog over the given sterilisation-run table model, whose presentation object is a
 * JCleanRoomLabels, with a scan button placed above the original content pane. The button, bound
 * to F5, toggles that object's scan panel and enlarges the dialog when needed. setVisible(false)
 * first toggles the panel off if it is showing.
 */
package obvatia.forms.ors;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

import obvatia.scan.JScanButton;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

/** Shows a sterilisation run of the list with its clean-room products; F5 turns scanning ID codes onto it on and off. */
public class CleanroomLabelDialog extends JDataEntryDialog {
	public CleanroomLabelDialog(IABSTableModel sterilizationRuns) throws Exception {
		super(0, sterilizationRuns, false, true);
		ABSResourceBundle res = ABSResourceBundle.getBundle("SterilizationRunStatusControl_Res");
		setTitle(res.getString("titleCleanroomLabels"));
		// The cast relies on createPresentationObject returning a JCleanRoomLabels.
		JScanButton btnScan = new JScanButton(KeyEvent.VK_F5, res.getString("btnScan"), e -> {
			((JCleanRoomLabels) getPresentationObject()).enableDisableScanPanel();
			Dimension size = getPreferredSize();
			// The dialog only grows: each side becomes the larger of its current and preferred
			// size, so 600x400 with a preferred 500x520 becomes 600x520, and hiding the panel does
			// not shrink it.
			setSize(Math.max(getWidth(), size.width), Math.max(getHeight(), size.height));
		});
		JPanel content = new JPanel(new BorderLayout());
		// The existing content pane becomes the centre of a new panel, so the scan button can sit
		// above the form without rebuilding it.
		content.add(getContentPane(), BorderLayout.CENTER);
		content.add(btnScan, BorderLayout.NORTH);
		setContentPane(content);
	}

	protected JABSPresentationObjectGeneric createPresentationObject() {
		return new JCleanRoomLabels(this);
	}

	/** Closing the dialog, in any way, turns scanning off. */
	public void setVisible(boolean visible) {
		JCleanRoomLabels labels = (JCleanRoomLabels) getPresentationObject();
		// Toggles only while the panel is visible, because enableDisableScanPanel switches state
		// and calling it when the panel is off would turn it on.
		if (!visible && labels.scanPanel.isVisible())
			labels.enableDisableScanPanel();
		super.setVisible(visible);
	}
}
