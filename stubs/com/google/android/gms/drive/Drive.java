/* Stand-in for Google Play services' Drive entry point (the real library is not served by any registry here):
 * only the API object that a GoogleApiClient adds for saved games (snapshots). */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;

public final class Drive {

	public static final Api API = new Api("Drive.API");

	private Drive() {
	}
}
