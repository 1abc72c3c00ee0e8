package obvatia.forms.scan;

/** Issue of a stock delivery. */
public class IssueStockDeliveryForm extends IssueGarmentsForm {
}
