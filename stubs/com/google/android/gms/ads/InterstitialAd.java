/*
 * Stand-in for the AdMob SDK's InterstitialAd (not the SDK): a load answers, on the main thread
 * afterwards, with onAdLoaded, as a loaded blank ad; show() shows nothing and logs what it would.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * This load never fails. The SDK may call onAdFailedToLoad instead.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null)
					adListener.onAdLoaded();
			}
		});
	}

	public void show() {
		Log.i("AdMob", "stand-in: the interstitial ad " + adUnitId + " would show here");
	}
}
