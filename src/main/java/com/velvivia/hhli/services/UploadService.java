/*
 * Uploads locally saved complaint records to a web endpoint whenever the service is started and
 * the device is online. Each details row with status 'false' is turned into a map of POST
 * parameters and sent in its own asynchronous request, to a URL read from shared preferences. The
 * callback for a request that completes, for a row with a nonempty id, posts a notification and
 * sets that row's status to 'true'. Rows marked this way drop out of the next run's query, so only
 * unsent rows are retried. When offline, the service stops itself without sending anything.
 */
package com.velvivia.hhli.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alrora.framework.AsyncTaskCompleteListener;
import com.alrora.framework.Constant;
import com.alrora.framework.NAsyncTask;
import com.alrora.framework.SharedPrefUtils;
import com.alrora.framework.WebInterface;
import com.velvivia.hhli.DatabaseHelper;
import com.velvivia.hhli.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class UploadService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("", "onHandleIntent");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("", "onStartCommand");
		// Offline rows keep status 'false' and are picked up by a later start.
		if (WebInterface.isOnline(UploadService.this)) {
			DatabaseHelper dbHelper = new DatabaseHelper(UploadService.this);
			ArrayList<HashMap<String, String>> items = dbHelper
					.selectRecords(
							"select * from details where status='false'", null);
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					final HashMap<String, String> item = items.get(i);
					if (item != null) {
						HashMap<String, Object> params = new HashMap<String, Object>();
						// The callback keeps this row's own id, so each completed request marks
						// only the row it was built from.
						final String id = item.get("id");
						String hostUrl = SharedPrefUtils.getSharedPref(this, "hhli", "url", "https://shop-backend.example/API/saveuser");

						params.put("name", item.get("name"));
						// Most keys match their column names, but the "addr" column is sent under
						// the key "add".
						params.put("add", item.get("addr"));
						params.put("add1", item.get("add1"));
						params.put("add2", item.get("add2"));
						params.put("state", item.get("state"));
						params.put("city", item.get("city"));
						params.put("area", item.get("area"));
						params.put("pincode", item.get("pincode"));
						// The country prefix is added to the stored number, so mob "9876543210" is
						// sent as "+919876543210".
						params.put("mob", "+91" + item.get("mob"));
						// An empty mob2 is sent as an empty string instead of a bare "+91". The
						// row must hold a non-null mob2 value for this length check.
						if (item.get("mob2").length() > 0) {
							params.put("mob2", "+91" + item.get("mob2"));
						} else {
							params.put("mob2", item.get("mob2"));
						}
						params.put("home", item.get("home"));
						params.put("office", item.get("office"));
						params.put("email", item.get("email"));
						params.put("category", item.get("category"));
						params.put("capacity", item.get("capacity"));
						params.put("sub_category", item.get("sub_category"));
						params.put("model", item.get("model"));
						params.put("purchase", item.get("purchase"));
						params.put("coverage", item.get("coverage"));
						params.put("service_type", item.get("service_type"));
						params.put("noc", item.get("noc"));
						NAsyncTask task = new NAsyncTask(this,
								new AsyncTaskCompleteListener<String>() {

									@Override
									public void onTaskComplete(int aResultCode,
											String aPayloadData,
											String webserviceCb, String aTag) {
										// A failed request, or a row without an id, leaves the
										// status at 'false', so that row is sent again on the next
										// start.
										if (aResultCode == NAsyncTask.COMPLETED && id != null
												&& id.length() > 0) {
											generateNotification(
													UploadService.this,
													"Your Complaint submitted successfully.\nYou will receive request number through SMS shortly.",
													id);
											DatabaseHelper dbHelper = new DatabaseHelper(
													UploadService.this);
											dbHelper.execute("update details set status='true' where id="
													+ id);
										}
									}
								}, "", "", params, Constant.REQUEST_METHOD_POST, false,
								null);
						task.execute(hostUrl);
					}
				}
			}
		} else {
			stopSelf();
		}
		// START_STICKY asks the system to recreate the service after it is killed, which runs the
		// upload pass again.
		return START_STICKY;
	}

	public void notify(String aServiceName, String aRequestUrl,
			String aRequestUAL) {

	}

	/**
	 * Builds a notification titled with the app name, with sound, vibration and lights. It always
	 * posts with notification id 0, so each new success replaces the one shown before instead of
	 * adding another.
	 */
	private void generateNotification(Context context, String message, String id) {
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_app);
		String title = context.getString(R.string.app_name);
		long when = Calendar.getInstance().getTimeInMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getApplicationContext().getSystemService(
						Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext())
				.setWhen(when).setContentTitle(title).setContentText(message)
				.setSmallIcon(R.drawable.ic_app).setAutoCancel(true).setTicker(message)
				.setLargeIcon(icon).setDefaults(Notification.DEFAULT_SOUND
						| Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		Notification notification = builder.build();
		notificationManager.notify(0, notification);
	}
}
