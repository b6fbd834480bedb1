/*
 * Abstract tab screen in which a ViewPager of fragments and a title indicator stay in step. A
 * subclass's initTabs fills the tab list and returns the starting index, which an EXTRA_TAB intent
 * extra can override. Each page's fragment is built lazily from its TabInfo class by reflection.
 * Scroll and selection events from the pager are passed on to the indicator. The indicator is held
 * in a static field shared by all instances; it is reset in onResume and cleared in onDestroy only
 * when it still belongs to the activity being destroyed.
 */
package cn.miteren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.MyZikaoDindanTitleIndicator;
import cn.miteren.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * DxFragmentActivity 构架自ViewPager+TitleIndicator 可实现tab切换
 *
 */
public abstract class MyZikaoIndicatorFragmentActivity extends FragmentActivity implements View.OnClickListener, MyViewPager.PageChangeListener {
	private static final String TAG = "DxFragmentActivity";

	public static final String EXTRA_TAB = "tab";
	public static final String EXTRA_QUIT = "extra.quit";

	/**
	 * Static, so it points at the indicator of whichever instance last ran initViews or onResume;
	 * getTitleIndicator exposes it.
	 */
	protected static MyZikaoDindanTitleIndicator titleIndicator;

	private TitleBar titleBar;

	protected MyViewPager viewPager;
	protected int currentTab = 0;
	/**
	 * Updated to currentTab only when scrolling settles; it stays -1 until initViews runs.
	 */
	protected int lastSelectedTab = -1;
	protected ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	protected TabPagerAdapter pagerAdapter = null;

	/**
	 * Describes one tab. Only id, title, position and selected are written to a Parcel; pinned,
	 * fragmentClass and fragment keep their defaults when read back.
	 */
	public static class TabInfo implements Parcelable {

		private int id = 0;
		private int position = 0;
		private String title = null;
		public boolean pinned = false;
		public Fragment fragment = null;
		public boolean selected = false;
		public Class fragmentClass = null;

		public TabInfo(int id, String title, int position, Class cls) {
			this.title = title;
			this.id = id;
			this.position = position;
			this.fragmentClass = cls;
		}

		public TabInfo(int id, String title, Class cls) {
			this(id, title, 0, cls);
		}

		/**
		 * Pinned tabs also start at position 0.
		 */
		public TabInfo(int id, String title, boolean pinned, Class cls) {
			this(id, title, 0, cls);
			this.pinned = pinned;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public int getPosition() {
			return position;
		}

		/**
		 * The fragment is built on first use through the public no-argument constructor. If that
		 * fails, the stack trace is printed and null is returned, and the next call tries again.
		 */
		public Fragment getFragment() {
			if (fragment == null) {
				try {
					fragment = (Fragment) fragmentClass.getConstructor().newInstance();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return fragment;
		}

		public static final Parcelable.Creator<TabInfo> CREATOR = new TabInfoCreator2();

		/**
		 * Reads fields in the same order writeToParcel writes them; selected is stored as 1 or 0.
		 */
		public TabInfo(Parcel in) {
			this.id = in.readInt();
			this.title = in.readString();
			this.position = in.readInt();
			this.selected = in.readInt() == 1 ? true : false;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.id);
			dest.writeString(this.title);
			dest.writeInt(this.position);
			dest.writeInt(this.selected ? 1 : 0);
		}

	}

	public class TabPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The same list object the activity holds, so tabs added through addTab are counted
		 * without copying.
		 */
		ArrayList<TabInfo> tabs = null;
		Context context = null;

		public TabPagerAdapter(Context context, FragmentManager fm, ArrayList<TabInfo> tabs) {
			super(fm);

			this.tabs = tabs;
			this.context = context;

		}

		@Override
		public Fragment getItem(int position) {
			TabInfo tabInfo = null;
			Fragment fragment = null;
			// An out-of-range position or a null TabInfo yields a null fragment.
			if (tabs != null && position < tabs.size()) {
				tabInfo = tabs.get(position);
				if (tabInfo != null) {
					fragment = tabInfo.getFragment();
				}
			}
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager remove and re-instantiate every page on each
			// notifyDataSetChanged.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// A null or empty list gives 0.
			return tabs != null && tabs.size() > 0 ? tabs.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object ret = null;
			ret = super.instantiateItem(container, position);
			// super may hand back a fragment the FragmentManager already holds rather than the one
			// getItem builds. Storing it keeps TabInfo.fragment pointing at the fragment actually
			// shown.
			tabs.get(position).fragment = (Fragment) ret;
			return ret;
		}
	}

