/*
 * Expandable list that measures itself to its full content height, so every row shows when it is
 * placed inside a scrolling parent.
 */
package com.cyrara.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 展开全部内容的分组列表，可放在滚动视图中
 */
public class CustomExpandableListView extends ExpandableListView {

	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A very large AT_MOST height lets the list take all the height its rows need, and
		// shifting right by two keeps that size within the bits a MeasureSpec reserves for it.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
