package com.velvivia.hhli;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Spinner;

import backend.SaveUserBackend;
import com.alrora.framework.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The app as a test meets it: installed database, background tasks that a test can wait for. */
public class TestSupport {

	static ExecutorService tasks;

	/** The app after its first start: the bundled database installed, as SplashActivity does it. */
	public static HHLIApp installedApp() {
		HHLIApp app = (HHLIApp) RuntimeEnvironment.getApplication();
		SplashActivity.systemUpgrade(app);
		tasks = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		return app;
	}

	/** Starts the backend stand-in and points the app's "url" setting at it. */
	public static SaveUserBackend backend(Context context) throws Exception {
		SaveUserBackend backend = SaveUserBackend.start(0);
		SharedPrefUtils.setSharedPref(context, "hhli", "url", backend.url());
		return backend;
	}

	/** Lets every AsyncTask started so far run, then delivers its result on the main thread. */
	public static void finishTasks() throws Exception {
		tasks.submit(() -> { }).get();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void offline(Context context) {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	public static List<String> items(Spinner spinner) {
		List<String> items = new ArrayList<>();
		for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
			items.add((String) spinner.getAdapter().getItem(i));
		}
		return items;
	}

	public static void select(Spinner spinner, String item) {
		spinner.setSelection(items(spinner).indexOf(item));
		idle();
	}

	/** Saves a details row the way the product details screen does. */
	public static void saveRequest(Context context, String name, String mob2, String status) {
		ContentValues values = new ContentValues();
		for (String column : new String[] { "addr", "add1", "add2", "pincode", "home", "office", "model", "noc" }) {
			values.put(column, column + " of " + name);
		}
		values.put("name", name);
		values.put("state", "1");
		values.put("city", "11");
		values.put("area", "111");
		values.put("mob", "9876543210");
		values.put("mob2", mob2);
		values.put("email", "ravi@example.com");
		values.put("category", "1");
		values.put("sub_category", "1");
		values.put("capacity", "2");
		values.put("purchase", "1");
		values.put("coverage", "1");
		values.put("service_type", "2");
		values.put("status", status);
		new DatabaseHelper(context).insertRecords("details", null, values);
	}
}
