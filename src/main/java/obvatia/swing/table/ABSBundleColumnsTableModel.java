package obvatia.swing.table;

import java.util.Collections;

import obvatia.util.ABSResourceBundle;

/** A read-only table whose column headers are keys of a resource bundle, each column with its class. */
public abstract class ABSBundleColumnsTableModel extends AbstractABSTableModel {
	private final String[] columns;
	private final Class[] classes;
	private final ABSResourceBundle res;

	public ABSBundleColumnsTableModel(String bundle, String[] columns, Class[] classes) {
		super(true);
		res = ABSResourceBundle.getBundle(bundle);
		this.columns = columns;
		this.classes = classes;
	}

	/** Every column of the one class. */
	public ABSBundleColumnsTableModel(String bundle, String[] columns, Class type) {
		this(bundle, columns, Collections.nCopies(columns.length, type).toArray(new Class[0]));
	}

	public Object[] getColumnInfo(int columnIndex) {
		return new Object[] { res.getString(columns[columnIndex]), null, classes[columnIndex], null };
	}

	public int getColumnCount() {
		return columns.length;
	}
}
