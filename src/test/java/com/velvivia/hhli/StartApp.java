/*
 * Before anything starts, a backend address from the hhli.url system property can be written to
 * the "hhli" preferences file. The launcher activity is then built, and the main looper is pumped
 * until that activity starts another one. That second activity is built from the intent it was
 * given, and its class, the backend address and the items of its state spinner are printed.
 * Finally its window is drawn into a bitmap and saved as a PNG.
 */
package com.velvivia.hhli;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.alrora.framework.SharedPrefUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, as Android would: the manifest's launcher activity, then
 * the activity that it asks for. Prints the screen that shows and its states, and saves
 * target/start-screen.png. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The preference is written only when -Dhhli.url is set. Otherwise the preference stays as
		// it is, and the printout shows the fallback text if nothing was ever saved.
		if (System.getProperty("hhli.url") != null) {
			SharedPrefUtils.setSharedPref(app, "hhli", "url", System.getProperty("hhli.url"));
		}
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = launch(launch);
		Intent next;
		// Checks every 100 ms and idles the main looper each time so the launcher's posted work
		// can run. If the launcher never starts another activity, the loop never ends.
		while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Activity shown = launch(next);
		// This expects the shown screen to have an spState view. If it does not, findViewById
		// returns null and the loop below fails on getCount.
		Spinner states = shown.findViewById(R.id.spState);
		System.out.println("backend: " + SharedPrefUtils.getSharedPref(app, "hhli", "url", "the address in the code"));
		System.out.println("showing: " + shown.getClass().getName());
		for (int i = 0; i < states.getCount(); i++) {
			System.out.println("state: " + states.getItemAtPosition(i));
		}
		View root = shown.getWindow().getDecorView();
		// createBitmap throws if the decor view was laid out with a width or height of zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target directory must already
		// exist there.
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	static Activity launch(Intent intent) throws Exception {
		// The class comes from the intent's component. asSubclass throws ClassCastException if
		// that class is not an Activity, and setup() takes the activity through create, start and
		// resume.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
