/*
 * Shows a five-page swipeable introduction, tints its images and the focused page dot with the
 * theme colour, then hands off to the main screen. onCreate inflates the root layout and finds the
 * pager, dot container and skip button. initPages then builds the page views and wires the
 * adapter, page listener, edge hook and skip handler, and initIndicators adds one dot per page and
 * finally sets the content view. onPageSelected keeps the focused dot in step with currentPage.
 * When the pager's right overscroll glow is still running as the scroll state changes, the
 * first-run flag is cleared and enterMain opens MainActivity and finishes this screen.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EdgeEffect;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.zhuntiku.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

    /**
     * Name of the SharedPreferences file holding the isFirstIn flag; markFirstIn writes false to
     * it before the guide is left.
     */
    private final static String FIRST_PREF_NAME = "first_pref";
    private List<View> pageViews;
    private GuidePagerAdapter adapter;
    /**
     * Index of the page whose dot is shown focused; it starts at 0 to match the dot that
     * initIndicators highlights first.
     */
    private int currentPage = 0;
    /**
     * Scratch reference to the dot being built in initIndicators; after the loop it still points
     * at the last dot.
     */
    private ImageView indicator;
    private ViewGroup indicatorContainer;
    private ImageView[] indicators;
    private int indicatorIndex;
    private ViewPager pager;
    private ImageButton skipButton;
    private ViewGroup rootView;

    /**
     * Filled by hookEdgeEffects through reflection and left null if those fields cannot be read,
     * in which case onPageScrollStateChanged never leaves the guide.
     */
    private EdgeEffect leftEdge;
    private EdgeEffect rightEdge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeUtils.applyTheme(this);

        SysApplication.getInstance().addActivity(this);

        // Inflated without a parent so its children can be looked up before setContentView, which
        // only runs at the end of initIndicators.
        this.rootView = (ViewGroup) getLayoutInflater().inflate(
                R.layout.activity_guide, null);
        this.pager = (ViewPager) this.rootView
                .findViewById(R.id.guide_viewpager);
        this.indicatorContainer = (ViewGroup) this.rootView
                .findViewById(R.id.viewGroup);
        this.skipButton = (ImageButton) this.rootView.findViewById(R.id.iv_skip);

        // 初始化页面
        initPages();
        // 初始化页面指导器
        initIndicators();
    }

    /**
     * 初始化指导器
     */
    private void initIndicators() {
        // Sized from pageViews, so initPages must already have run; with five pages this builds
        // five dots and tints only index 0 as focused.
        this.indicators = new ImageView[this.pageViews.size()];
        for (int i = 0; i < this.pageViews.size(); i++) {
            this.indicator = new ImageView(this);
            this.indicator.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            this.indicators[i] = this.indicator;
            if (i == 0){
                this.indicators[i].setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator_focused), R.attr.colorTheme));
            } else{
                this.indicators[i].setImageDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator));
            }
            // Dots are appended in page order, so indicators[i] belongs to page i, as
            // onPageSelected assumes when it indexes by position.
            this.indicatorContainer.addView(this.indicators[i]);
        }

        // The guide becomes visible only here, after the dots exist, which relies on onCreate
        // calling initIndicators after initPages.
        setContentView(this.rootView);
    }

    /**
     * 初始化页面
     */
    private void initPages() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        this.pageViews = new ArrayList<View>();

        View view1 = inflater.inflate(R.layout.activity_guideone,
                null);
        View view2 = inflater.inflate(R.layout.activity_guidetwo,
                null);
        View view3 = inflater.inflate(R.layout.activity_guidethree, null);
        View view4 = inflater.inflate(R.layout.activity_guidefour,
                null);
        View view5 = inflater.inflate(R.layout.activity_guidefive,
                null);
        // The order of adding is the swipe order; both the adapter and the dot array index into
        // this list.
        this.pageViews.add(view1);
        this.pageViews.add(view2);
        this.pageViews.add(view3);
        this.pageViews.add(view4);
        this.pageViews.add(view5);

        ((ImageView)view1.findViewById(R.id.page_one)).setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.page_one_one), R.attr.colorTheme));
        ((ImageView)view2.findViewById(R.id.page_two)).setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.page_two_one), R.attr.colorTheme));
        ((ImageView)view3.findViewById(R.id.page_three)).setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.page_three_one), R.attr.colorTheme));
        ((ImageView)view4.findViewById(R.id.page_four)).setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.page_four_one), R.attr.colorTheme));
        ((ImageView)view5.findViewById(R.id.page_five)).setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.page_five_one), R.attr.colorTheme));

        // The adapter keeps a reference to this same list, so the number of pages and the number
        // of dots come from one source.
        this.adapter = new GuidePagerAdapter(this.pageViews, this);
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        // Needs the pager found in onCreate; the edge effects are read once here and kept for the
        // life of the activity.
        hookEdgeEffects();
        this.skipButton.setOnClickListener(new SkipClickListener(this));
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    // Reads the ViewPager's private edge effects so that overscrolling past the last page can be detected.
    private void hookEdgeEffects() {
        try {
            // getDeclaredField only sees fields declared on the runtime class itself, so if that
            // class does not declare them an exception is printed and both edges stay null.
            Field leftFiled = this.pager.getClass().getDeclaredField("mLeftEdge");
            Field rightField = this.pager.getClass().getDeclaredField("mRightEdge");
            if (leftFiled != null && rightField != null) {
                leftFiled.setAccessible(true);
                rightField.setAccessible(true);
                this.leftEdge = (EdgeEffect) leftFiled.get(this.pager);
                this.rightEdge = (EdgeEffect) rightField.get(this.pager);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageSelected(int position) {
        DebugLog.log("position:"+position);
        // Reselecting the current page changes nothing. Example: moving from page 0 to page 2
        // resets dot 0 to the plain image, tints dot 2 and sets currentPage to 2.
        if(this.currentPage != position){
            this.indicators[currentPage].setImageDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator));
            this.indicators[position].setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator_focused), R.attr.colorTheme));
            this.currentPage = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // The right glow is only running when the user drags beyond the last page, so this check
        // turns that overscroll into the exit; the flag is stored before leaving.
        if (this.rightEdge != null && !this.rightEdge.isFinished()) {
            markFirstIn();
            enterMain();
        }

    }

    /**
     * Saves a fixed examId preference, starts MainActivity, then finishes the guide.
     */
    final void enterMain(){
        if ("1".equals("1")) {
			PreferenceUtils.putPreference(AppUtils.getContext(), "examId", "c17f7aa6-e95e-468a-9863-45c2aa9d5f91");
        	Intent intent = new Intent(this, MainActivity.class);
        	startActivity(intent);
		}else if("1".equals("2")){
			String examid = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
			if (TextUtils.isEmpty(examid)) {
				Intent intent = new Intent(this, SelectExamActivity.class);
				startActivity(intent);
			}else {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
		}
        // Finishing removes the guide from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    /**
     * commit writes synchronously, so the false isFirstIn value is stored before enterMain starts
     * the next screen.
     */
    final void markFirstIn(){
        SharedPreferences preferences = getSharedPreferences(
                FIRST_PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstIn", false);
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call made in onCreate.
        SysApplication.getInstance().removeActivity(this);
    }

    /**
     * Serves the prebuilt page views directly, so each page's key object is its own View; this is
     * why isViewFromObject compares identity.
     */
    class GuidePagerAdapter extends PagerAdapter {
        private List<View> pageViews;
        private Activity activity;

        GuidePagerAdapter(List<View> pageViews, Activity activity) {
            this.pageViews = pageViews;
            this.activity = activity;
        }

        public int getCount() {
            // A null list yields zero pages.
            return this.pageViews != null ? this.pageViews.size() : 0;
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Only detaches the view from the pager; it stays in pageViews so instantiateItem can add
         * the same instance again.
         */
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(this.pageViews.get(arg1));
        }

        /**
         * Inserts the stored view at child index 0 and returns that same view as the page key.
         */
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(this.pageViews.get(arg1), 0);
            if (arg1 == this.pageViews.size() - 1) {
            }
            return this.pageViews.get(arg1);
        }

        private void markFirstIn() {
            SharedPreferences preferences = this.activity.getSharedPreferences(
                    GuideActivity.FIRST_PREF_NAME,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isFirstIn", false);
            editor.commit();
        }

    }
}
