/*
 * Runs the app once as a phone would, for a look at its first screen. The guide-seen marker file
 * stands in for the saved preference, so the guide shows on the first run only. The test starts
 * MainActivity, and opens the guide instead if the main screen starts it. It then waits for the
 * home text, draws the window into a PNG and prints every visible text.
 */
package com.welmeto.xsq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.guide.GuidePageActivity;
import com.welmeto.xsq.utils.SharedValueUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: with the server stand-in running, Robolectric creates the app from its
 * manifest and starts the launcher; the screen is saved to target/screen.png and its texts printed.
 * Whether the guide has been seen is kept in target/launch-guide-seen between runs, as a phone keeps
 * its preferences.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppLaunch extends AppTestCase {

	/**
	 * The file's existence is what stands for the guide having been seen; its contents are never
	 * read.
	 */
	private static final File GUIDE_SEEN = new File("target/launch-guide-seen");

	@Test
	public void launch() throws Exception {
		// The preference is set from the marker before MainActivity starts, because the main
		// screen decides at start whether to show the guide.
		SharedValueUtils.saveBoolean(GuidePageActivity.GUIDE_SHOWN, GUIDE_SEEN.exists());
		Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(shown).getNextStartedActivity();
		// When the main screen starts the guide, the guide is shown instead, and the marker is
		// created so the next run goes straight to home.
		if (next != null && GuidePageActivity.class.getName().equals(next.getComponent().getClassName())) {
			shown = Robolectric.buildActivity(GuidePageActivity.class, next).setup().get();
			GUIDE_SEEN.createNewFile();
		}
		final View screen = shown.getWindow().getDecorView();
		waitFor(() -> texts(screen).contains(StartTest.HOME_TEXT));
		// The half-second sleep lets background calls finish, and the extra looper pass delivers
		// their results before the screen is drawn.
		Thread.sleep(500);
		waitFor(() -> true);

		// The bitmap takes the decor view's laid-out size, which the w360dp-h720dp-xhdpi
		// qualifiers fix.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + shown.getClass().getSimpleName() + " (saved to target/screen.png)");
		for (String text : texts(screen)) {
			System.out.println("  " + text);
		}
	}
}
