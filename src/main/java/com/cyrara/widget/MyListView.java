/*
 * Adds pull-to-refresh to a ListView through a header that starts hidden behind a negative top
 * padding equal to its measured height. While the list is at its top, a drag reveals the header by
 * half the finger travel. On release, the gesture either starts a refresh through the listener or
 * hides the header again. Once a refresh starts, touch tracking stays off until onRefreshComplete
 * hides the header and stamps the update time.
 */
package com.cyrara.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrara.R;
import com.cyrara.utils.DateTimeUtil;

/**
 * 下拉刷新列表：在列表顶部向下拉过表头高度后松开即刷新
 */
public class MyListView extends ListView {
	/** 拉动距离与表头位移之比 */
	private static final int RATIO = 2;

	private View headView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ProgressBar progressBar;
	private int headContentHeight;

	private OnRefreshListener refreshListener;
	private boolean isRefreshing = false;
	private boolean isRecored = false;
	private int startY;
	private int pulled;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headView = View.inflate(context, R.layout.lv_header, null);
		tipsTextview = (TextView) headView.findViewById(R.id.lvHeaderTipsTv);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.lvHeaderLastUpdatedTv);
		progressBar = (ProgressBar) headView.findViewById(R.id.lvHeaderProgressBar);
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Keeping the height at least 1 keeps the release threshold above zero, so a tap with no
		// drag cannot start a refresh even if the header measures zero.
		headContentHeight = Math.max(headView.getMeasuredHeight(), 1);
		headView.setPadding(0, -headContentHeight, 0, 0);
		// Added as a non-selectable header, it sits at position 0, so the first-visible-position
		// checks below mean the list is scrolled to its top.
		addHeaderView(headView, null, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no listener, or with a refresh already running, the gesture is not tracked and the
		// event only goes to the list.
		if (refreshListener != null && !isRefreshing) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = (int) event.getY();
					pulled = 0;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Tracking can also start in the middle of a move, once scrolling brings the list
				// back to its top.
				if (!isRecored && getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = (int) event.getY();
				}
				if (isRecored) {
					// With a 120 px header, a 250 px downward drag gives pulled 125, which is past
					// 120, so the tip switches to release-to-refresh; dragging above the start
					// point clamps pulled to 0.
					pulled = Math.max(0, ((int) event.getY() - startY) / RATIO);
					headView.setPadding(0, pulled - headContentHeight, 0, 0);
					tipsTextview.setText(pulled >= headContentHeight ? "松开刷新" : "下拉刷新");
				}
				break;
			// Cancel is handled like release, so a gesture taken over by a parent still settles
			// the header.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isRecored && pulled >= headContentHeight) {
					isRefreshing = true;
					headView.setPadding(0, 0, 0, 0);
					progressBar.setVisibility(View.VISIBLE);
					tipsTextview.setText("正在刷新...");
					// The listener must later call onRefreshComplete, because until then every
					// touch skips the tracking above.
					refreshListener.onRefresh();
				} else {
					headView.setPadding(0, -headContentHeight, 0, 0);
				}
				isRecored = false;
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新完成，收起表头
	 */
	public void onRefreshComplete() {
		isRefreshing = false;
		progressBar.setVisibility(View.GONE);
		tipsTextview.setText("下拉刷新");
		lastUpdatedTextView.setText("最近更新:" + DateTimeUtil.GetDateTimeNow());
		headView.setPadding(0, -headContentHeight, 0, 0);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
