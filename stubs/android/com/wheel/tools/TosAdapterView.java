/*
 * Stand-in for the outside wheel widget library (com.wheel.tools), which no registry serves: a small
 * working replacement with the members the app calls. An adapter view that keeps one selected
 * position and tells its OnItemSelectedListener, on the main looper as Android's AdapterView does,
 * when an adapter with items is set and when the selection changes.
 */
package com.wheel.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}

	protected T adapter;
	protected int selectedPosition = -1;
	private OnItemSelectedListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable notifier = new Runnable() {
		@Override
		public void run() {
			if (listener != null && adapter != null && selectedPosition >= 0
					&& selectedPosition < adapter.getCount()) {
				listener.onItemSelected(TosAdapterView.this, getSelectedView(), selectedPosition,
						adapter.getItemId(selectedPosition));
			}
		}
	};

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(T adapter) {
		this.adapter = adapter;
		selectedPosition = adapter != null && adapter.getCount() > 0 ? 0 : -1;
		onAdapterChanged();
		if (selectedPosition >= 0) {
			notifySelection();
		}
	}

	public T getAdapter() {
		return adapter;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	public void setSelection(int position) {
		if (adapter != null && position >= 0 && position < adapter.getCount() && position != selectedPosition) {
			selectedPosition = position;
			requestLayout();
			notifySelection();
		}
	}

	public abstract View getSelectedView();

	/** Rebuilds the item views for a new adapter. */
	protected abstract void onAdapterChanged();

	private void notifySelection() {
		handler.removeCallbacks(notifier);
		handler.post(notifier);
	}
}
