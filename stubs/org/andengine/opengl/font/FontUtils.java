/* Stand-in for AndEngine's FontUtils (not served by any registry here): text width measured with the font's Paint. */
package org.andengine.opengl.font;

public class FontUtils {
	/** Width in pixels of one line of pText at the font's size. */
	public static float measureText(final Font pFont, final CharSequence pText) {
		if (pText == null || pText.length() == 0) {
			return 0;
		}
		synchronized (pFont.mPaint) {
			return pFont.mPaint.measureText(pText, 0, pText.length());
		}
	}
}
