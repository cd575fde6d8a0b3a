/* Stand-in for AndEngine's Font (not served by any registry here): a Typeface at a size, measured with an android.graphics.Paint; no glyphs are rendered. */
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class Font {
	final Paint mPaint;

	public Font(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mPaint = new Paint();
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
	}

	/** Height of one line: ascent plus descent at the font's size. */
	public float getLineHeight() {
		final Paint.FontMetrics fontMetrics;
		synchronized (this.mPaint) {
			fontMetrics = this.mPaint.getFontMetrics();
		}
		return (float) Math.ceil(Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent));
	}
}
