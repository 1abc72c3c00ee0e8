/*
 * Lists the GenericDiscount rows of one price type in nine columns with headers from Prices_Res.
 * The start date, the discount and the ratification start date are edited in the grid. Each edit
 * marks the discount for update unless it is still waiting to be inserted. The user columns turn
 * stored user IDs into names through the application server.
 */
package obvatia.models.customer;

import java.sql.Date;

import obvatia.bl.customer.GenericDiscount;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.AbstractABSTableModel;
import obvatia.util.ABSResourceBundle;

/** The discounts of a price: start date, discount, who changed and created them when, ratification start. */
public class GenericDiscountTableModel extends AbstractABSTableModel {
	private static final String[] COLUMNS = { "colStartDate", "colDiscount", "colTimestamp", "colUser", "colCreationTimestamp",
			"colCreationUser", "colRatificationStartDate", "colPriceType", "colPriority" };
	private final ABSResourceBundle res = ABSResourceBundle.getBundle("Prices_Res");
	/**
	 * Shown in column 7 of every row; it is the same price type for all rows of this model.
	 */
	private final int priceType;

	public GenericDiscountTableModel(int priceType) {
		super(false);
		this.priceType = priceType;
	}

	public Object[] getColumnInfo(int columnIndex) {
		// Types by position: dates for columns 0 and 6, a Double for the discount, and Integer for
		// the price type and the priority.
		Class[] types = { Date.class, Double.class, Object.class, String.class, Object.class, String.class, Date.class, Integer.class, Integer.class };
		return new Object[] { res.getString(COLUMNS[columnIndex]), null, types[columnIndex], null };
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public boolean isCellEditable(int row, int column) {
		return column == 0 || column == 1 || column == 6;
	}

	public Object getValueAt(int row, int column) {
		GenericDiscount discount = (GenericDiscount) getObjectAt(row);
		switch (column) {
		case 0:
			return discount.getStartDate();
		case 1:
			return Double.valueOf(discount.getDiscount());
		case 2:
			return discount.getTimestamp();
		case 3:
			// The user name is looked up on the application server each time this cell is read.
			return ProxyAppServer.getInstance().getSysUserName(discount.getSystemUserID());
		case 4:
			return discount.getCreationTimestamp();
		case 5:
			return ProxyAppServer.getInstance().getSysUserName(discount.getCreationUserID());
		case 6:
			return discount.getRatificationStartDate();
		case 7:
			return Integer.valueOf(priceType);
		default:
			// Any column past 7 falls here and shows the priority.
			return Integer.valueOf(discount.getPriority());
		}
	}

	public void setValueAt(Object value, int row, int column) {
		GenericDiscount discount = (GenericDiscount) getObjectAt(row);
		// Only columns 0, 1 and 6 are editable, so the last branch takes the ratification start
		// date. An empty discount is stored as 0.
		if (column == 0)
			discount.setStartDate((Date) value);
		else if (column == 1)
			discount.setDiscount(value == null ? 0 : ((Number) value).doubleValue());
		else
			discount.setRatificationStartDate((Date) value);
		if (discount.getDbFlag() != 'I')
			discount.setDbFlag('U');
		fireTableRowsUpdated(row, row);
	}
}
