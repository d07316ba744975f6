/*
 * Robolectric tests of the first start. The first test runs SplashActivity, waits for its own
 * thread to finish it, and checks that it started PersonalDetailsActivity and set the "db"
 * setting. It then opens that screen from the same intent and reads its state spinner. The second
 * test checks that DatabaseHelper.copyFromAssets passes an IOException from its source stream up
 * to the caller.
 */
package com.velvivia.hhli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.alrora.framework.SharedPrefUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashInstallsDatabaseAndOpensPersonalDetails() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash thread opens the next screen, then finishes the splash.
		for (int i = 0; !splash.isFinishing() && i < 100; i++) {
			Thread.sleep(100);
		}
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(PersonalDetailsActivity.class.getName(), next.getComponent().getClassName());
		// The last argument "1" is the fallback, so this passes only if the splash really stored
		// "2" under "db".
		assertEquals("2", SharedPrefUtils.getSharedPref(splash, "hhli", "db", "1"));

		// Passing the recorded intent builds the details screen just as the splash launched it.
		PersonalDetailsActivity personal = Robolectric.buildActivity(PersonalDetailsActivity.class, next).setup().get();
		Spinner states = personal.findViewById(R.id.spState);
		assertEquals(Arrays.asList("Gujarat", "Karnataka", "Maharashtra"), TestSupport.items(states));
	}

	@Test
	public void failedCopyOfTheBundledDatabaseIsReported() {
		InputStream failing = new InputStream() {
			public int read() throws IOException {
				throw new IOException("read error");
			}
		};
		assertThrows(IOException.class, () -> DatabaseHelper.copyFromAssets(failing, "target/copy.sqlite"));
	}
}
