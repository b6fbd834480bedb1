/*
 * Finishes the purchase screen's activity when the close animation that follows a successful
 * balance payment ends; start and repeat events are ignored.
 */
package cn.miteren.utils;

import android.view.animation.Animation;

class BalancePayAnimListener implements Animation.AnimationListener {
    final OrderMessageHandler handler;

    BalancePayAnimListener(OrderMessageHandler handler){
        this.handler=handler;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        handler.activity.activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
