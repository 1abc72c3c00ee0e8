package obvatia.bl.ors;

import obvatia.bl.MultiLanguageObject;

/** A sterilisation process, with its description per language. */
public class TreatmentType extends MultiLanguageObject {
}
