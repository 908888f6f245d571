/*
 * Stand-in for the Google +1 button: a Button showing "+1" that keeps its size, annotation and the
 * URL given to initialize.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.widget.Button;

public class PlusOneButton extends Button {
	int size;
	int annotation;
	String url;

	public PlusOneButton(Context context) {
		super(context);
		setText("+1");
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setAnnotation(int annotation) {
		this.annotation = annotation;
	}

	public void initialize(String url, int activityRequestCode) {
		// Request code ignored here.
		this.url = url;
	}
}
