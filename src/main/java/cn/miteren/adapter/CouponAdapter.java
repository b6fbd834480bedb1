/*
 * Lists one category of coupons, chosen by the type given at construction. setCouponsBean picks
 * NotUsed for 0, Used for 1 or Expired for 2 from the bean's Data. getView then shows the coupon
 * title, and type chooses the icon, the date text and whether the state label is visible. Until
 * setCouponsBean is called the list is empty and nothing is shown.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.bean.ConpusInfo;
import cn.miteren.bean.CouponsBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {

    private Context context;
    private List<ConpusInfo> coupons;
    /**
     * Fixed per adapter; getView treats every value other than 0 and 1 like the expired case.
     */
    private int type=0;
    private CouponsBean couponsBean;


    public CouponAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        couponsBean = new CouponsBean();
        coupons = new ArrayList<>();
    }


    @Override
    public int getCount() {
        // Null or empty lists give 0, and any exception while reading the size is printed and also
        // yields 0.
        int len=0;
        try {
            if(coupons!=null && coupons.size()>0){
                len = coupons.size();
            }
        }catch (Exception e){
           e.printStackTrace();
        }
        return len;
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers must look up coupons by position themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CouponViewHolder couponViewHolder;
        // A new row inflates the layout and caches its views in a tag; a recycled row reuses the
        // cached holder.
        if (convertView == null) {
            couponViewHolder = new CouponViewHolder();
            convertView = LinearLayout.inflate(context, R.layout.item_mycoupon_list, null);
            couponViewHolder.icon = (ImageView) convertView.findViewById(R.id.item_mycoupon_iv);
            couponViewHolder.title = (TextView) convertView.findViewById(R.id.item_mycoupon_tv_name);
            couponViewHolder.date = (TextView) convertView.findViewById(R.id.item_mycoupon_tv_date);
            couponViewHolder.state= (TextView) convertView.findViewById(R.id.item_mycoupon_tv_state);

            convertView.setTag(couponViewHolder);
        }else{
            couponViewHolder = (CouponViewHolder) convertView.getTag();
        }
        couponViewHolder.title.setText(coupons.get(position).Title);
        DebugLog.log("state::"+this.type);
        // Type 0 shows "valid until" with ExpireTime1 and hides the state label. Type 1 shows
        // "used" in the date field. Other types show the expiry date and make the state label
        // visible with "expired".
        if(type==0) {
            couponViewHolder.icon.setImageResource(R.mipmap.u_coupons1);
            couponViewHolder.date.setText("有效期至"+coupons.get(position).ExpireTime1);
            couponViewHolder.state.setVisibility(View.GONE);
        }else if (type==1){
            couponViewHolder.icon.setImageResource(R.mipmap.u_coupons2);

            couponViewHolder.date.setText("已使用");
            couponViewHolder.state.setVisibility(View.GONE);
        }else{
            couponViewHolder.icon.setImageResource(R.mipmap.u_coupons2);

            couponViewHolder.date.setText("有效期至"+coupons.get(position).ExpireTime1);
            couponViewHolder.state.setVisibility(View.VISIBLE);
            couponViewHolder.state.setText("已过期");
        }
        return convertView;

    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list view. For a type
     * outside 0 to 2, the bean is stored but the shown list is left unchanged.
     */
    public void setCouponsBean(CouponsBean couponsBean) {

        this.couponsBean = couponsBean;
        if(this.type == 0){
            coupons = this.couponsBean.Data.NotUsed;
        }else if(this.type == 1){
            coupons = this.couponsBean.Data.Used;
        }else if(this.type == 2){
            coupons = this.couponsBean.Data.Expired;
        }

    }

    public class CouponViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView date;
        public TextView state;
    }
}
