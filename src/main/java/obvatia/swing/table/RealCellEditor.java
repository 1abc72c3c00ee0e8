package obvatia.swing.table;

/** Edits a number of at most the given digits, of which fractionDigits after the decimal point (a Double). */
public class RealCellEditor extends NumberCellEditor {
	protected RealCellEditor(int digits, int fractionDigits) {
		super(digits, fractionDigits, false, null, null, true);
	}

	public static RealCellEditor createRealCellEditor(int digits, int fractionDigits) {
		return new RealCellEditor(digits, fractionDigits);
	}
}
