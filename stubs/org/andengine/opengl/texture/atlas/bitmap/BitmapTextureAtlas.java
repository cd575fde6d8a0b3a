/* Stand-in for AndEngine's BitmapTextureAtlas (not served by any registry here): a texture of a given size that checks the regions placed on it; holds no pixels. */
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
	private final int mWidth;
	private final int mHeight;

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/** A source placed on the atlas must lie inside it. */
	void checkSourcePosition(final int pX, final int pY, final int pWidth, final int pHeight) {
		if (pX < 0) {
			throw new IllegalArgumentException("Illegal negative pTextureX supplied: '" + pX + "'");
		}
		if (pY < 0) {
			throw new IllegalArgumentException("Illegal negative pTextureY supplied: '" + pY + "'");
		}
		if (pX + pWidth > this.mWidth || pY + pHeight > this.mHeight) {
			throw new IllegalArgumentException("Supplied source (" + pWidth + "x" + pHeight + " at " + pX + "," + pY + ") must not exceed bounds of Texture (" + this.mWidth + "x" + this.mHeight + ").");
		}
	}
}
