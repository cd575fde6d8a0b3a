/* Stand-in for AndEngine (not served by any registry here): a background that is an entity, drawn with the scene. */
package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.opengl.util.GLState;

public class EntityBackground extends Background {

	protected IEntity mEntity;

	public EntityBackground(final IEntity pEntity) {
		mEntity = pEntity;
	}

	@Override
	public void onDraw(final GLState pGLState, final Camera pCamera) {
		super.onDraw(pGLState, pCamera);
		mEntity.onDraw(pGLState, pCamera);
	}
}
