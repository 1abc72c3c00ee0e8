package obvatia.forms.ors;

import java.awt.Frame;

import obvatia.swing.JABSSearchDialog;

/** The list of clean-room batches that a JABSCleanroomBatchSearchField opens. */
public class JABSCleanroomBatchSearchDialog extends JABSSearchDialog {
	public JABSCleanroomBatchSearchDialog(JABSCleanroomBatchSearchField searchField, Frame owner) {
		super(searchField, owner);
	}
}
