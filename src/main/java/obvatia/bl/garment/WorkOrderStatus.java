package obvatia.bl.garment;

import obvatia.bl.MultiLanguageObject;

/** The status of a work order: "30" completed, "40" cancelled. */
public class WorkOrderStatus extends MultiLanguageObject {
}
