/*
 * Stand-in for the outside wheel widget library (com.wheel.tools): a vertical strip of the
 * adapter's item views with the selected one in the middle; dragging moves the selection one item
 * per item height, wrapping round when scroll cycling is on.
 */
package com.wheel.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;

public class TosGallery extends TosAdapterView<Adapter> {

	public static class LayoutParams extends android.view.ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	private boolean scrollCycle = true;
	private float downY;
	private int downPosition;

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollCycle(boolean scrollCycle) {
		this.scrollCycle = scrollCycle;
	}

	@Override
	public View getSelectedView() {
		return selectedPosition >= 0 && selectedPosition < getChildCount() ? getChildAt(selectedPosition) : null;
	}

	@Override
	protected void onAdapterChanged() {
		removeAllViewsInLayout();
		int count = adapter != null ? adapter.getCount() : 0;
		for (int i = 0; i < count; i++) {
			View child = adapter.getView(i, null, this);
			android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
			addViewInLayout(child, i, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int itemHeight = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * 3, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = (b - t) / 2;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int h = child.getMeasuredHeight();
			int y = top - h / 2 + (i - selectedPosition) * h;
			child.layout(0, y, r - l, y + h);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = getChildCount();
		if (count == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downPosition = selectedPosition;
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			int itemHeight = Math.max(getChildAt(0).getHeight(), 1);
			int position = downPosition + Math.round((downY - event.getY()) / itemHeight);
			position = scrollCycle ? ((position % count) + count) % count : Math.max(0, Math.min(count - 1, position));
			setSelection(position);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
