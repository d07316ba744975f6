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
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(msg);
        // This OK button only dismisses the dialog, so no caller code runs when it is pressed.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setMessage(error);
        AlertDialog alert = builder.create();
        alert.setCancelable(true);
        alert.show();
	}
	/**
	 * Code to create Alert Dailog with Listener
	 * @param context
	 * @param msg
	 * @param okBtnListener
	 * @param error
	 */
	public static void getNotificatonAlert(Context context, String msg, DialogInterface.OnClickListener okBtnListener, String error) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(msg);
        // A null okBtnListener still gives a working OK button, because AlertDialog buttons
        // dismiss the dialog on their own after any listener runs.
        builder.setPositiveButton("OK", okBtnListener);
        builder.setMessage(error);
        AlertDialog alert = builder.create();
        alert.setCancelable(true);
        alert.show();
	}
	/**
	 * Code to create Alert Dailog with Listener
	 * @param context
	 * @param msg
	 * @param btnListener
	 * @param error
	 */
	public static void getConfirmationAlert(Context context, String msg, DialogInterface.OnClickListener btnListener, String error) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(msg);
        builder.setPositiveButton("OK", btnListener);
        // Both buttons share one listener, which tells them apart by the which argument
        // (BUTTON_POSITIVE or BUTTON_NEGATIVE).
        builder.setNegativeButton("CANCEL", btnListener);
        builder.setMessage(error);
        AlertDialog alert = builder.create();
        alert.setCancelable(true);
        alert.show();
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
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(errorTitle);
        builder.setMessage(msg);
        // A button is added only when its text is non-null. A null listener with non-null text
        // gives a button that just dismisses.
        if(positiveBtnText != null) {
            builder.setPositiveButton(positiveBtnText, positiveListener);
        }
        if(negativeBtnText != null) {
            builder.setNegativeButton(negativeBtnText, negativeListener);
        }
        if(neutralBtnText != null) {
            builder.setNeutralButton(neutralBtnText, neutralListener);
        }
        // When cancelable is false, the back key and outside touches cannot close the dialog, so
        // at least one button text should be non-null.
        builder.setCancelable(cancelable);
        AlertDialog alert = builder.create();
        alert.show();
    }
}
