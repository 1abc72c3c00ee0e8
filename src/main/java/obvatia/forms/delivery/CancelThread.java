/*
 * A background thread that sends the IDs of the given packing notes to the delivery manager for
 * cancelling, optionally restoring delivery variations. It then repopulates the linen smoothener
 * table on the event thread.
 */
package obvatia.forms.delivery;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import obvatia.dto.delivery.DTOPackingNote;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ExceptionHandler;

/** Cancels pre-packing notes on the server, then has the linen smoothener list them again. */
public class CancelThread extends Thread {
	private final LinenSmoothenerTable table;
	private final boolean restoreDeliveryVariations;
	private final ArrayList<Long> noteIDs = new ArrayList<Long>();

	/**
	 * The IDs are copied when the thread is built, so later changes to the notes list do not
	 * affect what is cancelled.
	 */
	public CancelThread(LinenSmoothenerTable table, boolean restoreDeliveryVariations, ArrayList<DTOPackingNote> notes) {
		this.table = table;
		this.restoreDeliveryVariations = restoreDeliveryVariations;
		for (DTOPackingNote note : notes)
			noteIDs.add(note.getID());
	}

	public void run() {
		try {
			ProxyAppServer.getInstance().getDeliveryMgr().cancelPackingNotes(noteIDs, restoreDeliveryVariations);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		// The table is repopulated even after a failed cancel, so it shows the server's state.
		// invokeLater is used because Swing components must be touched on the event thread.
		SwingUtilities.invokeLater(table::populate);
	}
}
