/*
 * A ViewPager whose paging can be switched off: while touch is disabled, it holds a fake drag,
 * refuses to intercept touches and ignores arrow keys.
 */
package cn.miteren.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerCompat extends ViewPager {

	private boolean touchDisabled = false;
	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The isFakeDragging checks keep begin and end paired, since endFakeDrag throws when no fake
	 * drag is in progress.
	 */
	public void setViewTouchMode(boolean touchDisabled) {
		// 禁止触摸时开始模拟拖动
		if (touchDisabled && !isFakeDragging()) {
			beginFakeDrag();
		} else if (!touchDisabled && isFakeDragging()) {
			// 模拟结束
			endFakeDrag();
		}
		this.touchDisabled = touchDisabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return touchDisabled ? false : super.onInterceptTouchEvent(ev);
	}

	// 忽略父类触摸处理中抛出的异常
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public boolean arrowScroll(int direction) {
		// Up and down never page; left and right page only while touch is enabled.
		return touchDisabled ? false : (direction == FOCUS_LEFT || direction == FOCUS_RIGHT) ? super
				.arrowScroll(direction) : false;
	}
}
