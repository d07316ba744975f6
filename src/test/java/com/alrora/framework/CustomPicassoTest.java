/*
 * Checks CustomPicasso's loader end to end against a TestServer that serves a 1000×600 red PNG.
 * The first load must come back with both sides within Constant.MAX_IMAGE_DIMENSION and leave
 * exactly one entry in the cache directory. After that, the server's request count shows which
 * loads went to the network: a repeat of the same URL does not, a new URL does, and a reload after
 * going offline still decodes.
 */
package com.alrora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.squareup.picasso.Picasso;
import com.velvivia.hhli.TestSupport;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomPicassoTest {

	/** Picasso loads synchronously only off the main thread, and asks the main thread for a request id. */
	static Bitmap load(Callable<Bitmap> call) throws Exception {
		// get() is not called directly here. Polling isDone while idling the main looper every 10
		// ms lets the main-thread work that Picasso waits on actually run.
		Future<Bitmap> bitmap = Executors.newSingleThreadExecutor().submit(call);
		while (!bitmap.isDone()) {
			TestSupport.idle();
			Thread.sleep(10);
		}
		return bitmap.get();
	}

	@Test
	public void downloadsOnceIntoTheCacheAndDecodesScaledDown() throws Exception {
		Context context = TestSupport.installedApp();
		Bitmap big = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888);
		big.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		big.compress(Bitmap.CompressFormat.PNG, 100, png);
		TestServer server = new TestServer(200, png.toByteArray());
		String url = server.url("/images/banner.png");
		Picasso picasso = CustomPicasso.getInstance(context).getImageLoader(context);

		Bitmap first = load(() -> picasso.load(url).get());
		assertTrue(first.getWidth() <= Constant.MAX_IMAGE_DIMENSION && first.getHeight() <= Constant.MAX_IMAGE_DIMENSION);
		assertEquals(1, context.getCacheDir().list().length);

		// skipMemoryCache makes Picasso look beyond its memory cache, yet the server still counts
		// one request, so the bytes come from the cache on disk.
		Bitmap cached = load(() -> picasso.load(url).skipMemoryCache().get());
		assertEquals(1, server.received.size());
		load(() -> picasso.load(server.url("/other/banner.png")).get());
		assertEquals(2, server.received.size());
		// Once offline, the same URL still loads with the same size, and the server count stays at
		// 2.
		TestSupport.offline(context);
		Bitmap offline = load(() -> picasso.load(url).skipMemoryCache().get());
		assertEquals(first.getWidth(), cached.getWidth());
		assertEquals(first.getHeight(), offline.getHeight());
		assertEquals(2, server.received.size());
		server.server.stop(0);
	}
}
