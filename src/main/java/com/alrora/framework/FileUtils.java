package com.alrora.framework;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	static NLog logger = new NLog(FileUtils.class.getSimpleName());

	/**
	 * Saves the body of url to path. True only when the server answered 200 and the whole body
	 * was written.
	 */
	public static boolean downloadfile(String url, String path) {
		try (InputStream in = WebInterface.download(url)) {
			if (in == null) {
				return false;
			}
			try (OutputStream out = new FileOutputStream(path)) {
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			}
			return true;
		} catch (Exception e) {
			logger.error("downloadfile()", e);
			return false;
		}
	}
}
