/*
 * Runs one HTTP request on a background thread, as a GET with query parameters, a form POST or a
 * multipart POST, and reads the whole body as UTF-8 text. The constructor stores the request
 * settings. onPreExecute may show a progress dialog, and doInBackground sets status and the
 * response text. onPostExecute, or onCancelled when the task is cancelled, then dismisses the
 * dialog and passes status, text, webserviceCb and requestTag to the callback on the UI thread.
 */
package com.alrora.framework;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NAsyncTask extends AsyncTask<String, Void, String> {
	
	/**
	 * Call back method -complete task
	 */
	AsyncTaskCompleteListener<String> callback = null;

	/**
	 * web service parameter list
	 */
	HashMap<String, Object> paramValues = null;

	/**
	 * Flag to check the requested web service is Multiport format
	 */
	boolean isMultipart = false;
	/**
	 * Returned unchanged to the callback so that one listener can tell several requests apart.
	 */
	String requestTag = "";
	/* static variables */
	private static final String CRLF = "\r\n";
	private static final String twoHyphens = "--";
	private static final String boundary = "---------------------------";

	/**
	 * Holds the result across the try and catch blocks; it stays "" when the response has no
	 * entity.
	 */
	private String responseString = "";
	private String webserviceCb = "";
	/**
	 * Starts as ERROR, so a response without an entity is reported as ERROR with an empty string.
	 */
	int status = ERROR;
	public static final int COMPLETED = 101;
	public static final int CANCELED = 102;
	public static final int ERROR = 103;
	public static final int NO_INTERNET = 104;
	private Boolean isNetAvailable = true;
	/**
	 * Becomes true only when the constructor receives a non-null dialog.
	 */
	public Boolean showProgressDialog = false;
	Context context;
	static NLog logger= new NLog(NAsyncTask.class.getSimpleName());
	ProgressDialog pDialog = null;
	private int requestMethod= Constant.REQUEST_METHOD_GET;
/**
 * 
 * @param context
 * @param callback
 * @param webserviceCb
 * @param requestTag
 * @param paramValues
 * @param requestMethod
 * @param isMultiPartData
 * @param pDialog
 */
	public NAsyncTask(Context context,AsyncTaskCompleteListener<String> callback, 
			String webserviceCb, String requestTag,
			HashMap<String, Object> paramValues, int requestMethod, boolean isMultiPartData, NProgressDialog pDialog) {
		super();
		this.context= context;
		this.callback = callback;
		this.webserviceCb = webserviceCb;
		this.requestTag = requestTag;
		this.paramValues = paramValues;
		this.requestMethod= requestMethod;
		this.isMultipart = isMultiPartData;
		this.pDialog = pDialog;
		if(pDialog != null){
			showProgressDialog = true;
		}
	}
	@Override
	protected void onPreExecute() {
		if(showProgressDialog){
			if (pDialog != null) {
				// The dialog passed in acts only as a flag; it is replaced by a new ProgressDialog
				// built from context, and that one is dismissed later.
				pDialog = ProgressDialog.show(context, "", "Loading");
				pDialog.show();
			}
		}
	}

	@Override
	protected String doInBackground(String... url) {
		String responseString = null;
		if (isNetAvailable) {
			try {
				String strUrl = url[0];
				logger.debug("doInBackground()", "webservice  URL  : "+strUrl);
				HttpParams httpParameters = new BasicHttpParams();
				// Wait for data up to 60 s; the connection timeout is set only for POST, at 30 s
				// for form data and 600 s for multipart.
				int timeoutSocket = 60000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				// Set the default socket timeout (SO_TIMEOUT) // in milliseconds
				// which is the timeout for waiting for data.
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
			
				HttpResponse response;
				if(requestMethod == Constant.REQUEST_METHOD_GET){
					if(paramValues != null){
						ArrayList<String> arrKey = new ArrayList<String>(paramValues.keySet());
						for (String string : arrKey) {
							strUrl += URLEncoder.encode(string, "UTF-8")+"="+URLEncoder.encode(String.valueOf(paramValues.get(string)), "UTF-8")+"&";
						}
					}
					logger.debug("doInBackground()", "webservice  URL  with Parameters : "+strUrl);
					HttpGet httpget = new HttpGet(strUrl);
					response = httpClient.execute(httpget);
					
				}
				else{
					HttpPost httpPost;
					if (!isMultipart) {
					
						int timeoutConnection = 30000;
						HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
						List<NameValuePair> pairs = new ArrayList<NameValuePair>();
						// paramValues must not be null here, and neither may any value, or the
						// exception sends the task to ERROR; an empty map sends a POST with no
						// body.
						for (Iterator<String> iterParamKeys = paramValues.keySet().iterator(); iterParamKeys
								.hasNext();) {
							String strKey = iterParamKeys.next();
							String strValue = paramValues.get(strKey).toString();
							if (strKey != null) {
								pairs.add(new BasicNameValuePair(strKey,strValue));
								logger.debug("doInBackground()", "key : "+strKey + "===> value : "+strValue);
							}
						}
						 httpPost = new HttpPost(strUrl);
						if (pairs.size() > 0) {
							UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "utf-8");
							httpPost.setEntity(entity);
						}
					
				} else {
					int timeoutConnection = 600000;
					HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
					MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
					// FileObject values become binary parts; every other value is sent as a UTF-8
					// text part made from its toString().
					for (String key : paramValues.keySet()) {
						Object objValue = paramValues.get(key);
						if (objValue instanceof FileObject) {
							writeFile(entity, key, objValue);
						}else{
							logger.debug("doInBackground()", "key : "+key + "===> value : "+paramValues.get(key).toString());
							writeField(entity, key, paramValues.get(key).toString());
						}
					}
					 httpPost = new HttpPost(strUrl);
					 httpPost.setEntity(entity);
				}
				/** Executing Service By Posting Data **/
				 response = httpClient.execute(httpPost);
			}
				HttpEntity entity = response.getEntity();

				if (entity != null) {
					InputStream instream = entity.getContent();
					try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(instream, "UTF-8"));
					StringBuilder sb = new StringBuilder();
					String line = null;
					// Each line gets "\n" appended, so CRLF endings become LF and the text always
					// ends with a newline.
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
				// COMPLETED means only that a body was read in full; the HTTP status code is never
				// checked.
				status = COMPLETED;
				this.responseString = sb.toString();
					} finally {
						// The stream is closed and the client shut down only when an entity was
						// present.
						instream.close();
						httpClient.getConnectionManager().shutdown();
					}
				}
			} catch (UnknownHostException ex) {
				logger.error("doInBackground()", ex);
				this.responseString = "";
				status = ERROR;
			} catch (Exception e) {
				logger.error("doInBackground()", e);
				this.responseString = e.getMessage();
				status = ERROR;
			}
			responseString = this.responseString;
		} else {
			status = NO_INTERNET;
		}
		return responseString;
	}

	/**
	 * Buffers the whole entity in memory to log it; an unknown length of -1 makes the buffer
	 * constructor throw, and that exception is caught here.
	 */
	void printentity(MultipartEntity entity) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream(
					(int) entity.getContentLength());
			entity.writeTo(out);
			String entityContentAsString = new String(out.toByteArray());
			logger.debug("printentity()", "entityContentAsString : "+entityContentAsString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method for converting Hashmap for web service call
	 * @param entity
	 * @param key
	 * @param value
	 */
	private void writeField(MultipartEntity entity, String key, String value) {
		try {
			// UTF-8 is given explicitly so non-ASCII values reach the server intact.
			FormBodyPart bodyPart = new FormBodyPart(key, new StringBody(value,Charset.forName("UTF-8")));
			entity.addPart(bodyPart);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method for adding multiple File upload to webservice call
	 * @param entity
	 * @param key
	 * @param objValue
	 */
	private void writeFile(MultipartEntity entity, String key, Object objValue) {
		// The caller must pass a FileObject; its bytes, content type and file name make up the
		// part.
		FileObject fileObj = (FileObject)objValue;
		logger.debug("doInBackground()", "key : "+key + "===>FilePath value : "+fileObj.getFilePath());
		ByteArrayBody bab = new ByteArrayBody(fileObj.getByteData(), fileObj.getContentType(), fileObj.getFileName());
		entity.addPart(key, bab);
	}

	/**
	 * Method for Canceling Async Task
	 */
	public void cancelTask(){
		try{
			Log.e("ETechAsyncTask", "CANCELED");
			// Status is set before cancel(true), which may interrupt the running request;
			// AsyncTask then calls onCancelled instead of onPostExecute.
			status = CANCELED;
			cancel(true);
		}catch (Exception e) {
		 	e.printStackTrace();
		}
	}
	@Override
	protected void onPostExecute(String responseString) {
		super.onPostExecute(responseString);
		// Dismissing inside try keeps a failed dismiss from stopping the callback below.
		try {
			logger.debug("onPostExecute()", "responseString : " + responseString);
			if(showProgressDialog){
				if (pDialog != null)
					pDialog.dismiss();
			}
		} catch (Exception e) {
			logger.error("onPostExecute() ", e);
		}
		Log.e("ETechAsyncTask:onPostExecute()", "status : " + status);
		if (callback != null)
			callback.onTaskComplete(this.status, responseString,
					webserviceCb, requestTag);
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
		try{
			if(pDialog != null){
				pDialog.dismiss();
			}
		}catch (Exception e) {
		}
		// Cancellation always reports CANCELED with an empty string, even if a body was already
		// read.
		status = CANCELED;
		String responseString = "";
		logger.debug("onCancelled()", "Task Cancelled");
		if (callback != null)
			callback.onTaskComplete(this.status, responseString, webserviceCb, requestTag);
	}
}
