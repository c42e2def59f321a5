/*
 * Stand-in for the Chartboost ad SDK (not the SDK): shows nothing, and logs what it would show.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
	private static final Chartboost sharedChartboost = new Chartboost();

	public static Chartboost sharedChartboost() {
		return sharedChartboost;
	}

	public void showInterstitial() {
		Log.i("Chartboost", "stand-in: an interstitial ad would show here");
	}

	public void onStart(Activity activity) {
		Log.i("Chartboost", "stand-in: session started");
	}

	public void onDestroy(Activity activity) {
		Log.i("Chartboost", "stand-in: session ended");
	}
}
