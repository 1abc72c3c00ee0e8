package obvatia.swing;

import obvatia.bl.PersistentObject;

/** A form whose current object may be any business object. */
public abstract class JABSPresentationObject extends JABSPresentationObjectGeneric<PersistentObject> {
}
