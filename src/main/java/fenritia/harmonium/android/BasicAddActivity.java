/*
 * Base activity that shows full-screen ads from several networks and makes one timed attempt for
 * every five minutes the activity spends in the foreground. initApp creates and preloads the
 * StartApp and AppNext ads, and must run before those networks can show anything. showAdsData
 * picks a network from a rotating counter and falls back to AppBrain. showBasicAd and
 * mayBeShowBasicAd are the entry points subclasses call. onResume and onPause start and stop a
 * Handler-driven timer, and the time left is kept between them; subclasses supply the activity
 * through getmyactivity.
 */
package fenritia.harmonium.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.appbrain.AppBrain;
import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.startapp.android.publish.adsCommon.StartAppAd;

public abstract class BasicAddActivity extends AppCompatActivity
{
	/**
	 * Time between timed ad attempts. stopAdTimer carries whatever is left across pauses.
	 */
	private static final long INTERVAL = 5 * 60 * 1000;// 5min
	/**
	 * Rotation counter for showAdsData; initAppBrain is the only place that resets it.
	 */
	private int count = 0;
	private long startTime = 0;
	/**
	 * Number of mayBeShowBasicAd calls since the last ad that actually showed.
	 */
	private int showAdIndex = 0;
	private StartAppAd startAppAd;
	Interstitial interstitialAd;
	FullScreenVideo rewardedAd;

	/**
	 * After an ad shows, the next one loads at once so the following StartApp turn has one ready;
	 * below API 16 the default mode loads instead of rewarded video.
	 */
	private boolean startAppShow()
	{
		if (startAppAd != null && startAppAd.showAd())
		{
			if (Build.VERSION.SDK_INT < 16)
			{
				startAppAd.loadAd();
			} else
			{
				startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
			}
			return true;
		} else
		{
			return false;
		}

	}

	private boolean appBrainShow()
	{
		if (getmyactivity() != null)
		{
			return AppBrain.getAds().showInterstitial(this.getmyactivity());
		} else
		{
			return false;
		}
	}

	public void initAppBrain()
	{
		AppBrain.init(this);
		count = 0;
	}

	protected void initApp()
	{
		startAppAd = new StartAppAd(getmyactivity());
		startAppAd.loadAd();

	if(Build.VERSION.SDK_INT>=14)
	{
		// create the rewarded video advertisement instance
		rewardedAd = new FullScreenVideo(this.getmyactivity(),
				getResources().getString(R.string.id_app_next));
		rewardedAd.loadAd();

		interstitialAd = new Interstitial(this.getmyactivity(), getResources().getString(R.string.id_app_next));
		interstitialAd.loadAd();
	}
		startTime = System.currentTimeMillis();
	}

	// rotates through the ad networks, falling back to AppBrain
	private boolean showAdsData()
	{

		// Example with max 5: count 1 tries StartApp, 3 tries the AppNext rewarded video and 5
		// goes to AppBrain. Counts 2 and 4, or a failed StartApp or reward attempt, try the
		// AppNext interstitial before falling back to AppBrain. Below API 14 max is 2 and the
		// AppNext methods return false, so odd counts try StartApp and then AppBrain, while even
		// counts go straight to AppBrain.
		boolean isshown = true;
		count++;
		int max = 2;

		if (Build.VERSION.SDK_INT >= 14)
		{
			max = 5;
		}
		if (count % max == 0)
		{
			isshown = appBrainShow();
		} else if (count % max == 1 && startAppShow())
		{
			Log.e("showAdsData", " startAppShow  ");
		} else if (count % max == 3 && showAppNextReward())
		{
			Log.e("showAdsData", " showAppNextReward  ");
		} else if (showAppNextInterstitial())
		{
			Log.e("showAdsData", " showAppNextInterstitial  ");
		} else
		{
			isshown = appBrainShow();
		}
		return isshown;
	}

	abstract AppCompatActivity getmyactivity();

	public void showBasicAd()
	{
		if (showAdsData())
		{
			showAdIndex = 0;
		}
	}

	public void mayBeShowBasicAd()
	{

		// The counter resets only when showBasicAd reports an ad as shown, so from the seventh
		// call on, every call tries again until one shows.
		showAdIndex++;
		if (showAdIndex > 6)
		{
			showBasicAd();
		}
	}

	private boolean showAppNextReward()
	{
		if (Build.VERSION.SDK_INT >= 14)
		{
			if (rewardedAd != null && rewardedAd.isAdLoaded())
			{
				rewardedAd.showAd();
				return true;
			} else
			{
				rewardedAd.loadAd();

			}
		}
		return false;
	}

	private boolean showAppNextInterstitial()
	{
		if (Build.VERSION.SDK_INT >= 14)
		{
			if (interstitialAd != null && interstitialAd.isAdLoaded())
			{
				interstitialAd.showAd();
				return true;
			} else
			{
				interstitialAd.loadAd();
			}
		}
		return false;
	}

	Handler handler = new Handler();
	Runnable adRunnable = new Runnable()
	{
		@Override
		public void run()
		{

			showBasicAd();
			// Restart the interval from this attempt so stopAdTimer measures from here.
			startTime = System.currentTimeMillis();
			handler.postDelayed(this, INTERVAL);
		}
	};
	long remainingTime = INTERVAL;

	private void startAdTimer()
	{
		if (handler != null)
		{
			handler.removeCallbacks(adRunnable);
		}
		// Counts the paused time out, so the next stopAdTimer measures only time shown.
		startTime = System.currentTimeMillis() - (INTERVAL - remainingTime);
		// A negative remainder means the interval ran out while the activity was paused, so the
		// attempt runs at once.
		if (remainingTime < 0)
		{
			handler.post(adRunnable);
		} else
		{
			Log.e("startAdTimer", remainingTime / 1000 + " sec ");
			handler.postDelayed(adRunnable, remainingTime);
		}

	}

	public void stopAdTimer()
	{
		handler.removeCallbacks(adRunnable);
		long diff = System.currentTimeMillis() - startTime;
		// Example: pausing 2 minutes after the last attempt leaves 3 minutes for startAdTimer on
		// resume.
		remainingTime = INTERVAL - diff;
		Log.e("stopAdTimer", remainingTime / 1000 + " sec " + " diff sec" + (diff / 1000));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		startAdTimer();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		stopAdTimer();
	}

	/**
	 * Opens the store listing through a market URI; any exception, such as no app handling the
	 * intent, is ignored.
	 */
	public void rateApp()
	{
		try
		{
			Intent in = new Intent(Intent.ACTION_VIEW);
			in.setData(Uri.parse("market://details?id=" + getPackageName()));
			startActivity(in);
		} catch (Exception e)
		{

		}
	}

	public void ShareApp()
	{

		try
		{

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Try This " + getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_TEXT, "Hey Check out this awesome  " + getString(R.string.app_name) + " app \n" + "Now available on Google play store,You can also download it from " + "\"" + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\"");
			// 200 is the request code; the chooser lets the user pick which app sends the text.
			startActivityForResult(Intent.createChooser(intent, "Share via"), 200);

		} catch (Exception e)
		{
		}

	}
}
