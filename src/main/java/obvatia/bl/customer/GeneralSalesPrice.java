/*
 * Declares no members, so it behaves exactly as GenericPrice under its own type.
 */
package obvatia.bl.customer;

public class GeneralSalesPrice extends GenericPrice {
}
