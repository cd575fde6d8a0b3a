/*
 * Text whose exhausted state is only what a caller sets through setExausted; it starts false, and
 * nothing in the class changes it.
 */
package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.entity.IExhaustible;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TextSimpleExhaustible extends Text implements IExhaustible {

	boolean exhausted;
	
	public TextSimpleExhaustible(float pX, float pY, Font pFont, String text, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pFont, text, pVertexBufferObjectManager);
	}
	
	public boolean isExausted() {
		return exhausted;
	}

	public void setExausted(boolean exausted) {
		this.exhausted = exausted;
	}
	
}
