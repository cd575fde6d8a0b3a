/* Stand-in for AndEngine's MathUtils (not served by any registry here): the random and power-of-two helpers the game uses. */
package org.andengine.util.math;

import java.util.Random;

public class MathUtils {
	public static final Random RANDOM = new Random(System.nanoTime());

	/** Random int from pMin to pMax, both included. */
	public static int random(final int pMin, final int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}

	/** Random float from pMin to pMax. */
	public static float random(final float pMin, final float pMax) {
		return pMin + RANDOM.nextFloat() * (pMax - pMin);
	}

	/** Smallest power of two that is at least pNumber (1 for 0 or less). */
	public static int nextPowerOfTwo(final int pNumber) {
		int result = 1;
		while (result < pNumber) {
			result <<= 1;
		}
		return result;
	}
}
