/*
 * Rectangle primitive that also carries an exhausted flag, so a plain rectangle can be handled as
 * IExhaustible. The flag starts false and changes only through setExausted, and isExausted returns
 * it. The constructor passes all of its arguments to Rectangle unchanged.
 */
package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.entity.IExhaustible;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RectangleExhaustible extends Rectangle implements IExhaustible {

	boolean exhausted =false;
	
	 public RectangleExhaustible(final float pX, final float pY, final float pWidth, final float pHeight, final VertexBufferObjectManager pRectangleVertexBufferObject) {
	        super(pX,pY, pWidth, pHeight, pRectangleVertexBufferObject);
	    }
	
	/* (non-Javadoc)
	 * @see com.bravanor.andengine.entity.IExhaustible#isExausted()
	 */
	@Override
	public boolean isExausted() {
		return exhausted;
	}

	public void setExausted(boolean exausted) {
		this.exhausted=exausted;
	}
	

}
