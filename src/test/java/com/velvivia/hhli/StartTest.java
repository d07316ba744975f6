package com.velvivia.hhli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.alrora.framework.SharedPrefUtils;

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
		Intent next;
		for (int i = 0; (next = shadowOf(splash).getNextStartedActivity()) == null && i < 100; i++) {
			Thread.sleep(100);
		}
		assertEquals(PersonalDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals("2", SharedPrefUtils.getSharedPref(splash, "hhli", "db", "1"));

		PersonalDetailsActivity personal = Robolectric.buildActivity(PersonalDetailsActivity.class, next).setup().get();
		Spinner states = personal.findViewById(R.id.spState);
		assertEquals(Arrays.asList("Gujarat", "Karnataka", "Maharashtra"), TestSupport.items(states));
	}
}
