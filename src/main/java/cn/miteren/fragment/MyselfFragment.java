/*
 * The "me" tab. `onCreateView` wires the header, the four unread badges and the fixed rows, then
 * requests the server-defined menu. Every `onResume` reloads the user. For a logged-in user,
 * `loadUser` sends two requests, and `requestMenuItems` sends a third, all to one
 * `InformStateHandler`, with request codes 1, 2 and 3 telling the replies apart. The
 * package-visible views and `showNickname`/`addMenuItems` are left open to that handler. Taps on
 * the fixed rows all go through one `onClick` switch. Taps on server rows go through
 * `DefiniteItemClickListener`.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.FindPager.CountdownDialog;
import cn.miteren.FindPager.EveryDay_remind;
import cn.miteren.FindPager.TuiJian;
import cn.miteren.activity.Activity_DownLoadManage;
import cn.miteren.activity.Activity_Login;
import cn.miteren.activity.Activity_PlayRecord;
import cn.miteren.activity.ChangeUserInfoActivity;
import cn.miteren.activity.ClassCodeActivity;
import cn.miteren.activity.ConCernCourseActivity;
import cn.miteren.activity.CouponsActivity;
import cn.miteren.activity.MyAnalysisActivity;
import cn.miteren.activity.MyCourseActivity;
import cn.miteren.activity.MyCourseAddLuboActivity;
import cn.miteren.activity.MyCourseZikaoActivity;
import cn.miteren.activity.MyDindanZikaoActivity;
import cn.miteren.activity.MyWalletActivity;
import cn.miteren.activity.My_Message;
import cn.miteren.activity.PartTakeActivity;
import cn.miteren.activity.SelectSelfCourseActivity;
import cn.miteren.activity.SettingActivity;
import cn.miteren.activity.StudyTargetActivity;
import cn.miteren.activity.SubjectActivity;
import cn.miteren.activity.TongZhi_Activity;
import cn.miteren.bean.AppUserStateBean;
import cn.miteren.bean.DefiniteBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.interf.Activity_JifenMain;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.zhuntiku.MainActivity;

import com.squareup.okhttp.FormEncodingBuilder;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Me tab (page 3 of the main screen): the user's header, unread badges and the rows leading to
 * the user's own screens, followed by the menu rows the server defines.
 */
public class MyselfFragment extends Fragment implements View.OnClickListener {
    /**
     * Cast from the host activity, so the fragment must sit in a `MainActivity`.
     */
    MainActivity mainActivity;
    ImageView avatarView;
    private TextView nicknameText;
    /**
     * Badge dot and count views for the notice, message, partake and order rows.
     */
    ImageView noticeRotImage, messageRotImage, partakeRotImage, dindanRotImage;
    TextView noticeRotText, messageRotText, partakeRotText, dindanRotText;
    private LinearLayout menuLayout;
    private TextView countdownText;
    /**
     * Empty means no user is logged in. Set by `loadUser`; read by the header tap and
     * `refreshUserIfEmpty`.
     */
    private String username = "";
    /**
     * Created by the field initialiser, before `onCreateView`, so it exists when the first request
     * is sent.
     */
    private Handler handler = new InformStateHandler(this);

