/* Stand-in for AndEngine's IGameInterface (not served by any registry here): the life-cycle callbacks BaseGameActivity leaves to the game, in the order it calls them. */
package org.andengine.ui;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

public interface IGameInterface {
	public EngineOptions onCreateEngineOptions();

	public void onCreateResources(final OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception;

	public void onCreateScene(final OnCreateSceneCallback pOnCreateSceneCallback) throws Exception;

	public void onPopulateScene(final Scene pScene, final OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception;

	public static interface OnCreateResourcesCallback {
		public void onCreateResourcesFinished();
	}

	public static interface OnCreateSceneCallback {
		public void onCreateSceneFinished(final Scene pScene);
	}

	public static interface OnPopulateSceneCallback {
		public void onPopulateSceneFinished();
	}
}
