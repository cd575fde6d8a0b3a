/* Stand-in for AndEngine (not served by any registry here): waits its duration and changes nothing. */
package org.andengine.entity.modifier;

public class DelayModifier extends EntityModifier {

	public DelayModifier(final float pDuration) {
		super(pDuration, null);
	}
}
