package obvatia.models.scan;

import obvatia.swing.table.AbstractABSTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * The charges of one kind, a row each, a column for each property path ("customer.name") read
 * through the getters. A model index that no grid shows holds no column (null). The party
 * column shows the wearer on the customer tab (1) and the customer on the date tab (2).
 */
public class ChargeHistoryTableModel extends AbstractABSTableModel {
	protected static final String PARTY = "party";
	private static final ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainGarmentCharges_Res");
	private final String[] properties;

	public ChargeHistoryTableModel(boolean readOnly, int tab, String... properties) {
		super(readOnly);
		for (int i = 0; i < properties.length; i++)
			if (PARTY.equals(properties[i]))
				properties[i] = tab == 2 ? "customer.name" : "wearerName";
		this.properties = properties;
	}

	public Object[] getColumnInfo(int columnIndex) {
		String property = properties[columnIndex];
		return new Object[] { property == null ? "" : res.getString("col_" + property.replace('.', '_')), property, null, null };
	}

	public int getColumnCount() {
		return properties.length;
	}

	public Object getValueAt(int row, int column) {
		Object value = getObjectAt(row);
		if (properties[column] == null)
			return null;
		try {
			for (String name : properties[column].split("\\."))
				if (value != null)
					value = value.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).invoke(value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return value;
	}
}
