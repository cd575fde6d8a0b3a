/* Stand-in for AndEngine's ITexture (not served by any registry here): a texture; nothing is uploaded. */
package org.andengine.opengl.texture;

public interface ITexture {
}
