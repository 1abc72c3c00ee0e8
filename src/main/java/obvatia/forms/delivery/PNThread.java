package obvatia.forms.delivery;

import java.awt.Component;
import java.util.ArrayList;

import obvatia.bl.delivery.DeliveryNoteSettings;
import obvatia.bl.delivery.PackingNote;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;

/** A thread that has the server make packing notes, follows it in a progress window and finishes the notes made. */
public abstract class PNThread extends Thread implements JGenerationProgress.ABSProcessListener {
	protected JGenerationProgress progress;
	protected Component form;
	protected PlantDepartmentPanel plantDepartmentPanel;
	protected DeliveryNoteSettings deliveryNoteSettings;
	protected boolean stickersEnabled;
	protected boolean previewEnabled;

	/** What the form that starts the thread gives it first. */
	public void setForm(Component form, PlantDepartmentPanel plantDepartmentPanel, DeliveryNoteSettings deliveryNoteSettings,
			boolean stickersEnabled, boolean previewEnabled) {
		this.form = form;
		this.plantDepartmentPanel = plantDepartmentPanel;
		this.deliveryNoteSettings = deliveryNoteSettings;
		this.stickersEnabled = stickersEnabled;
		this.previewEnabled = previewEnabled;
	}

	public boolean isPrintContainerStickersEnabled() {
		return deliveryNoteSettings != null && deliveryNoteSettings.isPrintContainerStickersInAdvance();
	}

	/** Finishes the notes made: creates their PDFs if asked. */
	public void processFinished(ArrayList packingNotes, boolean createPDF, String formName) {
		if (createPDF)
			actionCreatePDF(packingNotes, false, formName);
	}

	/** Has the server create the PDFs of the notes that may be mailed; returns those notes. */
	public ArrayList<PackingNote> actionCreatePDF(ArrayList packingNotes, boolean isWiper, String formName) {
		ArrayList<Long> ids = new ArrayList<Long>();
		for (Object note : packingNotes)
			ids.add(((PackingNote) note).getID());
		try {
			return ProxyAppServer.getInstance().getDeliveryMgr().createDeliveryNotePDFs(ids);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return new ArrayList<PackingNote>();
		}
	}
}
