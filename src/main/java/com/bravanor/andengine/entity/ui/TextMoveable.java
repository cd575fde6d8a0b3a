package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.IPoolable;

import javax.microedition.khronos.opengles.GL11;

import org.andengine.entity.text.Text;
import org.andengine.util.adt.pool.GenericPool;

/**
 * A simple text that shows for a period of time and then recycles itself for 
 * use in a {@link GenericPool}. 
 *
 */
public class TextMoveable extends Text implements IPoolable<TextMoveable> {

	/**
	 * Counts updates since the last reset; movement stops once it reaches exhaustAt.
	 */
	int tick=0;
	float dX = 0f;
	float dY = 0f;
	float dS = 0f;
	boolean fade = true;
	int exhaustAt=1;

	/**
	 * Capacity of each pool's texts; longer strings than MAX_CHARS_H cannot be shown in full.
	 */
	public static int MAX_CHARS_H = 32;
	public static int MAX_CHARS_L = 8;
	
	private static TextMoveablePool pool_l;
	private static TextMoveablePool pool_h;
	
	/**
	 * 
	 * @param maxChars set the max chars per TextMovable.
	 */
	TextMoveable(int maxChars) {
		super(0f, 0f, AssetManager.getInst().getFont("gui_std"), "", maxChars, GameManager.getInst().getVertexBufferObjectManager());
		setBlendFunction(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	/**
	 * Sets the state to the defined user choices.
	 * 
	 * @param pX
	 * @param pY
	 * @param inText
	 * @param pColor
	 * @param exhaust (the ticks until self exhausted)
	 * @param dX
	 * @param dY
	 * @param fade
	 */
	public void reset(float pX, float pY, String inText, float[] pColor, int exhaust, float dX, float dY, boolean fade){
		this.exhaustAt = exhaust;
		this.setAlpha(1f);
		setScale(1f);
		this.setZIndex(0);
		this.setPosition(pX, pY);
		this.setText(inText);
		this.setColor(pColor[0],pColor[1],pColor[2]);
		this.dX = dX;
		this.dY = dY;
		// Scaling is off after each reset; set it with setdS afterwards.
		this.dS = 0;
		this.fade = fade;
		this.tick=0;
	}
	
	public float getdS() {
		return dS;
	}

	public void setdS(float dS) {
		this.dS = dS;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (tick < exhaustAt){
			tick++;
			this.setPosition(this.getX()+dX, this.getY()+dY);
			if (dS!=0){
				this.setScale(this.getScaleX()+this.dS, this.getScaleY()+this.dS);
			}
			// Fades 0.1 per tick over the last six ticks, e.g. exhaustAt 20 fades from tick 15 to
			// 20.
			if (fade && exhaustAt-tick<6){
				this.setAlpha(this.getAlpha()-.1f);
			}
		}
	}
	
	/**
	 * 
	 * @param length of a text String.
	 * @return pool that the text string belongs to.
	 */
	public static GenericPool<TextMoveable> getPool(int length){
		if (pool_l==null){
			pool_l = new TextMoveablePool(MAX_CHARS_L);
			pool_h = new TextMoveablePool(MAX_CHARS_H);
		}
		if (length<=MAX_CHARS_L){
			return pool_l;
		}else{
			return pool_h;
		}
	}
	
	/**
	 * Drops both pools; they are recreated on the next {@link #getPool(int)}.
	 */
	public static void resetPool(){
		pool_l=null;
		pool_h=null;
	}

	@Override
	public void recycle() {
		// The pool is chosen by the current text length, so it matches the pool the item came from
		// only while the text length stays in that pool's range.
		getPool(getText().length()).recyclePoolItem(this);
	}
	
	@Override
	public boolean isRecycleable() {
		return (tick>=exhaustAt);
	}
	
	/**
	 * Pool of {@link TextMoveable}s sharing one max char count.
	 *
	 */
	public static class TextMoveablePool extends GenericPool<TextMoveable>{
		
		private int maxLen;
		TextMoveablePool(int maxLen){
			this.maxLen = maxLen;
		}
		@Override
		protected TextMoveable onAllocatePoolItem() {
			return new TextMoveable(maxLen);
		}
		
	}
	
	
}
