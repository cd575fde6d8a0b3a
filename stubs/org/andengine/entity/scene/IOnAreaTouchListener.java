/* Stand-in for AndEngine (not served by any registry here): a scene's listener for touches on its areas. */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnAreaTouchListener {

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
