package obvatia.swing;

import obvatia.bl.PersistentObject;

/** One node of a tree panel: its name and the form that it shows, made when first asked for. */
public class JAbsTreeDialogPresentationObject<T extends PersistentObject> {
	private final String dialogName;
	private final String formClassName;
	private JABSPresentationObjectGeneric<T> dialog;

	public JAbsTreeDialogPresentationObject(String dialogName, String formClassName) {
		this.dialogName = dialogName;
		this.formClassName = formClassName;
	}

	public String getDialogName() {
		return dialogName;
	}

	public JABSPresentationObjectGeneric<T> getDialog() {
		if (dialog == null)
			try {
				dialog = (JABSPresentationObjectGeneric<T>) Class.forName(formClassName).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("The form " + formClassName + " cannot be made", e);
			}
		return dialog;
	}

	/** Validates the form's fields and, when they are valid, takes them into its current object. */
	public boolean validateDialog() {
		if (!getDialog().validateObject())
			return false;
		dialog.mapScreenToObject(dialog.getCurrentObject());
		return true;
	}
}
