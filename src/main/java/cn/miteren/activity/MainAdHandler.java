/*
 * Drives the pop-up ad carousel of MainGuanggaoActivity. Message 1 advances the ViewPager one
 * page, wrapping to the first, and re-posts itself after switchInterval; AdPageChangeListener and
 * AdTouchListener also reschedule this loop. Message 2 carries the ad JSON. For flagType "study"
 * or "course" it checks the reply's flag against the string saved under "mainFlag" or
 * "kechengFlag", and shows the dimmed ad layout only when the flag is not found. Otherwise, or on
 * a bad reply, the activity finishes.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.miteren.bean.StudyADBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

class MainAdHandler extends Handler {

    private final MainGuanggaoActivity activity;

    MainAdHandler(MainGuanggaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 1:
                int currentPageIndex = activity.viewPager.getCurrentItem();
                // Wraps around after the last page: with 3 pages and current index 2, 2 + 1 >= 3,
                // so the pager returns to 0; at index 1 it moves to 2.
                if (currentPageIndex + 1 >= activity.viewPager.getAdapter()
                        .getCount()) {
                    activity.viewPager.setCurrentItem(0, true);
                } else {
                    activity.viewPager.setCurrentItem(currentPageIndex + 1, true);
                }
                activity.autoSwitchHandler.sendEmptyMessageDelayed(1,
                        activity.switchInterval);
                break;
            case 2:
                String storeAdStr = (String) msg.obj;
                DebugLog.log("首页广告"+storeAdStr);
                try {
                    Gson gson = new Gson();
                    StudyADBean shoppingCarBean = gson.fromJson(storeAdStr,StudyADBean.class);
                    if (shoppingCarBean.State == 1 && shoppingCarBean.Data != null ){
                        if (activity.flagType.equals("study")){
                            activity.savedFlags = (String) PreferenceUtils.getPreference(AppUtils.getContext(),"mainFlag","");
                            DebugLog.log("首界面flag:"+activity.savedFlags);
                            // This is a substring test: the flag counts as already seen if its
                            // text appears anywhere in the saved string, and in that case the
                            // activity closes without showing the ad.
                            if (!activity.savedFlags.contains(""+shoppingCarBean.flag)){
                                Window window = activity.getWindow();
                                final WindowManager.LayoutParams windowParams = window.getAttributes();
                                // A dimAmount of 0.5 darkens what lies behind the window by half,
                                // so the ad stands out over the dimmed screen.
                                windowParams.dimAmount = 0.5f;
                                window.setAttributes(windowParams);
                                activity.adLayout.setVisibility(View.VISIBLE);
                                activity.flag = ""+shoppingCarBean.flag;
                                // One dot is built for each returned ad before the adapter
                                // receives the data, so every page has a dot that
                                // AdPageChangeListener can highlight.
                                activity.buildIndicators(activity.indicatorLayout,shoppingCarBean.Data.size(),activity.indicators);
                                activity.adapter.setData(shoppingCarBean.Data,activity.flagType,activity.flag);
                                activity.adapter.notifyDataSetChanged();
                            } else {
                                activity.finish();
                            }
                        } else if (activity.flagType.equals("course")){
                            activity.savedFlags = (String) PreferenceUtils.getPreference(AppUtils.getContext(),"kechengFlag","");
                            DebugLog.log("课程flag:"+activity.savedFlags);
                            if (!activity.savedFlags.contains(""+shoppingCarBean.flag)){
                                Window window = activity.getWindow();
                                final WindowManager.LayoutParams windowParams = window.getAttributes();
                                windowParams.dimAmount = 0.5f;
                                window.setAttributes(windowParams);
                                activity.adLayout.setVisibility(View.VISIBLE);
                                activity.flag = ""+shoppingCarBean.flag;
                                activity.buildIndicators(activity.indicatorLayout,shoppingCarBean.Data.size(),activity.indicators);
                                activity.adapter.setData(shoppingCarBean.Data,activity.flagType,activity.flag);
                                activity.adapter.notifyDataSetChanged();
                            } else {
                                activity.finish();
                            }
                        }
                    } else {
                        // A State other than 1 or a null Data finishes the activity at once, and
                        // so does any parse exception. A flagType other than the two handled
                        // leaves the activity open with nothing shown.
                        activity.finish();
                    }
                } catch (Exception e) {
                    activity.finish();
                }
                break;
        }
    }
}
