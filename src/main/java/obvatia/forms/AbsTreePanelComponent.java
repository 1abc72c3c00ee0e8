/*
 * Builds one TreeDialog for each entry that AbsTreeDialogListBuilder returns for the dialog type.
 * Each dialog becomes a card in dialogPanel and a leaf node of a JTree whose root is hidden, so
 * choosing a node shows the card at the same position. The subclass makes each dialog in
 * createTreeDialog. Mode changes, change checks, close checks and validation run over all dialogs
 * in list order. Dialogs call updateTree to redraw the change marks.
 */
package obvatia.forms;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractProductValidationException;
import obvatia.swing.AbsTreeDialogListBuilder;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JAbsTreeDialogPresentationObject;
import obvatia.util.ABSResourceBundle;

/**
 * A tree of dialogs beside the dialog of the selected node: one node for each form that the
 * builder lists for the type. A node with changes not saved yet is marked with "*".
 */
public abstract class AbsTreePanelComponent extends JPanel {
	private final IABSTreeDialog parentContainer;
	private final List<JAbsTreeDialogPresentationObject<? extends PersistentObject>> treeDialogPresentationObjects;
	/**
	 * Holds the dialogs in the order the builder listed them; a dialog's index here is both its
	 * card key and its tree row.
	 */
	private final List<TreeDialog<? extends PersistentObject>> dataEntryPanelList = new ArrayList<>();
	private final JTree tree;
	/**
	 * Shows one dialog at a time, chosen by the string key given when it was added.
	 */
	private final JPanel dialogPanel = new JPanel(new CardLayout());

	public AbsTreePanelComponent(IABSTreeDialog parentContainer, AbsTreeDialogListBuilder.TreeDialogType dialogType) {
		super(new BorderLayout());
		this.parentContainer = parentContainer;
		treeDialogPresentationObjects = AbsTreeDialogListBuilder.buildList(dialogType);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(dialogType);
		for (JAbsTreeDialogPresentationObject<? extends PersistentObject> treeDialogPresentationObject : treeDialogPresentationObjects) {
			// Called from this constructor, so the subclass's own fields are not yet initialised
			// when createTreeDialog runs.
			TreeDialog<? extends PersistentObject> dialog = createTreeDialog(treeDialogPresentationObject);
			dataEntryPanelList.add(dialog);
			// The key is the dialog's index, taken just after adding it: the third dialog makes
			// the size 3 and gets key "2", which matches its row 2 in the tree.
			dialogPanel.add(dialog, String.valueOf(dataEntryPanelList.size() - 1));
			// false makes the node a leaf, so the tree stays one flat level and rows map straight
			// to list indexes.
			root.add(new DefaultMutableTreeNode(dialog, false));
		}
		tree = new JTree(root);
		// The root is hidden, so the first dialog's node is row 0, not row 1.
		tree.setRootVisible(false);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setCellRenderer(new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focus) {
				Object dialog = ((DefaultMutableTreeNode) value).getUserObject();
				// Only dialog nodes are relabelled; the root holds the dialog type and keeps its
				// default text.
				if (dialog instanceof TreeDialog)
					value = ((TreeDialog<?>) dialog).getDialogName() + (((TreeDialog<?>) dialog).getPresentationObject().isSomethingChanged() ? " *" : "");
				return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focus);
			}
		});
		tree.addTreeSelectionListener(e -> {
			// Clearing the selection gives no rows, so the card shown stays as it was.
			if (tree.getSelectionRows() != null && tree.getSelectionRows().length > 0)
				((CardLayout) dialogPanel.getLayout()).show(dialogPanel, String.valueOf(tree.getSelectionRows()[0]));
			// Repaints after every selection change so the " *" marks follow the dialogs' current
			// state.
			updateTree();
		});
		// Selecting row 0 fires the listener above and shows card "0"; an empty builder list
		// leaves no selection and an empty card panel.
		if (!dataEntryPanelList.isEmpty())
			tree.setSelectionRow(0);
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), dialogPanel), BorderLayout.CENTER);
	}

	/** The dialog of a node, which shows that node's form. */
	protected abstract <T extends PersistentObject> TreeDialog<T> createTreeDialog(JAbsTreeDialogPresentationObject<T> treeDialogPresentationObject);

	public IABSTreeDialog getParentContainer() {
		return parentContainer;
	}

	public List<TreeDialog<? extends PersistentObject>> getDataEntryPanelList() {
		return dataEntryPanelList;
	}

	/** Shows every dialog's object in the mode; one not stored yet is shown to be added. */
	public void setMode(int mode) {
		for (TreeDialog<? extends PersistentObject> dialog : dataEntryPanelList) {
			PersistentObject object = dialog.getPresentationObject().getCurrentObject();
			// An object whose ID is 0 is not stored yet, so a request to modify it opens it for
			// adding instead; every other mode passes through unchanged.
			dialog.setMode(mode == JABSPresentationObjectGeneric.MODE_MODIFY && object != null && object.getID() == 0 ? JABSPresentationObjectGeneric.MODE_ADD : mode);
			dialog.populate();
		}
	}

	public boolean isSomethingChanged() {
		// Stops at the first dialog that holds changes.
		for (TreeDialog<? extends PersistentObject> dialog : dataEntryPanelList)
			if (dialog.getPresentationObject().isSomethingChanged())
				return true;
		return false;
	}

	public boolean canCloseChildDialogs() {
		// Any single dialog that refuses makes the whole panel refuse.
		for (TreeDialog<? extends PersistentObject> dialog : dataEntryPanelList)
			if (!dialog.getPresentationObject().canCloseChildDialogs())
				return false;
		return true;
	}

	/** Validates the changed dialogs and takes their fields into their objects, ready to be saved; a dialog not valid is named in the exception. */
	public boolean actionValidate() throws Exception {
		// Only dialogs with changes are validated. The first invalid one throws, naming that
		// dialog, so this method never returns false.
		for (JAbsTreeDialogPresentationObject<? extends PersistentObject> treeDialogPresentationObject : treeDialogPresentationObjects)
			if (treeDialogPresentationObject.getDialog().isSomethingChanged() && !treeDialogPresentationObject.validateDialog())
				throw new ContractProductValidationException(MessageFormat.format(ABSResourceBundle.getBundle("Framework_Res").getString("msgDialogNotValid"),
						treeDialogPresentationObject.getDialogName()));
		return true;
	}

	/** Redraws the nodes, with the marks of the dialogs that hold changes. */
	public void updateTree() {
		tree.repaint();
	}
}
