/*
 * Toggles one error-type option by touch. It adds or removes errorTypes[position] from the
 * activity's selectedTypes and sets the given RadioButton's checked state to match.
 */
package cn.miteren.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import cn.miteren.utils.DebugLog;

class ErrorOptionTouchListener
  implements View.OnTouchListener
{

  // 成员变量
  final ErrorCheckActivity activity;
  /**
   * Index into activity.errorTypes for the option this listener belongs to.
   */
  final int position;
  final RadioButton radioButton;

  ErrorOptionTouchListener(ErrorCheckActivity errorcheckactivity, int i, RadioButton radiobutton)
  {
    // 赋值成员变量
    activity = errorcheckactivity;
    position = i;
    radioButton = radiobutton;
  }

  public boolean onTouch(View view, MotionEvent motionevent)
  {
    // 点击的position
    DebugLog.log((new StringBuilder()).append("position：").append(position).toString());
    switch (motionevent.getAction())
    {
      case MotionEvent.ACTION_DOWN: // 按下
        // 判断已选的错误类型是否包括该元素
        if (activity.selectedTypes.contains(activity.errorTypes.get(position)))
        {
          // 取消选中RadioButton
          radioButton.setChecked(false);
          // 删除错误类型
          activity.removeErrorType(position);
        } else
        {
          // 选中RadioButton
          radioButton.setChecked(true);
          // 添加错误类型
          activity.addErrorType(position);
        }
        break;
    }
    // Every touch event is consumed, so the RadioButton's built-in click toggle never runs and
    // only the ACTION_DOWN branch changes its state.
    return true;
  }
}
