package obvatia.swing;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

import obvatia.util.ABSStyleProperties;

/** The text field that the project's fields and search fields edit in: length, digits only, mandatory. */
public class JABSTextField extends JTextField {
	protected int noOfChars;
	protected boolean allowOnlyDigits;
	protected boolean uppercase;
	private boolean notNull;

	public JABSTextField() {
		((AbstractDocument) getDocument()).setDocumentFilter(new UpperCaseDocumentFilter() {
			protected String filter(Document document, int length, String text) {
				if (allowOnlyDigits && !text.chars().allMatch(Character::isDigit)) {
					UIManager.getLookAndFeel().provideErrorFeedback(JABSTextField.this);
					return null;
				}
				if (noOfChars > 0)
					text = text.substring(0, Math.max(0, Math.min(text.length(), noOfChars - document.getLength() + length)));
				return uppercase ? super.filter(document, length, text) : text;
			}
		});
	}

	public void setNoOfChars(int noOfChars) {
		this.noOfChars = noOfChars;
	}

	public void setAllowOnlyDigits(boolean allowOnlyDigits) {
		this.allowOnlyDigits = allowOnlyDigits;
	}

	/** A mandatory field is shown in the mandatory colour; a form is not saved while it is empty. */
	public void setNotNull(boolean notNull) {
		this.notNull = notNull;
		setBackground(notNull ? ABSStyleProperties.NEW_YELLOW_COLOR : UIManager.getColor("TextField.background"));
	}

	public boolean isNotNull() {
		return notNull;
	}

	public void clearField() {
		setText("");
	}
}
