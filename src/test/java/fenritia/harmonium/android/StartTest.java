/*
 * Starts the app through AppTest, first without running the queued sound-bank work, so the loading
 * view and progress bar are up. The test then runs that work and checks the keypad window starts
 * at C4. It renders the landscape window into a bitmap and writes it as a PNG for viewing.
 */
package fenritia.harmonium.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start command: starts the app and saves a picture of its first screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	@Test
	public void showsTheKeypadAtC4OnceTheStoredBankHasLoaded() throws Exception {
		// start() leaves the bank load queued, so the loading screen must still show here.
		start();
		View loading = activity.findViewById(R.id.loading_view);
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

		loadSounds();
		assertEquals(View.GONE, loading.getVisibility());
		// The first window starts at C4, and ten white keys later the last label is E5.
		assertEquals("C4", ((TextView) activity.findViewById(R.id.label1)).getText().toString());
		assertEquals("E5", ((TextView) activity.findViewById(R.id.label10)).getText().toString());

		View screen = activity.getWindow().getDecorView();
		// AppTest's "land" qualifier is what makes the window wider than it is tall.
		assertTrue(screen.getWidth() > screen.getHeight());
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The relative path resolves against the test run's working directory, and
		// try-with-resources closes the file even if compress fails.
		File file = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("First screen saved to " + file.getPath());
	}
}
