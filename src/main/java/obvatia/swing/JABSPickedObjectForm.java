package obvatia.swing;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.concurrent.Callable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;

import obvatia.bl.PersistentObject;
import obvatia.swing.button.JABSSaveButton;
import obvatia.util.ExceptionHandler;

/** A form whose current object is picked, not edited: the form shows, and may save, what belongs to it. */
public abstract class JABSPickedObjectForm extends JABSPresentationObject {
	/** Makes the object the current one and shows it. */
	protected void pick(PersistentObject object) {
		setCurrentObject(object);
		mapObjectToScreen(object);
	}

	/** Puts above the panel a list of the objects that the server gives, none chosen; the one chosen is picked. */
	protected JABSComboBox addPickList(Callable<Collection> objects, JComponent panel) {
		JABSComboBox list = new JABSComboBox(new DefaultComboBoxModel());
		try {
			list.setModel(new DefaultComboBoxModel(objects.call().toArray()));
			list.setSelectedItem(null);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		list.addActionListener(e -> pick((PersistentObject) list.getSelectedItem()));
		setLayout(new BorderLayout());
		add(list, BorderLayout.NORTH);
		add(panel, BorderLayout.CENTER);
		return list;
	}

	/** A Save button: saves what was edited for the picked object and shows it again. */
	protected JABSSaveButton saveButton() {
		JABSSaveButton btnSave = new JABSSaveButton(false);
		btnSave.addActionListener(e -> {
			try {
				if (getCurrentObject() != null && saveObject())
					mapObjectToScreen(getCurrentObject());
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
			}
		});
		return btnSave;
	}

	protected void mapScreenToObject(PersistentObject object) {
	}
}
