/*
 * Collects angle, clamping and distance helpers, iterative and parabolic approximations of square
 * root, sine and cosine, and a label-and-value checksum whose overloads stringify the value first.
 */
package com.bravanor.andengine.util;

public class MathUtil {
	private static final double BOUNDARY = 0.1;
	public static final double _PI = 3.14159265358979323846;
	public static final double _PIB2 = _PI / 2.0;
	public static final double _PI2 = _PI * 2.0;
	public static final double _PI_SQR = _PI * _PI;
	public static final double _4BPI = 4.0/_PI;
	public static final double _4BPISQR = 4.0/(_PI * _PI);
	public static final float RAD2DEG = 57.2957795f;

	public static float toDeg(float rad) {
		return RAD2DEG * rad;
	}

	public static float simplifyRoationDeg(float d) {
		final float _PI2_DEG = 360.0f;
		return simplifyRoation(d, _PI2_DEG);
	}
	
	/**
	 * Brings an angle into 0..period by whole-period steps, and a value equal to the period stays
	 * as it is; for example, -90 with 360 becomes 270.
	 */
	public static float simplifyRoation(float d, float _pi2_deg) {
		while (d < 0) {
			d += _pi2_deg;
		}
		while (d > _pi2_deg) {
			d -= _pi2_deg;
		}
		return d;
	}

	public static float clamp(float d, float min, float max) {
		if (d < min) d = min;
		if (d > max) d = max;
		return d;
	}
	
	public static float distance(float x1, float y1, float x2, float y2) {
		double xx = x1 - x2;
		double yy = y1 - y2;
		double d = xx * xx + yy * yy;
		d = Math.sqrt(d);
		return (float)d;
	}
	
	/**
	 * Newton iteration starting from 1, which stops once x squared is within BOUNDARY of v; for
	 * v=9 the guesses are 5, 3.4, 3.0235, 3.0001.
	 */
	public static double fsqrt(double v) {
		double x = 1, g;
		do {
			g = x;
			x = (g + (v / g)) / 2.0;
		} while (Math.abs((x * x) - v) > BOUNDARY);
		return x;
	}
	
	public static double fcos(double x) {
		// Uses cos x = sin(x + pi/2), wraps into -pi..pi, then evaluates the parabola 4/pi x ∓
		// 4/pi² x², which is exact at 0, ±pi/2 and ±pi.
		if ((x += _PIB2) > _PI) x -= _PI2; /* wrap around */
		return x < 0 ? _4BPI * x + _4BPISQR * x * x : _4BPI * x - _4BPISQR * x * x;
	}

	public static double fsin(double x) {
		// Expects x already in -pi..pi, since no wrapping is done here.
		return x < 0 ? _4BPI * x + _4BPISQR * x * x : _4BPI * x - _4BPISQR * x * x;
	}
	
	public static long genLineChk(String label, int val) {
		return genLineChk(label, "" + val);
	}
	
	public static long genLineChk(String label, float val) {
		return genLineChk(label, "" + val);
	}

	public static long genLineChk(String label, long val) {
		return genLineChk(label, "" + val);
	}

	public static long genLineChk(String label, boolean val) {
		return genLineChk(label, "" + val);
	}

	public static long genLineChk(String label, String val) {
		if (label == null || val == null || label.equals("") || val.equals("")) return 0;
		long start = 0L;
		long l = 1L;
		for (int i=0;i<label.length();i++) {
			start += label.charAt(i) + (2*i) - 1;
			l += label.charAt(i) + (3*i);
		}
		for (int i=0;i<val.length();i++) {
			l += val.charAt(i) + (start*i);
		}
		return l;
	}
}
