/*
 * Shows one tab of coupons in a ListView through CouponAdapter, the tab chosen by the "position"
 * argument. Coupons may arrive through setCoupons before or after the view exists: onViewCreated
 * hands any stored coupons to the new adapter, and later calls update and redraw the existing
 * adapter.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.miteren.adapter.CouponAdapter;
import cn.miteren.bean.CouponsBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

public class CouponsFragment extends Fragment {
    private View rootView;
    private CouponAdapter adapter;
    private CouponsBean coupons;
    private int position = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle; a missing "position" key reads as
        // 0.
        position = getArguments().getInt("position");
        DebugLog.log("Fragment position::" + position);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = AppUtils.inflateWithTheme(R.layout.fragment_coupons);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView lv = (ListView) view.findViewById(R.id.fragment_coupons_lv);
        adapter = new CouponAdapter(getActivity(), position);
        lv.setAdapter(adapter);
        // The adapter has just been attached, so no separate refresh call follows.
        if (coupons != null) {
            adapter.setCouponsBean(coupons);
        }
    }

    /**
     * Before onViewCreated the coupons are only kept, for the list made there.
     */
    public void setCoupons(CouponsBean coupons) {
        this.coupons = coupons;
        // Once a view exists, the adapter is updated and redrawn at once.
        if (adapter != null) {
            adapter.setCouponsBean(coupons);
            adapter.notifyDataSetChanged();
        }
    }
}
