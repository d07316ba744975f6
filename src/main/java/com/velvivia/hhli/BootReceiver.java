/*
 * Starts UploadService whenever this receiver gets any broadcast; the intent's action is not
 * checked, so every delivered broadcast leads to a start.
 */
package com.velvivia.hhli;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velvivia.hhli.services.UploadService;

public class BootReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("", "onReceive");
		Intent serviceIntent = new Intent(context, UploadService.class);
		context.startService(serviceIntent);
		
	}

}
