/*
 * Tests ProductDetailsActivity. Each test first goes through PersonalDetailsActivity so that
 * HHLIApp holds a filled Form, and a SaveUserBackend is started per test. The tests cover the
 * cascade from category to sub-product to capacity, and the call type showing or hiding the
 * complaint section. They check that the dealer must be picked from the autocomplete list and what
 * a submit sends. A successful submit marks the details row sent; OK on the dialog then sets
 * result 5 and both screens finish. Offline and failed submits are covered too, along with
 * retrying after a failure.
 */
package com.velvivia.hhli;

import static com.velvivia.hhli.TestSupport.items;
import static com.velvivia.hhli.TestSupport.select;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import backend.SaveUserBackend;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

	HHLIApp app;
	SaveUserBackend backend;
	PersonalDetailsActivity personal;
	ShadowActivity.IntentForResult started;

	@Before
	public void setUp() throws Exception {
		app = TestSupport.installedApp();
		// Each test gets its own backend, and tearDown stops it. A test that stops it early means
		// stop is called twice.
		backend = TestSupport.backend(app);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Goes through the personal details screen to the product details screen. */
	ProductDetailsActivity open() {
		personal = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
		TestSupport.idle();
		PersonalDetailsTest.fill(personal);
		personal.imgNext.performClick();
		started = shadowOf(personal).getNextStartedActivityForResult();
		// The product screen is built from the intent the personal screen actually started, so it
		// runs with the same application and Form.
		ProductDetailsActivity screen = Robolectric.buildActivity(ProductDetailsActivity.class, started.intent).setup().windowFocusChanged(true).get();
		TestSupport.idle();
		return screen;
	}

	/** Types into the dealer field and taps the first suggestion of its drop-down list. */
	static void pickDealer(ProductDetailsActivity screen, String typed) throws Exception {
		// Moves focus to the dealer field, types text to filter the suggestions, then calls the
		// item click listener for position 0, which is the first suggestion.
		screen.etPurchaseFrom.requestFocus();
		// Robolectric's Activity reports as current focus only what a test sets.
		shadowOf(screen).setCurrentFocus(screen.etPurchaseFrom);
		// Robolectric filters the suggestions at once, on this thread.
		screen.etPurchaseFrom.setText(typed);
		// A new ListView with the field's own adapter is passed as the parent, so the listener
		// reads position 0 from the filtered suggestions.
		ListView dropDown = new ListView(screen);
		dropDown.setAdapter(screen.etPurchaseFrom.getAdapter());
		screen.etPurchaseFrom.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
	}

	/**
	 * TestSupport.finishTasks lets the submit's network task finish before the toast is read. If
	 * this submit shows no toast, the text returned comes from an earlier one.
	 */
	String submit(ProductDetailsActivity screen) throws Exception {
		screen.findViewById(R.id.txtSubmit).performClick();
		TestSupport.finishTasks();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void categoriesSubProductsCapacitiesAndCallTypes() {
		ProductDetailsActivity screen = open();
		// Until a pick is made, every spinner shows the items for the first entry of the spinner
		// above it: Air Conditioner, then Split AC and its capacities.
		assertEquals(asList("Air Conditioner", "Washing Machine"), items(screen.spCategory));
		assertEquals(asList("Split AC", "Window AC"), items(screen.spSubcategory));
		assertEquals(asList("9000 BTU", "18000 BTU", "24000 BTU"), items(screen.spCapacity));
		assertEquals(asList("In warranty", "Out of warranty"), items(screen.spCoverage));
		assertEquals(View.GONE, screen.llcomplaint.getVisibility());

		select(screen.spCategory, "Washing Machine");
		assertEquals(asList("Front Load", "Top Load"), items(screen.spSubcategory));
		select(screen.spSubcategory, "Top Load");
		assertEquals(asList("6 kg", "8 kg", "10 kg"), items(screen.spCapacity));
		// Choosing Repair shows the complaint section with the complaints for the current
		// category. Choosing a complaint sets selectednocID, for example "Not spinning" gives "1".
		select(screen.spCallType, "Repair");
		assertEquals(View.VISIBLE, screen.llcomplaint.getVisibility());
		assertEquals(asList("Noisy drum", "Not spinning", "Water not draining"), items(screen.spNatureComplaint));
		select(screen.spNatureComplaint, "Not spinning");
		assertEquals("1", screen.selectednocID);
		// Changing category reloads the complaint list, and its default, "Not cooling" with ID
		// "4", becomes the selection.
		select(screen.spCategory, "Air Conditioner");
		assertEquals("Not cooling", screen.spNatureComplaint.getSelectedItem());
		assertEquals("4", screen.selectednocID);
		// Choosing Installation hides the complaint section and clears selectednocID to "".
		select(screen.spCallType, "Installation");
		assertEquals(View.GONE, screen.llcomplaint.getVisibility());
		assertEquals("", screen.selectednocID);
		screen.imgback.performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void submitReachesBackendMarksRowSentAndClosesBothScreens() throws Exception {
		ProductDetailsActivity screen = open();
		select(screen.spCategory, "Washing Machine");
		select(screen.spCallType, "Repair");
		screen.etModel.setText("WM-700");
		pickDealer(screen, "shree");
		submit(screen);

		assertEquals(1, backend.requests().size());
		Map<String, String> sent = backend.requests().get(0);
		assertEquals("Ravi Kumar", sent.get("name"));
		// The primary mobile is sent with "+91" in front of its 10 digits. The empty secondary
		// mobile stays "". Typing "shree" picks dealer 3, Repair is sent as service_type 1, and
		// the complaint shown by default is sent as noc 3.
		assertEquals("+919876543210", sent.get("mob"));
		assertEquals("", sent.get("mob2"));
		assertEquals("1", sent.get("category"));
		assertEquals("WM-700", sent.get("model"));
		assertEquals("3", sent.get("purchase"));
		assertEquals("1", sent.get("service_type"));
		assertEquals("3", sent.get("noc"));
		// A send that succeeds marks the saved details row with status "true".
		assertEquals("true", new DatabaseHelper(app).selectSingleRecord("select status from details", null).get("status"));

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Appliance Helpdesk", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		// OK on the thank-you dialog sets result 5 and finishes the screen. Passing that code to
		// the personal screen finishes it as well.
		assertEquals(5, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		shadowOf(personal).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
		assertTrue(personal.isFinishing());
	}

	@Test
	public void emptySubProductOrCapacityListClearsTheEarlierPick() {
		// The rows are deleted before the screen opens. As a result, Front Load has no capacities
		// and Air Conditioner has no sub-products, so choosing them must clear the earlier IDs to
		// "".
		new DatabaseHelper(app).execute("delete from capacity where sub_id=2");
		new DatabaseHelper(app).execute("delete from sub_product where product_id=2");
		ProductDetailsActivity screen = open();
		select(screen.spCategory, "Washing Machine");
		select(screen.spSubcategory, "Top Load");
		select(screen.spSubcategory, "Front Load");
		assertEquals(asList(), items(screen.spCapacity));
		assertEquals("", screen.selectedcapacityID);
		select(screen.spSubcategory, "Top Load");
		select(screen.spCategory, "Air Conditioner");
		assertEquals("", screen.selectedsubCategoryID + screen.selectedcapacityID);
	}

	@Test
	public void failedSubmitSaysSoAndRetryKeepsOneRow() throws Exception {
		ProductDetailsActivity screen = open();
		pickDealer(screen, "City");
		// With the backend stopped, the submit fails and shows the retry toast. The second submit
		// reuses the saved details row instead of adding another one.
		backend.stop();
		assertEquals("Could not submit the request. Please try again.", submit(screen));
		submit(screen);
		assertEquals(1, new DatabaseHelper(app).selectRecords("select id from details", null).size());
	}

	@Test
	public void dealerMustBeEnteredAndPickedFromTheList() throws Exception {
		ProductDetailsActivity screen = open();
		assertEquals("Please enter dealer name", submit(screen));
		screen.etPurchaseFrom.setText("Sharma Traders");
		// Text typed by hand that was not picked from the list is rejected, and no details row is
		// saved, which is why selectRecords returns null.
		assertEquals("Please select dealer from the list", submit(screen));
		assertEquals(null, new DatabaseHelper(app).selectRecords("select id from details", null));
		pickDealer(screen, "Sharma");
		// Picking the first suggestion for "Sharma" writes the dealer's full name into the field
		// and sets its ID, "2".
		assertEquals("Sharma Appliances", screen.etPurchaseFrom.getText().toString());
		assertEquals("2", screen.selectedpurchaseFromID);
		submit(screen);
		assertEquals(1, backend.requests().size());
	}

	@Test
	public void dealerSuggestionsContainTheTypedText() throws Exception {
		ProductDetailsActivity screen = open();
		// The lowercase "ele" matches "Electronics" and "Electricals" in the middle of the name,
		// so matching ignores case and is not limited to the start of the name.
		screen.etPurchaseFrom.setText("ele");
		ListAdapter suggestions = screen.etPurchaseFrom.getAdapter();
		assertEquals(2, suggestions.getCount());
		assertEquals(asList("Sharma Electronics", "Shree Electricals"), asList(suggestions.getItem(0), suggestions.getItem(1)));
	}

	@Test
	public void offlineSubmitThanksAndKeepsRowUnsent() throws Exception {
		ProductDetailsActivity screen = open();
		// Offline, nothing reaches the backend and the row stays "false", but the thank-you dialog
		// still appears and OK still sets result 5.
		TestSupport.offline(app);
		pickDealer(screen, "City");
		submit(screen);
		assertEquals(0, backend.requests().size());
		assertEquals("false", new DatabaseHelper(app).selectSingleRecord("select status from details", null).get("status"));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(5, shadowOf(screen).getResultCode());
	}
}
