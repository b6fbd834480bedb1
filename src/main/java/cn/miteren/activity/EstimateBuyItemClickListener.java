/*
 * Turns a tap on one month option into the selected purchase term and shows its price on the
 * owning activity. The tapped view's tag gives its position in MonthDiscountList, and container
 * children are assumed to be in the same order, so the old choice is found by index. The normal
 * price is TotalMonth × Discount × 0.1 × CurrentPrice. With buyAllPack at 1, the whole-pack price
 * replaces it. The listener writes selectedMonth, buyMonthCount, totalView and selectedIndex.
 */
package cn.miteren.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import java.text.DecimalFormat;

class EstimateBuyItemClickListener implements View.OnClickListener {

    final EstimateBuyActivity.MonthAdapter adapter;
    final ViewGroup container;

    EstimateBuyItemClickListener(EstimateBuyActivity.MonthAdapter adapter, ViewGroup container) {
        this.adapter = adapter;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer holding the item's position, or the cast fails.
        int position = (int) v.getTag();
        DebugLog.log("Estimatebuy position:" + position);
        View previousView = container.getChildAt(adapter.selectedMonth);
        // The old item is reset before the new one is tinted, so tapping the selected item again
        // still leaves it shown as selected.
        previousView.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.estimate_buy_default));

        v.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.estimate_buy_select), R.attr.colorTheme));

        // The position is stored only after the reset, so the next tap clears this view.
        adapter.selectedMonth = position;
        adapter.activity.buyMonthCount = adapter.data.Discount.MonthDiscountList.get(position).TotalMonth;
        double disMonth = adapter.data.Discount.MonthDiscountList.get(position).TotalMonth;
        double disCount = adapter.data.Discount.MonthDiscountList.get(position).Discount;
        // Discount is scaled by 0.1. For example, 3 months at Discount 8 with CurrentPrice 30
        // gives 3 × 8 × 0.1 × 30 = 72.0.
        double totalMoney = disMonth * disCount * 0.1 * adapter.data.CurrentPrice;

        if (adapter.activity.buyAllPack == 1) {
            // For example, OriginMoney 100, AllPackDiscount 9 and 2 months give 100 × 0.9 × 2 =
            // 180, and then Discount 8 gives 144.
            double allVolume = adapter.activity.data.OriginMoney * adapter.activity.data.Discount.AllPackDiscount * 0.1 * adapter.activity.data.Discount.MonthDiscountList.get(position).TotalMonth;
            double all = adapter.activity.data.Discount.MonthDiscountList.get(position).Discount * allVolume * 0.1;

            if(!TextUtils.isEmpty(adapter.activity.type)&&adapter.activity.type.equals("2")){
                // For type "2", OtherAllPrice × months replaces OriginMoney and AllPackDiscount.
                double td = adapter.activity.data.OtherAllPrice*adapter.activity.data.Discount.MonthDiscountList.get(position).TotalMonth;
                all = adapter.activity.data.Discount.MonthDiscountList.get(position).Discount*td*0.1;
            }
            totalMoney = all;
        }

        DebugLog.log("money:" + totalMoney);

        // Always shows two decimals and at least one integer digit, so 72 becomes "72.00" and 0.5
        // becomes "0.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        adapter.activity.totalView.setText("¥ " + df.format(totalMoney));


        adapter.activity.selectedIndex = position;

    }
}
