/*
 * Triggers the perfect-info screen's input validation when the Enter key reaches the view this
 * listener is attached to.
 */
package cn.miteren.activity;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener
  implements View.OnKeyListener
{

  // 成员变量
  final DetailsPerfectInforActivity activity;

  EnterKeyListener(DetailsPerfectInforActivity detailsperfectinforactivity)
  {
    // 成员变量赋值
    activity = detailsperfectinforactivity;
  }

  /**
   * 判断按下的是不是enter
   */
  public boolean onKey(View v, int keyCode, KeyEvent event)
  {
    // 判断是不是事件是不是enter
    if (keyCode == 66)
    {
      // 去验证输入的
      activity.validateInput();
    }
    // Returning false leaves the key event unconsumed, so the view still gets its normal handling.
    return false;
  }
}
