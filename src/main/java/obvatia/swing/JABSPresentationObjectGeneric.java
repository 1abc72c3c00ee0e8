package obvatia.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;

/**
 * A form: it shows one object (the current object) in a mode, maps it to its fields and back and
 * saves it through the server. Its constructor sets the fields marked LicenseModuleAvailable, then
 * builds the fields with jbInit. A form of its own window closes through actionDestroy when that
 * window closes.
 */
public abstract class JABSPresentationObjectGeneric<T extends PersistentObject> extends JPanel {
	public static final int MODE_ADD = 1;
	public static final int MODE_MODIFY = 2;
	public static final int MODE_VIEW = 3;
	public static final int MODE_COPY = 4;
	/** A second add mode, kept apart by the forms that know it. */
	public static final int MODE_ADD_OTHER = 6;

	private T currentObject;
	private int mode;
	private int accessLevel;
	private boolean somethingChanged;
	private boolean shownReadOnly;
	/** True while an object is mapped to the fields. */
	protected boolean fillingData;
	private DataEntryFormIC parentDataEntryForm;
	private final WindowAdapter closeListener = new WindowAdapter() {
		public void windowClosed(WindowEvent e) {
			actionDestroy();
		}
	};

	protected JABSPresentationObjectGeneric() {
		for (Class<?> type = getClass(); type != JABSPresentationObjectGeneric.class; type = type.getSuperclass())
			for (Field field : type.getDeclaredFields())
				if (field.isAnnotationPresent(LicenseModuleAvailable.class))
					try {
						field.setAccessible(true);
						field.setBoolean(this, ProxyAppServer.getInstance().hasModuleForCurrentPlant(field.getAnnotation(LicenseModuleAvailable.class).moduleCode()));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
		jbInit();
	}

	/** Builds the fields. */
	protected abstract void jbInit();

	protected abstract void mapObjectToScreen(T object);

	protected abstract void mapScreenToObject(T object);

	public T getCurrentObject() {
		return currentObject;
	}

	public void setCurrentObject(T currentObject) {
		this.currentObject = currentObject;
	}

	/** The object being edited. */
	public T getObject() {
		return currentObject;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(int accessLevel) {
		this.accessLevel = accessLevel;
	}

	public boolean isSomethingChanged() {
		return somethingChanged;
	}

	public void setSomethingChanged(boolean somethingChanged) {
		this.somethingChanged = somethingChanged;
	}

	public DataEntryFormIC getParentDataEntryForm() {
		return parentDataEntryForm;
	}

	/** The data-entry form that shows this form. */
	public void setParentPresentationObject(DataEntryFormIC parentDataEntryForm) {
		this.parentDataEntryForm = parentDataEntryForm;
	}

	/** The object that the current object belongs to, as its data-entry form was given it. */
	public PersistentObject getParentObject() {
		return parentDataEntryForm == null ? null : parentDataEntryForm.getParentObject();
	}

	public T load(long id) throws Exception {
		return (T) ProxyAppServer.getInstance().getHelperMgr().genericLoad(id, objectClass());
	}

	/** The class of the objects the form shows: that of its current object. */
	private Class<? extends PersistentObject> objectClass() {
		if (currentObject == null)
			throw new IllegalStateException(getClass().getName() + " has no current object to tell the class of its objects");
		return currentObject.getClass();
	}

	public void create() throws Exception {
		currentObject.setID(ProxyAppServer.getInstance().getHelperMgr().genericCreate(currentObject));
	}

	public void store() throws Exception {
		ProxyAppServer.getInstance().getHelperMgr().genericUpdate(currentObject);
	}

	/**
	 * Shows the object of that ID in the mode: in add mode the new object prepared as the current
	 * one (ID 0), else a new one; a copy without ID in copy mode. The fields are only shown unless
	 * the mode and the access level allow editing.
	 */
	public void showObject(int mode, long id) throws Exception {
		T object;
		if (mode == MODE_ADD || mode == MODE_ADD_OTHER)
			object = currentObject != null && currentObject.getID() == 0 ? currentObject : (T) objectClass().getDeclaredConstructor().newInstance();
		else
			object = load(id);
		if (mode == MODE_COPY)
			object.setID(0);
		this.mode = mode;
		setCurrentObject(object);
		if (shownReadOnly)
			setEnabled(true);
		fillingData = true;
		try {
			clearAllFields();
			mapObjectToScreen(object);
		} finally {
			fillingData = false;
		}
		shownReadOnly = mode == MODE_VIEW || accessLevel != 0;
		if (shownReadOnly)
			setEnabled(false);
		setSomethingChanged(false);
	}

	/** Validates the fields and saves them: creates the object in an add or copy mode, else stores it. */
	public boolean saveObject() throws Exception {
		if (!validateObject())
			return false;
		mapScreenToObject(currentObject);
		if (mode == MODE_ADD || mode == MODE_ADD_OTHER || mode == MODE_COPY) {
			create();
			mode = MODE_MODIFY;
		} else
			store();
		setCurrentObject(load(currentObject.getID()));
		setSomethingChanged(false);
		return true;
	}

	/** Marks the form as changed whenever the user edits one of the fields. */
	protected void markChangesOf(JTextComponent... fields) {
		for (JTextComponent field : fields)
			field.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					changedUpdate(e);
				}

				public void removeUpdate(DocumentEvent e) {
					changedUpdate(e);
				}

				public void changedUpdate(DocumentEvent e) {
					if (!fillingData)
						setSomethingChanged(true);
				}
			});
	}

	/** Hook: whether the fields may be saved: here that no mandatory field is empty; a form adds its own checks. */
	protected boolean validateObject() {
		for (Component component : descendants(this)) {
			boolean empty;
			if (component instanceof JABSSearchField)
				empty = ((JABSSearchField) component).isNotNull() && ((JABSSearchField) component).getPersistentObject() == null;
			else if (SwingUtilities.getAncestorOfClass(JABSSearchField.class, component) != null)
				continue;
			else if (component instanceof JABSTextField)
				empty = ((JABSTextField) component).isNotNull() && ((JABSTextField) component).getText().trim().isEmpty();
			else
				empty = component instanceof JABSComboBox && ((JABSComboBox) component).isNotNull() && ((JABSComboBox) component).getSelectedItem() == null;
			if (empty) {
				String name = component.getAccessibleContext().getAccessibleName();
				showMustBeFilled(this, name == null ? "" : name.trim());
				component.requestFocusInWindow();
				return false;
			}
		}
		return true;
	}

	/** Tells the user that the field of that label must be filled. */
	public static void showMustBeFilled(Component parent, String label) {
		ABSResourceBundle res = ABSResourceBundle.getBundle("Framework_Res");
		JOptionPane.showMessageDialog(parent, res.getString("msgMustBeFilled") + " " + label, res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
	}

	/** Empties the fields; a search field through its own setter. */
	public void clearAllFields() {
		for (Component component : descendants(this))
			if (component instanceof JABSSearchField)
				((JABSSearchField) component).setPersistentObject(null);
			else if (SwingUtilities.getAncestorOfClass(JABSSearchField.class, component) != null)
				continue;
			else if (component instanceof JTextComponent && ((JTextComponent) component).isEditable())
				((JTextComponent) component).setText("");
			else if (component instanceof JCheckBox)
				((JCheckBox) component).setSelected(false);
			else if (component instanceof JComboBox)
				((JComboBox) component).setSelectedItem(null);
	}

	/** The field that gets the focus when the form opens in that mode: the first one that takes it. */
	public JComponent getFocusedComponent(int mode) {
		for (Component component : descendants(this))
			if (component instanceof JTextComponent && component.isEnabled() && component.isFocusable())
				return (JComponent) component;
		return null;
	}

	/** Enables or disables the form with all its fields; a disabled form's table panels only let their rows be viewed. */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (Component component : descendants(this))
			if (component instanceof JABSTablePanel)
				((JABSTablePanel) component).setReadOnly(!enabled);
			else
				component.setEnabled(enabled);
	}

	/** Whether no table panel of this form still has its data-entry dialog open. */
	public boolean canCloseChildDialogs() {
		for (Component component : descendants(this))
			if (component instanceof JABSTablePanel && ((JABSTablePanel) component).hasOpenDialog())
				return false;
		return true;
	}

	public void addNotify() {
		super.addNotify();
		Window window = SwingUtilities.getWindowAncestor(this);
		if (parentDataEntryForm == null && window != null) {
			window.removeWindowListener(closeListener);
			window.addWindowListener(closeListener);
		}
	}

	/** Closes the form's table panels through their actionDestroy; false as soon as one of them keeps the form open. */
	public boolean destroyTablePanels() {
		for (Component component : descendants(this))
			if (component instanceof JABSTablePanel && !((JABSTablePanel) component).actionDestroy())
				return false;
		return true;
	}

	/** Closes the form: a form of its own window disposes that window. */
	public void actionDestroy() {
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null) {
			window.removeWindowListener(closeListener);
			if (parentDataEntryForm == null)
				window.dispose();
		}
		currentObject = null;
	}

	/** All components inside the container, at any depth; a table panel's own are left to it. */
	static List<Component> descendants(Container container) {
		List<Component> components = new ArrayList<Component>();
		for (Component component : container.getComponents()) {
			components.add(component);
			if (component instanceof Container && !(component instanceof JABSTablePanel))
				components.addAll(descendants((Container) component));
		}
		return components;
	}
}
