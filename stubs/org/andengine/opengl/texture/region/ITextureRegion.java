/* Stand-in for AndEngine's ITextureRegion (not served by any registry here): a rectangle of a texture; Sprite takes its size from it. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
	public float getTextureX();

	public float getTextureY();

	public float getWidth();

	public float getHeight();

	public ITexture getTexture();
}
