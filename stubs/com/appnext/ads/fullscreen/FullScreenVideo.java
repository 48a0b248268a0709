/* Stand-in for the AppNext rewarded video, which no registry serves; see AppnextAd. */
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.ads.AppnextAd;

public class FullScreenVideo extends AppnextAd {
	public FullScreenVideo(Context context, String placementId) {
		super(context, placementId);
	}
}
