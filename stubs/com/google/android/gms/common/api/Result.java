/* Stand-in for Google Play services' Result (the real library is not served by any registry here). */
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
