/*
 * An EditText subclass with no behaviour of its own: each of its three constructors passes its
 * arguments to the matching EditText constructor.
 */
package com.velvivia.hhli.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class NTEditText extends EditText {
	public NTEditText(Context context) {
		super(context);
	}

	public NTEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NTEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
