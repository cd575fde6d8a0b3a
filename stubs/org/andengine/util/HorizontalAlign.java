/* Stand-in for AndEngine (not served by any registry here): horizontal alignment of text lines. */
package org.andengine.util;

public enum HorizontalAlign {
	/**
	 * Only LEFT exists here; AndEngine also defines CENTER and RIGHT.
	 */
	LEFT
}
