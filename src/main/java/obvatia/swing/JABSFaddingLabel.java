package obvatia.swing;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/** The title of a part of a screen: bold text on a bar that fades out to the right. */
public class JABSFaddingLabel extends JLabel {
	private static final Color BAR_COLOR = new Color(160, 185, 215);

	public JABSFaddingLabel() {
		super();
		setFont(getFont().deriveFont(Font.BOLD));
		setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setPaint(new GradientPaint(0, 0, BAR_COLOR, getWidth(), 0, getBackground()));
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
		super.paintComponent(g);
	}
}
