package obvatia.swing.table;

/** A table model refuses a change to its rows. */
public class TableModelConstraintException extends Exception {
}
