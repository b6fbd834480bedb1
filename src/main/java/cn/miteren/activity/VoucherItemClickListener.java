/*
 * Selects or clears a coupon in DetailsBuyNoTimeActivity when its row is tapped. It updates
 * orderRemark, orderNote, the adapter's selected row and the shown price. A coupon not marked
 * CanUse shows a warning through VoucherWarningToast instead.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class VoucherItemClickListener
  implements AdapterView.OnItemClickListener
{

  // 成员变量
  final DetailsBuyNoTimeActivity activity;

  VoucherItemClickListener(DetailsBuyNoTimeActivity detailsbuynotimeactivity)
  {
    // 参数赋值
    activity = detailsbuynotimeactivity;
  }

  /**
   * 点击优惠券条目时回调该方法
   *
   * @param parent   ListView控件
   * @param view     点击事件源
   * @param position 触发事件的位置(适配器中的位置)
   * @param id       触发事件的Item的id
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // 判断是否可用
    if (activity.productsBean.Data.YHCard.get(position).CanUse)
    {
      // 点击选中item的位置
      DebugLog.log((new StringBuilder()).append("点击的position:").append(position).toString());
      // 总价
      activity.price = activity.productsBean.Data.Price;
      // 判断已选中的优惠券卡号和点击的优惠券卡号是否相等
      if (activity.orderRemark.equals(activity.productsBean.Data.YHCard.get(position).YhNumber))
      {
        // 取消选中的优惠券卡号
        activity.orderRemark = "";
        // 选中的位置
        activity.couponAdapter.setSelectedPosition(-1);
        // 刷新ListView集合
        activity.couponAdapter.notifyDataSetChanged();
        // 重新获取价格
        activity.price = activity.productsBean.Data.Price;
        // 标记未使用优惠券
        activity.orderNote = "";
      } else
      {
        // 获取优惠券卡号的值
        activity.orderRemark = activity.productsBean.Data.YHCard.get(position).YhNumber;
        // 选中的position位置
        activity.couponAdapter.setSelectedPosition(position);
        // 刷新ListView集合
        activity.couponAdapter.notifyDataSetChanged();
        // 给总价中减去当前选中优惠券的值
        activity.price = activity.price - activity.productsBean.Data.YHCard.get(position).YhMoney;
        // 标记已使用优惠券
        activity.orderNote = "true";
      }
      // 给订单的总价赋值
      activity.detailsPrice.setText((new StringBuilder()).append("¥").append(activity.price).toString());
      // 优惠券不可用时弹出提示
    } else
    {
      // 在UI线程中执行弹框提示
      AppUtils.runOnUiThread(new VoucherWarningToast(this));
    }
  }
}
