/*
 * Text field that opens a date picker, preset to today, when tapped and writes the chosen date as
 * yyyy-MM-dd.
 */
package com.cyrara.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;

/**
 * 点击后选择日期，以 yyyy-MM-dd 写入
 */
public class DateTimeEditText extends EditText implements View.OnClickListener {

	public DateTimeEditText(Context context) {
		super(context);
		init();
	}

	public DateTimeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Turning off focus sends a tap to the click listener instead of raising a keyboard for
		// typing.
		setFocusable(false);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// The picker's month is zero-based, hence the +1, so month index 2 and day 5 are
				// written as "-03-05".
				setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
