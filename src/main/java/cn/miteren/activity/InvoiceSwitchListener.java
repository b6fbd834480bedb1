/*
 * Reacts to the invoice switch on the order-info screen. It restyles the toggle, shows or hides
 * the invoice form and the address section, updates the displayed total, and sets needInvoice to 1
 * or 0.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.CompoundButton;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

class InvoiceSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final Activity_InputInfo activity;

    InvoiceSwitchListener(Activity_InputInfo activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            activity.invoiceToggle.setButtonDrawable(AppUtils
                    .tintDrawable(AppUtils.getDrawableRes(R.mipmap.open), R.attr.colorPagerText));
            activity.invoiceToggle.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.open1));
            activity.invoiceLayout.setVisibility(View.VISIBLE);
            // With an invoice, the displayed total is totalMoney plus payAmount after the ¥ sign;
            // for example, 100 and 10 show the sum 110.
            activity.totalMoneyView.setText("¥" + (activity.totalMoney + activity.payAmount));
            activity.needInvoice = 1;
            activity.addressLayout.setVisibility(View.VISIBLE);
        } else
        {
            activity.invoiceToggle.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.colose2));
            activity.invoiceToggle.setButtonDrawable(AppUtils.getDrawableRes(R.mipmap.colose1));
            activity.invoiceLayout.setVisibility(View.GONE);
            activity.totalMoneyView.setText("¥" + String.valueOf(activity.totalMoney));
            activity.needInvoice = 0;
            // Turning the invoice off hides the address only when the order itself does not need
            // one; otherwise the address stays visible.
            if (!activity.needAddress)
                activity.addressLayout.setVisibility(View.GONE);
        }
    }
}
