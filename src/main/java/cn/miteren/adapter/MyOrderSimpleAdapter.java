/*
 * Builds the same order rows and holder as MyOrderAdapter but offers no actions. getView fills the
 * image, title, price, count and expiry text, and it sets the expire-time visibility by the same
 * rule. It then hides all four action buttons on every row and binds only a row tap, which goes to
 * SimpleOrderDetailClickListener. The products and activity fields are package-private because
 * that listener reads them at click time.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.bean.MyOrderZikaoBean;
import cn.miteren.cpazhuntiku.R;

import cn.miteren.utils.CustomToast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class MyOrderSimpleAdapter extends BaseAdapter {

    List<MyOrderZikaoBean.Data.Products> products;

    Activity activity;

    /**
     * Unlike MyOrderAdapter, the constructor creates this without a try, so an exception from
     * CustomToast propagates to whoever constructs the adapter.
     */
    private CustomToast toaster;

    public MyOrderSimpleAdapter(Activity activity, List<MyOrderZikaoBean.Data.Products> products) {
        this.activity = activity;
        this.products = products;
        toaster = new CustomToast(activity);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows.
        return products != null && products.size() > 0 ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the product object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cached as the row's tag on inflation so reused rows skip the view lookups.
     */
    class MySimpleOrderViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView price;
        private TextView count;
        private TextView studyButton;
        private TextView commentButton;
        private TextView answerButton;
        private TextView renewButton;
        private TextView expireTime;
        private RelativeLayout operationLayout;
        private View divider;
        private TextView validity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MySimpleOrderViewHolder holder;
        if (convertView == null) {

            holder = new MySimpleOrderViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_mydindan_currency, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.currency_iv);

            holder.title = (TextView) convertView.findViewById(R.id.currency_title);
            holder.price = (TextView) convertView.findViewById(R.id.currency_jiage);
            holder.count = (TextView) convertView.findViewById(R.id.currency_num);

            holder.operationLayout = (RelativeLayout) convertView.findViewById(R.id.ll_currency_shopoperation);
            holder.studyButton = (TextView) convertView.findViewById(R.id.currency_gostudey);
            holder.commentButton = (TextView) convertView.findViewById(R.id.currency_gopinjia);
            holder.answerButton = (TextView) convertView.findViewById(R.id.currency_godati);
            holder.renewButton = (TextView) convertView.findViewById(R.id.currency_xufei);
            holder.expireTime = (TextView) convertView.findViewById(R.id.tvguoqi_time);
            holder.divider = convertView.findViewById(R.id.view_currency);

            holder.validity = (TextView) convertView.findViewById(R.id.currency_youxiao);

            convertView.setTag(holder);
        } else {
            holder = (MySimpleOrderViewHolder) convertView.getTag();
        }

        //图片加载
        try {
            // Uses the same "¥" and "数量×" prefixes as MyOrderAdapter. If any setter throws, the
            // setters after it are skipped.
            ImageLoader.getInstance().displayImage(products.get(position).Img, holder.icon);
            holder.title.setText(products.get(position).Title);
            holder.price.setText("¥" + products.get(position).Price);
            holder.count.setText("数量×" + products.get(position).Count);
            holder.expireTime.setText(products.get(position).ExpireTime);

            holder.validity.setText(products.get(position).ExpiryDate);
        } catch (Exception e) {

        }

        //过期时间
        try {
            // The expire time and divider are visible only for non-blank ExpireTime with
            // OrderStatus 1. A null ExpireTime throws on trim, so the visibility set on the reused
            // row is left as it was.
            if (!TextUtils.isEmpty(products.get(position).ExpireTime.trim()) && products.get(position).OrderStatus == 1) {
                holder.expireTime.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.expireTime.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        // The buttons are hidden on every bind whatever the product, and the operation bar's
        // visibility is never set here.
        holder.studyButton.setVisibility(View.GONE);
        holder.commentButton.setVisibility(View.GONE);
        holder.answerButton.setVisibility(View.GONE);
        holder.renewButton.setVisibility(View.GONE);
        // A new listener per bind ties the row tap to the current position.
        convertView.setOnClickListener(new SimpleOrderDetailClickListener(MyOrderSimpleAdapter.this, position));
        return convertView;
    }

}
