/*
 * Declares no members, so it is a MultiLanguageObject under its own type.
 */
package obvatia.bl.garment;

import obvatia.bl.MultiLanguageObject;

public class QualityGrade extends MultiLanguageObject {
}
