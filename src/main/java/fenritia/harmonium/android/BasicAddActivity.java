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
	 * Time between timed ad attempts. stopAddTimer carries whatever is left across pauses.
	 */
	private static final long INTERVAL = 5 * 60 * 1000;// 5min
	private int count = 0;
	private long startTime = 0;
	private int showAdIndex = 0;
	private StartAppAd startAppAdds;
	Interstitial interstitial_Ad;
	FullScreenVideo rewarded_ad;

	private boolean startAppShow()
	{
		if (startAppAdds != null && startAppAdds.showAd())
		{
			// Once an ad has shown, the next one is loaded straight away. SDK 16 and up requests
			// rewarded video.
			if (Build.VERSION.SDK_INT < 16)
			{
				startAppAdds.loadAd();
			} else
			{
				startAppAdds.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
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

	public void yesInit()
	{
		AppBrain.init(this);
		count = 0;
	}

	protected void initApp()
	{
		startAppAdds = new StartAppAd(getmyactivity());
		startAppAdds.loadAd();

	// The AppNext objects exist only on SDK 14 and up. The showAppNext methods check the same
	// level before using them.
	if(Build.VERSION.SDK_INT>=14)
	{
		// create the rewarded video advertisement instance
		rewarded_ad = new FullScreenVideo(this.getmyactivity(),
				getResources().getString(R.string.id_app_next));
		rewarded_ad.loadAd();

		interstitial_Ad = new Interstitial(this.getmyactivity(), getResources().getString(R.string.id_app_next));
		interstitial_Ad.loadAd();
	}
		startTime = System.currentTimeMillis();
	}

	// rotates through the ad networks, falling back to AppBrain
	private boolean showAdsData()
	{

		boolean isshown = true;
		count++;
		int max = 2;

		if (Build.VERSION.SDK_INT >= 14)
		{
			max = 5;
		}
		// count % max picks the network. With max 5: 0 is AppBrain, 1 StartApp, 3 AppNext
		// rewarded, and 2 and 4 AppNext interstitial. Below SDK 14 the interstitial step falls
		// through to AppBrain. Only the AppBrain branches can return false.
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

	public void ShowBasicAdd()
	{
		if (showAdsData())
		{
			showAdIndex = 0;
		}
	}

	public void mayBeShowBasicAdd()
	{

		// The 7th call tries an ad. The counter resets only when one is shown, so every later call
		// retries.
		showAdIndex++;
		if (showAdIndex > 6)
		{
			ShowBasicAdd();
		}
	}

	private boolean showAppNextReward()
	{
		if (Build.VERSION.SDK_INT >= 14)
		{
			if (rewarded_ad != null && rewarded_ad.isAdLoaded())
			{
				rewarded_ad.showAd();
				return true;
			} else
			{
				rewarded_ad.loadAd();

			}
		}
		return false;
	}

	private boolean showAppNextInterstitial()
	{
		if (Build.VERSION.SDK_INT >= 14)
		{
			if (interstitial_Ad != null && interstitial_Ad.isAdLoaded())
			{
				interstitial_Ad.showAd();
				return true;
			} else
			{
				interstitial_Ad.loadAd();
			}
		}
		return false;
	}

	Handler handler = new Handler();
	Runnable r = new Runnable()
	{
		@Override
		public void run()
		{

			ShowBasicAdd();
			// Restart the interval from this attempt so stopAddTimer measures from here.
			startTime = System.currentTimeMillis();
			handler.postDelayed(this, INTERVAL);
		}
	};
	long remainngtime = INTERVAL;

	private void AddTimer()
	{
		if (handler != null)
		{
			// Drop any pending post so resuming never queues the runnable twice.
			handler.removeCallbacks(r);
		}
		// Counts the paused time out, so the next stopAddTimer measures only time shown.
		startTime = System.currentTimeMillis() - (INTERVAL - remainngtime);
		// The interval ran out while paused, so show now.
		if (remainngtime < 0)
		{
			handler.post(r);
		} else
		{
			Log.e("AddTimer", remainngtime / 1000 + " sec ");
			handler.postDelayed(r, remainngtime);
		}

	}

	public void stopAddTimer()
	{
		handler.removeCallbacks(r);
		long diff = System.currentTimeMillis() - startTime;
		// Example: pausing 2 minutes after the last attempt leaves 3 minutes for AddTimer on
		// resume.
		remainngtime = INTERVAL - diff;
		Log.e("stopAddTimer", remainngtime / 1000 + " sec " + " diff sec" + (diff / 1000));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AddTimer();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		stopAddTimer();
	}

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
			startActivityForResult(Intent.createChooser(intent, "Share via"), 200);

		} catch (Exception e)
		{
		}

	}
}
