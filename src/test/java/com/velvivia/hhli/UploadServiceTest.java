/*
 * Robolectric tests of UploadService against a local SaveUserBackend. Each test inserts rows into
 * the details table, starts the service, waits for its background work, and then checks the
 * requests the backend received, each row's status and the posted notifications. setUp must call
 * installedApp before backend, because finishTasks waits on the executor that installedApp
 * installs.
 */
package com.velvivia.hhli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import backend.SaveUserBackend;
import com.velvivia.hhli.services.UploadService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

	HHLIApp app;
	SaveUserBackend backend;

	@Before
	public void setUp() throws Exception {
		app = TestSupport.installedApp();
		backend = TestSupport.backend(app);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	ServiceController<UploadService> startService() throws Exception {
		// create then startCommand (flags 0, startId 1) runs onStartCommand; finishTasks then
		// drains the single-thread AsyncTask executor and idles the main looper, so results are
		// applied before any assertion.
		ServiceController<UploadService> service = Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
		TestSupport.finishTasks();
		return service;
	}

	List<String> statuses() {
		List<String> statuses = new ArrayList<>();
		for (HashMap<String, String> row : new DatabaseHelper(app).selectRecords("select status from details order by id", null)) {
			statuses.add(row.get("status"));
		}
		return statuses;
	}

	List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void bootCompletedStartsUploadService() {
		// The broadcast is delivered through the main looper, so idle must run before the started
		// service can be read.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestSupport.idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(UploadService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void uploadsEachUnsentRowMarksItSentAndNotifies() throws Exception {
		// Only the first and third rows are "false", so exactly two POSTs are expected, in that
		// order, and the "true" row must not be sent again.
		TestSupport.saveRequest(app, "Asha Patel", "9123456780", "false");
		TestSupport.saveRequest(app, "Sent Before", "", "true");
		TestSupport.saveRequest(app, "Ravi Kumar", "", "false");
		startService();

		assertEquals(2, backend.requests().size());
		Map<String, String> first = backend.requests().get(0);
		Map<String, String> second = backend.requests().get(1);
		assertEquals("Asha Patel", first.get("name"));
		// saveRequest stores mob as 9876543210, so the upload is expected to add the country
		// prefix (9876543210 becomes +919876543210), while an empty mob2 stays empty.
		assertEquals("+919876543210", first.get("mob"));
		assertEquals("+919123456780", first.get("mob2"));
		assertEquals("Ravi Kumar", second.get("name"));
		assertEquals("", second.get("mob2"));
		assertEquals(List.of("true", "true", "true"), statuses());
		Notification notification = notifications().get(0);
		assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(R.drawable.ic_app, notification.getSmallIcon().getResId());
	}

	@Test
	public void offlineServiceStopsItselfAndSendsNothing() throws Exception {
		TestSupport.saveRequest(app, "Asha Patel", "", "false");
		// With no active network the service is expected to stop itself before posting, leaving
		// the row "false".
		TestSupport.offline(app);
		ServiceController<UploadService> service = startService();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertEquals(0, backend.requests().size());
		assertEquals(List.of("false"), statuses());
	}

	@Test
	public void failedPostLeavesRowUnsent() throws Exception {
		TestSupport.saveRequest(app, "Asha Patel", "", "false");
		// With the server stopped the POST fails, so the row must stay "false" and no notification
		// appear.
		backend.stop();
		startService();
		assertEquals(List.of("false"), statuses());
		assertTrue(notifications().isEmpty());
	}
}
