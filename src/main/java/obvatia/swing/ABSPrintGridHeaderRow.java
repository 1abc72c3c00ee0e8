package obvatia.swing;

/** One line printed above a grid: a label, then the code and the name of what the grid belongs to. */
public class ABSPrintGridHeaderRow {
	private String label;
	private Object code;
	private String name;

	public ABSPrintGridHeaderRow(String label, Object code, String name) {
		this.label = label;
		this.code = code;
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public Object getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
