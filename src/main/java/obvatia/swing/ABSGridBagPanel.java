/*
 * Lays components out on a GridBagLayout through overloads that all end in one private method,
 * which builds new constraints for each component. Row and column go straight into gridy and
 * gridx, and width and height become the cell span. Plain adds keep the preferred size and sit
 * west. Filled adds stretch, by default horizontally. Anchored adds choose their own anchor. The
 * Dimension constants are preferred field sizes, all 21 pixels high.
 */
package obvatia.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/** A panel that lays its components out on a grid: row and column count from 1. */
public class ABSGridBagPanel extends JPanel {
	public static final Dimension SHORT_FIELD = new Dimension(60, 21);
	public static final Dimension MEDIUM_FIELD = new Dimension(100, 21);
	public static final Dimension MEDIUM_2_FIELD = new Dimension(140, 21);
	public static final Dimension LONG_FIELD = new Dimension(200, 21);
	public static final Dimension LONG_2_FIELD = new Dimension(260, 21);
	public static final Dimension LONG_3_FIELD = new Dimension(340, 21);

	public ABSGridBagPanel() {
		super(new GridBagLayout());
	}

	public void addComponent(Component component, int row, int column) {
		addComponent(component, row, column, 1, 1);
	}

	public void addComponent(Component component, int row, int column, int width, int height) {
		place(component, row, column, width, height, GridBagConstraints.NONE, GridBagConstraints.WEST);
	}

	public void addFilledComponent(Component component, int row, int column) {
		// With no fill given, the component stretches horizontally only.
		addFilledComponent(component, row, column, GridBagConstraints.HORIZONTAL);
	}

	public void addFilledComponent(Component component, int row, int column, int fill) {
		addFilledComponent(component, row, column, 1, 1, fill);
	}

	public void addFilledComponent(Component component, int row, int column, int width, int height, int fill) {
		place(component, row, column, width, height, fill, GridBagConstraints.WEST);
	}

	public void addAnchoredComponent(Component component, int row, int column, int anchor) {
		addAnchoredComponent(component, row, column, 1, 1, anchor);
	}

	public void addAnchoredComponent(Component component, int row, int column, int width, int height, int anchor) {
		place(component, row, column, width, height, GridBagConstraints.NONE, anchor);
	}

	private void place(Component component, int row, int column, int width, int height, int fill, int anchor) {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridy = row;
		constraints.gridx = column;
		constraints.gridwidth = width;
		constraints.gridheight = height;
		constraints.fill = fill;
		constraints.anchor = anchor;
		// Adds 2 pixels above and below and 4 on each side, so two neighbouring components in a
		// row end up 8 pixels apart.
		constraints.insets = new Insets(2, 4, 2, 4);
		// The weight lets a filled component's cell grow with the panel; with weight 0 the cell
		// keeps its preferred size, so filling would gain nothing.
		if (fill == GridBagConstraints.HORIZONTAL || fill == GridBagConstraints.BOTH)
			constraints.weightx = 1;
		if (fill == GridBagConstraints.VERTICAL || fill == GridBagConstraints.BOTH)
			constraints.weighty = 1;
		add(component, constraints);
	}
}
