package obvatia.swing.button;

/** The standard add button. */
public class JABSAddButton extends JABSButton {
	public JABSAddButton(boolean toolBarButton) {
		super(toolBarButton, "btnAdd", null);
	}
}
