/*
 * Pager adapter for three coupon pages, each a CouponsFragment told its index through the
 * "position" argument. The coupon data can arrive before or after a page is made. getItem hands it
 * to new pages, and setCoupons pushes it to the pages already made, so each page ends up with the
 * latest set.
 */
package cn.miteren.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.miteren.bean.CouponsBean;
import cn.miteren.fragment.CouponsFragment;
import cn.miteren.utils.DebugLog;

public class CouponPagerAdapter2 extends FragmentStatePagerAdapter {
    private CouponsBean coupons;
    /**
     * The page last built by getItem, which need not be the one on screen.
     */
    CouponsFragment currentFragment;
    /** The pages made so far, by position. */
    private final CouponsFragment[] pages = new CouponsFragment[3];

    public CouponPagerAdapter2(FragmentManager fm) {
        super(fm);
    }

    @Override public Fragment getItem(int position) {
        currentFragment = new CouponsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        DebugLog.log("position::" + position);
        currentFragment.setArguments(bundle);
        // Position runs from 0 to 2 because getCount returns 3; a page the pager rebuilds replaces
        // its older entry here.
        pages[position] = currentFragment;
        if (coupons != null) {
            currentFragment.setCoupons(coupons);
        }
        return currentFragment;
    }

    @Override public int getCount() {
        return 3;
    }

    /**
     * Every page made so far gets the data; pages made later get it in getItem.
     */
    public void setCoupons(CouponsBean coupons) {
        this.coupons = coupons;
        for (CouponsFragment page : pages) {
            if (page != null) {
                page.setCoupons(coupons);
            }
        }
    }

}
