/*
 * Plain entity that wraps one child so it can be handled as IExhaustible. The exhausted flag
 * starts false, callers set it with setExausted and read it back with isExausted.
 */
package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.entity.IExhaustible;

import org.andengine.entity.Entity;

public class ExhaustibleWrap extends Entity implements IExhaustible {
	
	int fadeAt = 0;
	boolean exhausted =false;
	public ExhaustibleWrap(Entity child)
	{
		super();
		attachChild(child);
	}

	/* (non-Javadoc)
	 * @see com.bravanor.andengine.entity.IExhaustible#isExausted()
	 */
	@Override
	public boolean isExausted() {
		return exhausted;
	}

	public void setExausted(boolean exausted) {
		this.exhausted=exausted;
	}
	

}
