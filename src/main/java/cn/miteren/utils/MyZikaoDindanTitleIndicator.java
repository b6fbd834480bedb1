/*
 * Lays out one inflated view per tab in a horizontal row and draws a filled bar under the selected
 * tab that slides with the pager's scroll position. setTabs must run first: it stores the pager
 * and tab list, builds the tab views and selects a tab. setCurrentTab both moves the selection and
 * tells the pager to switch pages. The pager side feeds pixel offsets in through setScrollOffset,
 * which onDraw turns into a bar position, while clicks and focus changes route back into
 * setCurrentTab.
 */
package cn.miteren.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.activity.MyZikaoIndicatorFragmentActivity.TabInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.view.MyViewPager;

import java.util.List;

public class MyZikaoDindanTitleIndicator extends LinearLayout implements
        View.OnClickListener, View.OnFocusChangeListener {

    private static final String LOG_TAG = "TitleFlowIndicator";
    private static final float DEFAULT_STROKE_WIDTH = 4.0f;
    private static final int DEFAULT_COLOR = 0xFFFFC445;
    private static final float DEFAULT_PADDING = 10f;

    private float textSize;
    private float selectedTextSize;
    private float strokeWidth;
    private float bottomPadding;
    private Paint strokePaint;
    private Paint fillPaint;
    private Context context;

    private MyViewPager viewPager;
    private List<TabInfo> tabInfos;

    public TextView badgeView;
    private LayoutInflater inflater;
    /**
     * Static, so every instance of this indicator shares one selected index; selecting in one
     * changes where the others draw their bar and which child they unselect next.
     */
    private static int currentTab = 0;
    private boolean initialized = false;
    private int scrollOffset = 0;
    private Path indicatorPath = new Path();

    private final int idBase = 0x00FFFF00;
    private boolean changeOnClick = true;
    private int idCounter = 0;

    private int tabWidth = 0;
    private int tabCount = 0;

    /**
     * Reads no styled attributes and registers no focus listener, so textSize, selectedTextSize,
     * strokeWidth and bottomPadding stay 0 here; the paints still get the default color.
     */
    public MyZikaoDindanTitleIndicator(Context context) {
        super(context);
        this.context = context;
        initPaints(DEFAULT_STROKE_WIDTH, DEFAULT_COLOR);
    }

    public MyZikaoDindanTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(true);
        setOnFocusChangeListener(this);
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs,
                cn.miteren.zhuntiku.R.styleable.TitleIndicator);

        // Attributes are read by raw styleable index; selectedTextSize falls back to textSize, so
        // a layout without it keeps one size for selected and unselected tabs.
        int color = a.getColor(5, DEFAULT_COLOR);
        textSize = a.getDimension(2, 0);
        selectedTextSize = a.getDimension(3, textSize);
        strokeWidth = a.getDimension(4, DEFAULT_STROKE_WIDTH);
        bottomPadding = a.getDimension(6, DEFAULT_PADDING);

        initPaints(strokeWidth, color);
        a.recycle();
    }

    private void initPaints(float strokeWidth, int color) {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(color);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(color);

        // The inflater is fetched here because addTab needs it; both constructors call this
        // method, so it is set before any tab can be added.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (tabCount != 0) {
            tabWidth = getWidth() / tabCount;
        } else {
            tabWidth = getWidth();
        }

        float start = 0;
        float end = 0;
        float width = 0;
        // With no tabs the pager is not read, which keeps drawing usable before setTabs.
        if (tabCount != 0) {
            // Example: width 300, three tabs, page margin 0, currentTab 1, scrollOffset 450
            // (halfway to the third page): tabWidth is 100 and the shift is (450 - 300) / 3 = 50,
            // so the bar spans 150 to 250. The division is done in int, so the shift is truncated
            // before it becomes a float.
            width = (scrollOffset - currentTab
                    * (getWidth() + viewPager.getPageMargin())) / tabCount;
        } else {
            width = scrollOffset;
        }
        Path path = indicatorPath;
        path.rewind();

        start = currentTab * tabWidth + 0 + width;
        end = (currentTab + 1) * tabWidth - 0 + width;

        // The bar is bottomPadding tall and ends strokeWidth above the view's bottom edge; the
        // path below moves it down one pixel and is filled with fillPaint.
        float top = getHeight() - strokeWidth - bottomPadding;
        float bottom = getHeight() - strokeWidth;

        path.moveTo(start, top + 1);
        path.lineTo(end, top + 1);
        path.lineTo(end, bottom + 1);
        path.lineTo(start, bottom + 1);
        path.close();

        canvas.drawPath(path, fillPaint);
    }

    private String getTabTitle(int pos) {
        String title = new String("title " + pos);
        if (tabInfos != null && tabInfos.size() > pos) {
            TabInfo ti = tabInfos.get(pos);
            title = ti.getTitle();
        }
        return title;
    }

    /**
     * The value from getPosition is handed to addTab as its drawableId, where anything above 0
     * becomes the tab's top icon.
     */
    private int getTabBadge(int pos) {
        if (tabInfos != null && tabInfos.size() > pos) {
            TabInfo ti = tabInfos.get(pos);
            return ti.getPosition();
        }

        return 0;
    }

    private boolean hasTip(int pos) {
        if (tabInfos != null && tabInfos.size() > pos) {
            TabInfo ti = tabInfos.get(pos);
            return ti.pinned;
        }

        return false;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        invalidate();
    }

    public synchronized void selectTab(int index) {
        if (currentTab != index) {
            setCurrentTab(index);
            invalidate();
        }
    }

    public void setTabs(int selectTabIndex, List<TabInfo> tabInfos,
                        MyViewPager pager) {
        this.removeAllViews();
        this.viewPager = pager;
        this.tabInfos = tabInfos;
        this.tabCount = tabInfos.size();

        for (int i = 0; i < tabCount; i++) {
            addTab(i, getTabTitle(i), getTabBadge(i), hasTip(i));
        }

        // Selection happens after all views exist, because setCurrentTab ignores an index at or
        // beyond the child count.
        setCurrentTab(selectTabIndex);
        invalidate();
    }

    public void setTipVisible(int index, boolean show) {
        ImageView iv = (ImageView) getChildAt(index).findViewById(
                R.id.tab_title_tips);
        if (show)
            iv.setVisibility(View.VISIBLE);
        else
            iv.setVisibility(View.GONE);
    }

    protected void addTab(int index, String tabText, int drawableId,
                          boolean showtip) {
        View tabView;
        // The first two tabs use one layout and later ones the v2 layout; both must contain
        // tab_title, tab_shuzi and tab_title_tips.
        if (index < 2) {
            tabView = inflater.inflate(R.layout.title_flow_indicator, this,
                    false);
        } else {
            tabView = inflater.inflate(R.layout.title_flow_indicator_v2, this,
                    false);
        }

        final TextView tabTitleText = (TextView) tabView
                .findViewById(R.id.tab_title);
        // badgeView is overwritten for every tab, so after setTabs it refers to the last tab's
        // badge view.
        badgeView = (TextView) tabView
                .findViewById(R.id.tab_shuzi);
        ImageView tabTip = (ImageView) tabView
                .findViewById(R.id.tab_title_tips);

        if (textSize > 0)
            tabTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // Only tab 1 can show a badge, with the stored count as text; otherwise the badge is
        // INVISIBLE, which keeps its space in the layout.
        if (index == 1) {
            Integer dindawidan = (Integer) PreferenceUtils.getPreference(
                    AppUtils.getContext(), AppConstants.MY_SELF_DINDAN, 0);
            if (dindawidan > 0) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setText(dindawidan + "");
            }else{
                badgeView.setVisibility(View.INVISIBLE);
            }
        }else{
            badgeView.setVisibility(View.INVISIBLE);
        }
        tabTitleText.setText(tabText);
        if (drawableId > 0) {
            tabTitleText
                    .setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0,
                            0);
        }
        if (showtip)
            tabTip.setVisibility(View.VISIBLE);
        else
            tabTip.setVisibility(View.GONE);

        // the tab index is recovered from the view id in onClick
        tabView.setId(idBase + idCounter++);
        tabView.setOnClickListener(this);

        // Inflating with this as parent but without attaching gives the view LinearLayout params,
        // which makes this cast and the gravity change valid.
        LinearLayout.LayoutParams params = (LayoutParams) tabView
                .getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;

        addView(tabView);
    }

    /**
     * Only changes the shared index; it neither redraws nor moves the pager or the selected state
     * of the tab views.
     */
    public void setDisplayedPage(int currentTab) {
        MyZikaoDindanTitleIndicator.currentTab = currentTab;
    }

    public void setChangeOnClick(boolean changeOnClick) {
        this.changeOnClick = changeOnClick;
    }

    public boolean getChangeOnClick() {
        return changeOnClick;
    }

    @Override
    public void onClick(View v) {
        int pos = v.getId() - idBase;
        setCurrentTab(pos);
    }

    public int getTabCount() {
        return getChildCount();
    }

    public synchronized void setCurrentTab(int index) {
        // Out-of-range indexes are ignored, including any index before setTabs, when there are no
        // children.
        if (index < 0 || index >= getTabCount()) {
            return;
        }

        // The previous tab must be unselected before currentTab is overwritten, since it is found
        // through that same index.
        View tab = getChildAt(currentTab);
        tab.setSelected(false);
        updateTabTextSize(tab, false);
        MyZikaoDindanTitleIndicator.currentTab = index;
        View tabcun = getChildAt(currentTab);
        tabcun.setSelected(true);
        updateTabTextSize(tabcun, true);
        ImageView iv_gone = (ImageView) tabcun
                .findViewById(R.id.tab_title_tips);
        iv_gone.setVisibility(View.GONE);
        final TextView tabTitleText = (TextView) tabcun
                .findViewById(R.id.tab_shuzi);
        if (MyZikaoDindanTitleIndicator.currentTab == 1) {
            Integer dindawidan = (Integer) PreferenceUtils.getPreference(
                    AppUtils.getContext(), AppConstants.MY_SELF_DINDAN, 0);
            if (dindawidan > 0) {
                tabTitleText.setVisibility(View.VISIBLE);
                tabTitleText.setText(dindawidan + "");
            }else{
                tabTitleText.setVisibility(View.INVISIBLE);
            }
        }else{
            tabTitleText.setVisibility(View.INVISIBLE);
        }
        // Needs the pager stored by setTabs; the pager switches to the page with the same index as
        // the tab.
        viewPager.setCurrentItem(MyZikaoDindanTitleIndicator.currentTab);

        invalidate();
    }

    private void updateTabTextSize(View tabView, boolean selected) {
        TextView textView = (TextView) tabView.findViewById(R.id.tab_title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                selected ? selectedTextSize : textSize);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the row itself gains focus, focus moves on to the current tab view.
        if (v == this && hasFocus && getTabCount() > 0) {
            getChildAt(currentTab).requestFocus();
            return;
        }

        // Otherwise a focused v that is one of the tabs becomes current; a v that matches no child
        // changes nothing.
        if (hasFocus) {
            int i = 0;
            int numTabs = getTabCount();
            while (i < numTabs) {
                if (getChildAt(i) == v) {
                    setCurrentTab(i);
                    break;
                }
                i++;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Seeds the offset when none has been set and a later tab is current. Example: width 300,
        // margin 0, three tabs, currentTab 2 gives 600, so onDraw's shift is (600 - 600) / 3 = 0
        // and the bar sits under tab 2; left at 0, the shift would be -200, drawing the bar under
        // tab 0.
        if (scrollOffset == 0 && currentTab != 0) {
            scrollOffset = currentTab
                    * (getWidth() + this.viewPager.getPageMargin());
        }
    }
}
