package com.alrora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebInterfaceTest {

	@Test
	public void downloadGivesTheBodyOf200AndNullOtherwise() throws Exception {
		TestServer ok = new TestServer(200, "price list".getBytes(StandardCharsets.UTF_8));
		TestServer missing = new TestServer(404, "gone".getBytes(StandardCharsets.UTF_8));
		try {
			assertEquals("price list", WebInterface.readStream(WebInterface.download(ok.url("/list.txt"))));
			assertNull(WebInterface.download(missing.url("/list.txt")));
		} finally {
			ok.server.stop(0);
			missing.server.stop(0);
		}
	}

}
