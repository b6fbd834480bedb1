/*
 * Toggles coupon selection in the order screen's coupon list. Tapping a usable coupon selects it
 * and tapping the selected one again clears it. Tapping an unusable coupon posts
 * VoucherToastRunnable to show a toast.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class InvoiceVoucherItemClickListener implements AdapterView.OnItemClickListener
{
    final Activity_InputInfo activity;

    InvoiceVoucherItemClickListener(Activity_InputInfo activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (activity.couponList.get(position).CanUse)
        {
            DebugLog.log("点击的position:" + position);
            // An empty couponNumber, together with selected position -1, means nothing is
            // selected. Matching is by YhNumber, so a second tap on the selected row clears it.
            if (activity.couponNumber.equals(activity.couponList.get(position).YhNumber))
            {
                activity.couponNumber = "";
                activity.couponAdapter.setSelectedPosition(-1);
                activity.couponAdapter.notifyDataSetChanged();
            } else
            {
                activity.couponNumber = activity.couponList.get(position).YhNumber;
                activity.couponAdapter.setSelectedPosition(position);
                activity.couponAdapter.notifyDataSetChanged();
            }
        } else
        {
            AppUtils.runOnUiThread(new VoucherToastRunnable(this));
        }
    }
}
