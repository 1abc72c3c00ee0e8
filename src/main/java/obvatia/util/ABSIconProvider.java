/*
 * One shared instance builds a new ImageIcon on each call from a class-path resource, resolved
 * relative to this class's package unless the path starts with a slash.
 */
package obvatia.util;

import javax.swing.ImageIcon;

/** The icons under the class path. */
public class ABSIconProvider {
	private static final ABSIconProvider instance = new ABSIconProvider();

	public static ABSIconProvider getInstance() {
		return instance;
	}

	public ImageIcon getImageIcon(String path) {
		return new ImageIcon(ABSIconProvider.class.getResource(path));
	}
}
