/*
 * Finishes the purchase screen's activity when the close animation started after the WeChat app
 * opens for payment ends; other animation events do nothing.
 */
package cn.miteren.utils;

import android.view.animation.Animation;

class BuyCloseAnimListener implements Animation.AnimationListener {
    final OrderMessageHandler handler;

    BuyCloseAnimListener(OrderMessageHandler handler){
        this.handler=handler;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        handler.activity.activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
