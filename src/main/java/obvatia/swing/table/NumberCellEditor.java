/*
 * A document filter on a right-aligned text field lets through only text matching a pattern built
 * from the digit counts and the sign rule. getTableCellEditorComponent records the table and fills
 * the field. From then on every insert or removal is copied to that table, and stopCellEditing
 * parses the text through getCellEditorValue before checking the maximum and the validator.
 */
package obvatia.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import obvatia.swing.ABSValidator;

/**
 * Edits a whole number of at most the given digits (an Integer; empty gives null when nullable,
 * else 0). A value above the maximum, or one the validator refuses, keeps the cell in editing.
 * Each typed change is told to the table as its client property "text".
 */
public class NumberCellEditor extends DefaultCellEditor {
	private JTextField field;
	private int fractionDigits;
	private Long maxValue;
	private boolean nullable;
	private ABSValidator validator;
	/**
	 * Set by getTableCellEditorComponent; until then textChanged publishes nothing.
	 */
	private JTable editingTable;

	protected NumberCellEditor(int digits, int fractionDigits, boolean onlyPositive, Color background, Long maxValue, boolean nullable) {
		super(new JTextField());
		this.fractionDigits = fractionDigits;
		this.maxValue = maxValue;
		this.nullable = nullable;
		field = (JTextField) getComponent();
		field.setHorizontalAlignment(JTextField.RIGHT);
		if (background != null)
			field.setBackground(background);
		// Example: digits 7, fractionDigits 2 and signed give -?\d{0,5}([.,]\d{0,2})?, which
		// accepts -12345,67 but refuses a sixth whole digit.
		String pattern = (onlyPositive ? "" : "-?") + "\\d{0," + (digits - fractionDigits) + "}"
				+ (fractionDigits > 0 ? "([.,]\\d{0," + fractionDigits + "})?" : "");
		((AbstractDocument) field.getDocument()).setDocumentFilter(new DocumentFilter() {
			public void replace(FilterBypass bypass, int offset, int length, String text, AttributeSet attributes) throws BadLocationException {
				String current = bypass.getDocument().getText(0, bypass.getDocument().getLength());
				// The check runs on the whole text the edit would leave, so pastes and deletions
				// in the middle are tested as well as keystrokes, and a refused edit leaves the
				// document unchanged.
				if ((current.substring(0, offset) + (text == null ? "" : text) + current.substring(offset + length)).matches(pattern))
					super.replace(bypass, offset, length, text, attributes);
			}

			// Inserts and removals go through replace, so one pattern check covers all three kinds
			// of edit.
			public void insertString(FilterBypass bypass, int offset, String text, AttributeSet attributes) throws BadLocationException {
				replace(bypass, offset, 0, text, attributes);
			}

			public void remove(FilterBypass bypass, int offset, int length) throws BadLocationException {
				replace(bypass, offset, length, "", null);
			}
		});
		field.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				textChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				textChanged();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	public static NumberCellEditor createNumberCellEditor(int digits) {
		return createNumberCellEditor(digits, true);
	}

	public static NumberCellEditor createNumberCellEditor(int digits, boolean onlyPositive) {
		return createNumberCellEditor(digits, onlyPositive, null, null, true);
	}

	public static NumberCellEditor createNumberCellEditor(int digits, boolean onlyPositive, Color background, Long maxValue, boolean nullable) {
		return new NumberCellEditor(digits, 0, onlyPositive, background, maxValue, nullable);
	}

	public void setValidator(ABSValidator validator) {
		this.validator = validator;
	}

	private void textChanged() {
		if (editingTable != null)
			editingTable.putClientProperty("text", field.getText());
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		editingTable = table;
		field.setBorder(new LineBorder(Color.black));
		// A number is shown rounded half-up to fractionDigits places, so 12.5 becomes 13 for whole
		// numbers; any other value shows its toString.
		field.setText(!(value instanceof Number) ? (value == null ? "" : value.toString())
				: BigDecimal.valueOf(((Number) value).doubleValue()).setScale(fractionDigits, RoundingMode.HALF_UP).toPlainString());
		return field;
	}

	public Object getCellEditorValue() {
		// A comma counts as the decimal point. Text with no digit at all, such as an empty field
		// or a lone minus, gives null when nullable and 0 otherwise.
		String text = field.getText().replace(',', '.');
		if (!text.matches(".*\\d.*"))
			text = nullable ? null : "0";
		if (text == null)
			return null;
		return fractionDigits == 0 ? (Object) Integer.valueOf(text) : (Object) Double.valueOf(text);
	}

	public boolean stopCellEditing() {
		Object value = getCellEditorValue();
		// The maximum bounds the absolute value, so with maxValue 100 both 150 and -150 are
		// refused. The red border stays until the next edit starts, which resets it to black.
		if ((value != null && maxValue != null && Math.abs(((Number) value).doubleValue()) > maxValue)
				|| (validator != null && !validator.validateObject(value))) {
			field.setBorder(new LineBorder(Color.red));
			return false;
		}
		return super.stopCellEditing();
	}
}
