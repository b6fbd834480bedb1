/*
 * List adapter for paid orders. Each row shows the creation time, a fixed 已付款 status, a price
 * summary and a nested product list driven by MyOrderAdapter. The pay, cancel, contact and timer
 * views are hidden, although listeners are still set on them. Tapping the row opens the detail
 * screen. Listeners are built fresh on every bind, so each one carries the row's current index
 * into orders.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.bean.MyOrderZikaoBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.view.ListViewOnMeasure;

import java.util.List;

/**
 * 已支付 订单适配器
 */
public class PaidOrderAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and, by the listeners, to start activities.
     */
    Activity activity;
    /**
     * Null until setOrders is called; the adapter then reports zero rows.
     */
    List<MyOrderZikaoBean.Data> orders;

    public PaidOrderAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes the list by reference; the caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setOrders(List<MyOrderZikaoBean.Data> data) {
        this.activity = activity;
        orders = data;
    }

    @Override public int getCount() {
        // Null and empty both give 0, so getView is never asked for a row of an unset list.
        return orders != null && orders.size() > 0 ? orders.size() : 0;
    }

    @Override public Object getItem(int i) {
        return orders != null && orders.size() > 0 ? orders.get(i) : 0;
    }

    @Override public long getItemId(int i) {
        return i;
    }

    /**
     * Caches a row's views in the view tag so that a recycled row skips the id lookups.
     */
    class PaidOrderHolder {
        private LinearLayout totalLayout;
        private LinearLayout contentLayout;
        private RelativeLayout titleTimeLayout;
        private LinearLayout itemContentLayout;
        private TextView createTimeText;
        private TextView orderStatusText;
        private TextView infoText;
        private TextView goPayText;
        private TextView deleteText;
        private TextView contactText;
        private ListViewOnMeasure productList;
        private LinearLayout allLayout;
        private TextView timeText;
    }

    @Override public View getView(int i, View view, ViewGroup parent) {
        PaidOrderHolder holder;
        if (view == null) {
            holder = new PaidOrderHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_zikaoall, null);
            holder.productList = (ListViewOnMeasure) view.findViewById(R.id.itemlv_zikao);
            holder.totalLayout = (LinearLayout) view.findViewById(R.id.zikao_zongshu);
            holder.contentLayout = (LinearLayout) view.findViewById(R.id.zikao_content);
            holder.titleTimeLayout = (RelativeLayout) view.findViewById(R.id.zikao_title_time);
            holder.itemContentLayout = (LinearLayout) view.findViewById(R.id.itemll_zikao_content);
            holder.createTimeText = (TextView) view.findViewById(R.id.aoall_zikCreateTime);
            holder.orderStatusText = (TextView) view.findViewById(R.id.zikaoall_order);
            holder.infoText = (TextView) view.findViewById(R.id.zikao_allinfor);
            holder.goPayText = (TextView) view.findViewById(R.id.zikaoall_gofukuan);
            holder.deleteText = (TextView) view.findViewById(R.id.zikaoall_orderdeldct);
            holder.contactText = (TextView) view.findViewById(R.id.zikaoall_lianxi);
            holder.allLayout = (LinearLayout) view.findViewById(R.id.ll_zikaoall);
            holder.timeText = (TextView) view.findViewById(R.id.zikaoall_jishi);
            view.setTag(holder);
        } else {
            holder = (PaidOrderHolder) view.getTag();
        }

        // The fields used here are set on every bind, so a recycled row never shows the previous
        // order's values.
        holder.createTimeText.setText(orders.get(i).CreateTime);
        holder.orderStatusText.setText("已付款");
        holder.goPayText.setVisibility(View.GONE);
        holder.deleteText.setVisibility(View.GONE);
        holder.contactText.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        // With ProductsCount 2, ProductsPrice 30 and SysExpressPrice 5, this reads
        // 共2个商品，合计¥30（含5元运费）.
        holder.infoText.setText(
            "共" + orders.get(i).ProductsCount + "个商品，合计¥" + orders.get(i).ProductsPrice + "（含" + orders.get(i).SysExpressPrice + "元运费）");
        // A new product adapter is made on every bind, which switches the nested list to this
        // order's Products.
        holder.productList.setAdapter(new MyOrderAdapter(activity, orders.get(i).Products));

        // These three buttons are hidden above, so their listeners fire only if something shows
        // those views again.
        holder.contactText.setOnClickListener(new PaidContactServiceListener(this));
        holder.deleteText.setOnClickListener(new PaidCancelOrderListener(this));
        holder.goPayText.setOnClickListener(new PaidPayOrderListener(this, i));
        //默认点击事件,直接去订单详情页
        view.setOnClickListener(new PaidOrderDetailListener(this, i));

        return view;
    }

}
