/*
 * Binds a row of tab views to a ViewPager in both directions. A tap on a tab sets the pager to
 * that tab's index in the row. The pager's callbacks store the position and offset, scroll the row
 * and trigger a redraw, and dispatchDraw reads those values to place the bar. setViewPager
 * registers the strip as the pager's listener and reads the current item. Tab i always stands for
 * page i, so tabs must be added in the adapter's order.
 */
package cn.miteren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

/**
 * Row of tabs bound to a ViewPager: tapping a tab shows its page, and a bar in the theme colour
 * under the tabs follows the pager as it scrolls. Tabs share the strip's width equally unless
 * title tabs are added with expand false. The current title tab is drawn in the theme colour, and
 * every tab view is marked selected while its page is current. The page callbacks are passed on
 * to the listener from setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Text colour of title tabs that are not current; the current title tab uses themeColor.
     */
    private static final int TITLE_COLOR = 0xFF666666;

    /**
     * Only child of the scroll view; it holds the tabs in order, and a child's index is the page
     * it selects.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int defaultTabPadding;
    private final int themeColor;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * currentPosition and currentPositionOffset (0 to 1 toward the next page) are written by the
     * page callbacks and read by dispatchDraw to place the bar.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * Set once title tabs are added; only then does updateTabStyles recolour TextView tabs.
     * removeAllTabs clears it again.
     */
    private boolean titleTabs;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's width, which the zero-width,
        // weight-1 tabs need in order to get a share of it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        // Pixel sizes from dp: at density 3 the bar is 6px high and the default tab padding is
        // 36px.
        indicatorHeight = (int) (2 * density);
        defaultTabPadding = (int) (12 * density);
        themeColor = AppUtils.getThemeColor(context, R.attr.colorTheme);
        indicatorPaint.setColor(themeColor);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds title tabs to the strip passed in, which need not be this one, using this strip's
     * default padding; they are appended after any tabs already there.
     */
    public void initTabs(String[] titles, Context context, PagerSlidingTabStrip strip) {
        strip.addTitleTabs(titles, context, defaultTabPadding, true);
    }

    public void setTabTitles(String[] titles, Context context, PagerSlidingTabStrip strip) {
        strip.addTitleTabs(titles, context, defaultTabPadding, true);
    }

    /**
     * With expand false the tabs take the width of their titles instead of sharing the strip.
     */
    public void setTabTitles(String[] titles, Context context, PagerSlidingTabStrip strip, boolean expand) {
        strip.addTitleTabs(titles, context, defaultTabPadding, expand);
    }

    public void setTitles(String[] titles, Context context, PagerSlidingTabStrip strip) {
        strip.addTitleTabs(titles, context, defaultTabPadding, true);
    }

    /**
     * Title tabs with tabPadding pixels on each side of the text.
     */
    public void setTitles(String[] titles, Context context, PagerSlidingTabStrip strip, int tabPadding) {
        strip.addTitleTabs(titles, context, tabPadding, true);
    }

    /**
     * Appends one TextView per title, so a second call without removeAllTabs doubles the row; an
     * empty array adds nothing but still turns on title colouring.
     */
    private void addTitleTabs(String[] titles, Context context, int tabPadding, boolean expand) {
        titleTabs = true;
        for (String title : titles) {
            TextView tab = new TextView(context);
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            addTab(tab, expand);
        }
    }

    public void addTab(View tab) {
        addTab(tab, true);
    }

    private void addTab(View tab, boolean expand) {
        tab.setOnClickListener(this);
        // Expanded tabs get width 0 and weight 1, so n tabs each take 1/n of the container;
        // otherwise each tab is as wide as its content.
        tabsContainer.addView(tab, expand ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Restyled after every add so that a new tab at currentPosition is marked selected at
        // once.
        updateTabStyles();
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public void clearTabs() {
        removeAllTabs();
    }

    public void removeAllTabs() {
        tabsContainer.removeAllViews();
        titleTabs = false;
        // Position and offset go back to 0 so the bar is not drawn for an index left over from the
        // old set of tabs.
        currentPosition = 0;
        currentPositionOffset = 0f;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            // Detaching from the previous pager keeps its callbacks from moving this strip as
            // well.
            this.pager.removeOnPageChangeListener(this);
        }
        this.pager = pager;
        // pager must not be null, as it is dereferenced here.
        pager.addOnPageChangeListener(this);
        // Starting from the pager's current item makes the bar and styles right before any scroll
        // happens.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        updateTabStyles();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (pager != null) {
            // The tab's index in the container is used as the page index.
            pager.setCurrentItem(tabsContainer.indexOfChild(v));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        currentPositionOffset = positionOffset;
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so that the point offset of the way across the current tab sits at the
            // middle of the strip. Example: tab left 300, width 100, offset 0.5 and strip width
            // 400 give 300 + 50 - 150 = 200. HorizontalScrollView keeps the value inside its
            // scroll range.
            scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
        // The redraw makes dispatchDraw move the bar to the new offset.
        invalidate();
        if (delegatePageListener != null) {
            delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // Colours and the selected state switch only when the pager reports a selection, not while
        // a page is being dragged.
        updateTabStyles();
        if (delegatePageListener != null) {
            delegatePageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegatePageListener != null) {
            delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setSelected(i == currentPosition);
            if (titleTabs && tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == currentPosition ? themeColor : TITLE_COLOR);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // No tab at currentPosition (no tabs yet, or fewer tabs than pages) means no bar is drawn.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // During a scroll the bar slides toward the next tab. With the current tab at 0..100, the
        // next at 100..200 and offset 0.25, the bar spans 25..125. Both ends are interpolated
        // because the tabs may differ in width.
        if (next != null && currentPositionOffset > 0f) {
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        // Tab bounds are relative to the container, so the container's left is added to get the
        // scroll view's content coordinates.
        int offset = tabsContainer.getLeft();
        // Drawn after super.dispatchDraw so the bar lies on top of the tabs, across the bottom
        // indicatorHeight pixels of the strip.
        canvas.drawRect(offset + left, getHeight() - indicatorHeight, offset + right, getHeight(), indicatorPaint);
    }
}
