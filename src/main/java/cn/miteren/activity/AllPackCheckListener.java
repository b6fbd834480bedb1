/*
 * Recomputes and shows the total price in the activity's totalView when the all-pack checkbox is
 * toggled. It reads the month option picked in selectedIndex and the price data that
 * EstimateBuyHandler stores in activity.data. It records the choice in buyAllPack.
 */
package cn.miteren.activity;

import android.text.TextUtils;
import android.widget.CompoundButton;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import java.text.DecimalFormat;

class AllPackCheckListener
  implements android.widget.CompoundButton.OnCheckedChangeListener
{

  // 成员变量
  final EstimateBuyActivity activity;

  AllPackCheckListener(EstimateBuyActivity estimatebuyactivity)
  {
    // 成员变量赋值
    activity = estimatebuyactivity;
  }

  public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
  {
    //判断是不是被选中了
    if (flag && activity.selectedIndex != -1)
    {
      // 选中之后change背景
      activity.agreeCheckBox.setButtonDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.select_allpack), R.attr.colorTheme));
      // 标记为打包购买
      activity.buyAllPack = 1;
      // 计算打包购买的价格
      double d = activity.data.OriginMoney * activity.data.Discount.AllPackDiscount * 0.10000000000000001D * (double)activity.data.Discount.MonthDiscountList.get(activity.selectedIndex).TotalMonth;
      double d1 = activity.data.Discount.MonthDiscountList.get(activity.selectedIndex).Discount * d * 0.10000000000000001D;
      // For type "2", the month-discounted price is built from OtherAllPrice times the months
      // instead, and the all-pack discount is not applied.
      if (!TextUtils.isEmpty(activity.type) && activity.type.equals("2"))
      {
        double d2 = activity.data.OtherAllPrice * activity.data.Discount.MonthDiscountList.get(activity.selectedIndex).TotalMonth;
        d1 = activity.data.Discount.MonthDiscountList.get(activity.selectedIndex).Discount * d2 * 0.10000000000000001D;
      }
      // 输出被选中的价格
      DebugLog.log((new StringBuilder()).append("money:").append(d1).toString());
      // 设置显示价格
      DecimalFormat decimalformat = new DecimalFormat("######0.00");
      // The pattern "######0.00" always prints two decimals, so 216.0 is shown as "¥ 216.00".
      activity.totalView.setText((new StringBuilder()).append("¥ ").append(decimalformat.format(d1)).toString());
    } else
    if (activity.selectedIndex != -1)
    {
      // 获取未选中时候的背景图片
      activity.agreeCheckBox.setButtonDrawable(AppUtils.getDrawableRes(R.mipmap.unselect_allpack));
      // 标记为不打包购买
      activity.buyAllPack = 0;
      // 设置未打包时的价格
      double d3 = activity.data.Discount.MonthDiscountList.get(activity.selectedIndex).TotalMonth * activity.data.Discount.MonthDiscountList.get(activity.selectedIndex).Discount * 0.10000000000000001D * activity.data.CurrentPrice;
      DecimalFormat decimalformat1 = new DecimalFormat("######0.00");
      activity.totalView.setText((new StringBuilder()).append("¥ ").append(decimalformat1.format(d3)).toString());
    }
  }
}
