/*
 * Puts a JDataEntryPanel in a dialog and hands each form call to it. The subclass makes the form
 * through createPresentationObject, which the panel calls back through its anonymous subclass. The
 * window's close box cancels through the panel instead of disposing the dialog, and actionDestroy
 * disposes only once the panel agrees.
 */
package obvatia.swing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

import javax.swing.JDialog;

import obvatia.bl.PersistentObject;
import obvatia.swing.table.IABSTableModel;

/** A data-entry form in a dialog of its own: the dialog holds a JDataEntryPanel and closes as it does. */
public abstract class JDataEntryDialog extends JDialog implements DataEntryFormIC {
	private final JDataEntryPanel panel;

	/**
	 * @param closeOnSave closes the dialog once it has saved
	 * @param navigation offers buttons to the previous and the next row
	 */
	public JDataEntryDialog(int accessLevel, IABSTableModel tableModel, boolean closeOnSave, boolean navigation) throws Exception {
		// The panel's save button calls actionSave, which comes here so that a subclass override
		// is the one run; the dialog's own actionSave then calls panel.saveForm, not
		// panel.actionSave, which would loop back here.
		panel = new JDataEntryPanel(accessLevel, tableModel, closeOnSave, navigation) {
			protected JABSPresentationObjectGeneric createPresentationObject() throws Exception {
				return JDataEntryDialog.this.createPresentationObject();
			}

			public boolean actionSave() {
				return JDataEntryDialog.this.actionSave();
			}
		};
		// Makes the dialog the form's parent, in place of the panel that the panel's constructor
		// set.
		panel.getPresentationObject().setParentPresentationObject(this);
		setContentPane(panel);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				panel.actionCancel();
			}
		});
	}

	/**
	 * The panel calls this during its own construction, so it runs before panel is assigned and
	 * before the subclass's field initializers.
	 */
	protected abstract JABSPresentationObjectGeneric createPresentationObject() throws Exception;

	public JABSPresentationObjectGeneric getPresentationObject() {
		return panel.getPresentationObject();
	}

	public IABSTableModel getTableModel() {
		return panel.getTableModel();
	}

	public void setTitleForm(String title) {
		panel.setTitleForm(title);
	}

	public boolean actionSave() {
		return panel.saveForm();
	}

	public void setParentObject(PersistentObject parentObject) {
		panel.setParentObject(parentObject);
	}

	public PersistentObject getParentObject() {
		return panel.getParentObject();
	}

	public void setAccessLevel(int accessLevel) {
		panel.setAccessLevel(accessLevel);
	}

	public int getAccessLevel() {
		return panel.getAccessLevel();
	}

	public void actionOpen(int mode, JABSTablePanel tablePanel, JABSPresentationObjectGeneric parentPresentationObject) {
		panel.actionOpen(mode, tablePanel, parentPresentationObject);
	}

	public void updateIterator(Iterator modelIndexIterator) {
		panel.updateIterator(modelIndexIterator);
	}

	public boolean actionDestroy() {
		if (!panel.actionDestroy())
			return false;
		dispose();
		return true;
	}
}
