package obvatia.forms.scan;

import obvatia.swing.JABSPresentationObjectGeneric;

/** Issue of a wearer's work order, delivered directly. */
public class IssueGarmentsWODirectForm extends IssueGarmentsForm {
	protected JABSPresentationObjectGeneric createPresentationObject() {
		return new JWOIssueGarments();
	}
}
