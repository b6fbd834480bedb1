/*
 * Handles taps on the month options of the DetailsBuyYesTime discount list. It moves the highlight
 * from the previously selected child of container to the tapped view, stores the new position in
 * the adapter, and sets the activity's price text and selectedMonth from productsBean data.
 */
package cn.miteren.activity;

import android.view.View;
import android.view.ViewGroup;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import java.text.DecimalFormat;

class MonthOptionClickListener
  implements View.OnClickListener
{

  // 成员变量
  final DetailsBuyYesTimeActivity.DiscountAdapter owner;
  final ViewGroup container;

  MonthOptionClickListener(DetailsBuyYesTimeActivity.DiscountAdapter discountadapter, ViewGroup viewgroup)
  {
    // 参数赋值
    owner = discountadapter;
    container = viewgroup;
  }

  public void onClick(View view)
  {
    // 获取tag中存放的position
    int i = ((Integer)view.getTag()).intValue();
    // 获取点击的position
    DebugLog.log((new StringBuilder()).append("DetailsBuyYesTime position:").append(i).toString());
    // 给之前选中项设置默认背景图片
    container.getChildAt(owner.selectedPosition).setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.estimate_buy_default));
    // 给当前选中设置背景图片
    view.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.estimate_buy_select_botton), R.attr.colorTheme));
    // 记录选中的position
    owner.selectedPosition = i;
    // 判断有效期类型
    if (owner.activity.productsBean.Data.ExpiresType == 3)
    {
      // 获取几折的值乘以几个月的值除以10乘以价格
      double d = (double)owner.activity.productsBean.Data.MonthDiscountList.get(i).TotalMonth * owner.activity.productsBean.Data.MonthDiscountList.get(i).Discount * 0.10000000000000001D * (double)owner.activity.productsBean.Data.Price;
      DecimalFormat decimalformat = new DecimalFormat("######0.00");
      // 设置金额
      owner.activity.tvdetailsBuyPrice.setText((new StringBuilder()).append("¥ ").append(decimalformat.format(d)).toString());
      // 总共多少月的赋值
      owner.activity.selectedMonth = owner.activity.productsBean.Data.MonthDiscountList.get(i).TotalMonth;
    } else
    {
      // 给金额赋值
      owner.activity.tvdetailsBuyPrice.setText((new StringBuilder()).append("¥ ").append(owner.activity.productsBean.Data.Price).toString());
      // 给总共多少月赋值
      owner.activity.selectedMonth = 0;
    }
  }
}
