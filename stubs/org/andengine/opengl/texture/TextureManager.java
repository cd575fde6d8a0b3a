/* Stand-in for AndEngine's TextureManager (not served by any registry here): nothing is uploaded, so loading a texture does nothing. */
package org.andengine.opengl.texture;

public class TextureManager {
	public void loadTexture(final ITexture pTexture) {
	}
}
