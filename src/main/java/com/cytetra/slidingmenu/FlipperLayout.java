package com.cytetra.slidingmenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Side-menu container: child 0 is the menu, child 1 the content laid over it. Dragging the content
 * to the right opens the menu (screen state 0) by sliding the content aside; dragging it back or
 * tapping the part of it that still shows closes the menu (screen state 1).
 */
public class FlipperLayout extends ViewGroup {
	private static final int MENU_OPEN = 0;
	private static final int CONTENT = 1;

	private int screenState = CONTENT;
	private final int touchSlop;
	private float downX;

	public FlipperLayout(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getScreenState() {
		return screenState;
	}

	/**
	 * Puts the view in place of the current content and keeps the menu as it is.
	 */
	public void showContent(View content) {
		// Child 0, the menu, is never replaced. Passing the view already shown does nothing, so it
		// is not removed and added again.
		if (getChildCount() > 1) {
			if (getChildAt(1) == content) {
				return;
			}
			removeViewAt(1);
		}
		addView(content, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void closeWithContent(View content) {
		showContent(content);
		closeMenu();
	}

	public void closeMenu() {
		screenState = CONTENT;
		requestLayout();
	}

	/**
	 * An open menu shifts the content right by four fifths of the width, e.g. 384 px on a 480 px
	 * layout.
	 */
	private int menuOffset() {
		return getWidth() * 4 / 5;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Every child gets this layout's own measure specs, so the menu and the content both
			// fill it.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			int offset = i == 1 && screenState == MENU_OPEN ? menuOffset() : 0;
			// Every child is the full size of this layout; only the content moves.
			getChildAt(i).layout(offset, 0, offset + r - l, b - t);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			// On down, only a touch on the part of the content still showing while the menu is
			// open is taken; any other touch goes to the children.
			return screenState == MENU_OPEN && downX >= menuOffset();
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = event.getX() - downX;
			// A move only counts as a drag past the touch slop: to the right while the content
			// shows, to the left while the menu is open.
			return screenState == CONTENT ? dx > touchSlop : dx < -touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			// Opening needs a drag of more than a quarter of the width, e.g. 120 px on 480 px.
			if (screenState == CONTENT && dx > getWidth() / 4) {
				screenState = MENU_OPEN;
				requestLayout();
			} else if (screenState == MENU_OPEN && (downX >= menuOffset() || dx < -touchSlop)) {
				closeMenu();
			}
		}
		// Every event is consumed, so the gesture keeps arriving here up to ACTION_UP.
		return true;
	}
}
