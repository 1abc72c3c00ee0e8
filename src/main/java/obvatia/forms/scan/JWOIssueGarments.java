package obvatia.forms.scan;

/** Issue of a work order of a wearer. */
public class JWOIssueGarments extends JIssueGarments {
}
