/*
 * Runs NAsyncTask against a TestServer that answers 200 with "done". Each test reads what the
 * server received and what the callback recorded, with TestSupport.finishTasks run before the
 * asserts. Three paths are covered: GET with parameters in the query string, multipart POST with a
 * text part and a file part, and the canceled and error statuses.
 */
package com.alrora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velvivia.hhli.TestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NAsyncTaskTest {

	Context context;
	TestServer server;
	final List<String> results = new ArrayList<>();
	/**
	 * Records each callback as "status result tag". A finished task gives COMPLETED + " done\n
	 * tag", so the result holds the body followed by a newline.
	 */
	final AsyncTaskCompleteListener<String> callback = (status, result, cb, tag) -> results.add(status + " " + result + " " + tag);

	@Before
	public void setUp() throws Exception {
		context = TestSupport.installedApp();
		server = new TestServer(200, "done".getBytes(StandardCharsets.UTF_8));
	}

	@After
	public void tearDown() {
		server.server.stop(0);
	}

	/**
	 * Every task has tag "tag", a fixed empty string argument and a null last argument. The URL is
	 * passed later, to execute.
	 */
	NAsyncTask task(HashMap<String, Object> params, int method, boolean multipart) {
		return new NAsyncTask(context, callback, "", "tag", params, method, multipart, null);
	}

	@Test
	public void getAppendsParametersToTheUrl() throws Exception {
		HashMap<String, Object> params = new HashMap<>();
		params.put("city", "Pune");
		params.put("area", "Aundh & Baner");
		// Parameters are added after the given "/find?" as key=value& pairs, URL-encoded, so
		// "Aundh & Baner" becomes Aundh+%26+Baner, and a trailing & remains. The recorded request
		// ends right after "\n" because GET sends no body.
		task(params, Constant.REQUEST_METHOD_GET, false).execute(server.url("/find?"));
		TestSupport.finishTasks();
		assertEquals("GET /find?area=Aundh+%26+Baner&city=Pune&\n", server.received.get(0));
		assertEquals(List.of(NAsyncTask.COMPLETED + " done\n tag"), results);
	}

	@Test
	public void multipartSendsFieldsAndFileParts() throws Exception {
		File file = new File(context.getCacheDir(), "photo.png");
		// FileObject reads the file bytes when it is built, so the file has to exist before the
		// FileObject is made.
		Files.write(file.toPath(), "PNGDATA".getBytes(StandardCharsets.UTF_8));
		HashMap<String, Object> params = new HashMap<>();
		params.put("note", "broken door");
		params.put("photo", new FileObject(file.getPath(), "image/png"));
		task(params, Constant.REQUEST_METHOD_POST, true).execute(server.url("/upload"));
		TestSupport.finishTasks();
		String request = server.received.get(0);
		assertTrue(request, request.startsWith("POST /upload"));
		// Parts are split with CRLF lines. The file part gets filename from the last segment of
		// the path and Content-Type from the FileObject.
		assertTrue(request, request.contains("name=\"note\"\r\n\r\nbroken door"));
		assertTrue(request, request.contains("name=\"photo\"; filename=\"photo.png\"\r\nContent-Type: image/png\r\n\r\nPNGDATA"));
		assertEquals(List.of(NAsyncTask.COMPLETED + " done\n tag"), results);
	}

	@Test
	public void cancelAndFailureReachTheCallback() throws Exception {
		NAsyncTask cancelled = task(new HashMap<>(), Constant.REQUEST_METHOD_POST, false);
		// cancelTask is called right after execute, and the callback gets CANCELED with an empty
		// result, hence the two spaces before tag. The second task goes to a server that was
		// stopped before it started, so it should end in ERROR.
		cancelled.execute(server.url("/slow"));
		cancelled.cancelTask();
		server.server.stop(0);
		task(new HashMap<>(), Constant.REQUEST_METHOD_POST, false).execute(server.url("/down"));
		TestSupport.finishTasks();
		assertEquals(NAsyncTask.CANCELED + "  tag", results.get(0));
		assertTrue(results.get(1), results.get(1).startsWith(NAsyncTask.ERROR + " "));
	}
}
