/*
 * Scales every component of a color array by one factor into a new array.
 */
package com.bravanor.andengine.util;

public class ColorUtil {

	public static float[] multi(float[] clr, float m) {
		float[] rtn = new float[clr.length];
		for (int i=0;i<clr.length;i++) {
			rtn[i] = clr[i] * m;
		}
		return rtn;
	}
	
}
