package cn.miteren.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.miteren.utils.ViewPagerCompat;

/**
 * The main screen's pager: a ViewPagerCompat with swiping turned off, so pages change only
 * through setCurrentItem.
 */
public class NoScrollViewpager extends ViewPagerCompat {

    /**
     * This is the only constructor, so the pager can only be declared in a layout.
     */
    public NoScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewTouchMode(true);
    }
}
