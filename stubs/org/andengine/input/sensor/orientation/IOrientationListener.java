/* Stand-in for AndEngine's IOrientationListener (not served by any registry here): the engine reaches no orientation sensor here, so a listener gets no readings and no reading callback is declared. */
package org.andengine.input.sensor.orientation;

public interface IOrientationListener {
}
