/*
 * Serves one row list both as a two-column table and as a combo box's list: the combo's size and
 * elements are the table's rows, and its selection is held apart from them. Both kinds of listener
 * live in the inherited listenerList. Every table change is also sent as a list change, so a combo
 * box on this model redraws too.
 */
package obvatia.swing.table;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;

import obvatia.util.ABSResourceBundle;

/** Coded objects, one a row, as a two-column table and as the model of a combo box. */
public class ABSCodeDescriptionTableModel extends AbstractABSTableModel implements ComboBoxModel {
	private final ABSResourceBundle frameworkRes = ABSResourceBundle.getBundle("Framework_Res");
	private Object selectedItem;

	public ABSCodeDescriptionTableModel() {
		super(true);
	}

	public Object[] getColumnInfo(int columnIndex) {
		// Column 0 gets the "colCode" header, and any other index gets "colDescription".
		return new Object[] { frameworkRes.getString(columnIndex == 0 ? "colCode" : "colDescription"), null, String.class, null };
	}

	public int getColumnCount() {
		return 2;
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(Object item) {
		selectedItem = item;
		fireContentsChanged();
	}

	public int getSize() {
		return getRowCount();
	}

	public Object getElementAt(int index) {
		return getObjectAt(index);
	}

	/**
	 * Without this echo, a combo box would keep showing stale rows after populate or removeRow.
	 */
	public void fireTableChanged(TableModelEvent e) {
		super.fireTableChanged(e);
		fireContentsChanged();
	}

	private void fireContentsChanged() {
		for (ListDataListener l : listenerList.getListeners(ListDataListener.class))
			l.contentsChanged(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, -1, -1));
	}

	public void addListDataListener(ListDataListener l) {
		listenerList.add(ListDataListener.class, l);
	}

	public void removeListDataListener(ListDataListener l) {
		listenerList.remove(ListDataListener.class, l);
	}
}
