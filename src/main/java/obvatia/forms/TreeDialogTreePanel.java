package obvatia.forms;

import obvatia.bl.PersistentObject;

/** A dialog shown in a node of a tree panel (AbsTreePanelComponent). */
public abstract class TreeDialogTreePanel<T extends PersistentObject> extends TreeDialog<T> {
	private final AbsTreePanelComponent panel;

	public TreeDialogTreePanel(int accessLevel, String dialogName, AbsTreePanelComponent panel) {
		super(accessLevel, dialogName);
		this.panel = panel;
	}

	public void updateTreeComponent() {
		panel.updateTree();
	}

	/**
	 * Reloads the other dialogs of the panel, whose billings a saved dialog may have changed; a
	 * dialog with changes of its own keeps them.
	 */
	public void reloadAllContractProductBillingDialogs() {
		for (TreeDialog<? extends PersistentObject> dialog : panel.getDataEntryPanelList())
			if (dialog != this && !dialog.getPresentationObject().isSomethingChanged())
				dialog.populate();
	}
}
