/*
 * Submits the registration form when Enter is released on a view this listener is attached to.
 */
package cn.miteren.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 软键盘--注册
 */
 class RegisterKeyListener implements View.OnKeyListener {

    RegisterKeyListener(Activity_Register register) {
        super();
        this.activity = register;
    }

    final Activity_Register activity;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                // Only ACTION_UP submits, so one press submits once; returning false leaves the
                // key to normal handling.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    activity.submitRegister();
                }
                break;
        }
        return false;
    }
}
