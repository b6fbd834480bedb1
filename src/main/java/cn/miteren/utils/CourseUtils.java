/*
 * Course-page helpers for opening the live course screen from a fetched LivingInfo, showing the
 * buy-course popup, and running the share-to-unlock flow. startLivingActivity copies fields of
 * livingInfo.Data into Intent extras and a nested Bundle for LivingActivity. showBuyPopup builds a
 * bottom popup and wires its buttons to PayClickListener, PopupJumpClickListener and the two
 * dismiss listeners; the first two call back into a RecordPlayActivity or LivingActivity host.
 * shareRecommend starts a share with a ShareListener, which calls insertUnlockHistory on success
 * to post the unlock record as JSON through HttpRequest.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.miteren.activity.LivingActivity;
import cn.miteren.bean.LivingInfo;
import cn.miteren.bean.SubmitLockWay;
import cn.miteren.cpazhuntiku.R;

import com.google.gson.Gson;

import java.io.Serializable;

public class CourseUtils {

    /**
     * 进入直播课程详情页
     */
    public static void startLivingActivity(LivingInfo livingInfo, Context context) {
        Intent intent = new Intent(AppUtils.getContext(), LivingActivity.class);
        // Only the first VideoInfo entry is used, both for the action bundle and for the
        // recorded-video check below. VideoInfo must hold at least one entry, or get(0) throws
        // IndexOutOfBoundsException.
        intent.putExtra("data", AppUtils.buildActionBundle(livingInfo.Data.VideoInfo.get(0).Activityid));
        intent.putExtra("activityId", livingInfo.Data.ID);
        intent.putExtra("liveId", livingInfo.Data.LiveCourseID);
        intent.putExtra("MemberCount", livingInfo.Data.MemberCount);
        intent.putExtra("beginTime", livingInfo.Data.BeginTime);
        intent.putExtra("endTime", livingInfo.Data.EndTime);
        intent.putExtra("title", livingInfo.Data.ActivityTitle);
        intent.putExtra("TeacherName", livingInfo.Data.TeacherName);
        intent.putExtra("BuyLiveCourseStatus", livingInfo.Data.BuyLiveCourseStatus);
        intent.putExtra("productsId", livingInfo.Data.ProductsId);
        intent.putExtra("IsBuyProducts", livingInfo.Data.IsBuyProducts);
        intent.putExtra("Price", livingInfo.Data.Price);
        intent.putExtra("Count", livingInfo.Data.Count);
        intent.putExtra("BuyType", livingInfo.Data.BuyType);

        // The recordVideo extra is added only when the first video's VideoUnique is non-empty, so
        // it is absent when that value is null or empty.
        if (!TextUtils.isEmpty(livingInfo.Data.VideoInfo.get(0).VideoUnique)) {
            intent.putExtra("recordVideo", AppUtils.buildPlayBundle(livingInfo.Data.VideoInfo.get(0).UserUnique, livingInfo.Data.VideoInfo.get(0).VideoUnique));
        }
        // The message string is built before DebugLog checks its flag. Subjects must therefore be
        // non-null even when logging is off, or size() throws NullPointerException.
        DebugLog.log("subjects size:" + livingInfo.Data.Subjects.size() + ";;" +
                "RecommendCourse:" + livingInfo.Data.RecommendCourse);
        // The list fields are cast to Serializable and grouped in a nested Bundle under the key
        // bundle. The casts throw ClassCastException at runtime if the concrete list types are not
        // Serializable.
        Bundle bundle = new Bundle();
        bundle.putSerializable("Subjects", (Serializable) livingInfo.Data.Subjects);
        bundle.putSerializable("RecommendCourse", (Serializable) livingInfo.Data.RecommendCourse);
        bundle.putSerializable("PushInfo", livingInfo.Data.PushInfo);
        bundle.putSerializable("CoursePlaySubjectType", (Serializable) livingInfo.Data.CoursePlaySubjectType);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 显示购买课程消息弹框
     *
     * @param activity      Activity对象，用于判断Activity类型和弹窗定位
     * @param text          弹窗的警告语
     * @param ifonePrice    true代表不显示单价信息，false表示显示
     * @param ifSingleClick false表示不能单独购买
     * @param price         课程单价
     * @param totalPrice    全班价格
     * @param buttonText    未使用
     * @param courseId      课程ID
     */
    public static void showBuyPopup(final Activity activity, String text, boolean ifonePrice,
                                    final boolean ifSingleClick, final String price, String totalPrice, String buttonText, final String courseId) {
        // The toast keeps only the activity's application context. It is used only by
        // PayClickListener, when the course cannot be bought on its own.
        final CustomToast toast = new CustomToast(activity);
        String tokenId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        View popView = AppUtils.inflateWithTheme(R.layout.item_course_popwindow);
        TextView warning = (TextView) popView.findViewById(R.id.course_pop_warning);
        TextView partPrice = (TextView) popView.findViewById(R.id.course_pop_oneprice);
        TextView totalPriceView = (TextView) popView.findViewById(R.id.course_pop_totalprice);

        // 警告语
        warning.setText(text + "");
        // 全班价格
        totalPriceView.setText(totalPrice + "");

        // Unit-price cases: ifonePrice true hides it; ifonePrice false with ifSingleClick true
        // shows the price; ifonePrice false with ifSingleClick false hides it as well. The unit
        // price is therefore visible only in the middle case.
        if (ifonePrice) {
            // 不显示单价
            partPrice.setVisibility(View.GONE);
        } else {
            partPrice.setText(price + "");
            if (!ifSingleClick) {
                // 该课程不能单独购买
                partPrice.setVisibility(View.GONE);
                partPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        // The popup fills the screen and is focusable, so it takes key events such as Back. With a
        // background drawable set and outside-touchable on, touches outside it dismiss it;
        // 0x50000000 is a translucent black.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x50000000);
        popupWindow.setBackgroundDrawable(dw);
        // The popup is anchored to the first child of the activity's content view, which must
        // exist. The anchor only supplies the window token; the position comes from the gravity
        // and the zero offsets.
        popupWindow.showAtLocation(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // 设置单独购买按钮的点击事件
        partPrice.setOnClickListener(new PayClickListener(ifSingleClick, toast, activity, courseId, popupWindow));
        // 设置全班购买按钮的点击事件
        totalPriceView.setOnClickListener(new PopupJumpClickListener(activity, popupWindow));

        // 设置取消按钮的点击事件
        popView.findViewById(R.id.course_pop_cancel).setOnClickListener(new PopupCancelClickListener(popupWindow));

        // 设置背景布局的点击事件
        popView.findViewById(R.id.course_pop_bg_tv).setOnClickListener(new PopupBackgroundClickListener(popupWindow));
    }

    /**
     * 分享推荐给朋友，分享成功后插入解锁记录
     *
     * @param context
     * @param id            解锁记录的ID
     * @param unLockType    解锁类型
     * @param unlockWay     解锁方式
     * @param submitHandler
     */
    public static void shareRecommend(Context context, String id, int unLockType, int unlockWay, Handler submitHandler) {
        // The title appends the app name string from the lecloud skin resources, and the share
        // link ends with AppUtils.getSignValue().
        String title = "给你推荐一款刷题神器：" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name);
        String content = "给你推荐一款刷题神器,答题听课一步到位";
        String url = "http://www.practice.example/" + AppUtils.getSignValue();
        // context must be an Activity, because it is cast for the share call. The unlock arguments
        // travel inside ShareListener and are used only if the share succeeds.
        AppUtils.shareWithListener((Activity) context, title, content, url,
                new ShareListener(context, id, unLockType,
                        unlockWay, submitHandler));
    }

    /**
     * 插入分享解锁记录
     *
     * @param id            解锁记录的ID
     * @param unLockType    解锁类型
     * @param unlockWay     解锁方式
     * @param submitHandler
     */
    public static void insertUnlockHistory(String id, int unLockType, int unlockWay, Handler submitHandler) {
        SubmitLockWay.SubmitLockWayData data = new SubmitLockWay.SubmitLockWayData();
        SubmitLockWay submitLockWay = new SubmitLockWay(data);
        data.ID = id;
        data.UnlockType = unLockType;
        data.UnlockWay = unlockWay;
        // The username comes from AppUtils.getUsername(), not from the caller.
        data.username = AppUtils.getUsername();
        if ("1".equals("2")) {
            data.ApplicationID = "YOUR_APPLICATION_ID";
        } else if ("1".equals("1")) {
            data.ApplicationID = "YOUR_APPLICATION_ID";
        }
        DebugLog.log("分享插入json:" + new Gson().toJson(submitLockWay));
        // The JSON body and submitHandler go to HttpRequest unchanged, and the request is sent
        // with doGet. What the handler receives is decided by HttpRequest.
        new HttpRequest(AppUtils.getContext(),
                submitHandler, "http://api.learning.example/api/UnlockHistory/Insert", new Gson().toJson(submitLockWay),
                20).doGet();
    }


}
