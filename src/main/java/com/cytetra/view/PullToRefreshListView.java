/*
 * List view with a hidden header that the user drags down from the top to start a refresh.
 * onTouchEvent measures the drag from startY and moves between four states, and updateHeaderView
 * redraws the header for each by setting its arrow, progress bar and texts and sliding it with its
 * top padding. Scroll callbacks supply firstVisibleItem and scrollState, which gate the drag.
 * Releasing past the threshold enters REFRESHING and calls the listener; only onRefreshComplete
 * hides the header again.
 */
package com.cytetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytetra.activities.R;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final int NONE_PULL_REFRESH = 3;
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	/**
	 * Starts at 0, which is PULL_TO_REFRESH, since no constructor sets it.
	 */
	private int state;
	private LayoutInflater inflater;
	private int scrollState;

	private LinearLayout headerView;
	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;
	private ProgressBar progressBar;
	private ImageView arrowImageView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	/**
	 * Natural header height; a top padding of minus this value hides the header exactly.
	 */
	private int headerHeight;
	private int initialPaddingTop;
	public RefreshListener refreshListener;
	/**
	 * Set on entering RELEASE_TO_REFRESH so a later return to PULL_TO_REFRESH plays the reverse
	 * arrow flip; cleared when that flip starts and on release.
	 */
	private boolean animateArrow;
	/**
	 * Touch Y where the current drag started; every pull distance is measured from it.
	 */
	private int startY;
	/**
	 * True while a drag that began with the list at its top is in progress.
	 */
	private boolean pulling;
	/**
	 * 0 means the header, added as the first row, is the first visible row, so the list is at its
	 * top.
	 */
	private int firstVisibleItem;

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// 旋转的动画效果（逆时针）
		flipAnimation = new RotateAnimation(0F, -180F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		// 线性动画（逆时针）
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(200);
		flipAnimation.setFillAfter(true);
		// 旋转的动画效果（顺时针）
		reverseFlipAnimation = new RotateAnimation(-180F, 0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		// 线性动画（顺时针）
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_head, null);
		arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(50);
		arrowImageView.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		initialPaddingTop = headerView.getPaddingTop();
		// The header has not been laid out yet, so it is measured by hand to learn its height
		// before hiding it.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerView.getMeasuredWidth();
		// Shifting up by the full height hides the header above the list until a pull reveals it.
		headerView.setPadding(headerView.getPaddingLeft(), -1 * headerHeight, headerView.getPaddingRight(), headerView.getPaddingBottom());
		headerView.invalidate();
		addHeaderView(headerView);
		setOnScrollListener(this);
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Width comes from the layout params against an unconstrained parent; height is exact when
		// the params give a positive size, otherwise unbounded so the header reports its natural
		// height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	private void updateHeaderView() {
		switch (state) {
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			// 是由RELEASE_To_REFRESH状态转变来的
			if (animateArrow) {
				animateArrow = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(reverseFlipAnimation);
			}
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(flipAnimation);
			tipsTextView.setText(R.string.pull_to_refresh_release_label);
			break;
		case REFRESHING:
			// Restores the initial padding so the header stays fully shown while refreshing.
			headerView.setPadding(headerView.getPaddingLeft(), initialPaddingTop, headerView.getPaddingRight(),
				headerView.getPaddingBottom());
			headerView.invalidate();
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
			lastUpdatedTextView.setVisibility(View.GONE);
			break;
		case NONE_PULL_REFRESH:
			// The header is hidden again.
			headerView.setPadding(headerView.getPaddingLeft(), -1 * headerHeight, headerView.getPaddingRight(),
				headerView.getPaddingBottom());
			headerView.invalidate();
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// onTouchEvent starts a pull only when this is 0.
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The release threshold is crossed only while this reports a touch scroll.
		this.scrollState = scrollState;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 触点已经放开了
			if (state == NONE_PULL_REFRESH || state == REFRESHING) {

			} else if (state == PULL_TO_REFRESH) {
				// A release short of the threshold hides the header again; a release with no pull,
				// or during a refresh, changes nothing.
				state = NONE_PULL_REFRESH;
				updateHeaderView();
			} else if (state == RELEASE_TO_REFRESH) {
				// Released past the threshold: the header stays shown and the listener is called
				// once.
				state = REFRESHING;
				updateHeaderView();
				notifyRefresh();
			}

			// Every release ends the drag, so the next pull needs a fresh start point.
			pulling = false;
			animateArrow = false;
			break;
		case MotionEvent.ACTION_DOWN:
			// 列表位于顶部时记录按下的位置
			if (firstVisibleItem == 0) {
				if (!pulling) {
					startY = (int) event.getY();
					pulling = true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			// A drag that reaches the top mid-gesture starts its pull from the current point.
			if (!pulling && firstVisibleItem == 0) {
				pulling = true;
				startY = tempY;
			}
			// 如果是刷新状态、或者没有在下拉，则跳出
			if (state == REFRESHING || !pulling) {
				break;
			}
			// Example with a header of 60: the threshold is 80, so a pull of 50 drops back to
			// PULL_TO_REFRESH and a pull of 0 or less ends the pull.
			if (state == RELEASE_TO_REFRESH) {
				// 滑动距离小headerHeight+20后普通状态
				if ((tempY - startY) < headerHeight + 20 && (tempY - startY) > 0) {
					state = PULL_TO_REFRESH;
					updateHeaderView();
					// 下移动的拉的方向小于 0 转为初始状态
				} else if (tempY - startY <= 0) {
					state = NONE_PULL_REFRESH;
					updateHeaderView();
				}
			} else if (state == PULL_TO_REFRESH) {
				// 下拉距离达到headerHeight+20且处于触摸滚动状态时，切换为RELEASE_TO_REFRESH状态
				if ((tempY - startY) >= headerHeight + 20 && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					// In the same example, a pull of 90 while touch-scrolling gets here.
					state = RELEASE_TO_REFRESH;
					animateArrow = true;
					updateHeaderView();
				} else if (tempY - startY <= 0) {
					// 下移动的拉的方向小于 0 转为初始状态
					state = NONE_PULL_REFRESH;
					updateHeaderView();
				}
			} else if (state == NONE_PULL_REFRESH) {

				if (tempY - startY > 0) {
					state = PULL_TO_REFRESH;
					updateHeaderView();
				}
			}
			// PULL_TO_REFRESH
			if (state == PULL_TO_REFRESH) {
				// Padding follows the finger: a pull of 50 over a 60 header gives minus 10, so 50
				// pixels of header show.
				int change = -headerHeight + (tempY - startY);
				headerView
					.setPadding(headerView.getPaddingLeft(), change, headerView.getPaddingRight(), headerView.getPaddingBottom());
				headerView.invalidate();
			}
			// RELEASE_TO_REFRESH
			if (state == RELEASE_TO_REFRESH) {
				// Same formula; a pull of 90 gives 30, a gap of 30 above the fully shown header.
				int change = (tempY - startY) - headerHeight;
				headerView
					.setPadding(headerView.getPaddingLeft(), change, headerView.getPaddingRight(), headerView.getPaddingBottom());
				headerView.invalidate();
			}
		default:
			break;
		}
		// Always passed on so the list still scrolls normally.
		return super.onTouchEvent(event);
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			// The list stays in REFRESHING until onRefreshComplete is called, so the refresh work
			// must end by calling it.
			refreshListener.onRefresh();
		}
		return;
	}

	public void onRefreshComplete() {
		// Hides the header and resets its views, ready for the next pull.
		state = NONE_PULL_REFRESH;
		updateHeaderView();
	}

	public void setOnRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		return;
	}
}
