package obvatia.swing;

import java.util.Iterator;

import obvatia.bl.PersistentObject;

/** A form that a table panel opens its rows in: a data-entry dialog or panel. */
public interface DataEntryFormIC {
	/** The object that the rows belong to, handed on to the form's presentation object. */
	void setParentObject(PersistentObject parentObject);

	PersistentObject getParentObject();

	/** 0 = full access; any other level only shows. */
	void setAccessLevel(int accessLevel);

	int getAccessLevel();

	/** Shows the table panel's selected row (a new object in add mode) in that mode. */
	void actionOpen(int mode, JABSTablePanel tablePanel, JABSPresentationObjectGeneric parentPresentationObject);

	/** Closes the form for good; false when the user keeps it open to save first. */
	boolean actionDestroy();

	/** The model rows in the order the table shows them, for stepping to the previous or next row. */
	void updateIterator(Iterator modelIndexIterator);
}
