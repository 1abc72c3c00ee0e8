package obvatia.forms.scan;

import obvatia.swing.JABSPresentationObjectGeneric;

/** Issue of a sales work order. */
public class IssueSalesItemsForm extends IssueGarmentsForm {
	protected JABSPresentationObjectGeneric createPresentationObject() {
		return new JSNIssueGarments();
	}
}
