package obvatia.forms;

/** The window that holds a tree panel of dialogs (AbsTreePanelComponent). */
public interface IABSTreeDialog {
	/** 0 for full access; the dialogs of the tree open with it. */
	int getAccessLevel();

	/** Whether the tree's dialogs hold changes not saved yet. */
	void setSomethingChanged(boolean somethingChanged);
}
