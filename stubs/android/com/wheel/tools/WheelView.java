/*
 * Stand-in for the outside wheel widget library (com.wheel.tools): the picker wheel the app's port
 * dialogs show.
 */
package com.wheel.tools;

import android.content.Context;
import android.util.AttributeSet;

public class WheelView extends TosGallery {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
