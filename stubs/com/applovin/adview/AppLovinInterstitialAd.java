/*
 * Stand-in for the AppLovin ad SDK (not the SDK): shows nothing, and logs what it would show.
 */
package com.applovin.adview;

import android.app.Activity;
import android.util.Log;

public class AppLovinInterstitialAd {
	public static void show(Activity activity) {
		Log.i("AppLovin", "stand-in: an interstitial ad would show here");
	}
}
