package com.alrora.framework;

/**
 * NAsyncTask calls this on the UI thread, passing one of its own status codes, not Constant's.
 */
public interface AsyncTaskCompleteListener<T> {
	/**
	 * Interface for Notifying the AsyncTaskComplete
	 * @param status
	 * @param result
	 * @param webserviceCb
	 * @param requestTag
	 */
	public void onTaskComplete(int status, T result, T webserviceCb, String requestTag );
}
