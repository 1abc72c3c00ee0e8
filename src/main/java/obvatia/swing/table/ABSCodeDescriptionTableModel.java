package obvatia.swing.table;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;

/** Coded objects, one a row, as a two-column table and as the model of a combo box. */
public class ABSCodeDescriptionTableModel extends AbstractABSTableModel implements ComboBoxModel {
	private Object selectedItem;

	public ABSCodeDescriptionTableModel() {
		super(true);
	}

	public Object[] getColumnInfo(int columnIndex) {
		return new Object[] { columnIndex == 0 ? "Code" : "Description", null, String.class, null };
	}

	public int getColumnCount() {
		return 2;
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(Object item) {
		selectedItem = item;
		fireTableDataChanged();
	}

	public int getSize() {
		return getRowCount();
	}

	public Object getElementAt(int index) {
		return getObjectAt(index);
	}

	public void fireTableChanged(TableModelEvent e) {
		super.fireTableChanged(e);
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
