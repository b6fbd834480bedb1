/*
 * Receives every network reply and timer tick for CourseFragment and acts on the fragment's fields
 * directly. Most cases parse the JSON string in msg.obj with Gson into a bean, then fill adapters
 * and indicator dots, update the cart badge, or open the login, playback, live or cart screens.
 * The case numbers match the fragment's message constants, and those codes are the only link
 * between a request and its handling. Exceptions are caught per case and printed, leaving the
 * screen unchanged, except in the live-info case, which also shows a network toast.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.miteren.activity.Activity_Login;
import cn.miteren.activity.Activity_buy_list;
import cn.miteren.activity.RecordPlayActivity;
import cn.miteren.bean.CartBuyBean;
import cn.miteren.bean.CartMessBean;
import cn.miteren.bean.CourseAllBean;
import cn.miteren.bean.CourseLiveBuyBean;
import cn.miteren.bean.LivingInfo;
import cn.miteren.bean.StudyADBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CourseUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

class CourseHandler extends Handler {
    final CourseFragment fragment;

    CourseHandler(CourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Banner data (msgBanner): when State is 1 and data is present, the adapter gets the
            // list, the dots are rebuilt to its size, and the banner and dots show. Otherwise both
            // are hidden.
            case 6:
                String advs = (String) msg.obj;
                DebugLog.log("coursefragment广告位数据:" + advs);
                try {
                    StudyADBean bean = new Gson().fromJson(advs, StudyADBean.class);
                    if (bean.State == 1&&bean.Data!=null) {
                        fragment.bannerAdapter.setAdData(bean.Data);
                        fragment.bannerAdapter.notifyDataSetChanged();

                        fragment.adDotViews.clear();//导航条
                        fragment.buildDots(fragment.adDots, bean.Data.size(), fragment.adDotViews);
                        fragment.bannerPager.setVisibility(View.VISIBLE);
                        fragment.adDots.setVisibility(View.VISIBLE);
                        // Setting autoScroll lets onResume restart the loop later. The loop is
                        // also restarted right here, so its delay counts from the fresh data.
                        fragment.autoScroll = true;
                        if (fragment.autoScroll) {
                            fragment.handler.removeMessages(2);
                            fragment.handler.sendEmptyMessageDelayed(2, fragment.autoScrollDelay);
                        }
                    } else {
                        fragment.bannerPager.setVisibility(View.GONE);
                        fragment.adDots.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Course data (msgCourseData): only a ResultCode of 0 is used. It first asks for the
            // cart's product ids, then fills the package grid and the category pager.
            case 1:
                String course = (String) msg.obj;
                DebugLog.log("课程界面数据:" + course);
                try {
                    CourseAllBean data = new Gson().fromJson(course, CourseAllBean.class);
                    if (data.ResultCode == 0) {
                        fragment.requestCartProductIds();
                        fragment.courseAdapter.setData(data.Data.LiveTaocan, data.Data.CourseTaocanType, data.Data.SysClassTaocan, fragment.toast, fragment.cartCountView);
                        fragment.courseAdapter.notifyDataSetChanged();

                        fragment.pagerAdapter.setCourseConfigs(data.Data.CourseConfig);
                        fragment.pagerAdapter.notifyDataSetChanged();

                        // The page count is the entry count divided by eight, rounded up. For
                        // example, 17 entries give 17/8 = 2, and since 16 < 17 the count rises to
                        // 3 pages and 3 dots. With 8 or fewer entries there is one page, and the
                        // dots are hidden.
                        int result = data.Data.CourseConfig.size() / 8;
                        if (result * 8 < data.Data.CourseConfig.size()) {
                            result = result + 1;
                        }
                        if (result > 1) {
                            fragment.buildDots(fragment.courseDots, result, fragment.tabDotViews);
                            fragment.bindTabPageListener();
                            fragment.courseDots.setVisibility(View.VISIBLE);
                        } else {
                            fragment.courseDots.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Auto-scroll tick (msgAutoScroll): advances one page and wraps to the first after the
            // last. For example, with 3 pages, item 2 gives 3 >= 3, so the pager goes back to 0.
            // Re-posting itself keeps the loop running until the message is removed.
            case 2:
                int curItem = fragment.bannerPager.getCurrentItem();
                if (curItem + 1 >= fragment.bannerPager.getAdapter().getCount()) {
                    fragment.bannerPager.setCurrentItem(0, true);
                } else {
                    fragment.bannerPager.setCurrentItem(++curItem, true);
                }
                fragment.handler.sendEmptyMessageDelayed(2, fragment.autoScrollDelay);
                break;
            case 3://判断是否需要购买的结果
                // The loading dialog closes first, whatever the reply holds. A ResultCode other
                // than 0 shows the server message.
                AppUtils.dismissDialog(fragment.loadingDialog);
                DebugLog.log("直播是否需要购买:" + msg.obj);
                String need = (String) msg.obj;
                try {
                    CourseLiveBuyBean data1 = new Gson().fromJson(need, CourseLiveBuyBean.class);
                    if (data1.ResultCode == 0) {
                        // IsBuy true: a logged-in user, meaning the saved username is non-empty,
                        // enters the live flow if the package is live now and otherwise opens
                        // playback with the product and live activity ids. With no username, login
                        // opens.
                        if (data1.Data.IsBuy) {//不需要购买
                            if (!TextUtils.isEmpty((String)PreferenceUtils.getPreference(AppUtils.getContext(),"username",""))) {//已经登录，直接进入
                                CourseAllBean.CourseAllData.LiveTaocan data = ((CourseAllBean.CourseAllData.LiveTaocan) fragment.selectedItem);
                                if (data.IsBeingLive) {//直播正在进行中走直播流程
                                    fragment.requestLive(data.LiveActivityId, data.ProductsId);
                                } else {//不是正在直播的，跳到回放界面开始学习
                                    Intent intent1 = new Intent(AppUtils.getContext(), RecordPlayActivity.class);
                                    intent1.putExtra("ProductsId", data.ProductsId);//课程id
                                    intent1.putExtra("Id", data.LiveActivityId);//其实是直播活动Id
                                    fragment.startActivity(intent1);
                                }
                            }else{//未登录，弹出登录界面
                                fragment.startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
                            }
                        } else {
                            // Not bought: a logged-in user still opens playback for the selected
                            // live package, with the same extras as the bought replay path.
                            // Without a username, login opens.
                            if (fragment.selectedItem instanceof CourseAllBean.CourseAllData.LiveTaocan) {
                                if (!TextUtils.isEmpty((String)PreferenceUtils.getPreference(AppUtils.getContext(),"username",""))){
                                    CourseAllBean.CourseAllData.LiveTaocan data = (CourseAllBean.CourseAllData.LiveTaocan) fragment.selectedItem;
                                    Intent intent = new Intent(AppUtils.getContext(), RecordPlayActivity.class);
                                    intent.putExtra("ProductsId", data.ProductsId);//课程id
                                    intent.putExtra("Id", data.LiveActivityId);//其实是直播活动Id
                                    fragment.startActivity(intent);
                                }else{//未登录，弹出登录界面
                                    fragment.startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
                                }
                            }
                        }
                    } else {
                        fragment.toast.showText(data1.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4://直播加入购物车返回的信息
                String buyInfo = (String) msg.obj;
                DebugLog.log("直播商品加入购物车:" + buyInfo);
                try {
                    // Once the reply parses, the cart list opens with request code 100, whatever
                    // the reply contains.
                    CartMessBean cartMessBean = new Gson().fromJson(buyInfo, CartMessBean.class);
                    Intent intent1 = new Intent(AppUtils.getContext(), Activity_buy_list.class);
                    fragment.startActivityForResult(intent1, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5://请求直播信息
                // Live info (msgLiveRequest): closes the loading dialog shown by requestLive, and
                // on State 1 starts the live screen. Any exception, such as a parse failure, shows
                // the network toast.
                AppUtils.dismissDialog(fragment.loadingDialog);
                DebugLog.log("请求直播:" + msg.obj);
                String livInfo = (String) msg.obj;
                try {
                    LivingInfo livingInfo = new Gson().fromJson(livInfo, LivingInfo.class);
                    if (livingInfo.State == 1) {
                        DebugLog.log("PPLiveAdapter activityId:" + livingInfo.Data.VideoInfo.get(0).Activityid);
                        CourseUtils.startLivingActivity(livingInfo, fragment.getActivity());
                    }else {
                        fragment.toast.showText(livingInfo.Message+"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fragment.toast.showText("请检查网络设置");

                }
                break;
            case 7:
                // Cart count (msgCartCount): the badge shows the number of items in the reply. Any
                // other state leaves the badge unchanged.
                String CartCounbt=(String) msg.obj;
                try {
                    CartBuyBean cartBuyBean=new Gson().fromJson(CartCounbt,CartBuyBean.class);
                    if (cartBuyBean.State==1&&cartBuyBean.Data!=null){
                        fragment.cartCountView.setText(cartBuyBean.Data.size()+"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            break;
            case 8:
                // Cart ids (msgCartIds): builds a comma-terminated id string, e.g. ids 12 and 34
                // give "12,34,". The string is stored on the fragment and passed to the adapter,
                // which is then refreshed.
                String msgInfo=(String) msg.obj;
                try {
                    CartBuyBean buyBean=new Gson().fromJson(msgInfo,CartBuyBean.class);
                    //设置标识
                    if (buyBean.State==1){
                        fragment.cartProductIds="";
                        for (int i=0;i<buyBean.Data.size();i++){
                            fragment.cartProductIds+=buyBean.Data.get(i).ProductId+",";
                        }
                        fragment.courseAdapter.setCartProductIds(fragment.cartProductIds);
                        fragment.courseAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            break;
        }
    }
}
