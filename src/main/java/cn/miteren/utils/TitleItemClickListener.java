/*
 * Handles taps in the title popup's three-row menu, whose rows 0, 1 and 2 are share, ranking and
 * scan, as built in TitlePopupWindow. The share row dismisses the popup and opens a share dialog
 * through AppUtils.shareWithListener. The ranking and scan rows start RankOfAllActivity and
 * CaptureActivity and dismiss the popup.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.miteren.activity.RankOfAllActivity;
import cn.miteren.zxing.activity.CaptureActivity;

import com.lecloud.skin.R;

class TitleItemClickListener implements AdapterView.OnItemClickListener {
    final TitlePopupWindow popup;
    final Activity activity;

    TitleItemClickListener(TitlePopupWindow popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // Compares the configured FIXED_GUID with one fixed literal. On a match the share uses
            // a fixed link and ShareScoreListener; otherwise it uses the link passed to
            // TitlePopupWindow.show and ShareScoreCallback.
            if (AppConfig.FIXED_GUID.equals("00000000-0000-0000-0000-000000000000")) {
                DebugLog.log("示例机构：" + popup.shareContent);
                popup.dismiss();
                AppUtils.shareWithListener(activity, "给你推荐一款刷题神器：" + AppUtils.getStringRes(R.string.app_name), "给你推荐一款刷题神器，答题听课一步到位，快来试试吧！", "http://app.example/", new ShareScoreListener(this));
            } else {
                DebugLog.log("准题库");
                DebugLog.log(popup.shareContent);
                popup.dismiss();
                AppUtils.shareWithListener(activity, "给你推荐一款刷题神器：" + AppUtils.getStringRes(R.string.app_name), "给你推荐一款刷题神器，答题听课一步到位，快来试试吧！", popup.shareContent, new ShareScoreCallback(this));


            }
        } else if (position == 1) {
            activity.startActivity(new Intent(AppUtils.getContext(),
                    RankOfAllActivity.class));
            popup.dismiss();
            // Window alpha is reset to fully opaque here as well; the popup's dismiss listener
            // does the same.
            popup.windowAttributes.alpha = 1f;
            activity.getWindow().setAttributes(popup.windowAttributes);
        } else if (position == 2) {
            activity.startActivity(new Intent(AppUtils.getContext(),
                    CaptureActivity.class));
            popup.dismiss();
        }
    }
}
