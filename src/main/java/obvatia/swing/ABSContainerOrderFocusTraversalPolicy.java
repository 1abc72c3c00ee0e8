package obvatia.swing;

import java.awt.Component;
import java.awt.ContainerOrderFocusTraversalPolicy;

import javax.swing.text.JTextComponent;

/** Moves the focus in the order the components were added, past the read-only fields. */
public class ABSContainerOrderFocusTraversalPolicy extends ContainerOrderFocusTraversalPolicy {
	protected boolean accept(Component component) {
		return super.accept(component) && !(component instanceof JTextComponent && !((JTextComponent) component).isEditable());
	}
}
