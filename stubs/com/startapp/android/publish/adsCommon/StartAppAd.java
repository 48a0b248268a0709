/*
 * Stand-in for the StartApp ad SDK, which no registry serves: a load makes one ad ready, a show
 * uses it and logs it; nothing is fetched or drawn.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
	public enum AdMode {
		REWARDED_VIDEO
	}

	private boolean ready;

	public StartAppAd(Context context) {
	}

	public void loadAd() {
		ready = true;
	}

	public void loadAd(AdMode mode) {
		loadAd();
	}

	public boolean showAd() {
		boolean shown = ready;
		if (shown) {
			Log.i("StartAppAd", "ad shown");
		}
		ready = false;
		return shown;
	}
}
