/*
 * A multi-language object that adds no fields or behaviour of its own.
 */
package obvatia.bl.product;

import obvatia.bl.MultiLanguageObject;

public class Activity extends MultiLanguageObject {
}
