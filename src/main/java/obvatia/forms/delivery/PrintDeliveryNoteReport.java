package obvatia.forms.delivery;

import java.awt.Component;
import java.util.ArrayList;

import obvatia.bl.delivery.PackingNote;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.swing.ABSSettings;

/** Prints delivery notes, one report each: in a preview, or as the workstation's print configuration says. */
public class PrintDeliveryNoteReport {
	private final int noOfCopies;
	private final boolean preview;

	/** @param noOfCopies -1 for one copy, unless the print configuration says otherwise */
	public PrintDeliveryNoteReport(Component form, int noOfCopies, boolean preview) {
		this.noOfCopies = noOfCopies < 1 ? 1 : noOfCopies;
		this.preview = preview;
	}

	public void printDeliveryNotes(String reportFileName, ArrayList<PackingNote> packingNotes) throws Exception {
		printDeliveryNotes(reportFileName, packingNotes, preview);
	}

	/** @param reportFileName null for the delivery note's own report */
	public void printDeliveryNotes(String reportFileName, ArrayList<PackingNote> packingNotes, boolean preview) throws Exception {
		for (PackingNote note : packingNotes) {
			ReportEngineNew ren = new ReportEngineNew(reportFileName != null ? reportFileName : "DeliveryNote.rpt");
			ren.setParameter("{?PARAM_PACKINGNOTE_ID}", String.valueOf(note.getID()));
			if (preview)
				PrintingEngineManager.getInstance().printPreview(ren);
			else
				PrintingEngineManager.getInstance().doPrintConfigured(ren, null, 0, "GarmentDeliveryNote", false, noOfCopies,
						ABSSettings.getWorkstationSettings());
		}
	}
}
