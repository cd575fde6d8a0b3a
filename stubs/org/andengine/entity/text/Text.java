/* Stand-in for AndEngine (not served by any registry here): a text measured with its font (lines split at
 * '\n'; width of the widest line, height of one font line per line); draws nothing. */
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class Text extends RectangularShape {

	private final Font mFont;
	private final int mCharactersMaximum;
	private CharSequence mText;

	/** Room for as many characters as pText has, as in AndEngine. */
	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, measureWidth(pFont, pText), measureHeight(pFont, pText), pVertexBufferObjectManager);
		mFont = pFont;
		mCharactersMaximum = pCharactersMaximum;
		setText(pText);
	}

	public CharSequence getText() {
		return mText;
	}

	/**
	 * Remeasures width and height; the scale and rotation centres are left as they were. As in
	 * AndEngine, more drawn (non-whitespace) characters than the maximum throw.
	 */
	public void setText(final CharSequence pText) {
		int characters = 0;
		for (int i = 0; i < pText.length(); i++) {
			if (!Character.isWhitespace(pText.charAt(i))) {
				characters++;
			}
		}
		if (characters > mCharactersMaximum) {
			throw new IllegalStateException("Text out of characters: maximum: '" + mCharactersMaximum + "' required: '" + characters + "'.");
		}
		mText = pText;
		mWidth = measureWidth(mFont, pText);
		mHeight = measureHeight(mFont, pText);
	}

	/** Nothing is drawn here, so the alignment is not kept (it only moves lines within the text's width). */
	public void setHorizontalAlign(final HorizontalAlign pHorizontalAlign) {
	}

	private static String[] splitLines(final CharSequence pText) {
		return pText.toString().split("\n", -1);
	}

	private static float measureWidth(final Font pFont, final CharSequence pText) {
		float width = 0;
		for (final String line : splitLines(pText)) {
			width = Math.max(width, FontUtils.measureText(pFont, line));
		}
		return width;
	}

	private static float measureHeight(final Font pFont, final CharSequence pText) {
		return splitLines(pText).length * pFont.getLineHeight();
	}
}
