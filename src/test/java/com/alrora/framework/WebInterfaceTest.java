/*
 * Checks two parts of WebInterface. download must give the body stream on a 200 reply and null on
 * any other status, here 404. wifiStatus must follow the Wi-Fi NetworkInfo that the Robolectric
 * ConnectivityManager shadow reports.
 */
package com.alrora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WebInterfaceTest {

	@Test
	public void downloadGivesTheBodyOf200AndNullOtherwise() throws Exception {
		TestServer ok = new TestServer(200, "price list".getBytes(StandardCharsets.UTF_8));
		TestServer missing = new TestServer(404, "gone".getBytes(StandardCharsets.UTF_8));
		try {
			// readStream is expected to give back exactly "price list", with nothing added to the
			// end.
			assertEquals("price list", WebInterface.readStream(WebInterface.download(ok.url("/list.txt"))));
			assertNull(WebInterface.download(missing.url("/list.txt")));
		} finally {
			// The servers are stopped in finally so that a failed assert does not leave their
			// threads running.
			ok.server.stop(0);
			missing.server.stop(0);
		}
	}


	@Test
	public void wifiStatusFollowsTheWifiNetwork() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A Wi-Fi network marked CONNECTED gives true. Removing the Wi-Fi network info gives
		// false, and a null Context also gives false rather than an exception.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(WebInterface.wifiStatus(context));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertFalse(WebInterface.wifiStatus(context));
		assertFalse(WebInterface.wifiStatus(null));
	}
}
