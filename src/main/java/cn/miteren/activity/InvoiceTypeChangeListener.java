/*
 * Applies the invoice type chosen in a three-button RadioGroup: personal, unit or no invoice.
 * Personal and unit set needInvoice to 1 and invoiceType to 0 or 1, and only unit shows the
 * invoice title section. Each case paints the chosen button with the theme-tinted selected
 * background and resets the other two to the default one, so exactly one button looks selected.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.RadioGroup;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

class InvoiceTypeChangeListener implements RadioGroup.OnCheckedChangeListener
{
    final Activity_InputInfo activity;

    InvoiceTypeChangeListener(Activity_InputInfo activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // A checkedId matching none of the three ids changes nothing.
        switch (checkedId) {
            case R.id.person_invoice:
                activity.invoiceTitleLayout.setVisibility(View.GONE);
                activity.needInvoice = 1;
                activity.invoiceType = 0;
                activity.noInvoiceRadio.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.invoice_default_bg));
                activity.personInvoiceRadio
                        .setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.invoice_select_bg), R.attr.colorTheme));
                activity.unitInvoiceRadio.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.invoice_default_bg));
                break;

            case R.id.unit_invoice:
                activity.invoiceTitleLayout.setVisibility(View.VISIBLE);
                activity.needInvoice = 1;
                activity.invoiceType = 1;

                activity.noInvoiceRadio.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.invoice_default_bg));
                activity.personInvoiceRadio.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.invoice_default_bg));
                activity.unitInvoiceRadio
                        .setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.invoice_select_bg), R.attr.colorTheme));
                break;

            // Choosing no invoice leaves invoiceType at its last value; only needInvoice = 0 tells
            // later code that no invoice is wanted.
            case R.id.no_invoice:
                activity.invoiceTitleLayout.setVisibility(View.GONE);
                activity.needInvoice = 0;
                activity.noInvoiceRadio
                        .setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.invoice_select_bg), R.attr.colorTheme));
                activity.personInvoiceRadio.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.invoice_default_bg));
                activity.unitInvoiceRadio.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.invoice_default_bg));
                break;
        }
    }
}
