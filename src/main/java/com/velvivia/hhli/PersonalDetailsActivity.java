/*
 * Collects a customer's personal details, with state, city and area picked from three cascading
 * spinners that are filled from database tables. onCreate loads the states, looks up the views and
 * prefills the fields from the newest details row. The saved state, city and area IDs from that
 * row wait in stateID, cityID and areaID and are used one by one as each spinner's selection
 * listener fires. Picking a state reloads the cities, picking a city reloads the areas, and each
 * reload clears the lower choices. The next button validates the input, copies it into a Form held
 * by the application and opens ProductDetailsActivity, then finishes this screen when that
 * activity returns result code 5.
 */
package com.velvivia.hhli;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.alrora.framework.NLog;
import com.velvivia.hhli.widgets.NTEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalDetailsActivity extends AppCompatActivity {
	
	static NLog logger = new NLog(PersonalDetailsActivity.class.getName());
	ArrayAdapter<String> areaAdapter;
	ArrayAdapter<String> stateAdapter;
	ArrayAdapter<String> cityAdapter;

	
	Spinner spState;
	Spinner spCity;
	Spinner spArea;
	HHLIApp application;

	    /**
	     * The current spinner choices; only the IDs, not the names, are copied into the Form.
	     */
	    String selectedStateName = "", 
		    selectedStateID = "",
		    selectedCityName = "",
		    selectedCityID = "",
		    selectedAreaName = "",
		    selectedAreaID = "";
	
	/**
	 * Parallel lists: position i in a spinner maps to index i of both its names list and its ids
	 * list, because each pair is filled in the same loop.
	 */
	ArrayList<String> statesNames = new ArrayList<String>();
	ArrayList<String> cityNames = new ArrayList<String>();
	ArrayList<String> areasNames = new ArrayList<String>();
	ArrayList<String> statesIds = new ArrayList<String>();
	ArrayList<String> cityIds = new ArrayList<String>();
	ArrayList<String> areasIds = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);
		getSupportActionBar().hide();
		
		application = (HHLIApp) getApplication();
		DatabaseHelper dbHelper = new DatabaseHelper(PersonalDetailsActivity.this);
		// States are loaded before initViews because the state adapter is built over statesNames
		// there; a null result leaves the state spinner empty.
		ArrayList<HashMap<String, String>> stateMap = dbHelper.selectRecords("select id,name from state order by name", null);
		if(stateMap != null){
			for (int i = 0; i < stateMap.size(); i++) {
				HashMap<String, String> map = stateMap.get(i);
				statesIds.add(map.get("id"));
				statesNames.add(map.get("name"));
			}
		}
		
		// Must run before the click listener and the prefill below, which use the views it looks
		// up.
		initViews();

		imgNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// validate returns null when every check passes, otherwise the message of the
				// first check that failed.
				String message = validate();
				if(message == null){
					
					Form  form = new Form();
					form.customerName = etName.getText().toString().trim();
					form.address = etAddress.getText().toString().trim();
					form.address1 = etAddress1.getText().toString().trim();
					form.address2 = etAddress2.getText().toString().trim();
					form.state = selectedStateID;
					form.city = selectedCityID;
					form.area = selectedAreaID;
					form.pincode = etPincode.getText().toString().trim();
					form.mobilePrimary = etMobilePrimary.getText().toString().trim();
					form.mobileSecondary = etMobileSecondary.getText().toString().trim();
					form.home = etHome.getText().toString().trim();
					form.office = etOffice.getText().toString().trim();
					form.email = etEmail.getText().toString().trim();
					
					// The form is stored on the application; the intent below carries no extras.
					application.setForm(form);
					// onActivityResult checks for request code 1.
					startActivityForResult(new Intent(PersonalDetailsActivity.this,ProductDetailsActivity.class), 1);
				}else{
					Toast.makeText(PersonalDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}
		});
		

		// The newest details row by id; null means there is no saved row, and the fields stay
		// empty.
		HashMap<String, String> map = dbHelper.selectSingleRecord("select * from details order by id DESC LIMIT 1", null);
		
		if(map != null) {
			etName.setText(map.get("name"));
			etAddress.setText(map.get("addr"));
			etAddress1.setText(map.get("add1"));
			etAddress2.setText(map.get("add2"));
			etPincode.setText(map.get("pincode"));
			etMobilePrimary.setText(map.get("mob"));
			etMobileSecondary.setText(map.get("mob2"));
			etHome.setText(map.get("home"));
			etOffice.setText(map.get("office"));
			etEmail.setText(map.get("email"));
			// These IDs wait for the selection listeners: the state ID is applied here, the city
			// and area IDs when those spinners first get their lists.
			stateID = map.get("state");
			cityID = map.get("city");
			areaID = map.get("area");
			try{
				int index = statesIds.indexOf(stateID);
				Log.e("", "index : "+index);
				// stateID is cleared once it has been used; if the saved state is not in the list,
				// the spinner keeps its default first item.
				if(index >= 0) {
					stateID = "";
					spState.setSelection(index);
				}
				}catch(Exception e){
					e.printStackTrace();
				}
		}else{
			Log.e("", "map null : ");
		}
	}
	
	protected String validate() {
		String msg = null;
		if(etName.getText().toString().trim().length() == 0){
			msg = "Please enter customer name";
			etName.requestFocus();
		}else if(etName.getText().toString().trim().length() < 5){
			msg = "Customer name must be atleast 5 characters long.";
			etName.requestFocus();
		}else if(etAddress.getText().toString().trim().length() == 0){
			msg = "Please enter address";
			etAddress.requestFocus();
		}else if(etAddress.getText().toString().trim().length() < 5){
			msg = "Address must be atleast 5 characters long.";
			etAddress.requestFocus();
		}else if(etAddress1.getText().toString().trim().length() == 0){
			msg = "Please enter address line 1";
			etAddress1.requestFocus();
		}else if(etAddress1.getText().toString().trim().length() < 5){
			msg = "Address line 1 must be atleast 5 characters long.";
			etAddress1.requestFocus();
		}else if(etMobilePrimary.getText().toString().trim().length() == 0){
			msg = "Please enter primary mobile number";
			etMobilePrimary.requestFocus();
		}else if(etMobilePrimary.getText().toString().trim().length() != 10){
			msg = "Please enter valid primary mobile number ";
			etMobilePrimary.requestFocus();
		}else if(etMobileSecondary.getText().toString().trim().length() > 0 && 
				etMobileSecondary.getText().toString().trim().length() != 10){
			msg = "Please enter valid secondary mobile number ";
			etMobileSecondary.requestFocus();
		}else if(etEmail.getText().toString().trim().length() == 0) {
			msg = "Please enter email address";
			etEmail.requestFocus();
		}else if(!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString().trim()).matches()){
			msg = "Please enter a valid email address";
			etEmail.requestFocus();
		}
		return msg;
	}

	private void initViews(){
		imgNext = findViewById(R.id.imgNext);
		etName = findViewById(R.id.etName);
		etAddress = findViewById(R.id.etAddress);
		etAddress1 = findViewById(R.id.etAddress1);
		etAddress2 = findViewById(R.id.etAddress2);
		spState = findViewById(R.id.spState);
		spCity = findViewById(R.id.spCity);
		spArea = findViewById(R.id.spArea);
		etPincode = findViewById(R.id.etPincode);
		etMobilePrimary = findViewById(R.id.etMobilePrimary);
		etMobileSecondary = findViewById(R.id.etMobileSecondary);
		etHome = findViewById(R.id.etHome);
		etOffice = findViewById(R.id.etOffice);
		etEmail = findViewById(R.id.etEmail);
		
		// The adapters start over the shared name lists; the state and city listeners later swap
		// in new adapters over the same lists.
		stateAdapter = new ArrayAdapter<String>(PersonalDetailsActivity.this, R.layout.spinner_layout, R.id.spinnerTarget,statesNames);
		spState.setAdapter(stateAdapter);
		
		cityAdapter = new ArrayAdapter<String>(PersonalDetailsActivity.this, R.layout.spinner_layout, R.id.spinnerTarget,cityNames);
		spCity.setAdapter(cityAdapter);
		
		areaAdapter = new ArrayAdapter<String>(PersonalDetailsActivity.this, R.layout.spinner_layout, R.id.spinnerTarget,areasNames);
		spArea.setAdapter(areaAdapter);
		
		spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				logger.debug("onItemSelected()", "state");
				// position indexes statesIds and statesNames alike, because both lists were filled
				// in the same loop.
				selectedStateID = statesIds.get(position);
				selectedStateName = statesNames.get(position);
				DatabaseHelper dbHelper = new DatabaseHelper(PersonalDetailsActivity.this);
				ArrayList<HashMap<String, String>> cityMap = dbHelper.selectRecords("select id,city from city where state_id="+selectedStateID+" order by city;", null);
				cityIds.clear();
				cityNames.clear();
				// The earlier city and area are cleared; selecting the first new city sets them again.
				selectedCityID = "";
				selectedCityName = "";
				// Removing the adapters empties both spinners until the new lists are set.
				spCity.setAdapter(null);
				selectedAreaID = "";
				selectedAreaName = "";
				spArea.setAdapter(null);
				// If the query returns null, the city spinner stays without an adapter and no area
				// list is loaded.
				if(cityMap != null){
					for (int i = 0; i < cityMap.size(); i++) {
						HashMap<String, String> map = cityMap.get(i);
						cityIds.add(map.get("id"));
						cityNames.add(map.get("city"));
					}
				cityAdapter = new ArrayAdapter<String>(PersonalDetailsActivity.this, R.layout.spinner_layout, R.id.spinnerTarget,cityNames);
				spCity.setAdapter(cityAdapter);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				logger.debug("onItemSelected()", "city");
				// The spinner picks its first city by default; a pending cityID replaces that
				// choice once.
				selectedCityID = cityIds.get(position);
				selectedCityName = cityNames.get(position);
					// cityID is cleared after one use so that later picks are not overridden. For
					// example, a saved city found at index 3 selects position 3 and loads its
					// areas at once; the setSelection call fires this listener again, now with
					// cityID empty.
					if(cityID.length() > 0) {
						int index1 = cityIds.indexOf(cityID);
						Log.e("", "cityID : "+cityID);
						cityID = "";
						Log.e("", "index1 : "+index1);
						if(index1 >= 0){
							selectedCityID = cityIds.get(index1);
							selectedCityName = cityNames.get(index1);
							spCity.setSelection(index1);
						}
					}
					
				DatabaseHelper dbHelper = new DatabaseHelper(PersonalDetailsActivity.this);
				// Uses selectedCityID, which already holds the saved city when one was applied
				// above.
				ArrayList<HashMap<String, String>> areaMap = dbHelper.selectRecords("select id,area from area where city_id="+selectedCityID+" order by area;", null);
				areasIds.clear();
				areasNames.clear();
				// A city without areas leaves none selected.
				selectedAreaID = "";
				selectedAreaName = "";
				spArea.setAdapter(null);
				// A null result leaves the area spinner without an adapter, so no area can be
				// chosen.
				if(areaMap != null){
					for (int i = 0; i < areaMap.size(); i++) {
						HashMap<String, String> map = areaMap.get(i);
						areasIds.add(map.get("id"));
						areasNames.add(map.get("area"));
					}
				
					areaAdapter = new ArrayAdapter<String>(PersonalDetailsActivity.this, R.layout.spinner_layout, R.id.spinnerTarget,areasNames);
					spArea.setAdapter(areaAdapter);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		

		spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				logger.debug("onItemSelected()", "area");
				// The same one-time override as in the city listener, using areaID: the first area
				// is taken unless a pending saved area is found in the list.
				selectedAreaID = areasIds.get(position);
				selectedAreaName = areasNames.get(position);
					if(areaID.length() > 0){
						int index2 = areasIds.indexOf(areaID);
						Log.e("", "areaID : "+areaID);
						Log.e("", "index2 : "+index2);
						areaID = "";
						if(index2 >= 0){
							areaID = "";
							spArea.setSelection(index2);
							selectedAreaID = areasIds.get(index2);
							selectedAreaName = areasNames.get(index2);
						}
					}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
	}
	
	 NTEditText etName;
	 NTEditText etAddress;
	 NTEditText etAddress1;
	 NTEditText etAddress2;
	 NTEditText etPincode;
	 NTEditText etMobilePrimary;
	 NTEditText etMobileSecondary;
	 NTEditText etHome;
	 NTEditText etOffice;
	 NTEditText etEmail;
	 ImageView imgNext;

	 /**
	  * Saved IDs from the last details row, waiting until their spinner's listener applies them;
	  * an empty string means nothing is waiting.
	  */
	 String stateID = "";
	 String cityID = "";
	 String areaID = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 5 from the child started with request code 1 closes this screen as well; any
		// other result returns here with the fields unchanged.
		if(requestCode == 1 && resultCode == 5) {
			finish();
		}
	}
}
