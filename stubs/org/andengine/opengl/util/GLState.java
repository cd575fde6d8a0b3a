/* Stand-in for AndEngine (not served by any registry here): there is no GL context, so it carries no state. */
package org.andengine.opengl.util;

public class GLState {
}
