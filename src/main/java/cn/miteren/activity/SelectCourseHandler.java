/*
 * Updates the course selection list of SelectSelfCourseActivity from network replies: what 1
 * brings a page of recommended courses, 2 the cart contents and 11 the result of a cart toggle.
 * Replies are JSON strings parsed with Gson; errors are caught and printed without any message to
 * the user.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.CartBuyBean;
import cn.miteren.bean.CartStatusBean;
import cn.miteren.bean.SelectSelfCourseBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class SelectCourseHandler extends Handler {
    final SelectSelfCourseActivity activity;

    SelectCourseHandler(SelectSelfCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                //选课中心数据
                AppUtils.dismissDialog(activity.loadingDialog);
                String objString = (String) msg.obj;
                DebugLog.log("选课中心数据:" + objString);
                // The pull-to-refresh spinner stops before parsing, so it stops even on a bad
                // reply.
                activity.refreshLayout.setRefreshing(false);
                try {
                    Gson gson = new Gson();
                    SelectSelfCourseBean courseBean = gson.fromJson(objString, SelectSelfCourseBean.class);
                    if (courseBean.ResultCode == 0) {
                        //刷新数据
                        if (activity.pageIndex == 1) {
                            activity.recommendList = courseBean.Data;
                        } else {
                            activity.recommendList.addAll(courseBean.Data);
                        }
                        activity.courseAdapter.setRecommends(activity.recommendList);
                        activity.courseAdapter.notifyDataSetChanged();

                    } else {
                        activity.progressHelper.showToast(courseBean.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            break;
            case 2: {

                String objString = (String) msg.obj;
                try {
                    Gson gson = new Gson();
                    CartBuyBean cartBean = gson.fromJson(objString, CartBuyBean.class);
                    // Cart replies count as successful when State == 1, not by ResultCode; the
                    // title shows the number of entries.
                    if (cartBean.State == 1 && cartBean.Data != null) {
                        activity.titleText.setText(cartBean.Data.size() + "");

                        // Product ids are joined with a trailing comma, e.g. ids 5 and 9 give
                        // "5,9,", and the adapter gets that string and is redrawn.
                        String nowBuys = "";
                        for (int i = 0; i < cartBean.Data.size(); i++) {
                            nowBuys = nowBuys + cartBean.Data.get(i).ProductId + ",";
                        }

                        activity.courseAdapter.setProductIds(nowBuys);
                        activity.courseAdapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 11: {
                //加入购物车
                String objString = (String) msg.obj;
                DebugLog.log("返回购物车信息:" + objString);
                try {
                    Gson gson = new Gson();
                    CartStatusBean cartBean = gson.fromJson(objString, CartStatusBean.class);
                    if (cartBean.ResultCode == 0) {

                        // Count updates the cart number; Status 0 and 1 pick the removed and added
                        // toasts, and other values show nothing. A non-zero ResultCode is dropped
                        // silently.
                        activity.titleText.setText(cartBean.Data.Count + "");
                        if (cartBean.Data.Status == 0) {
                            activity.progressHelper.showToast("取消加入购物车");

                        } else if (cartBean.Data.Status == 1) {
                            activity.progressHelper.showToast("加入购物车成功");

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }


    }
}
