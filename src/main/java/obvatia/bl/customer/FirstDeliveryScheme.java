/*
 * Declares no members, so it is a MultiLanguageObject under its own type.
 */
package obvatia.bl.customer;

import obvatia.bl.MultiLanguageObject;

public class FirstDeliveryScheme extends MultiLanguageObject {
}
