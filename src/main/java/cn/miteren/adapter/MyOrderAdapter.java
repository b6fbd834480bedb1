/*
 * Fills order rows from item_mydindan_currency and decides from ProductsType, IsExpired,
 * IsComment, OrderStatus and ExpiresType which action buttons appear. getView reuses rows through
 * a cached holder and binds image and text. It then hides all four buttons and runs a series of
 * rule blocks; after the block that hides the operation bar, each block only sets views visible.
 * Last, it binds new listener objects that hold this adapter and the position, and they read
 * products, activity and toaster directly at click time.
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

class MyOrderAdapter extends BaseAdapter {

    /**
     * May be null, and getCount reports zero rows in that case. Listeners index into this list by
     * their stored position when clicked.
     */
    List<MyOrderZikaoBean.Data.Products> products;

    Activity activity;

    /**
     * Stays null if the CustomToast constructor throws, because that exception is caught and
     * ignored.
     */
    CustomToast toaster;

    public MyOrderAdapter(Activity activity, List<MyOrderZikaoBean.Data.Products> products) {
        this.activity = activity;
        this.products = products;
        try {
            toaster = new CustomToast(activity);
        } catch (Exception e) {

        }
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0, so a missing list shows no rows instead of
        // throwing.
        return products != null && products.size() > 0 ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the product, so callers that want the
        // product must index products themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Created once per inflated row and stored as the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    class MyOrderViewHolder {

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

    private List<MyOrderZikaoBean.Data.Products> savedProducts;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MyOrderViewHolder holder;
        if (convertView == null) {

            holder = new MyOrderViewHolder();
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
            // Recycled rows carry the holder set as their tag when they were first inflated.
            holder = (MyOrderViewHolder) convertView.getTag();
        }

        //图片加载
        try {
            // Price is shown as "¥" plus Price and count as "数量×" plus Count. If any setter
            // throws, the setters after it are skipped and those views keep what a recycled row
            // showed before.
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
            // The expire time and divider show only when the trimmed ExpireTime is non-empty and
            // OrderStatus is 1. For example, "  " with status 1 hides both. A null ExpireTime
            // throws on trim, the catch runs, and both views keep their previous visibility.
            if (!TextUtils.isEmpty(products.get(position).ExpireTime.trim()) && products.get(position).OrderStatus == 1) {
                holder.expireTime.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.expireTime.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        // Rows are recycled, so all four buttons are reset on each bind; otherwise a button shown
        // for an earlier product would stay on the reused row.
        holder.studyButton.setVisibility(View.GONE);
        holder.commentButton.setVisibility(View.GONE);
        holder.answerButton.setVisibility(View.GONE);
        holder.renewButton.setVisibility(View.GONE);

        //这些类型不显示操作栏
        try {
            // These types hide the whole operation bar, and none of them appears in the later
            // blocks, so nothing turns the bar back on for them.
            if (products.get(position).ProductsType == 3 ||
                    products.get(position).ProductsType == 5 ||
                    products.get(position).ProductsType == 20 ||
                    products.get(position).ProductsType == 21 ||
                    products.get(position).ProductsType == 17
                    ) {
                holder.operationLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        //未过期可去学习，未评价可去评价
        try {
            // Types 1 and 6 to 9 can show study when not expired and comment when IsComment is
            // false. Both conditions can hold at once, so an unexpired, uncommented type 7 row
            // gets both buttons.
            if (products.get(position).ProductsType == 1 ||
                    products.get(position).ProductsType == 6 ||
                    products.get(position).ProductsType == 7 ||
                    products.get(position).ProductsType == 8 ||
                    products.get(position).ProductsType == 9) {
                if (!products.get(position).IsExpired) {
                    holder.operationLayout.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.studyButton.setVisibility(View.VISIBLE);
                }
                if (!products.get(position).IsComment) {
                    holder.operationLayout.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.commentButton.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }

        try {
            // Types 18 and 19 show only the study button when not expired. Unlike the block above,
            // this block does not change the divider.
            if (products.get(position).ProductsType == 18 || products.get(position).ProductsType == 19) {
                if (!products.get(position).IsExpired) {
                    holder.operationLayout.setVisibility(View.VISIBLE);
                    holder.studyButton.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }

        //题目类商品，未过期可去答题
        try {
            // Types 10 to 16 show the answer button when not expired, and AnswerClickListener has
            // a branch for each of these types.
            if (products.get(position).ProductsType == 10 ||
                    products.get(position).ProductsType == 11 ||
                    products.get(position).ProductsType == 12 ||
                    products.get(position).ProductsType == 13 ||
                    products.get(position).ProductsType == 14 ||
                    products.get(position).ProductsType == 15 ||
                    products.get(position).ProductsType == 16) {
                if (!products.get(position).IsExpired) {
                    holder.operationLayout.setVisibility(View.VISIBLE);
                    holder.answerButton.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }

        //续费
        try {
            // The renew button needs OrderStatus 1, a type of 9 or 11 to 15, and an ExpiresType of
            // 2 or 3. IsExpired is not checked, and RenewClickListener2 branches on the same two
            // ExpiresType values.
            if (products.get(position).OrderStatus == 1 && (products.get(position).ProductsType == 9 ||
                    products.get(position).ProductsType == 11 || products.get(position).ProductsType == 12 ||
                    products.get(position).ProductsType == 13 || products.get(position).ProductsType == 14 ||
                    products.get(position).ProductsType == 15)) {

                if (products.get(position).ExpiresType == 2 || products.get(position).ExpiresType == 3) {
                    holder.operationLayout.setVisibility(View.VISIBLE);
                    holder.renewButton.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }


        // Listeners are rebuilt on every bind so that each one carries this row's current
        // position.
        holder.renewButton.setOnClickListener(new RenewClickListener2(MyOrderAdapter.this,position));
        holder.studyButton.setOnClickListener(new StudyClickListener2(MyOrderAdapter.this,position));
        holder.commentButton.setOnClickListener(new CommentClickListener2(MyOrderAdapter.this,position));
        holder.answerButton.setOnClickListener(new AnswerClickListener(MyOrderAdapter.this,position));
        convertView.setOnClickListener(new OrderDetailClickListener(MyOrderAdapter.this,position));
        return convertView;
    }

}
