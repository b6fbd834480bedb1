/*
 * Shows the "不满足优惠券使用条件" toast through the activity's toaster; it is posted with
 * AppUtils.runOnUiThread.
 */
package cn.miteren.activity;

class VoucherToastRunnable implements Runnable
{
    final InvoiceVoucherItemClickListener voucherItemClick;

    VoucherToastRunnable(InvoiceVoucherItemClickListener voucherItemClick)
    {
        this.voucherItemClick = voucherItemClick;
    }

    @Override
    public void run()
    {
        voucherItemClick.activity.toaster.showToast("不满足优惠券使用条件");
    }
}
