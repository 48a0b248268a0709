package fenritia.harmonium.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import fenritia.harmonium.android.sound.SoundPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;

/** Starts the app as its launcher does: the MAIN/LAUNCHER activity that the manifest names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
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
		SoundPlayer.volume(100);
		AudioPlay.release();
		AudioPlay.volume(100);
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

	<T extends View> T find(int id) {
		return activity.findViewById(id);
	}

	void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	/** A private field of the app's code, for what the app keeps to itself (a pool, a recorder). */
	static Object read(Class<?> type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	ShadowSoundPool pool() throws Exception {
		return shadowOf((SoundPool) read(SoundPlayer.class, null, "mPool"));
	}

	/** The middle of a view, in its parent's coordinates. */
	static float[] middle(View view) {
		return new float[] { view.getLeft() + view.getWidth() / 2f, view.getTop() + view.getHeight() / 2f };
	}

	/** A touch on the keypad's touch area, one finger at each point (x, y pairs). */
	void touch(int action, float... points) {
		int count = points.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[2 * i];
			coords[i].y = points[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		find(R.id.key_touch_area).dispatchTouchEvent(
				MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Presses a key with one finger and lifts it. */
	void press(int keyId) {
		float[] point = middle(find(keyId));
		touch(MotionEvent.ACTION_DOWN, point);
		touch(MotionEvent.ACTION_UP, point);
	}
}
