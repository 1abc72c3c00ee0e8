package obvatia.swing;

/** A text field that takes digits only; its value is a whole number, null when empty. */
public class JABSNumberTextField extends JABSTextField {
	public JABSNumberTextField() {
		super();
		setAllowOnlyDigits(true);
	}

	public Long getValue() {
		String text = getText().trim();
		return text.isEmpty() ? null : Long.valueOf(text);
	}
}
