/*
 * The delete button, with its bundle text and the delete icon.
 */
package obvatia.swing.button;

/** The standard delete button. */
public class JABSDeleteButton extends JABSButton {
	public JABSDeleteButton(boolean toolBarButton) {
		super(toolBarButton, "btnDelete", "/obvatia/icons/Delete.gif");
	}
}
