package obvatia.forms.scan;

/** Issue of the items of a stock delivery order (advanced purchasing). */
public class IssueItemsFromSDOForm extends IssueGarmentsForm {
}
