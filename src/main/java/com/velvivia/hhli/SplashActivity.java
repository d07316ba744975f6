/*
 * Shows a splash screen while a background thread upgrades the local database from the stored
 * version. The thread then waits two seconds, opens PersonalDetailsActivity and finishes this
 * activity, so Back does not return to the splash.
 */
package com.velvivia.hhli;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.alrora.framework.SharedPrefUtils;

public class SplashActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_splash);
		Thread splashThread = new Thread(new Runnable() {
			public void run() {

				// The upgrade runs before the sleep, so the splash lasts the upgrade time plus two
				// seconds.
				systemUpgrade(SplashActivity.this);

				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				startActivity(new Intent(SplashActivity.this,PersonalDetailsActivity.class));
				finish();
			};

		});
		splashThread.start();
	}

	/**
	 * Reads the stored database version from the "db" preference in "hhli", defaulting to "1",
	 * parses it and passes it to DatabaseHelper.upgrade. A non-numeric value or a failing upgrade
	 * is caught and printed, so the splash still moves on.
	 */
	public static void systemUpgrade(Context context) {
		Log.d("", " : systemUpgrade()");
		try {

			int olddbversion = Integer.parseInt(SharedPrefUtils.getSharedPref(
					context, "hhli", "db", "1"));

			DatabaseHelper dbHelper = new DatabaseHelper(context);
			dbHelper.upgrade(olddbversion);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
