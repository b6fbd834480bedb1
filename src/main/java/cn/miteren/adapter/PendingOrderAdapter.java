/*
 * List adapter for orders awaiting payment. Each row shows the creation time, a fixed 待付款 status,
 * a price summary and a nested product list driven by MyOrderProductAdapter. The pay, cancel and
 * contact buttons are made visible, and each gets a new listener on every bind. Tapping elsewhere
 * on the row opens the detail screen. setOrders supplies both the list and the activity used to
 * inflate rows and start screens.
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
 * 待付款订单适配器
 */
public class PendingOrderAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Null until setOrders is called; getCount then reports 0.
     */
    List<MyOrderZikaoBean.Data> orders;

    public PendingOrderAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces both references; notifyDataSetChanged must follow for the rows to redraw.
     */
    public void setOrders(Activity activity, List<MyOrderZikaoBean.Data> orders) {
        this.activity = activity;
        this.orders = orders;
    }

    @Override public int getCount() {
        // Returns 0 for a null or empty list, so getView is asked only for rows that exist.
        return orders != null && orders.size() > 0 ? orders.size() : 0;
    }

    @Override public Object getItem(int i) {
        return orders != null && orders.size() > 0 ? orders.get(i) : 0;
    }

    @Override public long getItemId(int i) {
        return i;
    }

    class PendingOrderHolder {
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
    }

    @Override public View getView(int i, View view, ViewGroup parent) {
        PendingOrderHolder holder;
        // Only a new row is inflated and searched by id; a recycled row brings its holder in the
        // tag.
        if (view == null) {
            holder = new PendingOrderHolder();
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
            view.setTag(holder);
        } else {
            holder = (PendingOrderHolder) view.getTag();
        }

        // Each bind resets every text and visibility it uses, so a recycled row shows nothing of
        // the previous order.
        holder.createTimeText.setText(orders.get(i).CreateTime);
        holder.orderStatusText.setText("待付款");
        holder.goPayText.setVisibility(View.VISIBLE);
        holder.deleteText.setVisibility(View.VISIBLE);
        holder.contactText.setVisibility(View.VISIBLE);
        // For 3 products at 45 with 6 freight, this reads 共3个商品，合计¥45（含6元运费）.
        holder.infoText.setText(
            "共" + orders.get(i).ProductsCount + "个商品，合计¥" + orders.get(i).ProductsPrice + "（含" + orders.get(i).SysExpressPrice + "元运费）");
        holder.productList.setAdapter(new MyOrderProductAdapter(activity, orders.get(i).Products));

        // Listeners are rebuilt on each bind, so the pay and detail listeners capture this row's
        // index, not that of the row the view showed last.
        holder.contactText.setOnClickListener(new PendingContactServiceListener(this));
        holder.deleteText.setOnClickListener(new PendingCancelOrderListener(this));
        holder.goPayText.setOnClickListener(new PendingPayOrderListener(this, i));
        // 默认的点击事件，直接到订单详情页面
        view.setOnClickListener(new PendingOrderDetailListener(this, i));

        return view;
    }

}
