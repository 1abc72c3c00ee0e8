package obvatia.forms.scan;

/** Issue of a sales work order. */
public class JSNIssueGarments extends JIssueGarments {
}
