/*
 * List view that, on each touch-down over a row, swaps its selector so the press highlight matches
 * that row's rounded corners; the interception result itself is left to ListView.
 */
package com.cytetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.cytetra.activities.R;

/**
 * 这是一个固定圆角的listview， 捕获当前点击的position去修改当前的item背景来实现
 */
public class CornerListView extends ListView {

	public CornerListView(Context context) {
		super(context);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				// A touch that hit no row keeps the previous selector.
				if (position != INVALID_POSITION) {
					// Example with 3 rows: row 0 gets the top-rounded selector, row 2 the bottom
					// one and row 1 the square shape; a single row is both first and last, so it
					// gets the fully rounded one.
					if (position == 0) {
						if (position == getAdapter().getCount() - 1) {
							setSelector(R.drawable.app_list_corner_round);
						} else {
							setSelector(R.drawable.app_list_corner_round_top);
						}
					} else if (position == getAdapter().getCount() - 1) {
						setSelector(R.drawable.app_list_corner_round_bottom);
					} else {
						setSelector(R.drawable.app_list_corner_shape);
					}
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
