/* Stand-in for AndEngine's RatioResolutionPolicy (not served by any registry here): the largest surface of the given width/height ratio that fits the space given. */
package org.andengine.engine.options.resolutionpolicy;

import android.view.View.MeasureSpec;

import org.andengine.opengl.view.RenderSurfaceView;

public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pRatio) {
		this.mRatio = pRatio;
	}

	@Override
	public void onMeasure(final RenderSurfaceView pRenderSurfaceView, final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		// Any measure spec mode is taken here; AndEngine's policy throws unless both are EXACTLY.
		final int specWidth = MeasureSpec.getSize(pWidthMeasureSpec);
		final int specHeight = MeasureSpec.getSize(pHeightMeasureSpec);

		final int width;
		final int height;
		if ((float) specWidth / specHeight < this.mRatio) {
			width = specWidth;
			height = Math.round(specWidth / this.mRatio);
		} else {
			width = Math.round(specHeight * this.mRatio);
			height = specHeight;
		}
		pRenderSurfaceView.setMeasuredDimensionProxy(width, height);
	}
}
