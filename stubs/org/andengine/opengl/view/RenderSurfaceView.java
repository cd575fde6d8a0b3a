/* Stand-in for AndEngine's RenderSurfaceView (not served by any registry here): a plain View with no GL; while the engine runs it posts one engine update every 1/fps seconds on the main looper and passes its touches to the engine. */
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	private final Runnable mUpdateRunnable = new Runnable() {
		@Override
		public void run() {
			final Engine engine = RenderSurfaceView.this.mEngine;
			if (engine != null && engine.isRunning()) {
				engine.onTickUpdate();
				if (engine.isRunning()) {
					RenderSurfaceView.this.postDelayed(this, RenderSurfaceView.this.getUpdateDelayMillis());
				}
			}
		}
	};

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setRenderer(final Engine pEngine) {
		this.mEngine = pEngine;
		pEngine.setRenderSurfaceView(this);
	}

	private long getUpdateDelayMillis() {
		return 1000L / this.mEngine.getFramesPerSecond();
	}

	/** Called by the engine when it starts: the first update comes 1/fps seconds later. */
	public void startUpdates() {
		this.removeCallbacks(this.mUpdateRunnable);
		this.postDelayed(this.mUpdateRunnable, this.getUpdateDelayMillis());
	}

	/** Called by the engine when it stops. */
	public void stopUpdates() {
		this.removeCallbacks(this.mUpdateRunnable);
	}

	/** Runs pRunnable on the main looper once this view has been laid out. */
	public void runWhenLaidOut(final Runnable pRunnable) {
		this.post(new Runnable() {
			@Override
			public void run() {
				if (RenderSurfaceView.this.isLaidOut()) {
					pRunnable.run();
				} else {
					RenderSurfaceView.this.addOnLayoutChangeListener(new OnLayoutChangeListener() {
						@Override
						public void onLayoutChange(final View pView, final int pLeft, final int pTop, final int pRight, final int pBottom, final int pOldLeft, final int pOldTop, final int pOldRight, final int pOldBottom) {
							RenderSurfaceView.this.removeOnLayoutChangeListener(this);
							RenderSurfaceView.this.post(pRunnable);
						}
					});
				}
			}
		});
	}

	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		if (this.mEngine != null && this.mEngine.getEngineOptions().getResolutionPolicy() != null) {
			this.mEngine.getEngineOptions().getResolutionPolicy().onMeasure(this, pWidthMeasureSpec, pHeightMeasureSpec);
		} else {
			super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
		}
	}

	public void setMeasuredDimensionProxy(final int pMeasuredWidth, final int pMeasuredHeight) {
		this.setMeasuredDimension(pMeasuredWidth, pMeasuredHeight);
	}

	@Override
	protected void onSizeChanged(final int pWidth, final int pHeight, final int pOldWidth, final int pOldHeight) {
		super.onSizeChanged(pWidth, pHeight, pOldWidth, pOldHeight);
		if (this.mEngine != null) {
			this.mEngine.setSurfaceSize(pWidth, pHeight);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		if (this.mEngine != null) {
			return this.mEngine.onTouch(this, pMotionEvent);
		}
		return super.onTouchEvent(pMotionEvent);
	}
}
