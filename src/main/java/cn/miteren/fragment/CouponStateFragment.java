package cn.miteren.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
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
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.ThemeUtils;

public class CouponStateFragment extends Fragment {

    private CouponStateAdapter adapter = new CouponStateAdapter();
    private ListView listView;
    private boolean loaded = false;

    /**
     * 正在使用(0),已使用(1),已过期(2)
     */
    int state = 0;


    MyouCouponsBean coupons = new MyouCouponsBean();

    private LoadingDialog loadingDialog;

    private LayoutInflater inflater;


    //更新数据
    public void updateCoupons(MyouCouponsBean coupons, int state) {
        this.coupons = coupons;
        this.state = state;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean loaded) {
        super.setUserVisibleHint(loaded);

        if (loaded && !this.loaded && coupons == null) {
            DebugLog.log("加载请求网络数据..");
            this.loaded = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context themeContext = new ContextThemeWrapper(getActivity().getApplicationContext(), ThemeUtils.getThemeResId());
        this.inflater = inflater.cloneInContext(themeContext);
        loadingDialog = new LoadingDialog(getActivity());
        View view = this.inflater.inflate(R.layout.fragment_myounew_coupons, null);
        listView = (ListView) view.findViewById(R.id.fragment_coupons_myounew);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return view;
    }


    class CouponStateAdapter extends BaseAdapter {
        // owning fragment, used by the item click listener
        final CouponStateFragment fragment = CouponStateFragment.this;

        public class CouponStateViewHolder {
            private ImageView couponIcon;
            private RelativeLayout rightLayout;
            private LinearLayout rightContainer;
            private ImageView yuanIcon;
            private TextView money;
            private TextView type;
            private TextView title;
            private TextView time;
            private TextView description;
        }

        @Override
        public int getCount() {

            try {
                DebugLog.log("getEveryDayInfo大小：" + coupons.Data.size());
            } catch (Exception e) {
            }
            if (coupons.Data != null) {
                if (coupons.Data.size() > 0) {
                    return coupons.Data.size();
                }
            }
            return 0;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            CouponStateViewHolder couponStateViewHolder = new CouponStateViewHolder();
            View viewLayout = AppUtils.inflateWithTheme(R.layout.item_myounewcoupon_list);
            couponStateViewHolder.money = (TextView) viewLayout.findViewById(R.id.coupon_money);
            couponStateViewHolder.title = (TextView) viewLayout.findViewById(R.id.tv_coupon_title);
            couponStateViewHolder.time = (TextView) viewLayout.findViewById(R.id.tv_coupon_time);
            couponStateViewHolder.type = (TextView) viewLayout.findViewById(R.id.tv_coupon_type);
            couponStateViewHolder.description = (TextView) viewLayout.findViewById(R.id.tv_discript);

            couponStateViewHolder.rightLayout = (RelativeLayout) viewLayout.findViewById(R.id.rl_coupon_right);
            couponStateViewHolder.rightContainer = (LinearLayout) viewLayout.findViewById(R.id.ll_coupon_right);
            couponStateViewHolder.couponIcon = (ImageView) viewLayout.findViewById(R.id.iv_coupon);
            couponStateViewHolder.yuanIcon = (ImageView) viewLayout.findViewById(R.id.iv_yuan);
            try {
                couponStateViewHolder.money.setText(coupons.Data.get(position).YhMoney + "");
                couponStateViewHolder.title.setText(coupons.Data.get(position).Title);
                couponStateViewHolder.time.setText("有效期至：" + coupons.Data.get(position).ExpireTime);
                couponStateViewHolder.description.setText("满" + coupons.Data.get(position).YhLimit + "元使用");
                if (state == 0) {
                    couponStateViewHolder.type.setText("使用");
                    couponStateViewHolder.rightLayout.setPadding(0, AppUtils.dpToPx(20.0), 0, AppUtils.dpToPx(20.0));
                    couponStateViewHolder.rightLayout.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.you_yong_yes));

                    couponStateViewHolder.couponIcon.setVisibility(View.GONE);
                    couponStateViewHolder.rightContainer.setVisibility(View.VISIBLE);
                    couponStateViewHolder.yuanIcon.setImageDrawable(AppUtils.getDrawableRes(R.mipmap.you_yuan_yong));
                    couponStateViewHolder.money.setTextColor(Color.parseColor("#ff6700"));
                } else if (state == 1) {
                    couponStateViewHolder.rightLayout.setPadding(0, AppUtils.dpToPx(20.0), 0, AppUtils.dpToPx(20.0));
                    couponStateViewHolder.rightLayout.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.you_guoqi_bg));

                    couponStateViewHolder.couponIcon.setVisibility(View.GONE);
                    couponStateViewHolder.type.setText("已使用");
                    couponStateViewHolder.type.setTextColor(Color.parseColor("#ffffff"));
                    couponStateViewHolder.type.setVisibility(View.VISIBLE);
                    couponStateViewHolder.description.setVisibility(View.GONE);
                    couponStateViewHolder.yuanIcon.setImageDrawable(AppUtils.getDrawableRes(R.mipmap.you_yuan_no));
                    couponStateViewHolder.money.setTextColor(Color.parseColor("#999999"));
                } else if (state == 2) {
                    couponStateViewHolder.rightLayout.setPadding(0, 0, 0, 0);
                    couponStateViewHolder.rightLayout.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.you_guoqi_bg));
                    couponStateViewHolder.couponIcon.setVisibility(View.VISIBLE);
                    couponStateViewHolder.rightContainer.setVisibility(View.GONE);
                    couponStateViewHolder.yuanIcon.setImageDrawable(AppUtils.getDrawableRes(R.mipmap.you_yuan_no));
                    couponStateViewHolder.money.setTextColor(Color.parseColor("#999999"));
                }
                if (coupons.Data.get(position).YhLimit==0){
                    couponStateViewHolder.description.setVisibility(View.GONE);
                }else{
                    couponStateViewHolder.description.setVisibility(View.VISIBLE);
                }
                DebugLog.log("state::" + coupons);
            } catch (Exception e) {
            }

            try {
                viewLayout.setOnClickListener(new CouponStateItemClickListener(this, position));
            } catch (Exception e) {
            }
            return viewLayout;
        }
    }
}
