package obvatia.swing;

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

	/** Shows the value masked; getText still gives the value itself, until the next setText. */
	public void setSavedSecretValue(String value) {
		super.setText(value == null ? "" : "*".repeat(value.length()));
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
