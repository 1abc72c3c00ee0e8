package obvatia.swing.table;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.table.TableModel;

/** A table model whose rows are objects: business objects, or row value lists. */
public interface IABSTableModel extends TableModel {
	/** The row's object; null for -1 or a row past the end. */
	Object getObjectAt(int row);

	/** The ID of the row's object; -1 for no row. */
	long getRowID(int row);

	/** The row holding the object of that ID; -1 when none does. */
	int getIndexOf(long id);

	ArrayList getDataArray();

	void setDataArray(Collection data);

	/** Shows the rows of the collection (none for null), as setDataArray. */
	void populate(Collection data);

	void removeAllRows();

	void removeRow(int row);

	/** Puts the object in place of the row's object and redraws the row. */
	void updateObject(int row, Object object) throws TableModelConstraintException;
}
