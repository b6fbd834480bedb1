/*
 * Pages a caller-supplied list of coupon fragments and forwards new coupon data to one of them.
 * getItem stores the requested index in currentPosition. updateCoupons later uses that index to
 * pick the fragment that receives the data.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.miteren.bean.MyouCouponsBean;
import cn.miteren.fragment.CouponStateFragment;
import cn.miteren.utils.DebugLog;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponPagerAdapter extends FragmentStatePagerAdapter{

    private Context context;
    private List<CouponStateFragment> fragments;

    public CouponPagerAdapter(Context context, FragmentManager fm, List<CouponStateFragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The page count is fixed at three, so the list passed in must hold at least three
        // fragments.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // remember the last requested page for updateCoupons
        currentPosition = position;
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    private int currentPosition;

    public void updateCoupons(MyouCouponsBean userDiscounts,int isLogin) {
        DebugLog.log("走过。。");
        fragments.get(currentPosition).updateCoupons(userDiscounts,isLogin);
    }
}
