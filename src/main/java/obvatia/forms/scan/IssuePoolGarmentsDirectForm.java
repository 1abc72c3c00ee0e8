package obvatia.forms.scan;

/** Issue of pool garments, delivered directly. */
public class IssuePoolGarmentsDirectForm extends IssueGarmentsForm {
}
