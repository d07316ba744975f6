package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity, which is served only as an AAR: the platform
 * Activity, with the support action bar handed on to the platform one.
 */
public class AppCompatActivity extends Activity {

	public ActionBar getSupportActionBar() {
		return getActionBar();
	}
}
