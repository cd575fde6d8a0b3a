/* Stand-in for AndEngine (not served by any registry here): a scene's listener for touches no area took. */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnSceneTouchListener {

	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
}
