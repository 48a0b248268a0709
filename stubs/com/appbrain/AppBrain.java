/*
 * Stand-in for the AppBrain ad SDK, which no registry serves: it shows nothing and fetches
 * nothing; an interstitial is only logged.
 */
package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class AppBrain {
	private static final Ads ADS = new Ads();

	private AppBrain() {
	}

	public static void init(Context context) {
	}

	public static Ads getAds() {
		return ADS;
	}

	public static final class Ads {
		public boolean showInterstitial(Activity activity) {
			Log.i("AppBrain", "interstitial shown");
			return true;
		}
	}
}
