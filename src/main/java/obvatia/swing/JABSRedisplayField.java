package obvatia.swing;

/** A read-only field that shows a value of the record, such as the code and description of a linked object. */
public class JABSRedisplayField extends JABSTextField {
	public JABSRedisplayField() {
		super();
		setEditable(false);
	}

	public void setText(String code, String description) {
		setText((code == null ? "" : code) + (description == null ? "" : "  " + description));
	}
}
