/* Stand-in for AndEngine's TextureOptions (not served by any registry here): the filtering/wrapping/alpha choice a texture is made with; nothing is uploaded, so nothing reads it. */
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions(true, false, false);
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true, false, true);

	public TextureOptions(final boolean pBilinear, final boolean pRepeating, final boolean pPreMultiplyAlpha) {
	}
}
