package obvatia.models.billing;

import java.util.Collection;
import java.util.HashMap;

import obvatia.bl.billing.SoilLine;
import obvatia.swing.table.AbstractABSTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * The soil lines of a count: product (code, 1; description, 3), light frame (2), keypad (4) and
 * counted total (5), abused (6) and its total (7), converted (8), counted typed (9); a soil ticket
 * adds rejects, shortages and the customer's count. In count mode 2 columns 4 and 6 take the
 * number to add, which the grid sends to the server itself; otherwise they are the counts.
 */
public class SoilTicketLinesTableModel extends AbstractABSTableModel {
	private static final String[] COLUMNS = { "colLine", "colProduct", "colLightFrame", "colDescription", "colKeyPad", "colCounted",
			"colAbused", "colAbusedTotal", "colConverted", "colCountedTyped", "colRejected", "colShortage", "colCustomerCount" };
	public int colEditRejected = -1;
	public int colEditShortage = -1;
	public int colEditCustomer = -1;

	private final ABSResourceBundle res = ABSResourceBundle.getBundle("SoilCountEntry_Res");
	private final boolean newCountMode2;
	private final HashMap<String, Object> typed = new HashMap<String, Object>();

	public SoilTicketLinesTableModel(boolean forSoilTicket, boolean newCountMode2) {
		super(false);
		this.newCountMode2 = newCountMode2;
		if (forSoilTicket) {
			colEditRejected = 10;
			colEditShortage = 11;
			colEditCustomer = 12;
		}
	}

	public Object[] getColumnInfo(int column) {
		return new Object[] { res.getString(COLUMNS[column]), null, column == 1 || column == 3 ? Object.class : Integer.class, null };
	}

	public int getColumnCount() {
		return colEditRejected == -1 ? 10 : COLUMNS.length;
	}

	public boolean isCellEditable(int row, int column) {
		return column == 4 || column == 6 || column >= 10;
	}

	public void setDataArray(Collection data) {
		typed.clear();
		super.setDataArray(data);
	}

	public Object getValueAt(int row, int column) {
		SoilLine line = (SoilLine) getObjectAt(row);
		if (newCountMode2 && (column == 4 || column == 6))
			return typed.get(row + ":" + column);
		switch (column) {
		case 0:
			return line.getID();
		case 1:
		case 3:
			return line.getProduct();
		case 2:
			return shown(line.getCountLightFrame());
		case 4:
			return shown(line.getCountKeyPad());
		case 5:
			return line.getCountedTotal();
		case 6:
		case 7:
			return shown(line.getCountAbused());
		case 8:
			return shown(line.getCountConverted());
		case 9:
			return line.getCountedTyped();
		default:
			return line.getOtherCount(column - 10);
		}
	}

	private static Integer shown(int count) {
		return count == SoilLine.UNSET ? null : count;
	}

	/** Takes an edit; in count mode 2 the grid has sent the number to add already and cleared the cell. */
	public void setValueAt(Object value, int row, int column) {
		SoilLine line = (SoilLine) getObjectAt(row);
		int number = value == null ? SoilLine.UNSET : ((Number) value).intValue();
		if (column >= 10)
			line.setOtherCount(column - 10, Math.max(number, 0));
		else if (newCountMode2)
			return;
		else if (column == 4)
			line.setCountKeyPad(number);
		else
			line.setCountAbused(number);
		fireTableRowsUpdated(row, row);
	}

	/** Shows the value in the input cell of count mode 2 (null empties it), redrawing it if asked. */
	public void setValueAt(Object value, int row, int column, boolean redraw) {
		typed.put(row + ":" + column, value);
		if (redraw)
			fireTableCellUpdated(row, column);
	}
}
