/* Stand-in for AndEngine's ITextureRegion (not served by any registry here): a rectangle of a texture; Sprite takes its size from it. */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	public float getWidth();

	public float getHeight();
}
