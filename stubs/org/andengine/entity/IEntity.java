/* Stand-in for AndEngine (not served by any registry here): a node of the entity tree. */
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;

public interface IEntity {

	public float getX();

	public float getY();

	public void setX(float pX);

	public void setY(float pY);

	public void setPosition(float pX, float pY);

	public float getRotation();

	public void setRotation(float pRotation);

	public float getScaleX();

	public float getScaleY();

	public void setScaleX(float pScaleX);

	public void setScaleY(float pScaleY);

	public void setScale(float pScale);

	public void setScale(float pScaleX, float pScaleY);

	public float getScaleCenterX();

	public float getScaleCenterY();

	public void setScaleCenterX(float pScaleCenterX);

	public void setScaleCenterY(float pScaleCenterY);

	public void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

	public float getRed();

	public float getGreen();

	public float getBlue();

	public float getAlpha();

	public void setAlpha(float pAlpha);

	public void setColor(float pRed, float pGreen, float pBlue);

	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha);

	public boolean isVisible();

	public void setVisible(boolean pVisible);

	public boolean isIgnoreUpdate();

	public void setIgnoreUpdate(boolean pIgnoreUpdate);

	public int getZIndex();

	public void setZIndex(int pZIndex);

	public void sortChildren();

	public boolean hasParent();

	public IEntity getParent();

	public void setParent(IEntity pEntity);

	public int getChildCount();

	public IEntity getChildByIndex(int pIndex);

	public void attachChild(IEntity pEntity);

	public boolean detachChild(IEntity pEntity);

	public void detachChildren();

	public void onAttached();

	public void onDetached();

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler);

	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);

	public void registerEntityModifier(IEntityModifier pEntityModifier);

	public void clearEntityModifiers();

	public int getEntityModifierCount();

	public void onUpdate(float pSecondsElapsed);

	public void onDraw(GLState pGLState, Camera pCamera);

	public float[] convertSceneToLocalCoordinates(float pX, float pY);
}
