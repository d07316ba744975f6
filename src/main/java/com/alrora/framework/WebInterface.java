package com.alrora.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @WebInterface : network helpers for checking connectivity, reading streams and downloading.
 */

public class WebInterface {

	/**
	 * is online or not
	 */
	public static boolean isOnline(Context con) { 

		boolean status = false;

		try { 

			if (con != null) { 

				//get connectivity manager to check the network
				ConnectivityManager conManager = (ConnectivityManager) con

				.getSystemService(Context.CONNECTIVITY_SERVICE);

				if (conManager != null) {

					NetworkInfo netInfo = conManager.getActiveNetworkInfo();

					// With no active network, getActiveNetworkInfo returns null; the exception
					// that follows is caught and false is returned.
					status = netInfo.isConnected();
				}
			}
		} catch (Exception ex) { 

			status = false;
		}

		return status;
	}

	/**
	 * this function checks whether wifi is active or not
	 * @return : true if connected,else returns false
	 */
	public static boolean wifiStatus(Context context) { 

		boolean status = false;

		// A null context throws, and that is reported as false.
		try{

			ConnectivityManager connectivityManager=(ConnectivityManager)
			context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = null;

			if(connectivityManager!=null){ 

				networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);}

			if(networkInfo!=null){ 

				status = networkInfo.isConnected();}

		}catch (Exception e) {

			status = false;
		}

		return status;
	}

	public static String readStream(InputStream inputStream) throws IOException { 

		String response = new String();

		int ch;

		// Each byte becomes one char, so only single-byte text such as ASCII comes back intact.
		while ((ch = inputStream.read()) != -1) { 

		
			response += (char) ch;
		}

		//release the input stream
		inputStream.close();

		return response;	
	}

	/** this function downloads given url as input stream
	 * returns null unless the response code is HTTP 200
	 */
	public static InputStream download(String paraImageURL) throws IOException { 

		InputStream is = null;

		URL imageUrl = new URL(paraImageURL);

		HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();

		// getResponseCode() sends the request. Any status other than 200 gives null; on success
		// the caller owns the stream and must close it.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) { 

			is = conn.getInputStream();
		} else { 

			is =  null;
		}

		return is;
	}
}
