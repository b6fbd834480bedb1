/*
 * Shows the discover tab. It has a title bar and three rows: an exam countdown, a daily reminder
 * and recommended apps. Each row has a theme-tinted left icon and an arrow on the right. The
 * countdown day count is read from the "contentday" preference, normalized, written back and then
 * shown. Tapping a row opens the countdown dialog, the reminder activity or the recommendation
 * activity, and the back icon finishes the host activity.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.miteren.FindPager.CountdownDialog;
import cn.miteren.FindPager.EveryDay_remind;
import cn.miteren.FindPager.TuiJian;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.PreferenceUtils;

import java.util.Calendar;

public class FindFragment extends Fragment implements View.OnClickListener {
    private TextView countdownText;
    // 距离考试的天数
    private int daysLeft;
    // 刷新的时间（0-24）
    private int refreshHour = 12;
    /**
     * Set in onCreate and static, so the most recently created fragment stays reachable without
     * holding a reference to it.
     */
    private static FindFragment instance = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = AppUtils.inflateInContext(getActivity(), inflater, R.layout.fragment_find);
        TitleBar titleBar = new TitleBar(view);
        titleBar.setTitle("发现");
        // getBackImage also makes the back icon visible, and clicks on it reach onClick under
        // imageview_title_back.
        titleBar.getBackImage().setOnClickListener(this);

        countdownText = (TextView) view.findViewById(R.id.TV_DaoJiShi);
        Drawable countdown_left = AppUtils.getDrawableRes(R.mipmap.daojishi);
        // Tinted with the theme colour attribute so the icon follows the current theme; the
        // right-hand arrow stays untinted.
        countdown_left = AppUtils.tintDrawable(countdown_left, R.attr.colorTheme);
        countdownText.setCompoundDrawables(countdown_left, null,
                AppUtils.getDrawableRes(R.mipmap.textview_inter), null);
        countdownText.setOnClickListener(this);
        // 在本地读取天数
        String lastday = (String) PreferenceUtils.getPreference(
                AppUtils.getContext(), "contentday", "");
        // An empty stored value is treated as 0 days, so parseInt below gets a number.
        if (lastday == "") {
            lastday = String.valueOf(0);
        }
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // parseInt throws NumberFormatException if the stored value is not numeric.
        daysLeft = Integer.parseInt(lastday);
        // The decrement happens only when the count is already 0 and the hour is 12, and the clamp
        // below then undoes it. For example, a stored 0 at 12:30 becomes -1 and then 0, while a
        // stored 5 stays 5 at any hour.
        if (daysLeft == 0 && hour == refreshHour) {
            daysLeft--;
        }
        if (daysLeft < 0) {
            daysLeft = 0;
        }

        String showDays = String.valueOf(daysLeft);
        // 存本地
        PreferenceUtils.putPreference(AppUtils.getContext(), "contentday",
                showDays);
        countdownText.setText("距离考试倒计时" + showDays + "天");

        TextView everyday_notice = (TextView) view
                .findViewById(R.id.everyday_notice);
        Drawable everyday_notice_left = AppUtils.getDrawableRes(R.mipmap.tixing);
        everyday_notice_left = AppUtils.tintDrawable(everyday_notice_left, R.attr.colorTheme);
        everyday_notice.setCompoundDrawables(everyday_notice_left, null,
                AppUtils.getDrawableRes(R.mipmap.textview_inter), null);
        everyday_notice.setOnClickListener(this);

        TextView recomm_app = (TextView) view.findViewById(R.id.recomm_app);
        Drawable recomm_app_left = AppUtils.getDrawableRes(R.mipmap.tuijianapp);
        recomm_app_left = AppUtils.tintDrawable(recomm_app_left, R.attr.colorTheme);

        recomm_app.setCompoundDrawables(recomm_app_left, null,
                AppUtils.getDrawableRes(R.mipmap.textview_inter), null);
        recomm_app.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TV_DaoJiShi:
                // The countdown label is handed to showDialog along with the activity.
                CountdownDialog cd = new CountdownDialog(getActivity(), null);
                cd.showDialog(countdownText);
                break;
            case R.id.everyday_notice:
                // Both activities are built on the application context from AppUtils and started
                // through the fragment.
                startActivity(new Intent(AppUtils.getContext(),EveryDay_remind.class));
                break;
            case R.id.recomm_app:
                startActivity(new Intent(AppUtils.getContext(),TuiJian.class));
                break;
            case R.id.imageview_title_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
