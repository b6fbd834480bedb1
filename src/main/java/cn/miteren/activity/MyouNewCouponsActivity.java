/*
 * Three-tab coupon list (unused, used, expired) built on the indicator base class, which handles
 * the pager, indicator and fragment creation; this class only supplies the tabs.
 */
package cn.miteren.activity;

import android.os.Bundle;

import cn.miteren.fragment.ExpiredCouponFragment;
import cn.miteren.fragment.MyCouponFragment;
import cn.miteren.fragment.UsedCouponFragment;

import java.util.List;

/**
 * 
 * 我的优惠券界面，有三个fragment 类名 MyouNewCouponsActivity.java
 */
public class MyouNewCouponsActivity extends MyZikaoIndicatorFragmentActivity {
	/**
	 * 未使用
	 */
	public static final int TAB_UNUSED = 0;
	/**
	 * 已使用
	 */
	public static final int TAB_USED = 1;
	/**
	 * 已过期
	 */
	public static final int TAB_EXPIRED = 2;

	/**
	 * Only calls super; the base class sets up the tabs through initTabs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int initTabs(List<cn.miteren.activity.MyZikaoIndicatorFragmentActivity.TabInfo> tabs) {
		// Ids equal list positions 0, 1 and 2, so selectTabById(TAB_USED) selects index 1.
		// Returning 0 opens the unused tab unless EXTRA_TAB overrides it.
		TabInfo tab = new TabInfo(TAB_UNUSED, "未使用", MyCouponFragment.class);
		tabs.add(tab);
		tab = new TabInfo(TAB_USED, "已使用", UsedCouponFragment.class);
		tabs.add(tab);
		tab = new TabInfo(TAB_EXPIRED, "已过期", ExpiredCouponFragment.class);
		tabs.add(tab);

		return 0;
	}

}
