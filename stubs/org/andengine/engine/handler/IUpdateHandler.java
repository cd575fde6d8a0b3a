/* Stand-in for AndEngine (not served by any registry here): something stepped with the seconds elapsed. */
package org.andengine.engine.handler;

public interface IUpdateHandler {

	public void onUpdate(float pSecondsElapsed);

	public void reset();
}
