package obvatia.forms.scan;

import obvatia.swing.JABSPresentationObjectGeneric;

/** Issue of a wearer's work order, from stock. */
public class IssueGarmentsWOFromStockForm extends IssueGarmentsForm {
	protected JABSPresentationObjectGeneric createPresentationObject() {
		return new JWOIssueGarments();
	}
}
