package obvatia.forms;

import java.awt.Frame;

import javax.swing.JOptionPane;

import obvatia.bl.PersistentObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryPanel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/**
 * A dialog of a tree: a data-entry panel without rows, whose form shows its current object in the
 * dialog's mode under the dialog's name. Save stores the object; Cancel shows it again as stored.
 */
public abstract class TreeDialog<T extends PersistentObject> extends JDataEntryPanel {
	protected ABSResourceBundle res = ABSResourceBundle.getBundle("Framework_Res");
	protected JABSPresentationObjectGeneric<T> absPresentationObject;
	private final String dialogName;
	private int mode = JABSPresentationObjectGeneric.MODE_VIEW;

	public TreeDialog(int accessLevel, String dialogName) {
		super(accessLevel, null, false, false);
		this.dialogName = dialogName;
		absPresentationObject = getPresentationObject();
		setAccessLevel(accessLevel);
		setTitleForm(dialogName);
	}

	protected abstract JABSPresentationObjectGeneric<T> createPresentationObject();

	/** Shows the dialog's changes in its tree. */
	public abstract void updateTreeComponent();

	public String getDialogName() {
		return dialogName;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Shows the form's current object in the dialog's mode, reloaded unless it is new. */
	public void populate() {
		T object = absPresentationObject.getCurrentObject();
		if (object != null)
			try {
				absPresentationObject.showObject(mode, object.getID());
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
		btnSave.setEnabled(getAccessLevel() == 0 && mode != JABSPresentationObjectGeneric.MODE_VIEW);
		btnCancel.setEnabled(btnSave.isEnabled());
		updateTreeComponent();
	}

	/** Saves the form's object through the server. */
	public boolean actionSave() {
		boolean saved = false;
		try {
			saved = absPresentationObject.saveObject();
		} catch (Exception e) {
			ExceptionHandler.handleWithDialog(e, e.getMessage(), getParentFrame());
		}
		updateTreeComponent();
		return saved;
	}

	/** Drops the changes: shows the object again. */
	public void actionCancel() {
		populate();
	}

	public Frame getParentFrame() {
		return JOptionPane.getFrameForComponent(this);
	}

	public void setAccessLevel(int accessLevel) {
		super.setAccessLevel(accessLevel);
		absPresentationObject.setAccessLevel(accessLevel);
	}

	/** Shows the form's object in the mode; a tree dialog takes no row of the table panel. */
	public void actionOpen(int mode, JABSTablePanel tablePanel, JABSPresentationObjectGeneric parentPresentationObject) {
		setMode(mode);
		populate();
	}

	public boolean actionDestroy() {
		absPresentationObject.actionDestroy();
		return true;
	}
}
