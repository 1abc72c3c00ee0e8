package obvatia.forms.scan;

/** Issue of a work order, whatever its kind. */
public class JIssueWorkOrder extends JIssueGarments {
}
