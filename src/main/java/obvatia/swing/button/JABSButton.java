package obvatia.swing.button;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;

/**
 * A button of the project's screens. A toolbar button shows its text below its icon and is left
 * out of the TAB order, so that the focus stays in the fields and the grid.
 */
public class JABSButton extends JButton {
	public JABSButton() {
		this(false);
	}

	public JABSButton(boolean toolBarButton) {
		if (toolBarButton) {
			setVerticalTextPosition(BOTTOM);
			setHorizontalTextPosition(CENTER);
			setMargin(new Insets(1, 4, 1, 4));
			setTABTraverseable(false);
		}
	}

	/** A button of one standard kind: its text from the framework bundle, its icon if it has one. */
	public JABSButton(boolean toolBarButton, String textKey, String iconPath) {
		this(toolBarButton);
		setText(ABSResourceBundle.getBundle("Framework_Res").getString(textKey));
		if (iconPath != null)
			setIcon(ABSIconProvider.getInstance().getImageIcon(iconPath));
		setABSText();
	}

	/** Whether the TAB key stops on the button. */
	public void setTABTraverseable(boolean traverseable) {
		setFocusable(traverseable);
	}

	/** Applies the button's text to its tool tip as well, after the text has changed. */
	public void setABSText() {
		setToolTipText(getText());
	}

	/** Releases what the button holds: its listeners and key bindings. */
	public void actionDestroy() {
		for (ActionListener listener : getActionListeners())
			removeActionListener(listener);
		getActionMap().clear();
		getInputMap(WHEN_IN_FOCUSED_WINDOW).clear();
	}
}
