/* Stand-in for AndEngine (not served by any registry here): something a scene can hand touches to. */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {

	/** Whether the scene point falls inside the area. */
	public boolean contains(float pX, float pY);

	public float[] convertSceneToLocalCoordinates(float pX, float pY);

	/** The area's own handling, before the scene's area-touch listener; true consumes the touch. */
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
