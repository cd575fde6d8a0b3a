/* Stand-in for AndEngine (not served by any registry here): a scene over the camera's scene, without a background. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {

	public HUD() {
		setBackgroundEnabled(false);
	}
}
