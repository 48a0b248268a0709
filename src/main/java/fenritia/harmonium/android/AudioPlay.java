/*
 * Plays one sound at a time through a single shared static MediaPlayer, either from a raw resource
 * id or from a file path, with an optional loop controlled by the repeat preference. Each
 * playAudio call replaces the player reference and reapplies the last volume stored in value, so a
 * volume chosen earlier carries over to the next sound. isplayingAudio is kept in step by the
 * play, pause, resume and completion paths. release frees the player and clears the reference, so
 * the null checks in the other methods make them do nothing until the next playAudio.
 */
package fenritia.harmonium.android;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class AudioPlay
{
	public static MediaPlayer mediaPlayer;
	public static boolean isplayingAudio = false;
	private static int value=100;

	/**
	 * When play is false the player is created and its volume set but it is not started, so a
	 * later ResumeAudio call can start it.
	 */
	public static void playAudio(final Context context, int resid, boolean play)
	{
		mediaPlayer = MediaPlayer.create(context, resid);
		volume(value);
		if (play)
		{
			isplayingAudio = true;
			// The repeat preference is read at each completion, so changing it during playback
			// takes effect at the end of the current pass.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					if (PrefeUtil.getInstance().getValueRepeat(context))
					{
						mp.start();
					} else
					{
						isplayingAudio = false;
					}
				}
			});
			mediaPlayer.start();
		}
	}

	public static void playAudio(final Context context, String path, boolean play)
	{
		mediaPlayer = new MediaPlayer();
		try
		{
			mediaPlayer.setDataSource(path);
			Log.e("path", path);
		} catch (IllegalArgumentException e1)
		{
			e1.printStackTrace();
			return;
		} catch (SecurityException e1)
		{
			e1.printStackTrace();
			return;
		} catch (IllegalStateException e1)
		{
			e1.printStackTrace();
			return;
		} catch (IOException e1)
		{
			e1.printStackTrace();
			return;
		}
		volume(value);
		if (play)
		{

			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
			{

				@Override
				public void onPrepared(MediaPlayer mp)
				{
					if (play)
					{
						mp.start();
					}
				}
			});
			try
			{
				mediaPlayer.prepare();
			} catch (IllegalStateException e)
			{
				e.printStackTrace();
				return;
			} catch (IOException e)
			{
				e.printStackTrace();
				return;
			}
			isplayingAudio = true;

			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					if (PrefeUtil.getInstance().getValueRepeat(context))
					{
						mp.start();
					} else
					{
						isplayingAudio = false;
					}

				}
			});
		}

	}

	public static void stopAudio()
	{

		if (mediaPlayer != null)
		{
			isplayingAudio = false;
			mediaPlayer.pause();
		}
	}

	public static void PauseAudio()
	{
		if (mediaPlayer != null)
		{
			isplayingAudio = false;
			mediaPlayer.pause();
		}
	}

	public static void ResumeAudio(Context context)
	{
		if (mediaPlayer != null && !mediaPlayer.isPlaying())
		{
			isplayingAudio = true;
			mediaPlayer.start();

		}

	}

	/**
	 * stop and reset run only while the player is playing; a paused player goes straight to
	 * release.
	 */
	public static void release()
	{

		if (mediaPlayer != null)
		{
			if (mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
				mediaPlayer.reset();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public static int getVolume()
	{
		return value;
	}

	/**
	 * Example: 90 gives log 10 / log 100 = 0.5, so both channels get 0.5; 0 gives log 100 / log
	 * 100 = 1, so both channels get 0 and the sound is silent. The value is stored even when there
	 * is no player, so the next playAudio applies it.
	 */
	public static void volume(int currVolume)
	{
		value = currVolume;
		int MAX_VOLUME = 100;
		if (mediaPlayer != null)
		{
			// logarithmic scaling of the 0..100 volume value
			// At 100 the logarithm of 0 is minus infinity; it counts as 0, so both channels get 1.
			final float volume = Math.max(0f, (float) (Math.log(MAX_VOLUME - currVolume) / Math.log(MAX_VOLUME)));
			mediaPlayer.setVolume(1 - volume, 1 - volume);
		}
	}

}
