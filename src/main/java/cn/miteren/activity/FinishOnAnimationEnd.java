/*
 * Closes DetailsPerfectInforActivity once an animation it is attached to has finished; start and
 * repeat events are ignored.
 */
package cn.miteren.activity;

import android.view.animation.Animation;

class FinishOnAnimationEnd
  implements Animation.AnimationListener
{

  // 成员变量
  final DetailsPerfectInforActivity activity;

  FinishOnAnimationEnd(DetailsPerfectInforActivity detailsperfectinforactivity)
  {
    // 成员变量赋值
    activity = detailsperfectinforactivity;
  }

  public void onAnimationEnd(Animation animation)
  {
    // 退出当前界面
    activity.finish();
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
  }
}
