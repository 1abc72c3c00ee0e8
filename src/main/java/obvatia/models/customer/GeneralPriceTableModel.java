/*
 * Lists GenericPrice lines in six columns with headers from GeneralPriceList_Res. The parent class
 * learns through isActive whether each line is active.
 */
package obvatia.models.customer;

import obvatia.bl.customer.GenericPrice;
import obvatia.swing.table.ABSPOActiveChildTableModel;
import obvatia.util.ABSResourceBundle;

/** The price lines of a general price list: product, description, size, price, start date, active. */
public class GeneralPriceTableModel extends ABSPOActiveChildTableModel {
	private static final String[] COLUMNS = { "colProduct", "colDescription", "colSize", "colPrice", "colStartDate", "colActive" };
	private static final Class[] TYPES = { String.class, String.class, String.class, Double.class, java.sql.Date.class, Boolean.class };
	private final ABSResourceBundle res = ABSResourceBundle.getBundle("GeneralPriceList_Res");

	public GeneralPriceTableModel() {
		super(true);
	}

	/**
	 * Called by the parent class to read a price line's active flag.
	 */
	protected boolean isActive(Object child) {
		return ((GenericPrice) child).isActive();
	}

	public Object[] getColumnInfo(int columnIndex) {
		return new Object[] { res.getString(COLUMNS[columnIndex]), null, TYPES[columnIndex], null };
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public Object getValueAt(int row, int column) {
		GenericPrice price = (GenericPrice) getObjectAt(row);
		switch (column) {
		case 0:
			// Product code, description and size read null when the price has no product or no
			// size definition, so such a line still shows.
			return price.getProduct() == null ? null : price.getProduct().getCode();
		case 1:
			return price.getProduct() == null ? null : price.getProduct().getFirstDescription();
		case 2:
			return price.getSizeDefinition() == null ? null : price.getSizeDefinition().getCode();
		case 3:
			// The price is boxed as a Double. Any column past 4 falls to the default branch and
			// shows the active flag.
			return Double.valueOf(price.getPrice());
		case 4:
			return price.getStartDate();
		default:
			return Boolean.valueOf(price.isActive());
		}
	}
}
