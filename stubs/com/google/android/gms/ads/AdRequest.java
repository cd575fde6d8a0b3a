/* Stand-in for Google Mobile Ads' AdRequest (the real library is not served by any registry here):
 * the keywords of an ad request. */
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AdRequest {

	private final Set<String> mKeywords;

	private AdRequest(Set<String> keywords) {
		mKeywords = Collections.unmodifiableSet(new LinkedHashSet<String>(keywords));
	}

	public Set<String> getKeywords() {
		return mKeywords;
	}

	public static final class Builder {
		private final Set<String> mKeywords = new LinkedHashSet<String>();

		public Builder addKeyword(String keyword) {
			mKeywords.add(keyword);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(mKeywords);
		}
	}
}
