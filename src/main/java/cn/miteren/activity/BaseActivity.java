package cn.miteren.activity;

import android.app.Activity;

/**
 * Reply codes of the older request protocol Activity_Login's handler switches on.
 */
public abstract class BaseActivity extends Activity {
    /**
     * 0x100 is 256 and 0x101 is 257.
     */
    public static final int REQUEST_CODE = 0x100;
    public static final int ERROR_CODE = 0x101;
}
