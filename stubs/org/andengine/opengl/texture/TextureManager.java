/* Stand-in for AndEngine's TextureManager (not served by any registry here): remembers which textures are loaded; nothing is uploaded. */
package org.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<ITexture> mTexturesLoaded = new HashSet<ITexture>();

	/** Returns false if the texture was already loaded. */
	public synchronized boolean loadTexture(final ITexture pTexture) {
		return this.mTexturesLoaded.add(pTexture);
	}

	public synchronized boolean hasLoadedTexture(final ITexture pTexture) {
		return this.mTexturesLoaded.contains(pTexture);
	}
}
