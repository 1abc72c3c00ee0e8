package obvatia.swing;

import javax.swing.JOptionPane;

import obvatia.util.ABSResourceBundle;

/** A search field that takes only an object that exists: an unknown code is refused and cleared. */
public abstract class JABSExclusiveSearchField extends JABSSearchField {
	private ABSResourceBundle frameworkRes = ABSResourceBundle.getBundle("Framework_Res");
	private String errorMessageNotFound = frameworkRes.getString("msgNotFound");

	public void setErrorMessageNotFound(String errorMessageNotFound) {
		this.errorMessageNotFound = errorMessageNotFound;
	}

	/**
	 * Tells the user, unless the subclass did already with a message of its own while it looked the
	 * code up, and leaves the field empty with the focus in it.
	 */
	protected void actionNotFound(String code) {
		JABSTextField codeField = getEditor().getEditorComponent();
		if (!reportedOnLookup)
			JOptionPane.showMessageDialog(this, errorMessageNotFound + " " + code, getTitle(), JOptionPane.ERROR_MESSAGE);
		selectObject(null);
		codeField.requestFocusInWindow();
	}
}
