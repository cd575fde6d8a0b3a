/*
 * Draws a hollow rectangular frame from four faint black bars attached as children of one entity
 * at X, Y. The top and bottom bars span the full width, and the side bars fill only the gap
 * between them, so no corner is drawn twice.
 */
package com.bravanor.andengine.entity.ui;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RectangleOutline extends Entity {

	Rectangle downLightN;
	Rectangle downLightS;
	Rectangle downLightW;
	Rectangle downLightE;

	
	public RectangleOutline(float X, float Y, float width, float height, float thickness, VertexBufferObjectManager vertexBufferObjectManager) {
		super(X,Y);
		
		downLightN = new Rectangle(0, 0, width, thickness, vertexBufferObjectManager);
		downLightN.setColor(0, 0, 0);
		downLightN.setAlpha(.1f);
		attachChild(downLightN);

		downLightS = new Rectangle(0, height-thickness, width, thickness, vertexBufferObjectManager);
		downLightS.setColor(0, 0, 0);
		downLightS.setAlpha(.1f);
		attachChild(downLightS);

		// Side bars start just below the top bar and are two thicknesses shorter than the frame:
		// height 100 and thickness 5 give a 90-tall bar running from y 5 to y 95.
		downLightW = new Rectangle(0, thickness, thickness, height-(thickness*2f), vertexBufferObjectManager);
		downLightW.setColor(0, 0, 0);
		downLightW.setAlpha(.1f);
		attachChild(downLightW);

		downLightE = new Rectangle(width-thickness, thickness, thickness, height-(thickness*2f), vertexBufferObjectManager);
		downLightE.setColor(0, 0, 0);
		downLightE.setAlpha(.1f);
		attachChild(downLightE);

		
		
	}
	
	/**
	 * Applies the alpha to each of the four bars; the entity's own alpha is left unchanged.
	 */
	public void setAlpha(float alpha){
		downLightN.setAlpha(alpha);
		downLightS.setAlpha(alpha);
		downLightW.setAlpha(alpha);
		downLightE.setAlpha(alpha);
	}
	
}
