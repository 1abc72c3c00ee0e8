package obvatia.forms;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import obvatia.bl.PersistentObject;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSSaveButton;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/**
 * A dialog of a tree: the form that createPresentationObject makes, under the dialog's name and
 * above its save and cancel buttons. It shows the form's current object in the dialog's mode.
 */
public abstract class TreeDialog<T extends PersistentObject> extends JPanel implements DataEntryFormIC {
	protected ABSResourceBundle res = ABSResourceBundle.getBundle("Framework_Res");
	protected JABSPresentationObjectGeneric<T> absPresentationObject;
	private final String dialogName;
	private final JABSButton btnSave = new JABSSaveButton(false);
	private final JABSButton btnCancel = new JABSCancelButton(false);
	private int accessLevel;
	private int mode = JABSPresentationObjectGeneric.MODE_VIEW;
	private PersistentObject parentObject;

	public TreeDialog(int accessLevel, String dialogName) {
		super(new BorderLayout());
		this.dialogName = dialogName;
		absPresentationObject = createPresentationObject();
		absPresentationObject.setParentPresentationObject(this);
		setAccessLevel(accessLevel);
		JABSFaddingLabel title = new JABSFaddingLabel();
		title.setText(dialogName);
		btnSave.addActionListener(e -> actionSave());
		btnCancel.addActionListener(e -> populate());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnSave);
		buttons.add(btnCancel);
		add(title, BorderLayout.NORTH);
		add(absPresentationObject, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	protected abstract JABSPresentationObjectGeneric<T> createPresentationObject();

	/** Shows the dialog's changes in its tree. */
	public abstract void updateTreeComponent();

	public JABSPresentationObjectGeneric<T> getPresentationObject() {
		return absPresentationObject;
	}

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
		btnSave.setEnabled(accessLevel == 0 && mode != JABSPresentationObjectGeneric.MODE_VIEW);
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

	public Frame getParentFrame() {
		return JOptionPane.getFrameForComponent(this);
	}

	public void setParentObject(PersistentObject parentObject) {
		this.parentObject = parentObject;
	}

	public PersistentObject getParentObject() {
		return parentObject;
	}

	public void setAccessLevel(int accessLevel) {
		this.accessLevel = accessLevel;
		absPresentationObject.setAccessLevel(accessLevel);
	}

	public int getAccessLevel() {
		return accessLevel;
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

	/** A tree dialog does not step through rows. */
	public void updateIterator(Iterator modelIndexIterator) {
	}
}
