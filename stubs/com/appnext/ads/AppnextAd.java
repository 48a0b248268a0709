/*
 * Stand-in for the AppNext ad SDK, which no registry serves: the ad of one placement. A load makes
 * one ad ready, a show uses it and logs it under the class's simple name; nothing is fetched or
 * drawn.
 */
package com.appnext.ads;

import android.content.Context;
import android.util.Log;

public abstract class AppnextAd {
	private boolean loaded;

	protected AppnextAd(Context context, String placementId) {
	}

	public void loadAd() {
		loaded = true;
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void showAd() {
		if (loaded) {
			Log.i(getClass().getSimpleName(), "ad shown");
		}
		loaded = false;
	}
}
