package fenritia.harmonium.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import fenritia.harmonium.android.sound.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as its launcher does: the MAIN/LAUNCHER activity that the manifest names. */
abstract class AppTest {
	/** The sound bank loads in an AsyncTask; its work waits here until loadSounds runs it. */
	final List<Runnable> backgroundWork = new ArrayList<Runnable>();
	ActivityController<? extends Activity> controller;
	MainSinglePianoActivity activity;

	@Before
	public void holdBackgroundWork() {
		ShadowPausedAsyncTask.overrideExecutor(backgroundWork::add);
	}

	@After
	public void releaseSounds() {
		SoundPlayer.Destroy();
		AudioPlay.release();
	}

	MainSinglePianoActivity start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		controller = Robolectric.buildActivity(launcher, launch).setup();
		activity = (MainSinglePianoActivity) controller.get();
		return activity;
	}

	MainSinglePianoActivity startAndLoad() throws Exception {
		start();
		loadSounds();
		return activity;
	}

	void loadSounds() {
		while (!backgroundWork.isEmpty()) {
			backgroundWork.remove(0).run();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
