package obvatia.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/** Turns every typed or pasted text into upper case. */
public class UpperCaseDocumentFilter extends DocumentFilter {
	public void insertString(FilterBypass fb, int offset, String text, AttributeSet attributes) throws BadLocationException {
		replace(fb, offset, 0, text, attributes);
	}

	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attributes) throws BadLocationException {
		if (text != null)
			text = filter(fb.getDocument(), length, text);
		if (text != null)
			super.replace(fb, offset, length, text, attributes);
	}

	/** The text to put in place of length characters of the document; null refuses it. */
	protected String filter(Document document, int length, String text) {
		return text.toUpperCase();
	}
}
