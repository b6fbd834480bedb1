package cn.miteren.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.miteren.utils.ViewPagerCompat;

/**
 * Swipeable pager under a tab strip; the name layouts use for a ViewPagerCompat.
 */
public class PagerScrollViewpager extends ViewPagerCompat {

    /**
     * This is the only constructor, so instances come from layouts.
     */
    public PagerScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
