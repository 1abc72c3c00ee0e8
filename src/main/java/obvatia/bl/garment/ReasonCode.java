/*
 * Adds two fields to MultiLanguageObject, with no methods here to read them.
 */
package obvatia.bl.garment;

import obvatia.bl.MultiLanguageObject;

public class ReasonCode extends MultiLanguageObject {
	private boolean orPackReason;
	private String filterForDialog;
}
