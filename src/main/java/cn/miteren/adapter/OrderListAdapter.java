/*
 * Feeds a ListView with order cards taken from one of two order lists, chosen by listType: value 1
 * selects primaryOrders and any other value selects secondaryOrders. setOrders stores a list and
 * makes its type current, and getCount, getItem and getView then all read that same list. getView
 * fills a recycled row holder and builds a MyOrderProductAdapter for the order's products. It also
 * attaches fresh click listeners that carry this adapter and the row position. cancelOrder posts a
 * cancel request for an order number, with requestHandler as the reply handler.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.bean.MyOrderZikaoBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.ListViewOnMeasure;

import com.squareup.okhttp.FormEncodingBuilder;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Value of listType that selects primaryOrders; getCount and getItem compare against the
     * literal 1, which is the same value.
     */
    private static final int TYPE_PRIMARY = 1;
    List<MyOrderZikaoBean.Data> primaryOrders;
    List<MyOrderZikaoBean.Data> secondaryOrders;
    /**
     * The constructor sets only one of primaryHandler and secondaryHandler, according to its
     * listType; the other stays null.
     */
    Handler primaryHandler;
    Handler secondaryHandler;
    CustomToast payHelper;
    LoadingDialog loadingHelper;

    int listType;
    /**
     * Reply handler passed to every cancelOrder request; the CancelResultHandler is built with
     * this adapter.
     */
    Handler requestHandler = new CancelResultHandler(this);

    public OrderListAdapter(Activity activity, Handler handler, int listType) {

        // The caller's handler goes to primaryHandler when listType is 1 and to secondaryHandler
        // otherwise; both helpers are built from the same activity.
        this.listType = listType;
        this.activity = activity;
        if (listType == TYPE_PRIMARY)
            primaryHandler = handler;
        else
            secondaryHandler = handler;
        payHelper = new CustomToast(activity);
        loadingHelper = new LoadingDialog(activity);
    }

    public void setOrders(List<MyOrderZikaoBean.Data> orders, int type) {
        // Replaces the list for the given type and makes that type current, so later calls read
        // it; the other list is kept as it was. Rows change only once notifyDataSetChanged runs.
        this.listType = type;
        if (listType == TYPE_PRIMARY) {
            this.primaryOrders = orders;
        } else
            this.secondaryOrders = orders;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty current list, otherwise its size.
        int count = 0;
        if (listType == 1) {
            if (primaryOrders != null && primaryOrders.size() > 0)
                count = primaryOrders.size();
        } else {
            if (secondaryOrders != null && secondaryOrders.size() > 0)
                count = secondaryOrders.size();

        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (listType == 1) {
            // With a null or empty list this returns the boxed Integer 0, not an order.
            return primaryOrders != null && primaryOrders.size() > 0 ? primaryOrders.get(position) : 0;
        } else {
            return secondaryOrders != null && secondaryOrders.size() > 0 ? secondaryOrders.get(position) : 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderHolder holder = null;
        if (convertView == null) {
            holder = new OrderHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_zikaoall, null);

            holder.productList = (ListViewOnMeasure) convertView.findViewById(R.id.itemlv_zikao);
            holder.totalLayout = (LinearLayout) convertView.findViewById(R.id.zikao_zongshu);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.zikao_content);
            holder.titleTimeLayout = (RelativeLayout) convertView.findViewById(R.id.zikao_title_time);
            holder.itemContentLayout = (LinearLayout) convertView.findViewById(R.id.itemll_zikao_content);
            holder.createTimeText = (TextView) convertView.findViewById(R.id.aoall_zikCreateTime);
            holder.orderText = (TextView) convertView.findViewById(R.id.zikaoall_order);

            holder.infoText = (TextView) convertView.findViewById(R.id.zikao_allinfor);
            holder.payButton = (TextView) convertView.findViewById(R.id.zikaoall_gofukuan);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.zikaoall_orderdeldct);
            holder.contactButton = (TextView) convertView.findViewById(R.id.zikaoall_lianxi);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_zikaoall);
            holder.replyButton = (TextView) convertView.findViewById(R.id.zikaoall_huifu);
            holder.timerText = (TextView) convertView.findViewById(R.id.zikaoall_jishi);

            convertView.setTag(holder);

        } else {
            holder = (OrderHolder) convertView.getTag();
        }
        // Reset on every bind because a recycled view may come from a cancelled order (status 2),
        // the only case that shows the reply button.
        holder.replyButton.setVisibility(View.GONE);
        if (listType == TYPE_PRIMARY) {
            holder.createTimeText.setText(primaryOrders.get(position).CreateTime);

            // Status 0 shows pay, delete and the CancelTime timer; status 1 hides all actions;
            // status 2 shows only the reply button. For any other status the label and buttons
            // keep what the recycled view last had.
            if (primaryOrders.get(position).OrderStatus == 0) {
                holder.orderText.setText("待付款");
                holder.payButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.contactButton.setVisibility(View.GONE);
                holder.timerText.setVisibility(View.VISIBLE);
                holder.timerText.setText(primaryOrders.get(position).CancelTime);
            } else if (primaryOrders.get(position).OrderStatus == 1) {
                holder.orderText.setText("已付款");
                holder.payButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
                holder.contactButton.setVisibility(View.GONE);
                holder.timerText.setVisibility(View.GONE);
            } else if (primaryOrders.get(position).OrderStatus == 2) {
                holder.orderText.setText("已取消");
                holder.replyButton.setVisibility(View.VISIBLE);
                holder.payButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
                holder.contactButton.setVisibility(View.GONE);
                holder.timerText.setVisibility(View.GONE);
            }
            // Example: ProductsCount 3, ProductsPrice 120 and SysExpressPrice 10 give
            // 共3个商品，合计¥120（含10元运费）.
            holder.infoText.setText("共" + primaryOrders.get(position).ProductsCount + "个商品，合计¥" + primaryOrders.get(position).ProductsPrice + "（含" + primaryOrders.get(position).SysExpressPrice + "元运费）");
            //设置adapter
            MyOrderProductAdapter productAdapter = new MyOrderProductAdapter(activity, primaryOrders.get(position).Products);
            // A new product adapter on each bind, so the nested list shows this row's Products.
            holder.productList.setAdapter(productAdapter);
        } else {
            // In the secondary list every order gets the awaiting-payment label and a visible
            // CancelTime timer; only the label, time, timer, summary and products are set in this
            // branch.
            holder.orderText.setText("待付款");

            holder.createTimeText.setText(secondaryOrders.get(position).CreateTime);
            holder.timerText.setVisibility(View.VISIBLE);
            holder.timerText.setText(secondaryOrders.get(position).CancelTime);
            holder.infoText.setText("共" + secondaryOrders.get(position).ProductsCount + "个商品，合计¥" + secondaryOrders.get(position).ProductsPrice + "（含" + secondaryOrders.get(position).SysExpressPrice + "元运费）");

            //设置adapter
            MyOrderProductAdapter productAdapter = new MyOrderProductAdapter(activity, secondaryOrders.get(position).Products);
            holder.productList.setAdapter(productAdapter);
        }


        // Listeners are rebuilt on every bind, so each one holds the position of the order now in
        // this row, not the one the recycled view showed before.
        holder.contactButton.setOnClickListener(new ContactClickListener(this));
        holder.replyButton.setOnClickListener(new ReplyClickListener(this,position));
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this,position));
        holder.payButton.setOnClickListener(new PayClickListener(this,position));

        convertView.setOnClickListener(new ItemClickListener2(this,position));


        return convertView;
    }

    /**
     * 取消订单
     */
    void cancelOrder(String orderNum, int code) {
        // Shows the loading dialog first. It then posts the fields t, Flag=1 (only when code is
        // 1), the saved username (empty string if none is stored) and ordernum to the order
        // endpoint. requestHandler goes to HttpRequest as its handler. The method is
        // package-private, so other classes in cn.miteren.adapter can call it.
        loadingHelper.showLoadingRes(R.string.msg_load_ing);
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("t", "cannel");

        if (code == 1) {
            params.add("Flag", "1");
        }

        params.add("username", (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", ""));
        params.add("ordernum", orderNum);

        new HttpRequest(activity, requestHandler, "https://api.exam-app.example/app/order.ashx", 1)
                .doPost(params.build());

    }


    /**
     * Holds a row's views, looked up once when the row is inflated and kept as the row view's tag
     * for reuse.
     */
    class OrderHolder {
        private LinearLayout rootLayout;
        private LinearLayout totalLayout, contentLayout;
        private RelativeLayout titleTimeLayout;
        private LinearLayout itemContentLayout;
        private TextView createTimeText;
        private TextView orderText;
        private ListViewOnMeasure productList;
        private TextView infoText;
        private TextView timerText;
        private TextView payButton, deleteButton, contactButton, replyButton;

    }
}
