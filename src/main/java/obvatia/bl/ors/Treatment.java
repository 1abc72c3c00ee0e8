package obvatia.bl.ors;

import obvatia.bl.MultiLanguageObject;

/** A treatment or characteristic that a sterilisation process gives its packs; a default one is registered on approval. */
public class Treatment extends MultiLanguageObject {
	private TreatmentType treatmentType;
	private boolean defaultTreatment;
}
