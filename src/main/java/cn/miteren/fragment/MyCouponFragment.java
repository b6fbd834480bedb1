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
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;

import com.squareup.okhttp.FormEncodingBuilder;

public class MyCouponFragment extends Fragment {
    private MyouCouponsBean coupons = new MyouCouponsBean();
    CouponListAdapter adapter = new CouponListAdapter();
    ListView listView;
    RelativeLayout nullView;
    private LayoutInflater inflater;
    private boolean loaded = false;
    LoadingDialog loadingDialog;
    private final int requestType = 1;
    private CustomToast toast;

    @Override
    public void setUserVisibleHint(boolean loaded) {
        super.setUserVisibleHint(loaded);
        if (loaded && !this.loaded && coupons == null) {
            this.loaded = true;
        }
    }


    private Handler handler = new CouponDataHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        loadingDialog = new LoadingDialog(getActivity());
        View view = inflater.inflate(R.layout.fragment_one, null);
        listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(adapter);
        nullView = (RelativeLayout) view.findViewById(R.id.fragment_null_show);
        listView.setVisibility(View.GONE);
        nullView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        loadCoupons(1);

        toast = new CustomToast(getActivity());
        return view;
    }

    private void loadCoupons(int state) {
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        FormEncodingBuilder requestParams = new FormEncodingBuilder();
        requestParams.add("t", "list");
        requestParams.add("UseState", state + "");
        requestParams.add("username", (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", ""));
        requestParams.add("key", AppUtils.getSignKey());
        new HttpRequest(getActivity(), handler, "https://api.exam-service.example/app/YHCard.ashx", requestType).doPost(requestParams.build());
    }

    class CouponListAdapter extends BaseAdapter {
        // owning fragment, used by the click listeners
        final MyCouponFragment fragment = MyCouponFragment.this;

        public class CouponListViewHolder {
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

        MyouCouponsBean coupons = new MyouCouponsBean();
        int state;

        @Override
        public int getCount() {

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
            CouponListViewHolder couponListViewHolder = new CouponListViewHolder();
            View viewLayout = AppUtils.inflateWithTheme(R.layout.item_myounewcoupon_list);
            couponListViewHolder.money = (TextView) viewLayout.findViewById(R.id.coupon_money);
            couponListViewHolder.title = (TextView) viewLayout.findViewById(R.id.tv_coupon_title);
            couponListViewHolder.time = (TextView) viewLayout.findViewById(R.id.tv_coupon_time);
            couponListViewHolder.type = (TextView) viewLayout.findViewById(R.id.tv_coupon_type);
            couponListViewHolder.description = (TextView) viewLayout.findViewById(R.id.tv_discript);

            couponListViewHolder.rightLayout = (RelativeLayout) viewLayout.findViewById(R.id.rl_coupon_right);
            couponListViewHolder.rightContainer = (LinearLayout) viewLayout.findViewById(R.id.ll_coupon_right);
            couponListViewHolder.couponIcon = (ImageView) viewLayout.findViewById(R.id.iv_coupon);
            couponListViewHolder.yuanIcon = (ImageView) viewLayout.findViewById(R.id.iv_yuan);
            try {
                couponListViewHolder.money.setText(coupons.Data.get(position).YhMoney + "");
                couponListViewHolder.title.setText(coupons.Data.get(position).Title);
                couponListViewHolder.time.setText("有效期至：" + coupons.Data.get(position).ExpireTime);
                couponListViewHolder.description.setText("满" + coupons.Data.get(position).YhLimit + "元使用");
                if (coupons.Data.get(position).YhMoney >= 100) {
                    couponListViewHolder.money.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(11.0));
                } else {
                    couponListViewHolder.money.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dpToPx(16.0));
                }
                if (state == 1) {
                    couponListViewHolder.type.setText("使用");
                    couponListViewHolder.rightLayout.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.you_yong_yes), R.attr.colorTheme));
                    couponListViewHolder.couponIcon.setVisibility(View.GONE);
                    couponListViewHolder.rightContainer.setVisibility(View.VISIBLE);
                    couponListViewHolder.yuanIcon.setImageDrawable(AppUtils.getDrawableRes(R.mipmap.you_yuan_yong));
                    couponListViewHolder.money.setTextColor(Color.parseColor("#ff6700"));
                } else if (state == 2) {
                    couponListViewHolder.rightLayout.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.you_guoqi_bg));
                    couponListViewHolder.couponIcon.setVisibility(View.GONE);
                    couponListViewHolder.type.setText("已使用");
                    couponListViewHolder.type.setTextColor(Color.parseColor("#ffffff"));
                    couponListViewHolder.type.setVisibility(View.VISIBLE);
                    couponListViewHolder.description.setVisibility(View.GONE);
                    couponListViewHolder.yuanIcon.setImageDrawable(AppUtils.getDrawableRes(R.mipmap.you_yuan_no));
                    couponListViewHolder.money.setTextColor(Color.parseColor("#999999"));
                } else if (state == 3) {
                    couponListViewHolder.rightLayout.setPadding(0, 0, 0, 0);
                    couponListViewHolder.rightLayout.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.you_guoqi_bg));
                    couponListViewHolder.couponIcon.setVisibility(View.VISIBLE);
                    couponListViewHolder.rightContainer.setVisibility(View.GONE);
                    couponListViewHolder.yuanIcon.setImageDrawable(AppUtils.getDrawableRes(R.mipmap.you_yuan_no));
                    couponListViewHolder.money.setTextColor(Color.parseColor("#999999"));
                }
                if (coupons.Data.get(position).YhLimit==0){
                    couponListViewHolder.description.setVisibility(View.GONE);
                }else{
                    couponListViewHolder.description.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }

            couponListViewHolder.rightLayout.setOnClickListener(new VipClickListener(this));

            try {
                viewLayout.setOnClickListener(new CouponListItemClickListener(this, position));
            } catch (Exception e) {
            }
            return viewLayout;
        }

        //更新数据
        public void updateCoupons(MyouCouponsBean coupons, int state) {
            this.coupons = coupons;
            this.state = state;
            adapter.notifyDataSetChanged();
        }
    }

}
