/*
 * Shows one user's coupons fetched with UseState 2. onCreateView binds the single CouponAdapter,
 * shows the empty view and calls loadCoupons(2). HttpRequest reports back through
 * UsedCouponHandler, which parses the JSON, switches between list and empty view, and passes the
 * result to adapter.update with state 2. The adapter builds each row from its own copy of that
 * response, styles it by the state, and attaches a UsedCouponClickListener that opens the coupon's
 * detail screen.
 */
package cn.miteren.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.bean.MyouCouponsBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;

import com.squareup.okhttp.FormEncodingBuilder;

public class UsedCouponFragment extends Fragment {
    private MyouCouponsBean coupons = new MyouCouponsBean();
    /**
     * Package-private so that UsedCouponHandler, in the same package, can switch these views and
     * push results into adapter.
     */
    ListView listView;
    RelativeLayout emptyView;
    /**
     * Created with the fragment, before any view exists, so the handler and update() always reach
     * this one instance.
     */
    CouponAdapter adapter = new CouponAdapter();
    private CustomToast loadingDialog;
    private LayoutInflater inflater;
    private boolean requested = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!requested && coupons == null) {
                requested = true;

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View contentView = inflater.inflate(R.layout.fragment_one, null);
        listView = (ListView) contentView.findViewById(R.id.list);
        listView.setAdapter(adapter);
        emptyView = (RelativeLayout) contentView.findViewById(R.id.fragment_null_show);
        // Until a response is handled, the list stays hidden behind the empty view; if parsing the
        // response throws, the handler leaves this state in place.
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // Runs on every onCreateView, so a recreated view fetches the list again.
        loadCoupons(2);
        loadingDialog = new CustomToast(getActivity());
        return contentView;
    }

    /**
     * Builds the form from t=list, UseState as a decimal string, the stored username with an empty
     * default and the sign key from AppUtils, then posts it; the response comes back to handler
     * tagged with resultWhat.
     */
    private void loadCoupons(int UseState) {
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("t", "list");
        params.add("UseState", UseState + "");
        params.add("username", (String) PreferenceUtils.getPreference(
                AppUtils.getContext(), "username", ""));
        params.add("key", AppUtils.getSignKey());
        new HttpRequest(getActivity(), handler, "http://api.service.example/app/YHCard.ashx", resultWhat).doPost(params.build());
    }

    /**
     * Must equal case 1 in UsedCouponHandler.handleMessage, the only message that handler acts on.
     */
    private final int resultWhat = 1;
    private Handler handler = new UsedCouponHandler(this);

    class CouponAdapter extends BaseAdapter {
        MyouCouponsBean coupons = new MyouCouponsBean();
        /**
         * Set only through update(); the values 1, 2 and 3 pick the styling branches in getView,
         * and any other value, including the initial 0, applies none of them.
         */
        int usageState;
        // 所属的fragment，供点击监听启动界面
        final UsedCouponFragment owner = UsedCouponFragment.this;

        @Override
        public int getCount() {
            // A null Data and an empty list both give zero rows, so a response without Data draws
            // nothing.
            if (coupons.Data != null && coupons.Data.size() > 0) {
                return coupons.Data.size();
            } else {
                return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CouponViewHolder viewHolder = new CouponViewHolder();
            View view = AppUtils.inflateWithTheme(R.layout.item_myounewcoupon_list);
            viewHolder.moneyView = (TextView) view.findViewById(R.id.coupon_money);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tv_coupon_title);
            viewHolder.timeView = (TextView) view.findViewById(R.id.tv_coupon_time);
            viewHolder.typeView = (TextView) view.findViewById(R.id.tv_coupon_type);
            viewHolder.descriptionView = (TextView) view.findViewById(R.id.tv_discript);
            viewHolder.rightLayout = (RelativeLayout) view.findViewById(R.id.rl_coupon_right);
            viewHolder.rightInfoLayout = (LinearLayout) view.findViewById(R.id.ll_coupon_right);
            viewHolder.couponImage = (ImageView) view.findViewById(R.id.iv_coupon);
            viewHolder.yuanImage = (ImageView) view.findViewById(R.id.iv_yuan);
            // If anything throws while binding, binding stops for this row and the partly filled
            // view is still returned.
            try {
                viewHolder.moneyView.setText(coupons.Data.get(position).YhMoney + "");
                viewHolder.titleView.setText(coupons.Data.get(position).Title);
                viewHolder.timeView.setText("有效期至：" + coupons.Data.get(position).ExpireTime);
                // The label wraps YhLimit; for example, YhLimit 30 gives 满30元使用.
                viewHolder.descriptionView.setText("满" + coupons.Data.get(position).YhLimit + "元使用");
                // Amounts of 100 or more get the smaller size: YhMoney 120 uses 11.0 passed
                // through dpToPx, while 80 uses 16.0, and both are applied as pixels.
                if (coupons.Data.get(position).YhMoney >= 100) {
                    viewHolder.moneyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(11.0));
                } else {
                    viewHolder.moneyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(16.0));
                }
                // State 1 tints the panel with the theme's colorTheme attribute and shows its info
                // block; states 2 and 3 use the fixed you_guoqi_bg background and grey amounts.
                if (usageState == 1) {//可使用
                    viewHolder.typeView.setText("使用");
                    viewHolder.rightLayout.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.you_yong_yes),R.attr.colorTheme));
                    viewHolder.couponImage.setVisibility(View.GONE);
                    viewHolder.rightInfoLayout.setVisibility(View.VISIBLE);
                    viewHolder.yuanImage.setImageDrawable(AppUtils.getDrawableRes(R.mipmap.you_yuan_yong));
                    viewHolder.moneyView.setTextColor(Color.parseColor("#ff6700"));
                } else if (usageState == 2) {//已使用
                    // State 2, the one this fragment requests, puts white text in typeView and
                    // hides the description here, though the YhLimit check below runs afterwards.
                    viewHolder.rightLayout.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.you_guoqi_bg));
                    viewHolder.couponImage.setVisibility(View.GONE);
                    viewHolder.typeView.setText("已使用");
                    viewHolder.typeView.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.typeView.setVisibility(View.VISIBLE);
                    viewHolder.descriptionView.setVisibility(View.GONE);
                    viewHolder.yuanImage.setImageDrawable(AppUtils.getDrawableRes(R.mipmap.you_yuan_no));
                    viewHolder.moneyView.setTextColor(Color.parseColor("#999999"));
                } else if (usageState == 3) {//已过期
                    // Only state 3 zeroes the right panel's padding and shows couponImage in place
                    // of the info block.
                    viewHolder.rightLayout.setPadding(0, 0, 0, 0);
                    viewHolder.rightLayout.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.you_guoqi_bg));
                    viewHolder.couponImage.setVisibility(View.VISIBLE);
                    viewHolder.rightInfoLayout.setVisibility(View.GONE);
                    viewHolder.yuanImage.setImageDrawable(AppUtils.getDrawableRes(R.mipmap.you_yuan_no));
                    viewHolder.moneyView.setTextColor(Color.parseColor("#999999"));
                }
                // Runs after the state branch, so it sets the description's final visibility in
                // every state: hidden when YhLimit is 0, shown otherwise.
                if (coupons.Data.get(position).YhLimit == 0) {
                    viewHolder.descriptionView.setVisibility(View.GONE);
                } else {
                    viewHolder.descriptionView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
            try {
                // Only the position is stored; the listener reads the entry again when the row is
                // clicked.
                view.setOnClickListener(new UsedCouponClickListener(this, position));
            } catch (Exception e) {
            }
            return view;
        }

        /**
         * Keeps the given bean by reference and stores the state with it; UsedCouponHandler calls
         * this with 2 whatever the response State is.
         */
        public void update(MyouCouponsBean couponsBean, int usageState) {
            this.coupons = couponsBean;
            this.usageState = usageState;

            // adapter is the fragment's field, which holds this same instance, so the bound
            // ListView redraws.
            adapter.notifyDataSetChanged();
        }

        public class CouponViewHolder {
            private RelativeLayout rightLayout;
            private LinearLayout rightInfoLayout;
            private TextView moneyView;
            private TextView titleView;
            private TextView descriptionView;
            private ImageView couponImage;
            private ImageView yuanImage;
            private TextView typeView;

            private TextView timeView;
        }
    }
}
