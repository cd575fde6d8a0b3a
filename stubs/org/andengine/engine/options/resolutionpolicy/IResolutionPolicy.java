/* Stand-in for AndEngine's IResolutionPolicy (not served by any registry here): sizes the RenderSurfaceView when it is measured. */
package org.andengine.engine.options.resolutionpolicy;

import org.andengine.opengl.view.RenderSurfaceView;

public interface IResolutionPolicy {
	public void onMeasure(final RenderSurfaceView pRenderSurfaceView, final int pWidthMeasureSpec, final int pHeightMeasureSpec);
}
