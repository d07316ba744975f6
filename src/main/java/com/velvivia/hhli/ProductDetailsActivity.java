/*
 * Collects the product half of a service request and submits the whole request. Category,
 * subcategory, capacity, call type, nature of complaint and coverage come from local database
 * tables into spinners, and the dealer comes from autocomplete suggestions. Each spinner listener
 * copies the chosen position's ID and name into the selected* fields. Picking a category reloads
 * subcategories and complaint natures, picking a subcategory reloads capacities, and the call type
 * decides whether the complaint section is shown. On submit, uploadToServer copies these IDs into
 * the application's shared form, saves the request as a row in the details table, posts it when
 * online and marks the row sent on success.
 */
package com.velvivia.hhli;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alrora.framework.AlertDialogHelper;
import com.alrora.framework.AsyncTaskCompleteListener;
import com.alrora.framework.Constant;
import com.alrora.framework.NAsyncTask;
import com.alrora.framework.NProgressDialog;
import com.alrora.framework.SharedPrefUtils;
import com.alrora.framework.WebInterface;
import com.velvivia.hhli.widgets.DealerAdapter;
import com.velvivia.hhli.widgets.NTEditText;
import com.velvivia.hhli.widgets.NTTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductDetailsActivity extends AppCompatActivity{

	ImageView imgback,imgNext;
	LinearLayout llcomplaint;
	Spinner spCategory,spSubcategory,spCapacity,spCoverage,spNatureComplaint,spCallType;
	NTEditText etModel;
	AutoCompleteTextView etPurchaseFrom;
	HHLIApp application;
	/**
	 * Local details row ID of the current request. It is empty until the first save and then kept,
	 * so a resend after a failed post updates that row instead of adding another.
	 */
	String id="";

	/**
	 * Each names list lines up by index with the IDs list below it, so spinner position i maps to
	 * names.get(i) and IDs.get(i); position 2 of the category spinner, for example, means
	 * categoryIDs.get(2).
	 */
	ArrayList<String> categoryNames = new ArrayList<>();
	ArrayList<String> subCategoryNames= new ArrayList<>();
	ArrayList<String> capacityNames = new ArrayList<>();
	ArrayList<String> serviceCallTypeNames= new ArrayList<>();
	ArrayList<String> purchaseFromNames = new ArrayList<>();
	ArrayList<String> coverageNames= new ArrayList<>();
	ArrayList<String> nocNames= new ArrayList<>();

	ArrayList<String> categoryIDs = new ArrayList<>();
	ArrayList<String> subCategoryIDs= new ArrayList<>();
	ArrayList<String> capacityIDs = new ArrayList<>();
	ArrayList<String> serviceCallTypeIDs= new ArrayList<>();
	ArrayList<String> purchaseFromIDs = new ArrayList<>();
	ArrayList<String> coverageIDs= new ArrayList<>();
	ArrayList<String> nocIDs= new ArrayList<>();

	/**
	 * All selections start empty and are emptied again when a parent selection changes, so an
	 * unchosen field is saved and sent as an empty string.
	 */
	String selectedcategoryName = "",selectedsubCategoryName= "",selectedcapacityName = "",selectedserviceCallTypeName= "",selectedpurchaseFromName = "",selectedcoverageName= "",selectednocName= "";
	String selectedcategoryID = "",selectedsubCategoryID= "",selectedcapacityID = "",selectedserviceCallTypeID= "",selectedpurchaseFromID = "",selectedcoverageID= "",selectednocID= "";

	/**
	 * Guards the submit button: set true when uploadToServer starts and false again when the task
	 * reports back or when the device is offline, so taps in between do nothing.
	 */
	boolean isSubmitting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		getSupportActionBar().hide();
		application = (HHLIApp) getApplication();
		// Must follow setContentView, because initViews looks up every view in that layout.
		initViews();
	}
	
	private void initViews() {
		
		llcomplaint = findViewById(R.id.llcomplaint);
		
		NTTextView txtSubmit = findViewById(R.id.txtSubmit);
		
		imgback = findViewById(R.id.imgback);

		spCategory = findViewById(R.id.spCategory);
		spSubcategory = findViewById(R.id.spSubcategory);
		etModel = findViewById(R.id.etModel);
		spCapacity = findViewById(R.id.spCapacity);
		
		spCallType = findViewById(R.id.spCallType);
		spNatureComplaint = findViewById(R.id.spNatureComplaint);
		
		etPurchaseFrom = findViewById(R.id.etPurchaseFrom);
		spCoverage = findViewById(R.id.spCoverage);

		// Submit needs non-empty dealer text that equals, ignoring case, the name last picked from
		// the suggestions; picking "ABC Stores" and then editing it to "ABC Store" brings up the
		// select-from-list message instead of uploading.
		txtSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(!isSubmitting) {
					String dealerName = etPurchaseFrom.getText().toString().trim();
					if(dealerName == null || dealerName.equals("")){
						Toast.makeText(ProductDetailsActivity.this,"Please enter dealer name",Toast.LENGTH_SHORT).show();
						return;
					}else{
						if (!dealerName.equalsIgnoreCase(selectedpurchaseFromName)) {
							Toast.makeText(ProductDetailsActivity.this,"Please select dealer from the list",Toast.LENGTH_SHORT).show();
						} else {
							uploadToServer();
						}
					}
				}
			}
		});

		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		

		// Categories load once, sorted by name; a null result leaves the category spinner with no
		// items.
		ArrayList<HashMap<String, String>> categoryMap = new DatabaseHelper(this).selectRecords("select id,category from product order by category", null);
		if(categoryMap != null) {
			for (int i = 0; i < categoryMap.size(); i++) {
				HashMap<String, String> map = categoryMap.get(i);
				categoryIDs.add(map.get("id"));
				categoryNames.add(map.get("category"));
			}
		}

		// Once the spinner has items, its first item is reported to the selection listener, which
		// starts the subcategory, capacity and nature loads.
		ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(this,R.layout.spinner_layout,R.id.spinnerTarget,categoryNames);
		spCategory.setAdapter(categoryAdapter);

		spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Changing the category reloads its subcategories and complaint natures and clears
				// the earlier subcategory and capacity; the subcategory spinner gets a new adapter
				// only when the query returns a list, and selecting its first item sets both again.
				selectedcategoryID = categoryIDs.get(position);
				selectedcategoryName = categoryNames.get(position);
				DatabaseHelper dbHelper = new DatabaseHelper(ProductDetailsActivity.this);
				// The category ID is joined straight into the query text to fetch that category's
				// subcategories in name order.
				ArrayList<HashMap<String, String>> subCategoryMap = dbHelper.selectRecords("select id,sub_product from sub_product where product_id=" + selectedcategoryID+" order by sub_product;", null);
				subCategoryIDs.clear();
				subCategoryNames.clear();
				selectedsubCategoryID = "";
				selectedsubCategoryName = "";
				// Removing the child adapters first keeps the subcategory and capacity spinners
				// from showing entries of the previous category when the new query returns null.
				spSubcategory.setAdapter(null);
				selectedcapacityID = "";
				selectedcapacityName = "";
				spCapacity.setAdapter(null);
				if(subCategoryMap != null) {
					for (int i = 0; i < subCategoryMap.size(); i++) {
						HashMap<String, String> map = subCategoryMap.get(i);
						subCategoryIDs.add(map.get("id"));
						subCategoryNames.add(map.get("sub_product"));
					}
					ArrayAdapter<String> subcategoryAdapter = new ArrayAdapter<String>(ProductDetailsActivity.this, R.layout.spinner_layout, R.id.spinnerTarget, subCategoryNames);
					spSubcategory.setAdapter(subcategoryAdapter);
				}

				// The lists are refilled and the earlier nature cleared. While call type "1" shows
				// the complaint section, the spinner is bound again to the new natures.
				ArrayList<HashMap<String, String>> nocMap = dbHelper.selectRecords("select id,noc from noc where product_id=" + selectedcategoryID+" order by noc;", null);
				nocIDs.clear();
				nocNames.clear();
				selectednocID = "";
				selectednocName = "";
				if(nocMap != null) {
					for (int i = 0; i < nocMap.size(); i++) {
						HashMap<String, String> map = nocMap.get(i);
						nocIDs.add(map.get("id"));
						nocNames.add(map.get("noc"));
					}
				}
				if(selectedserviceCallTypeID.equalsIgnoreCase("1")){
					spNatureComplaint.setAdapter(new ArrayAdapter<String>(ProductDetailsActivity.this,R.layout.spinner_layout,R.id.spinnerTarget,nocNames));
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spSubcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the lists that the category listener last filled.
				selectedsubCategoryID = subCategoryIDs.get(position);
				selectedsubCategoryName = subCategoryNames.get(position);
				DatabaseHelper dbHelper = new DatabaseHelper(ProductDetailsActivity.this);
				// CAST sorts capacities as numbers, so "10" comes after "9" rather than after "1".
				ArrayList<HashMap<String, String>> capacityMap = dbHelper.selectRecords("select id,capacity from capacity where sub_id="+selectedsubCategoryID+" order by CAST(capacity as INTEGER);", null);
				capacityIDs.clear();
				capacityNames.clear();
				// A subcategory without capacities leaves none selected.
				selectedcapacityID = "";
				selectedcapacityName = "";
				spCapacity.setAdapter(null);
				if(capacityMap != null) {
					for (int i = 0; i < capacityMap.size(); i++) {
						HashMap<String, String> map = capacityMap.get(i);
						capacityIDs.add(map.get("id"));
						capacityNames.add(map.get("capacity"));
					}
					ArrayAdapter<String> capacityAdapter = new ArrayAdapter<String>(ProductDetailsActivity.this, R.layout.spinner_layout, R.id.spinnerTarget, capacityNames);
					spCapacity.setAdapter(capacityAdapter);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spCapacity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the lists that the subcategory listener last filled.
				selectedcapacityID = capacityIDs.get(position);
				selectedcapacityName = capacityNames.get(position);

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});



		// Call types load once; only their IDs decide whether the complaint section appears.
		ArrayList<HashMap<String, String>> callTypeMap = new DatabaseHelper(this).selectRecords("select id,type from call_type  order by type", null);
		if(callTypeMap != null) {
			for (int i = 0; i < callTypeMap.size(); i++) {
				HashMap<String, String> map = callTypeMap.get(i);
				serviceCallTypeIDs.add(map.get("id"));
				serviceCallTypeNames.add(map.get("type"));
			}
		}

		ArrayAdapter<String> calltypeAdapter = new ArrayAdapter<String>(this,R.layout.spinner_layout,R.id.spinnerTarget,serviceCallTypeNames);
		spCallType.setAdapter(calltypeAdapter);

		spCallType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedserviceCallTypeID = serviceCallTypeIDs.get(position);
				selectedserviceCallTypeName = serviceCallTypeNames.get(position);

				// Call type ID "1" is the only one that shows the complaint section. Any other ID
				// hides it and clears the nature, so no nature is saved or sent.
				if(selectedserviceCallTypeID.equalsIgnoreCase("1")){
					llcomplaint.setVisibility(View.VISIBLE);
					// Binds the natures that the category listener last loaded for the current
					// category.
					ArrayAdapter<String> nocAdapter = new ArrayAdapter<String>(ProductDetailsActivity.this,R.layout.spinner_layout,R.id.spinnerTarget,nocNames);
					spNatureComplaint.setAdapter(nocAdapter);

				}else{
					llcomplaint.setVisibility(View.GONE);
					selectednocID = "";
					selectednocName = "";
					spNatureComplaint.setAdapter(null);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		// DealerAdapter supplies the dealer suggestions; with threshold 2 they start after two
		// typed characters.
		final DealerAdapter dealerAdapter = new DealerAdapter(this,R.layout.spinner_layout,R.id.spinnerTarget);
		etPurchaseFrom.setAdapter(dealerAdapter);
		etPurchaseFrom.setThreshold(2);
		etPurchaseFrom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					in.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					// The dealer ID and name come from the adapter at the clicked position. The
					// name is put back into the field with the cursor at its end and becomes the
					// text that submit compares against.
					selectedpurchaseFromID = ((DealerAdapter) parent.getAdapter()).getDealerId(position);
					selectedpurchaseFromName = ((DealerAdapter) parent.getAdapter()).getItem(position);
					etPurchaseFrom.setText(selectedpurchaseFromName);
					etPurchaseFrom.setSelection(selectedpurchaseFromName.length());
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});

		etPurchaseFrom.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// With the Done key and at least one suggestion, the keyboard is hidden, the list
				// is opened and the event is consumed; otherwise false lets the default Done
				// handling run.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if(dealerAdapter != null && dealerAdapter.getCount() > 0) {
						InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						in.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
						etPurchaseFrom.showDropDown();
						return true;
					}
				}
				return false;
			}
		});


		// Coverage types load once, sorted by name.
		ArrayList<HashMap<String, String>> coverageMap = new DatabaseHelper(this).selectRecords("select id,coverage_name from coverage order by coverage_name", null);
		if(coverageMap != null) {
			for (int i = 0; i < coverageMap.size(); i++) {
				HashMap<String, String> map = coverageMap.get(i);
				coverageIDs.add(map.get("id"));
				coverageNames.add(map.get("coverage_name"));
			}
		}

		ArrayAdapter<String> coverageAdapter = new ArrayAdapter<String>(this,R.layout.spinner_layout,R.id.spinnerTarget,coverageNames);
		spCoverage.setAdapter(coverageAdapter);

		spCoverage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedcoverageID = coverageIDs.get(position);
				selectedcoverageName = coverageNames.get(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		// The position indexes the nature lists that the category listener last filled.
		spNatureComplaint.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectednocID = nocIDs.get(position);
				selectednocName = nocNames.get(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}


	/**
	 * Copies the selections into the application's shared Form, which already holds the customer
	 * fields, and writes the whole request to the details table as unsent. When online it posts
	 * the same data and marks the row sent on success; when offline it leaves the row unsent and
	 * closes the screen with the same thank-you message.
	 */
	protected void uploadToServer() {
		isSubmitting = true;
		Form form = application.getForm();
		form.category = selectedcategoryID;
		form.subcategory = selectedsubCategoryID;
		
		form.model = etModel.getText().toString().trim();
		form.capacity = selectedcapacityID;
		form.service_call_type = selectedserviceCallTypeID;
		form.nature_of_complaint = selectednocID;
		
		form.purchase_from = selectedpurchaseFromID;
		form.coverage_type = selectedcoverageID;
		

		DatabaseHelper helper = new DatabaseHelper(this);
		ContentValues values = new ContentValues();
		// Keys here are columns of the details table; some differ from the request keys used
		// below, for example "addr" here and "add" in the post.
		values.put("name",form.customerName);
		values.put("addr",form.address);
		values.put("add1",form.address1);
		values.put("add2",form.address2);
		values.put("state",form.state);
		values.put("city",form.city);
		values.put("area",form.area);
		values.put("pincode",form.pincode);
		values.put("mob",form.mobilePrimary);
		values.put("mob2",form.mobileSecondary);
		values.put("home",form.home);
		values.put("office",form.office);
		values.put("email",form.email);

		values.put("category",form.category);
		values.put("sub_category",form.subcategory);
		values.put("capacity",form.capacity);
		values.put("model",form.model);
		values.put("purchase",form.purchase_from);
		values.put("coverage",form.coverage_type);
		values.put("service_type",form.service_call_type);
		values.put("noc",form.nature_of_complaint);
		// Every save, including the update before a resend, marks the row unsent until a post
		// succeeds.
		values.put("status","false");

		// A request that failed to send is saved again in its own row, not in a new one.
		if(id != null && id.length() > 0) {
			helper.updateRecords("details", values, "id=?", new String[] { id });
		} else {
			helper.insertRecords("details", null, values);
		}

		// Takes the newest row by id, which is taken to be the one just inserted or updated.
		HashMap<String, String> map = helper.selectSingleRecord("select id from details order by id DESC LIMIT 1", null);
		if(map != null) {
			id = map.get("id");
		}

		// When the device is not online, nothing is posted and the row keeps status "false".
		if(WebInterface.isOnline(this)) {
			HashMap<String, Object> params = new HashMap<>();
			params.put("name",form.customerName);
			params.put("add",form.address);
			params.put("add1",form.address1);
			params.put("add2",form.address2);
			params.put("state",form.state);
			params.put("city",form.city);
			params.put("area",form.area);
			params.put("pincode",form.pincode);
			// The primary number always gets the +91 prefix. The secondary number gets it only
			// when non-empty, so an empty number is sent as "" rather than "+91".
			params.put("mob","+91"+form.mobilePrimary);

			if(form.mobileSecondary.length() > 0) {
				params.put("mob2", "+91" + form.mobileSecondary);
			}else{
				params.put("mob2", form.mobileSecondary);
			}

			params.put("home",form.home);
			params.put("office",form.office);
			params.put("email",form.email);

			params.put("category",form.category);
			params.put("sub_category",form.subcategory);
			params.put("model",form.model);
			params.put("purchase",form.purchase_from);
			params.put("capacity",form.capacity);
			params.put("coverage",form.coverage_type);
			params.put("service_type",form.service_call_type);
			params.put("noc",form.nature_of_complaint);


			// The progress dialog is handed to the task along with the POST method and parameters.
			NProgressDialog nDialog = NProgressDialog.getInstance(this);
			nDialog.initialize("","Submitting..",false);
			NAsyncTask task = new NAsyncTask(this, new AsyncTaskCompleteListener<String>() {
				@Override
				public void onTaskComplete(int statusCode, String result, String webserviceCb, String requestTag) {
					isSubmitting = false;
					// Any status other than 101 leaves the row unsent and this screen open with a
					// message, and submitting again sends the same row.
					if(statusCode == NAsyncTask.COMPLETED){
						// Uses the row ID from the save above to flip that row's status to 'true'.
						if(id != null && id.length() > 0) {
							DatabaseHelper helper = new DatabaseHelper(ProductDetailsActivity.this);
							helper.execute("update details set status='true' where id=" + id);
						}
						AlertDialogHelper.getNotificatonAlert(ProductDetailsActivity.this, "Appliance Helpdesk", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Both the success path and the offline path return result code 5
								// to the calling screen before closing.
								setResult(5);
								finish();
							}
						},"Thank you for providing the details for your service request. We will send you the request number via SMS shortly.");
					}else{
						Toast.makeText(ProductDetailsActivity.this,"Could not submit the request. Please try again.",Toast.LENGTH_SHORT).show();
					}
					
				}
			},"","",params, Constant.REQUEST_METHOD_POST,false, nDialog);
			// The endpoint is read from the "url" shared preference in "hhli", with a built-in
			// address as the fallback.
			task.execute(SharedPrefUtils.getSharedPref(this, "hhli", "url", "https://service-portal.example/API/saveuser"));
		}else {
			// Resets the guard without posting and shows the same thank-you alert as a successful
			// post.
			isSubmitting = false;
			AlertDialogHelper.getNotificatonAlert(ProductDetailsActivity.this, "Appliance Helpdesk", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setResult(5);
					finish();
				}
			},"Thank you for providing the details for your service request. We will send you the request number via SMS shortly.");
		}

		
		
	}
}
