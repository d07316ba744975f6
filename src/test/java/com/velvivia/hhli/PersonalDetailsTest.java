/*
 * Tests PersonalDetailsActivity against the seeded database. State, city and area spinners must
 * cascade and keep their selected IDs. Validation must report the first field that fails. Next
 * must store the Form on HHLIApp, start ProductDetailsActivity for result, and finish the screen
 * when that result comes back. On opening, the screen must fill itself from the newest saved
 * request.
 */
package com.velvivia.hhli;

import static com.velvivia.hhli.TestSupport.items;
import static com.velvivia.hhli.TestSupport.select;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalDetailsTest {

	HHLIApp app;

	@Before
	public void setUp() {
		app = TestSupport.installedApp();
	}

	/**
	 * setup() takes the activity through create, start and resume. TestSupport.idle runs before
	 * any spinner is read.
	 */
	PersonalDetailsActivity open() {
		PersonalDetailsActivity screen = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
		TestSupport.idle();
		return screen;
	}

	/** Fills every field with valid text, as a person would before tapping Next. */
	static void fill(PersonalDetailsActivity screen) {
		screen.etName.setText("Ravi Kumar");
		screen.etAddress.setText("12 MG Road");
		screen.etAddress1.setText("Near City Mall");
		screen.etAddress2.setText("Floor 2");
		screen.etPincode.setText("411038");
		screen.etMobilePrimary.setText("9876543210");
		screen.etMobileSecondary.setText("");
		screen.etHome.setText("0201234567");
		screen.etOffice.setText("");
		screen.etEmail.setText("ravi@example.com");
	}

	/**
	 * Sets one field, taps Next and returns the newest toast, which holds the validation message.
	 */
	static String next(PersonalDetailsActivity screen, EditText field, String text) {
		field.setText(text);
		screen.imgNext.performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void stateListsItsCitiesAndCityListsItsAreas() {
		PersonalDetailsActivity screen = open();
		// Before any pick, the city list belongs to the state the spinner shows first, so it has
		// Ahmedabad and Surat.
		assertEquals(asList("Ahmedabad", "Surat"), items(screen.spCity));
		select(screen.spState, "Maharashtra");
		assertEquals(asList("Mumbai", "Pune"), items(screen.spCity));
		select(screen.spCity, "Pune");
		assertEquals(asList("Aundh", "Kothrud"), items(screen.spArea));
		select(screen.spArea, "Kothrud");
		assertEquals("1", screen.selectedStateID);
		assertEquals("11", screen.selectedCityID);
		assertEquals("111", screen.selectedAreaID);
		// The rows are deleted while the screen stays open. The later asserts show that choosing a
		// city or state reads the tables again and clears an ID when its list comes back empty.
		new DatabaseHelper(app).execute("delete from area where city_id=12");
		new DatabaseHelper(app).execute("delete from city where state_id=3");
		select(screen.spCity, "Mumbai");
		assertEquals(asList(), items(screen.spArea));
		assertEquals("", screen.selectedAreaID);
		select(screen.spCity, "Pune");
		select(screen.spState, "Karnataka");
		// Joining the two strings checks in one assert that both the city ID and the area ID were
		// reset to "".
		assertEquals("", screen.selectedCityID + screen.selectedAreaID);
	}

	@Test
	public void nextWithValidFieldsOpensProductDetailsWithTheForm() {
		PersonalDetailsActivity screen = open();
		select(screen.spState, "Maharashtra");
		select(screen.spCity, "Pune");
		fill(screen);
		// No area is picked, so the Form gets the area the spinner shows by default, id 112, while
		// state 1 and city 11 come from the picks.
		screen.imgNext.performClick();

		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(ProductDetailsActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);
		Form form = app.getForm();
		assertEquals("Ravi Kumar", form.customerName);
		assertEquals("9876543210", form.mobilePrimary);
		assertEquals("ravi@example.com", form.email);
		assertEquals("1", form.state);
		assertEquals("11", form.city);
		assertEquals("112", form.area);

		// Result code 5, the code ProductDetailsActivity sets after a submit, should make this
		// screen finish.
		shadowOf(screen).receiveResult(started.intent, 5, null);
		assertEquals(true, screen.isFinishing());
	}

	@Test
	public void validateNamesTheFirstFieldThatFails() {
		PersonalDetailsActivity screen = open();
		fill(screen);
		// A single space counts as empty. "Ravi" has 4 characters, one short of the minimum of 5.
		// Fields are checked in order, so each bad field is corrected before the next one is
		// tried. Some messages end with a space.
		assertEquals("Please enter customer name", next(screen, screen.etName, " "));
		assertEquals("Customer name must be atleast 5 characters long.", next(screen, screen.etName, "Ravi"));
		screen.etName.setText("Ravi Kumar");
		assertEquals("Please enter valid primary mobile number ", next(screen, screen.etMobilePrimary, "987654321"));
		screen.etMobilePrimary.setText("9876543210");
		// The secondary mobile can be empty, as fill leaves it, but a 5-digit number is rejected.
		assertEquals("Please enter valid secondary mobile number ", next(screen, screen.etMobileSecondary, "98765"));
		screen.etMobileSecondary.setText("");
		assertEquals("Please enter a valid email address", next(screen, screen.etEmail, "ravi@"));
		assertNull(shadowOf(screen).getNextStartedActivityForResult());
		screen.etEmail.setText("ravi@example.com");
		// validate returns null when every field passes.
		assertNull(screen.validate());
	}

	@Test
	public void prefillsEveryFieldFromTheNewestRequest() {
		// The second request saved is the newest, so its values must fill the fields. The expected
		// values follow TestSupport.saveRequest: text such as "addr of " plus the name, a fixed
		// primary mobile and email, the given secondary mobile, and the spinners set back to
		// Maharashtra, Pune and Kothrud (area 111).
		TestSupport.saveRequest(app, "Old Customer", "", "true");
		TestSupport.saveRequest(app, "Asha Patel", "9123456780", "false");
		PersonalDetailsActivity screen = open();
		EditText[] fields = { screen.etName, screen.etAddress, screen.etAddress1, screen.etAddress2, screen.etPincode,
				screen.etMobilePrimary, screen.etMobileSecondary, screen.etHome, screen.etOffice, screen.etEmail };
		String[] expected = { "Asha Patel", "addr of Asha Patel", "add1 of Asha Patel", "add2 of Asha Patel", "pincode of Asha Patel",
				"9876543210", "9123456780", "home of Asha Patel", "office of Asha Patel", "ravi@example.com" };
		for (int i = 0; i < fields.length; i++) {
			assertEquals(expected[i], fields[i].getText().toString());
		}
		assertEquals("Maharashtra", screen.spState.getSelectedItem());
		assertEquals("Pune", screen.spCity.getSelectedItem());
		assertEquals("Kothrud", screen.spArea.getSelectedItem());
		assertEquals("111", screen.selectedAreaID);
	}
}
