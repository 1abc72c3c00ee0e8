/*
 * Formats numbers in the default locale with exactly fractionDigits decimals. The foreground is
 * reset before each cell so that a red mark from an earlier cell does not carry over.
 * DefaultTableCellRenderer then calls setValue for the text.
 */
package obvatia.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an amount right-aligned with a fixed number of decimals (2 unless set). No amount shows
 * as 0 unless nullable; a nullable one shows blank, or a red question mark when so marked.
 */
public class AmountCellRenderer extends DefaultTableCellRenderer {
	private boolean nullable;
	private boolean markNULLValueWithRedQuestionMark;
	private int fractionDigits = 2;

	public AmountCellRenderer() {
		this(false);
	}

	public AmountCellRenderer(boolean nullable) {
		this.nullable = nullable;
		setHorizontalAlignment(RIGHT);
	}

	public void setMarkNULLValueWithRedQuestionMark(boolean markNULLValueWithRedQuestionMark) {
		this.markNULLValueWithRedQuestionMark = markNULLValueWithRedQuestionMark;
	}

	public void setFractionDigits(int fractionDigits) {
		this.fractionDigits = fractionDigits;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// With null, the renderer falls back to the table's foreground for an unselected cell.
		setForeground(null);
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The red is applied after the superclass call, because that call sets the colours again.
		if (value == null && nullable && markNULLValueWithRedQuestionMark)
			setForeground(Color.red);
		return this;
	}

	protected void setValue(Object value) {
		// Made on each call, so a setFractionDigits change shows at the next paint. With 2 digits,
		// 1234.5 shows as 1,234.50 in an English locale, and a null in a non-nullable column shows
		// as 0.00.
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMinimumFractionDigits(fractionDigits);
		format.setMaximumFractionDigits(fractionDigits);
		if (value == null)
			setText(!nullable ? format.format(0) : markNULLValueWithRedQuestionMark ? "?" : "");
		else if (value instanceof Number)
			setText(format.format(((Number) value).doubleValue()));
		else
			setText(value.toString());
	}
}
