/*
 * Stand-in for the SlidingMenu library, which no registry serves: a small side menu with only the
 * members this app calls. The menu lies over the content and leaves a strip of the content in
 * view; a horizontal swipe opens or closes it while sliding is enabled. Shadow and fade are not
 * drawn.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** A swipe anywhere on the content moves the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout content;
	private View menu;
	private boolean slidingEnabled = true;
	private int touchModeAbove;
	private int behindOffset;
	private float downX;
	private float downY;

	public SlidingMenu(Context context) {
		super(context);
		content = new FrameLayout(context);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		content.removeAllViews();
		content.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		menu.setVisibility(View.GONE);
		addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	public boolean isMenuShowing() {
		return menu.getVisibility() == View.VISIBLE;
	}

	/**
	 * Shows at once, whereas the library slides the menu in with an animation.
	 */
	public void showMenu() {
		((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
		menu.setVisibility(View.VISIBLE);
		menu.requestLayout();
	}

	public void showContent() {
		menu.setVisibility(View.GONE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return swiped(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		swiped(event);
		return slidingEnabled;
	}

	/** Opens the menu on a swipe to the right, closes it on one to the left. */
	private boolean swiped(MotionEvent event) {
		// Only full-screen mode reacts here, whereas the library's margin mode also opens the menu
		// on a swipe from the edge.
		if (!slidingEnabled || touchModeAbove != TOUCHMODE_FULLSCREEN) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			return false;
		}
		float dx = event.getX() - downX;
		if (event.getActionMasked() != MotionEvent.ACTION_MOVE
				|| Math.abs(dx) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
				|| Math.abs(dx) <= Math.abs(event.getY() - downY)) {
			return false;
		}
		if (dx > 0) {
			showMenu();
		} else {
			showContent();
		}
		return true;
	}
}
