/* Stand-in for AndEngine's VertexBufferObjectManager (not served by any registry here): shapes are given one; there are no vertex buffers to manage. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
	public VertexBufferObjectManager() {
	}
}
