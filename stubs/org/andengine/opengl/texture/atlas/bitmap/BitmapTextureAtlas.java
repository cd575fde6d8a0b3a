/* Stand-in for AndEngine's BitmapTextureAtlas (not served by any registry here): a texture of a given size that checks the regions placed on it; holds no pixels. */
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
	private final TextureManager mTextureManager;
	private final int mWidth;
	private final int mHeight;
	private final TextureOptions mTextureOptions;

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mTextureManager = pTextureManager;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mTextureOptions = pTextureOptions;
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	@Override
	public TextureOptions getTextureOptions() {
		return this.mTextureOptions;
	}

	@Override
	public void load() {
		this.mTextureManager.loadTexture(this);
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
