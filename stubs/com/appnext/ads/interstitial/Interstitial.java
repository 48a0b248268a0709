/* Stand-in for the AppNext interstitial, which no registry serves; see AppnextAd. */
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.ads.AppnextAd;

public class Interstitial extends AppnextAd {
	public Interstitial(Context context, String placementId) {
		super(context, placementId);
	}
}
