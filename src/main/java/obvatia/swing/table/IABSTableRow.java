package obvatia.swing.table;

/** A row object that gives the value of each column itself. */
public interface IABSTableRow {
	Object getValueAt(int column);
}
