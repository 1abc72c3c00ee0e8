package obvatia.forms.scan;

/** Issue of pool garments, from stock. */
public class IssuePoolGarmentsFromStockForm extends IssueGarmentsForm {
}
