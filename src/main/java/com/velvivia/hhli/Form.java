/*
 * Holds the customer and product fields of one request as package-private strings that start
 * empty; PersonalDetailsActivity fills the personal fields and stores the form on the application.
 */
package com.velvivia.hhli;

public class Form {

	String customerName = "";
	String address = "";
	String address1 = "";
	String address2 = "";
	String state = "";
	String city = "";
	String area = "";
	String pincode = "";
	String mobilePrimary = "";
	String mobileSecondary = "";
	String home = "";
	String office = "";
	String email = "";

	String category = "";
	String subcategory = "";
	String model = "";
	String capacity = "";
	String service_call_type = "";
	String nature_of_complaint = "";
	String purchase_from = "";
	String coverage_type = "";
}
