/*
 * Checks the dialog helpers under Robolectric on one set-up Activity. Each test calls a helper,
 * reads the newest dialog back through ShadowAlertDialog to match its title and message, then
 * clicks buttons and checks the clicks list, where every listener writes its name and the button
 * constant it got. The last test checks that NProgressDialog.getInstance gives one instance per
 * live activity and that the dialog stays up until dismissed.
 */
package com.alrora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.velvivia.hhli.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogHelperTest {

	/**
	 * JUnit makes a new test object for each test method, so every test gets its own activity and
	 * an empty clicks list.
	 */
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	final List<String> clicks = new ArrayList<>();

	/**
	 * Records the listener name with the button constant, so one assert tells which listener fired
	 * and for which button: for example "confirm -2" for BUTTON_NEGATIVE.
	 */
	DialogInterface.OnClickListener listener(String name) {
		return (dialog, which) -> clicks.add(name + " " + which);
	}

	/**
	 * getLatestDialog gives the dialog created most recently, so this has to be called right after
	 * the helper that shows it.
	 */
	static AlertDialog shown(String title, String message) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		assertEquals(message, shadowOf(dialog).getMessage());
		return dialog;
	}

	/**
	 * Buttons are found by their DialogInterface constant, and TestSupport.idle is called after
	 * the click, before the caller asserts.
	 */
	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		TestSupport.idle();
	}

	@Test
	public void confirmationAlertHasOkAndCancelSharingOneListener() {
		// A single listener is passed in, and the Cancel click reaches it with BUTTON_NEGATIVE.
		// The neutral button is expected to be hidden.
		AlertDialogHelper.getConfirmationAlert(activity, "Delete?", listener("confirm"), "The request is removed.");
		AlertDialog dialog = shown("Delete?", "The request is removed.");
		assertEquals("CANCEL", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(List.of("confirm " + DialogInterface.BUTTON_NEGATIVE), clicks);
	}

	@Test
	public void showAlertDialogAddsOnlyTheButtonsGiven() {
		// The negative label is null, so that button stays GONE even though a listener is passed
		// for it. Passing false as the cancelable flag should make the dialog non-cancelable. Only
		// the neutral listener, "later", should record the click.
		AlertDialogHelper.showAlertDialog(activity, "Update", "A new version is ready.", false, "Install", null, "Later",
				listener("install"), listener("no"), listener("later"));
		AlertDialog dialog = shown("Update", "A new version is ready.");
		assertEquals("Install", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertFalse(shadowOf(dialog).isCancelable());
		click(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(List.of("later " + DialogInterface.BUTTON_NEUTRAL), clicks);
	}

	@Test
	public void notificationAlertOkCloses() {
		AlertDialogHelper.getNotificatonAlert(activity, "Saved", "Your request is saved.");
		AlertDialog dialog = shown("Saved", "Your request is saved.");
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void progressDialogIsSharedByOneScreenAndShowsUntilDismissed() {
		// An activity that is already destroyed gets a different instance from the live activity.
		// Asking twice for the same live activity gives back the same object.
		NProgressDialog closed = NProgressDialog.getInstance(Robolectric.buildActivity(Activity.class).setup().destroy().get());
		NProgressDialog dialog = NProgressDialog.getInstance(activity);
		assertNotSame(closed, dialog);
		assertSame(dialog, NProgressDialog.getInstance(activity));
		// The false flag is expected to make the progress dialog non-cancelable, which the assert
		// after showDialog checks.
		dialog.initialize("Please wait", "Submitting..", false);
		dialog.showDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.dismissDialog();
		assertFalse(dialog.isShowing());
	}
}
