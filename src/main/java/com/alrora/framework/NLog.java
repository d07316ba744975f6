package com.alrora.framework;

import android.util.Log;

/**
 * Logger bound to one tag; each line names the method it comes from.
 */
public class NLog {

	String tag;

	public NLog(String tag) {
		this.tag = tag;
	}

	public void debug(String method, String msg) {
		Log.d(tag, method + " : " + msg);
	}

	public void error(String method, Exception e) {
		Log.e(tag, method, e);
	}
}
