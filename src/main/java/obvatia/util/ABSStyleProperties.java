package obvatia.util;

import java.awt.Color;

/** The colours that mark a state on the screens. */
public class ABSStyleProperties {
	public static final Color NEW_RED_COLOR = new Color(255, 128, 128);
	public static final Color NEW_GREEN_COLOR = new Color(144, 220, 144);
	public static final Color NEW_YELLOW_COLOR = new Color(255, 255, 153);
}
