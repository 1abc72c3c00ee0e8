/*
 * The cancel button, with its bundle text and the cancel icon.
 */
package obvatia.swing.button;

/** The standard cancel button. */
public class JABSCancelButton extends JABSButton {
	public JABSCancelButton(boolean toolBarButton) {
		super(toolBarButton, "btnCancel", "/obvatia/icons/Cancel.gif");
	}
}
