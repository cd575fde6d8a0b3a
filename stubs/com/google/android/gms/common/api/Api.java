/* Stand-in for Google Play services' Api (the real library is not served by any registry here):
 * an API that a GoogleApiClient is built with. */
package com.google.android.gms.common.api;

public final class Api {

	public Api(String name) {
	}
}
