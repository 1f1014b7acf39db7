package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request: only the Builder and build() the app calls.
 */
public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			// This request carries no settings; the real Builder can also add targeting such as
			// keywords.
			return new AdRequest();
		}
	}
}
