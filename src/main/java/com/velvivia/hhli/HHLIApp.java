package com.velvivia.hhli;

import android.app.Application;

/**
 * The application: holds the Form that the personal details screen fills and the product details
 * screen completes.
 */
public class HHLIApp extends Application {

	Form form;

	public Form getForm() {
		return form;
	}

	public void setForm(Form form) {
		this.form = form;
	}
}
