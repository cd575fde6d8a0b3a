/* Stand-in for AndEngine's ScreenOrientation (not served by any registry here). */
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED,
	LANDSCAPE_SENSOR,
	PORTRAIT_FIXED,
	PORTRAIT_SENSOR
}
