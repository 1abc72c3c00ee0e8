package obvatia.forms.scan;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import obvatia.bl.garment.WorkOrder;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JDataEntryPanel;
import obvatia.util.ExceptionHandler;

/**
 * Issues one work order: Save (or a scan confirmed in the scan field) completes it and the form's
 * window tells its owner through the property "issueClosed" (false); Cancel stops the issue
 * ("issueClosed" true).
 */
public class IssueGarmentsForm extends JDataEntryPanel {
	private String title;

	public IssueGarmentsForm() {
		super(0, null, false, false);
		JIssueGarments po = (JIssueGarments) getPresentationObject();
		btnSave.setText(po.res.getString("btnIssue"));
		btnSave.setABSText();
		po.scanField.addActionListener(e -> actionSave());
	}

	protected JABSPresentationObjectGeneric createPresentationObject() {
		return new JIssueGarments();
	}

	public void setWorkOrder(WorkOrder workOrder) {
		JIssueGarments po = (JIssueGarments) getPresentationObject();
		po.setCurrentObject(workOrder);
		po.mapObjectToScreen(workOrder);
		po.scanField.setEnabled(true);
		btnSave.setEnabled(true);
	}

	/** The title above the form and of its window. */
	public void setTitle(String title) {
		this.title = title;
		setTitleForm(title);
		if (SwingUtilities.getWindowAncestor(this) instanceof Frame)
			((Frame) SwingUtilities.getWindowAncestor(this)).setTitle(title);
	}

	public String getTitle() {
		return title;
	}

	public void enableInstructionButton() {
		((JIssueGarments) getPresentationObject()).enableInstructionButton();
	}

	public void requestFocusOnScanField() {
		((JIssueGarments) getPresentationObject()).scanField.requestFocusInWindow();
	}

	/** Stops taking scans. */
	public void closeComports() {
		((JIssueGarments) getPresentationObject()).scanField.setEnabled(false);
	}

	public boolean actionSave() {
		try {
			ProxyAppServer.getInstance().getGarmentMgr().issueWorkOrder((WorkOrder) getPresentationObject().getCurrentObject());
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return false;
		}
		btnSave.setEnabled(false);
		firePropertyChange("issueClosed", null, Boolean.FALSE);
		return true;
	}

	public void actionCancel() {
		firePropertyChange("issueClosed", null, Boolean.TRUE);
	}
}
