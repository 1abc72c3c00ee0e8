/*
 * Lists StockQuantity rows in seventeen columns with headers from StockCorrection_Res. Only the
 * counted quantity in column 14 can be edited, and only while the model is not read-only. An edit
 * stores the number on the StockQuantity and redraws its row. The stock difference stays empty
 * until the row has a count date. Descriptions are shown in the user's language when that language
 * has one.
 */
package obvatia.models.garment;

import java.sql.Timestamp;

import obvatia.bl.MultiLanguageObject;
import obvatia.bl.garment.StockQuantity;
import obvatia.forms.garment.StockQuantityTable;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.AbstractABSTableModel;
import obvatia.util.ABSResourceBundle;

/** The stock quantities of a stockroom, a location and product a row; the counted quantity (14) is edited. */
public class StockQuantityTableModel extends AbstractABSTableModel {
	private static final String[] COLUMNS = { "colRow", "colBin", "colProduct", "colArea", "colDescription", "colProductGroup",
			"colSize", "colQualityGradeCode", "colQualityGrade", "colStockroom", "colQtyNonUnique", "colQtyTotal", "colQtyUnique",
			"colQtyUniqueWithModifications", "colQtyCounted", "colStockDifference", "colDateCounted" };
	private static final Class[] TYPES = { String.class, String.class, String.class, String.class, String.class, String.class,
			String.class, String.class, String.class, String.class, Long.class, Long.class, Long.class, Long.class, Long.class, Long.class,
			Timestamp.class };
	private final ABSResourceBundle res = ABSResourceBundle.getBundle("StockCorrection_Res");

	public StockQuantityTableModel(StockQuantityTable tablePanel) {
		super(false);
	}

	public Object[] getColumnInfo(int columnIndex) {
		return new Object[] { res.getString(COLUMNS[columnIndex]), null, TYPES[columnIndex], null };
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public boolean isCellEditable(int row, int column) {
		return column == 14 && !readOnly;
	}

	public Object getValueAt(int row, int column) {
		StockQuantity sq = (StockQuantity) getObjectAt(row);
		switch (column) {
		case 0:
			return sq.getStockRoomLocation().getRow();
		case 1:
			return sq.getStockRoomLocation().getBin();
		case 2:
			return sq.getProduct().getCode();
		case 3:
			return sq.getStockRoomLocation().getArea();
		case 4:
			return description(sq.getProduct());
		case 5:
			return sq.getProduct().getProductGroup() == null ? null : sq.getProduct().getProductGroup().getCode();
		case 6:
			// Size, stock room, product and location are read without null checks, so every row
			// needs all four.
			return sq.getSizeDefinition().getCode();
		case 7:
			return sq.getQualityGrade() == null ? null : sq.getQualityGrade().getCode();
		case 8:
			return description(sq.getQualityGrade());
		case 9:
			return sq.getStockRoom().getCode();
		case 10:
			return sq.getQtyNonUnique();
		case 11:
			// The total adds the three quantities: for example, 5 non-unique, 3 unique and 2 with
			// modifications give 10.
			return sq.getQtyNonUnique() + sq.getQtyUnique() + sq.getQtyUniqueWithModifications();
		case 12:
			return sq.getQtyUnique();
		case 13:
			return sq.getQtyUniqueWithModifications();
		case 14:
			return sq.getQtyCounted();
		case 15:
			// Without a count date there is no difference to show, so the cell stays empty.
			return sq.getDateCounted() == null ? null : sq.getStockDifference();
		default:
			return sq.getDateCounted();
		}
	}

	/**
	 * The value is parsed from its text, so an Integer 12 or the text 12 both store 12L. Null
	 * clears the counted quantity. Text that is not a whole number throws NumberFormatException.
	 */
	public void setValueAt(Object value, int row, int column) {
		((StockQuantity) getObjectAt(row)).setQtyCounted(value == null ? null : Long.valueOf(value.toString()));
		// The whole row is redrawn, not only the edited cell.
		fireTableRowsUpdated(row, row);
	}

	private static String description(MultiLanguageObject object) {
		if (object == null)
			return null;
		// Falls back to the first description when the current language has none. When it has one,
		// the lookup runs twice.
		return object.getDescription(ABSSettings.getCurrentLanguage()) != null
				? object.getDescription(ABSSettings.getCurrentLanguage()).getDescription() : object.getFirstDescription();
	}
}
