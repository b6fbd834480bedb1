/*
 * Shows or hides LivingActivity's adImageView for a keyboard state that LivingLayoutListener
 * computes. Nothing changes unless isImageAdShown is set. An open keyboard hides the image, and a
 * closed one shows it again only while ChatFragment's emoji grid is not visible.
 */
package cn.miteren.activity;

import android.view.View;

import cn.miteren.fragment.ChatFragment;

class KeyboardVisibilityTask implements Runnable {

    final LivingLayoutListener parent;
    final boolean keyboardOpen;

    KeyboardVisibilityTask(LivingLayoutListener parent, boolean keyboardOpen) {
        this.parent = parent;
        this.keyboardOpen = keyboardOpen;
    }

    @Override
    public void run() {
        if (keyboardOpen) {
            if (parent.activity.isImageAdShown) {
                parent.activity.adImageView.setVisibility(View.GONE);
            }
        } else {
            if (parent.activity.isImageAdShown && ChatFragment.emojiGrid.getVisibility() != View.VISIBLE) {
                parent.activity.adImageView.setVisibility(View.VISIBLE);
            }
        }
    }

}
