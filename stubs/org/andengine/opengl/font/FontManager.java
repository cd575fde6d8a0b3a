/* Stand-in for AndEngine's FontManager (not served by any registry here): remembers the loaded fonts. */
package org.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {
	private final ArrayList<Font> mFontsManaged = new ArrayList<Font>();

	public synchronized void loadFont(final Font pFont) {
		if (pFont == null) {
			throw new IllegalArgumentException("pFont must not be null!");
		}
		if (!this.mFontsManaged.contains(pFont)) {
			this.mFontsManaged.add(pFont);
		}
	}
}
