/*
 * Stand-in for the AdMob SDK's AdRequest (not the SDK): asks for nothing in particular.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
