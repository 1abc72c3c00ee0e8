package obvatia.swing;

import javax.swing.text.AbstractDocument;
import javax.swing.text.DocumentFilter;

/** A text field for codes and names. */
public class JABSStringTextField extends JABSTextField {
	private String savedSecretValue;

	public JABSStringTextField() {
		super();
	}

	public JABSStringTextField(int noOfChars) {
		this();
		setNoOfChars(noOfChars);
	}

	public void setUppercase(boolean uppercase) {
		this.uppercase = uppercase;
	}

	/** Shows the value masked, past the digits and length filter; getText still gives the value itself, until the next setText. */
	public void setSavedSecretValue(String value) {
		AbstractDocument document = (AbstractDocument) getDocument();
		DocumentFilter filter = document.getDocumentFilter();
		document.setDocumentFilter(null);
		super.setText(value == null ? "" : "*".repeat(value.length()));
		document.setDocumentFilter(filter);
		savedSecretValue = value;
	}

	public void setText(String text) {
		savedSecretValue = null;
		super.setText(text);
	}

	public String getText() {
		return savedSecretValue != null ? savedSecretValue : super.getText();
	}
}
