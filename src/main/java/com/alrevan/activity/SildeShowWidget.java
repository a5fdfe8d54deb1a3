/*
 * Builds a home-page image carousel in which each resource id becomes a stretched ImageView child,
 * and the flipper cycles through them every 3000 ms only when there is more than one image.
 */
package com.alrevan.activity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 首页轮播图，每张图一个子视图
 */
public class SildeShowWidget extends ViewFlipper {

	public SildeShowWidget(Context context, List<Integer> imageSource) {
		super(context);
		for (Integer resId : imageSource) {
			ImageView image = new ImageView(context);
			image.setImageResource(resId);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			addView(image);
		}
		setFlipInterval(3000);
		if (imageSource.size() > 1) {
			startFlipping();
		}
	}
}