    /**
     * Each id here gets this fragment as its click listener. An id absent from `fragment_myself`
     * makes `findViewById` return null and the loop below throw. A new fixed row needs its id here
     * and a case in `onClick`.
     */
    private static final int[] ROW_IDS = {R.id.myself_header, R.id.myself_notice, R.id.myself_message,
            R.id.myself_partake, R.id.myself_order, R.id.myself_course, R.id.myself_course_lubo,
            R.id.myself_course_zikao, R.id.myself_self_course, R.id.myself_concern,
            R.id.myself_play_record, R.id.myself_download, R.id.myself_record, R.id.myself_ability,
            R.id.myself_analysis,
            R.id.myself_wallet, R.id.myself_coupons, R.id.myself_points, R.id.myself_classcode,
            R.id.myself_target, R.id.myself_remind, R.id.myself_countdown, R.id.myself_recommend,
            R.id.myself_setting};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.inflateInContext(getActivity(), inflater, R.layout.fragment_myself);
        mainActivity = (MainActivity) getActivity();
        new TitleBar(view).setTitle("我的");
        avatarView = (ImageView) view.findViewById(R.id.myself_avatar);
        nicknameText = (TextView) view.findViewById(R.id.myself_nickname);
        noticeRotImage = (ImageView) view.findViewById(R.id.myself_notice_rot_iv);
        noticeRotText = (TextView) view.findViewById(R.id.myself_notice_rot_tv);
        messageRotImage = (ImageView) view.findViewById(R.id.myself_message_rot_iv);
        messageRotText = (TextView) view.findViewById(R.id.myself_message_rot_tv);
        partakeRotImage = (ImageView) view.findViewById(R.id.myself_partake_rot_iv);
        partakeRotText = (TextView) view.findViewById(R.id.myself_partake_rot_tv);
        dindanRotImage = (ImageView) view.findViewById(R.id.myself_order_rot_iv);
        dindanRotText = (TextView) view.findViewById(R.id.myself_order_rot_tv);
        ImageView[] dots = {noticeRotImage, messageRotImage, partakeRotImage, dindanRotImage};
        for (ImageView dot : dots) {
            // All four dots get the same drawable, tinted with the theme colour.
            dot.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator_focused), R.attr.colorTheme));
        }
        menuLayout = (LinearLayout) view.findViewById(R.id.myself_menu_ll);
        countdownText = (TextView) view.findViewById(R.id.myself_countdown);
        // Days saved under "contentday". While that is empty, the row keeps the layout's own text.
        String days = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "contentday", "");
        if (!TextUtils.isEmpty(days)) {
            countdownText.setText("距离考试倒计时 " + days + " 天");
        }
        for (int id : ROW_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Requested once per view creation, not on every resume.
        requestMenuItems();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the screen, so a login or logout made elsewhere shows here.
        loadUser();
    }

    /**
     * The main screen switches to this tab without a resume, so a login made meanwhile shows here.
     */
    public void refreshUserIfEmpty() {
        // Skipped when a user is already shown, so switching tabs does not send the requests
        // again.
        if (TextUtils.isEmpty(username)) {
            loadUser();
        }
    }

    private void loadUser() {
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        // Logged out: a login prompt and the default avatar, and no requests are sent.
        if (TextUtils.isEmpty(username)) {
            nicknameText.setText("点击登录");
            avatarView.setImageResource(R.mipmap.comment_default_head);
            return;
        }
        // The cached nickname shows at once, before any reply arrives.
        showNickname();
        // 1: unread badges, 2: avatar and account details
        new HttpRequest(AppUtils.getContext(), handler,
                "http://qbankapi.examportal.example/api/AppUserState/GetAppUserState", userStateJson(), 1).doGet();
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("t", "getdetail");
        params.add("username", username);
        // Signs the request with the token from `AppUtils.getTokenSign`.
        params.add("key", AppUtils.getTokenSign());
        new HttpRequest(AppUtils.getContext(), handler, "http://api.examportal.example/app/user.ashx", 2)
                .doPost(params.build());
    }

    /** The stored nickname, or the user name while there is none. */
    void showNickname() {
        String nickname = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "NickName", "");
        // With no NickName stored and user name "abc", the header shows "abc".
        nicknameText.setText(TextUtils.isEmpty(nickname) ? username : nickname);
    }

    private void requestMenuItems() {
        new HttpRequest(AppUtils.getContext(), handler,
                "http://qbankapi.examportal.example/api/AppUserMenu/GetList", userStateJson(), 3).doGet();
    }

    private String userStateJson() {
        AppUserStateBean bean = new AppUserStateBean();
        bean.Data = new AppUserStateBean.AppUserStateBeanData();
        // Read from preferences, not from the `username` field. The menu request in `onCreateView`
        // runs before `onResume` has called `loadUser`.
        bean.Data.UserName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        bean.Data.SysClassId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        return new Gson().toJson(bean);
    }

    /**
     * Rows defined by the server; a tap goes through AppUtils.startByType.
     */
    void addMenuItems(List<DefiniteBean.Data> items) {
        // Cleared first, so a repeated reply replaces the rows instead of appending copies.
        menuLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView row = (TextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_myself_menu, menuLayout, false);
            row.setText(items.get(i).Title);
            // Each listener gets the whole list and its own index.
            row.setOnClickListener(new DefiniteItemClickListener(this, items, i));
            if (!TextUtils.isEmpty(items.get(i).Ico)) {
                // Rows without an icon URL show text only. Otherwise `TextIconLoader` receives the
                // loaded image for this row.
                ImageLoader.getInstance().loadImage(items.get(i).Ico, new TextIconLoader(this, row));
            }
            menuLayout.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for the rows that act on their own (record, ability, countdown), so nothing
        // extra is started.
        Class<?> target = null;
        switch (v.getId()) {
            case R.id.myself_header:
                // With no user, the header leads to login instead of the profile screen.
                target = TextUtils.isEmpty(username) ? Activity_Login.class : ChangeUserInfoActivity.class;
                break;
            case R.id.myself_notice:
                target = TongZhi_Activity.class;
                break;
            case R.id.myself_message:
                target = My_Message.class;
                break;
            case R.id.myself_partake:
                target = PartTakeActivity.class;
                break;
            case R.id.myself_order:
                target = MyDindanZikaoActivity.class;
                break;
            case R.id.myself_course:
                target = MyCourseActivity.class;
                break;
            case R.id.myself_course_lubo:
                target = MyCourseAddLuboActivity.class;
                break;
            case R.id.myself_course_zikao:
                target = MyCourseZikaoActivity.class;
                break;
            case R.id.myself_self_course:
                target = SelectSelfCourseActivity.class;
                break;
            case R.id.myself_concern:
                target = ConCernCourseActivity.class;
                break;
            case R.id.myself_play_record:
                target = Activity_PlayRecord.class;
                break;
            case R.id.myself_download:
                target = Activity_DownLoadManage.class;
                break;
            case R.id.myself_record:
            case R.id.myself_ability:
                // Subjects first: type 1 opens the subject's records, type 2 its ability report.
                startActivity(new Intent(getActivity(), SubjectActivity.class)
                        .putExtra("type", v.getId() == R.id.myself_record ? 1 : 2)
                        .putExtra("title", ((TextView) v).getText().toString()));
                break;
            case R.id.myself_analysis:
                target = MyAnalysisActivity.class;
                break;
            case R.id.myself_wallet:
                target = MyWalletActivity.class;
                break;
            case R.id.myself_coupons:
                target = CouponsActivity.class;
                break;
            case R.id.myself_points:
                target = Activity_JifenMain.class;
                break;
            case R.id.myself_classcode:
                target = ClassCodeActivity.class;
                break;
            case R.id.myself_target:
                target = StudyTargetActivity.class;
                break;
            case R.id.myself_remind:
                target = EveryDay_remind.class;
                break;
            case R.id.myself_countdown:
                // Opens the countdown dialog with the countdown row's text view.
                new CountdownDialog(getActivity(), null).showDialog(countdownText);
                break;
            case R.id.myself_recommend:
                target = TuiJian.class;
                break;
            case R.id.myself_setting:
                target = SettingActivity.class;
                break;
        }
        // Every other row starts its target screen with a plain Intent.
        if (target != null) {
            startActivity(new Intent(getActivity(), target));
        }
    }
}
