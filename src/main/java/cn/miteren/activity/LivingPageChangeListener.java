/*
 * Keeps LivingActivity's isImageAdShown flag and adImageView in step with the pager. The image
 * shows only on page 0 while ChatFragment's emoji grid is not visible. Any other page, or a
 * visible grid, hides the image and clears the flag.
 */
package cn.miteren.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.miteren.fragment.ChatFragment;
import cn.miteren.utils.DebugLog;

class LivingPageChangeListener implements ViewPager.OnPageChangeListener {

    final LivingActivity activity;

    LivingPageChangeListener(LivingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        DebugLog.log("onPageSelected position:" + arg0);
        if (arg0 == 0 && ChatFragment.emojiGrid.getVisibility() != View.VISIBLE) {
            activity.isImageAdShown = true;
            activity.adImageView.setVisibility(View.VISIBLE);
        } else {
            activity.isImageAdShown = false;
            activity.adImageView.setVisibility(View.GONE);
        }

    }
}
