/* Stand-in for AndEngine (not served by any registry here): a node of the entity tree. */
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

/**
 * AndEngine's IEntity declares many more members, among them rotation, colour and detach methods,
 * than this stub.
 */
public interface IEntity {

	public float getX();

	public float getY();

	public void setPosition(float pX, float pY);

	public void setScale(float pScale);

	public void setScale(float pScaleX, float pScaleY);

	public void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

	public void setAlpha(float pAlpha);

	public int getZIndex();

	public boolean hasParent();

	public IEntity getParent();

	public void setParent(IEntity pEntity);

	public int getChildCount();

	public IEntity getChildByIndex(int pIndex);

	public void attachChild(IEntity pEntity);

	public void onDetached();

	public void onUpdate(float pSecondsElapsed);

	public void onDraw(GLState pGLState, Camera pCamera);
}
