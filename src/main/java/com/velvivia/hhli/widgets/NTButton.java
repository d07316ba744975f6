/*
 * A Button subclass with no behaviour of its own: each of its three constructors passes its
 * arguments to the matching Button constructor.
 */
package com.velvivia.hhli.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class NTButton extends Button {
	public NTButton(Context context) {
		super(context);
	}

	public NTButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NTButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
