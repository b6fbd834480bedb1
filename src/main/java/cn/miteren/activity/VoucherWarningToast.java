/*
 * Shows the "coupon conditions not met" toast through the activity reached from the listener that
 * created it; VoucherItemClickListener posts it to the UI thread.
 */
package cn.miteren.activity;

class VoucherWarningToast
  implements Runnable
{

  // 成员变量
  final VoucherItemClickListener item;

  VoucherWarningToast(VoucherItemClickListener voucheritemclicklistener)
  {
    // 参数赋值
    item = voucheritemclicklistener;
  }

  public void run()
  {
    // 提示不满足优惠券使用条件
    item.activity.toaster.show("不满足优惠券使用条件");
  }
}
