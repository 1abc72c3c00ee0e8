package obvatia.swing.button;

/** The standard save button. */
public class JABSSaveButton extends JABSButton {
	public JABSSaveButton(boolean toolBarButton) {
		super(toolBarButton, "btnSave", null);
	}
}
