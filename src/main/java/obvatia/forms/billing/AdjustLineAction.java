/*
 * Sends both an action event and a mouse double click to the table's openAdjustLineDialog in
 * modify mode. Any exception is handed to ExceptionHandler rather than left on the event thread.
 * The mouse methods other than mouseClicked do nothing.
 */
package obvatia.forms.billing;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;

import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.util.ExceptionHandler;

/** Opens the selected invoice line for adjusting: by the button, its key or a double click. */
class AdjustLineAction extends AbstractAction implements MouseListener {
	private final InvoiceLineAdjustTable table;

	AdjustLineAction(InvoiceLineAdjustTable table) {
		this.table = table;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			table.openAdjustLineDialog(JABSPresentationObjectGeneric.MODE_MODIFY);
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}
	}

	public void mouseClicked(MouseEvent e) {
		// A double click acts only while the adjust button is enabled, so the mouse cannot open a
		// line that the button would not.
		if (e.getClickCount() == 2 && table.btnAdjustLine.isEnabled())
			actionPerformed(null);
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
