/*
 * Grid of the lines of a fixed set of pre-packing notes, fetched through the delivery manager by
 * those IDs. It shows note number, article and quantity. A quantity edit is sent to
 * reducePackingNoteLine, and the line the server returns replaces the row. Rows can't be deleted
 * and there is no entry dialog.
 */
package obvatia.forms.delivery;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import obvatia.bl.delivery.PackingNoteLine;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.AbstractABSTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The lines of pre-packing notes, whose quantities may be lowered in the grid. */
public class ReduceQuantitiesTable extends JABSTablePanel {
	private final ArrayList<Long> prePackingNoteIDs;

	public ReduceQuantitiesTable(ArrayList<Long> prePackingNoteIDs, SelectionCriteria headerConditions) {
		super(false, 0);
		// Kept as given; each call of getCollection asks for the lines of these IDs.
		this.prePackingNoteIDs = prePackingNoteIDs;
	}

	protected IABSTableModel initTableModel() {
		ABSResourceBundle res = ABSResourceBundle.getBundle("LinenSmoothener_Res");
		return new AbstractABSTableModel(false) {
			public Object[] getColumnInfo(int column) {
				// The header comes from the bundle key at the column index; the quantity column is
				// typed Integer, the other two Object.
				return new Object[] { res.getString(new String[] { "colNoteNumber", "colArticle", "colQuantity" }[column]), null,
						column == 2 ? Integer.class : Object.class, 90 };
			}

			public int getColumnCount() {
				return 3;
			}

			public Object getValueAt(int row, int column) {
				PackingNoteLine line = (PackingNoteLine) getObjectAt(row);
				return column == 0 ? line.getPackingNote().getNoteNumber() : column == 1 ? line.getArticle() : line.getQuantity();
			}

			public boolean isCellEditable(int row, int column) {
				// Only the quantity cell is editable, and only when the access level is 0.
				return column == 2 && getAccessLevel() == 0;
			}

			public void setValueAt(Object value, int row, int column) {
				try {
					// A value that isn't a Number fails the cast before the server is asked, and
					// the handler reports it; updateObject is then not called.
					updateObject(row, ProxyAppServer.getInstance().getDeliveryMgr()
							.reducePackingNoteLine(getRowID(row), ((Number) value).intValue()));
				} catch (Exception e) {
					ExceptionHandler.handle(e);
				}
			}
		};
	}

	protected TableColumnModel initTableColumnModel() {
		DefaultTableColumnModel tcm = new DefaultTableColumnModel();
		for (int column = 0; column < 3; column++)
			tcm.addColumn(new TableColumn(column, 120));
		return tcm;
	}

	public Collection getCollection(SelectionCriteria sc) throws Exception {
		// The stored note IDs alone choose the lines.
		return ProxyAppServer.getInstance().getDeliveryMgr().getPackingNoteLines(prePackingNoteIDs);
	}

	public void deleteRecord(long id) {
		throw new UnsupportedOperationException();
	}

	protected DataEntryFormIC createDataEntryDialog() {
		return null;
	}
}
