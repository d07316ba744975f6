package com.alrora.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Static helpers that build an AlertDialog and show it at once. The context must be able to host a
 * dialog window, or show() fails.
 */
public class AlertDialogHelper {

	/**
	 * Code to create a simple Alert Dailog with out Listener
	 * @param context
	 * @param msg
	 * @param error
	 */
	public static void getNotificatonAlert(Context context, String msg, String error) {
		AlertDialog.Builder alert_box0 = new AlertDialog.Builder(context);
        alert_box0.setTitle(msg);
        // This OK button only dismisses the dialog, so no caller code runs when it is pressed.
        alert_box0.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert_box0.setMessage(error);
        AlertDialog alert0 = alert_box0.create();
        alert0.setCancelable(true);
        alert0.show();
	}
	/**
	 * Code to create Alert Dailog with Listener
	 * @param context
	 * @param msg
	 * @param okBtnListener
	 * @param error
	 */
	public static void getNotificatonAlert(Context context, String msg, DialogInterface.OnClickListener okBtnListener, String error) {
		AlertDialog.Builder alert_box0 = new AlertDialog.Builder(context);
        alert_box0.setTitle(msg);
        // A null okBtnListener still gives a working OK button, because AlertDialog buttons
        // dismiss the dialog on their own after any listener runs.
        alert_box0.setPositiveButton("OK", okBtnListener);
        alert_box0.setMessage(error);
        AlertDialog alert0 = alert_box0.create();
        alert0.setCancelable(true);
        alert0.show();
	}
	/**
	 * Code to create Alert Dailog with Listener
	 * @param context
	 * @param msg
	 * @param btnListener
	 * @param error
	 */
	public static void getConfirmationAlert(Context context, String msg, DialogInterface.OnClickListener btnListener, String error) {
		AlertDialog.Builder alert_box0 = new AlertDialog.Builder(context);
        alert_box0.setTitle(msg);
        alert_box0.setPositiveButton("OK", btnListener);
        // Both buttons share one listener, which tells them apart by the which argument
        // (BUTTON_POSITIVE or BUTTON_NEGATIVE).
        alert_box0.setNegativeButton("CANCEL", btnListener);
        alert_box0.setMessage(error);
        AlertDialog alert0 = alert_box0.create();
        alert0.setCancelable(true);
        alert0.show();
	}

    /**
     * Use
     *   showAlertDialog(context, "", "",false, "", null, null, null , null,  null);
     * @param context
     * @param errorTitle
     * @param msg
     * @param cancelable
     * @param positiveBtnText
     * @param negativeBtnText
     * @param neutralBtnText
     * @param positiveListener
     * @param negativeListener
     * @param neutralListener
     */
    public static void showAlertDialog(Context context, String errorTitle, String msg, boolean cancelable, String positiveBtnText, String negativeBtnText, String neutralBtnText,
                                DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener neutralListener) {
        AlertDialog.Builder alert_box0 = new AlertDialog.Builder(context);
        alert_box0.setTitle(errorTitle);
        alert_box0.setMessage(msg);
        // A button is added only when its text is non-null. A null listener with non-null text
        // gives a button that just dismisses.
        if(positiveBtnText != null) {
            alert_box0.setPositiveButton(positiveBtnText, positiveListener);
        }
        if(negativeBtnText != null) {
            alert_box0.setNegativeButton(negativeBtnText, negativeListener);
        }
        if(neutralBtnText != null) {
            alert_box0.setNeutralButton(neutralBtnText, neutralListener);
        }
        // When cancelable is false, the back key and outside touches cannot close the dialog, so
        // at least one button text should be non-null.
        alert_box0.setCancelable(cancelable);
        AlertDialog alert0 = alert_box0.create();
        alert0.show();
    }
}
