/*
 * A TextView subclass with no behaviour of its own: each of its three constructors passes its
 * arguments to the matching TextView constructor.
 */
package com.velvivia.hhli.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NTTextView extends TextView {

	public NTTextView(Context context) {
		super(context);
	}

	public NTTextView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	public NTTextView(Context context, AttributeSet attr) {
		super(context, attr);
	}
}
