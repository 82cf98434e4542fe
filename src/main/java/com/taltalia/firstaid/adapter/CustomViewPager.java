/*
 * Subclasses ViewPager without changing its behaviour. Both constructors only pass through, and
 * layout inflation uses the two-argument one.
 */
package com.taltalia.firstaid.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主界面的 ViewPager，点击底部标签或左右滑动翻页
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
