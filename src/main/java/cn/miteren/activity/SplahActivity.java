/*
 * Splash screen. It registers with SysApplication, picks one of two welcome images as the window
 * background, and posts a SplashJumpRunnable bound to this activity on a main-thread Handler.
 */
package cn.miteren.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

public class SplahActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The image is set as the window background and no layout is inflated; which image is used
        // depends on comparing the fixed GUID with a constant.
        if(AppUtils.getFixedGuid().equals("00000000-0000-0000-0000-000000000000")){
            getWindow().setBackgroundDrawableResource(R.mipmap.welcome_zdwx);
        }else{
            getWindow().setBackgroundDrawableResource(R.mipmap.welcome_jz1);
        }
        //采用handler延时1秒执行
        new Handler().postDelayed(new SplashJumpRunnable(this), 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
