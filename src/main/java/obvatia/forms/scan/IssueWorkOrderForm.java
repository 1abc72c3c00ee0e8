package obvatia.forms.scan;

import obvatia.swing.JABSPresentationObjectGeneric;

/** Issue of any work order, in the improved issue from Work Order Status Control. */
public class IssueWorkOrderForm extends IssueGarmentsForm {
	protected JABSPresentationObjectGeneric createPresentationObject() {
		return new JIssueWorkOrder();
	}
}
