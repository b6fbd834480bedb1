package cn.miteren.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.miteren.utils.ViewPagerCompat;

/**
 * Pager of the self-study course pages; the name code uses for a ViewPagerCompat.
 */
public class SelfPagerScrollViewPager extends ViewPagerCompat {

    public SelfPagerScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