	public static MyZikaoDindanTitleIndicator getTitleIndicator() {
		return titleIndicator;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must precede setContentView, or the window rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		// Whatever layout getLayoutResId returns must contain zikaodindan_pager and
		// zikaodindan_pagerindicator, because initViews casts both.
		setContentView(this.getLayoutResId());
		initViews();

		// This relies on viewPager already being set by initViews.
		viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin_width));
		viewPager.setPageMarginDrawable(com.lecloud.skin.R.color.white);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Points the shared static back at this instance's indicator, since another instance may
		// have replaced it.
		titleIndicator = (MyZikaoDindanTitleIndicator) this.findViewById(R.id.zikaodindan_pagerindicator);
	}

	@Override
	protected void onDestroy() {
		// The shared list is emptied and the adapter notified before both are dropped, so the
		// pager sees zero pages before it is detached.
		tabs.clear();
		tabs = null;
		pagerAdapter.notifyDataSetChanged();
		pagerAdapter = null;
		viewPager.setAdapter(null);
		viewPager = null;
		// The static field is cleared only if it still refers to this activity's view, so another
		// live instance keeps its indicator.
		if (titleIndicator == this.findViewById(R.id.zikaodindan_pagerindicator)) {
			titleIndicator = null;
		}
		super.onDestroy();

	}

	/**
	 * Subclasses add their tabs to the list and return the index of the tab to show first.
	 */
	abstract protected int initTabs(List<TabInfo> tabs);

	private final void initViews() {
		titleBar = new TitleBar(this);
		titleBar.setTitle("我的订单");
		titleBar.getBackImage().setOnClickListener(this);
		// Tabs are filled before the adapter is built so that the adapter starts with the full
		// list.
		currentTab = this.initTabs(tabs);
		Intent intent = this.getIntent();
		if (intent != null) {
			// The intent extra wins over the subclass default; for example, EXTRA_TAB=2 opens the
			// third tab.
			currentTab = intent.getIntExtra(EXTRA_TAB, currentTab);
		}
		Log.d(TAG, "mTabs.size() == " + tabs.size() + ", cur: " + currentTab);
		pagerAdapter = new TabPagerAdapter(this, this.getSupportFragmentManager(), tabs);

		viewPager = (MyViewPager) this.findViewById(R.id.zikaodindan_pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// The limit equals the tab count so that no tab's fragment is destroyed once created; 3
		// tabs give a limit of 3.
		viewPager.setOffscreenPageLimit(tabs.size());
		titleIndicator = (MyZikaoDindanTitleIndicator) this.findViewById(R.id.zikaodindan_pagerindicator);
		// The indicator receives the same list and pager so that its tabs match the pages.
		titleIndicator.setTabs(currentTab, tabs, viewPager);
		viewPager.setCurrentItem(currentTab);
		lastSelectedTab = currentTab;

	}

	public void addTab(TabInfo tab) {
		tabs.add(tab);
		pagerAdapter.notifyDataSetChanged();
	}

	public void addTabs(ArrayList<TabInfo> tabs) {
		this.tabs.addAll(tabs);
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Pixel offset across all pages: (width + margin) × position + positionOffsetPixels. For
		// example, width 1080, margin 20, position 1 and 300 px dragged give 1400.
		titleIndicator.setScrollOffset((viewPager.getWidth() + viewPager.getPageMargin()) * position + positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		titleIndicator.selectTab(position);
		currentTab = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// lastSelectedTab therefore lags currentTab while a swipe is in progress.
			lastSelectedTab = currentTab;
		}
	}

	/**
	 * Linear search that returns the first tab with the id, or null when none matches or the list
	 * is gone.
	 */
	protected TabInfo findTabById(int tabId) {
		if (tabs != null) {
			TabInfo tabInfo = null;
			final int size = tabs.size();
			for (int i = 0; i < size; i++) {
				tabInfo = tabs.get(i);
				if (tabInfo.getId() == tabId) {
					return tabInfo;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Every matching index calls setCurrentItem, so with duplicate ids the last match wins; if no
	 * id matches, the page is unchanged.
	 */
	public void selectTabById(int tabId) {
		final int size = tabs.size();
		for (int i = 0; i < size; i++) {
			if (tabs.get(i).getId() == tabId) {
				viewPager.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes directly instead of using the default back handling.
		finish();
	}

	protected int getLayoutResId() {
		return R.layout.titled_zikaodindanfragment_tab_activity;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 为了防止android bug 19917
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		// The extra key is written before super, so the saved bundle always has at least one
		// entry.
		super.onSaveInstanceState(outState);
	}



	@Override
	public void onClick(View v) {
		// Only the title-bar back image is handled.
		switch (v.getId()) {
			case R.id.imageview_title_back:
				finish();
				break;
		}
	}
}
