package obvatia.swing;

/** A read-only field that shows a date. */
public class JABSRedisplayDate extends JABSRedisplayField {
	public JABSRedisplayDate(int columns) {
		super();
		setColumns(columns);
	}

	public void setDate(java.util.Date date) {
		setText(date == null ? "" : JABSDateField.getDateFormat().format(date));
	}
}
