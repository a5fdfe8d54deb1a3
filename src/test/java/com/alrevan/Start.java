package com.alrevan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevan.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens the launcher MainActivity as a phone would, against the backend stand-in, and
 * prints what its home screen shows. Run it with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends Host {

	@Test
	public void start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> false, 2000);
		System.out.println("backend stand-in at " + backend.address);
		System.out.println("home screen shows:");
		print(main.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
