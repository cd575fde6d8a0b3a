/* Stand-in for AndEngine's ITexture (not served by any registry here): a texture's size and options; nothing is uploaded. */
package org.andengine.opengl.texture;

public interface ITexture {
	public int getWidth();

	public int getHeight();

	public TextureOptions getTextureOptions();

	public void load();
}
