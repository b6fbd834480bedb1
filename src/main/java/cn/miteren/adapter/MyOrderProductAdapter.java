/*
 * Binds a list of ordered products to order rows, showing cover, title, price, quantity and expiry
 * text, and deciding which action buttons each row shows. Button visibility depends on
 * OrderStatus, ProductsType, IsExpired, IsComment and ExpiresType. Each bind attaches fresh
 * listeners for renew, study, comment, answer and a tap on the whole row. Those listeners read
 * back this adapter's package-visible products, activity and toastHelper fields.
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

class MyOrderProductAdapter extends BaseAdapter {

    /**
     * Package-visible so the click listeners can read the product at their captured index; a null
     * list is treated by getCount as empty.
     */
    List<MyOrderZikaoBean.Data.Products> products;
    Activity activity;
    /**
     * Used by the listeners for expired products; stays null if constructing it throws.
     */
    CustomToast toastHelper;

    public MyOrderProductAdapter(Activity activity, List<MyOrderZikaoBean.Data.Products> products) {
        this.activity = activity;
        this.products = products;
        try {
            toastHelper = new CustomToast(activity);
        } catch (Exception e) {
        }
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0 rows, so getView is never asked for a position.
        return products != null && products.size() > 0 ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the product; the listeners read products directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The layout is inflated and its views looked up only for a new row. They are then cached
        // on the view's tag for reuse when the list recycles a row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_mydindan_currency, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.currency_iv);
            holder.title = (TextView) convertView.findViewById(R.id.currency_title);
            holder.price = (TextView) convertView.findViewById(R.id.currency_jiage);
            holder.count = (TextView) convertView.findViewById(R.id.currency_num);
            holder.operationLayout = (RelativeLayout) convertView.findViewById(R.id.ll_currency_shopoperation);
            holder.studyButton = (TextView) convertView.findViewById(R.id.currency_gostudey);
            holder.commentButton = (TextView) convertView.findViewById(R.id.currency_gopinjia);
            holder.doTestButton = (TextView) convertView.findViewById(R.id.currency_godati);
            holder.renewButton = (TextView) convertView.findViewById(R.id.currency_xufei);
            holder.expireTime = (TextView) convertView.findViewById(R.id.tvguoqi_time);
            holder.validity = (TextView) convertView.findViewById(R.id.currency_youxiao);
            holder.divider = convertView.findViewById(R.id.view_currency);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            ImageLoader.getInstance().displayImage(products.get(position).Img, holder.cover);
            holder.title.setText(products.get(position).Title);
            // Price and Count are joined onto fixed prefixes; an exception in this block stops the
            // remaining text updates but not the rest of the bind.
            holder.price.setText("¥" + products.get(position).Price);
            holder.count.setText("数量×" + products.get(position).Count);
            holder.expireTime.setText(products.get(position).ExpireTime);
            holder.validity.setText(products.get(position).ExpiryDate);
        } catch (Exception e) {
        }
        try {
            // The expiry line and divider show only for OrderStatus 1 with a non-blank ExpireTime.
            // A null ExpireTime throws on trim, and the catch leaves both views as the recycled
            // row had them.
            if (!TextUtils.isEmpty(products.get(position).ExpireTime.trim())
                    && products.get(position).OrderStatus == 1) {
                holder.expireTime.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.expireTime.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        try {
            // All four buttons start hidden on every bind because a recycled row still carries the
            // previous product's visibility; the rules below only ever switch buttons on.
            holder.studyButton.setVisibility(View.GONE);
            holder.commentButton.setVisibility(View.GONE);
            holder.doTestButton.setVisibility(View.GONE);
            holder.renewButton.setVisibility(View.GONE);
        } catch (Exception e) {
        }
        // Rows whose OrderStatus is not 1 keep every button hidden.
        if (products.get(position).OrderStatus == 1) {
            if (products.get(position).ProductsType == 3
                    || products.get(position).ProductsType == 5
                    || products.get(position).ProductsType == 20
                    || products.get(position).ProductsType == 21
                    || products.get(position).ProductsType == 17) {
                // These types hide the whole operation area, and none of the button rules below
                // matches them.
                holder.operationLayout.setVisibility(View.GONE);
            }
            if (products.get(position).ProductsType == 1
                    || products.get(position).ProductsType == 6
                    || products.get(position).ProductsType == 7
                    || products.get(position).ProductsType == 8
                    || products.get(position).ProductsType == 9) {
                // Types 1, 6, 7, 8 and 9 can show study while not expired and comment while
                // IsComment is false; the comment button does not depend on expiry.
                if (!products.get(position).IsExpired) {
                    holder.operationLayout.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.studyButton.setVisibility(View.VISIBLE);
                }
                if (!products.get(position).IsComment) {
                    holder.commentButton.setVisibility(View.VISIBLE);
                    holder.operationLayout.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
            if (products.get(position).ProductsType == 18
                    || products.get(position).ProductsType == 19) {
                if (!products.get(position).IsExpired) {
                    holder.operationLayout.setVisibility(View.VISIBLE);
                    holder.studyButton.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
            // Types 10 to 16 get the answer button, and only while not expired.
            if (products.get(position).ProductsType == 10
                    || products.get(position).ProductsType == 11
                    || products.get(position).ProductsType == 12
                    || products.get(position).ProductsType == 13
                    || products.get(position).ProductsType == 14
                    || products.get(position).ProductsType == 15
                    || products.get(position).ProductsType == 16) {
                if (!products.get(position).IsExpired) {
                    holder.operationLayout.setVisibility(View.VISIBLE);
                    holder.doTestButton.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
            if (products.get(position).OrderStatus == 1) {
                // The renew rule ignores IsExpired. For example, a type 9 product that is expired
                // and uncommented, with ExpiresType 2, shows comment and renew but no study.
                if (products.get(position).ProductsType == 9
                        || products.get(position).ProductsType == 11
                        || products.get(position).ProductsType == 12
                        || products.get(position).ProductsType == 13
                        || products.get(position).ProductsType == 14
                        || products.get(position).ProductsType == 15) {
                    if (products.get(position).ExpiresType == 2
                            || products.get(position).ExpiresType == 3) {
                        holder.operationLayout.setVisibility(View.VISIBLE);
                        holder.renewButton.setVisibility(View.VISIBLE);
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // New listeners are attached on every bind so each captures this row's current position,
        // replacing those a recycled view held for its old position.
        holder.renewButton.setOnClickListener(new RenewClickListener(this, position));
        holder.studyButton.setOnClickListener(new StudyClickListener(this, position));
        holder.commentButton.setOnClickListener(new CommentClickListener(this, position));
        holder.doTestButton.setOnClickListener(new DoTestClickListener(this, position));
        convertView.setOnClickListener(new DetailClickListener(this, position));
        return convertView;
    }

    /**
     * Cache of the row's child views, stored as the row's tag.
     */
    class ViewHolder {
        private ImageView cover;
        private TextView title;
        private TextView price;
        private TextView count;
        private RelativeLayout operationLayout;
        private TextView renewButton;
        private TextView commentButton;
        private TextView studyButton;
        private TextView doTestButton;
        private TextView expireTime;
        private View divider;
        private TextView validity;
    }

}
