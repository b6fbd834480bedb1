/*
 * Dispatches the past-papers screen's asynchronous results by msg.what. Cases 2, 3, 5 and 8 get a
 * JSON reply string in msg.obj, parsed with Gson: the paper list, a reply that reloads page 1, the
 * purchase order, and share points. Cases 4, 6 and 7 drive an unlock timer and dialogs for
 * currentPaper. The list reply stores the buy state in flag, spareInt and spareInteger, which
 * ZhentiBuyClickListener reads later. For a tagged list it also renders the purchase description
 * in buyWebView, whose height comes back through the "jo" bridge. Each case catches its own parse
 * errors, so a bad reply only logs or toasts.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.EstmateOrderBean;
import cn.miteren.bean.JiFenShareBean;
import cn.miteren.bean.TestBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

class ZhentiMessageHandler extends Handler
{

    final ZhentiActivity activity;

    ZhentiMessageHandler(ZhentiActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        String result;
        switch (msg.what) {
            case 2:
                // The loading dialog is dismissed before parsing, so it closes even when the reply
                // cannot be parsed.
                AppUtils.dismissDialog(activity.loadingDialog);
                result = (String) msg.obj;
                DebugLog.log("Zhentiacitivity result2:" + result);
                try
                {
                    TestBean bean = new Gson().fromJson(
                            result, TestBean.class);
                    // ResultCode is compared as the string "0". A null bean or null ResultCode
                    // throws and ends in the catch that shows the no-data toast.
                    if (bean.ResultCode.equals("0"))
                    {

                        // buyLayout is shown only while the papers are not bought.
                        if (!bean.IsBuy)
                            activity.buyLayout
                                    .setVisibility(View.VISIBLE);
                        else
                            activity.buyLayout
                                    .setVisibility(View.GONE);
                        activity.flag = bean.IsBuy;
                        activity.spareInt = bean.ExpiresType;

                        // The description view is changed only for lists opened with a tag; with
                        // an empty or null tagId it keeps its previous state.
                        if (!TextUtils.isEmpty(activity.tagId))
                        {
                            DebugLog.log("描述：" + bean.Description);
                            if (bean.Description != null
                                    && !bean.Description.equals(""))
                            {
                                activity.buyWebView.getSettings()
                                        .setJavaScriptEnabled(true);
                                // JavaScript must be enabled and "jo" registered before loadData,
                                // because ZhentiWebViewClient.onPageFinished calls window.jo.run
                                // with the page's scroll height.
                                activity.buyWebView.addJavascriptInterface(
                                        activity.new JsBridge(),
                                        "jo");
                                activity.buyWebView.setVisibility(View.VISIBLE);
                                activity.buyWebView.setWebViewClient(new ZhentiWebViewClient(this));
                                activity.spareString = bean.Description;
                                activity.buyWebView.loadData(
                                        activity.spareString,
                                        "text/html; charset=UTF-8", null);
                                DebugLog.log("content height:" + activity.buyWebView.getContentHeight()
                                        + ";measure height:" + activity.buyWebView.getMeasuredHeight());
                            } else
                            {
                                activity.buyWebView.setVisibility(View.GONE);
                            }
                        }
                        activity.spareInteger = bean.ProductsType;
                        // 判断添加还是新生成
                        if (activity.pageIndex == 1)
                        {
                            activity.papers = bean.Data;
                        } else
                        {
                            activity.papers.addAll(bean.Data);
                        }

                        activity.paperAdapter.setPapers(activity.papers,
                                bean.IsBuy);
                        activity.paperAdapter
                                .notifyDataSetChanged();
                    } else
                    {
                        activity.activityHelper.showToast("暂无数据哦");
                        activity.paperAdapter
                                .notifyDataSetChanged();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    activity.activityHelper.showToast("暂无数据哦");
                    activity.paperAdapter
                            .notifyDataSetChanged();
                }
                // Both the refresh and load-more indicators stop after every outcome, whether
                // success, server error or parse failure.
                activity.paperListView.stopRefresh();
                activity.paperListView.stopLoadMore();
                break;
            case 3:
                result = (String) msg.obj;
                DebugLog.log("分享结果：" + result);
                try
                {
                    AppointmentInfo appointment = new Gson().fromJson(result,
                            AppointmentInfo.class);
                    // Only ResultCode 0 reloads. pageIndex is reset to 1 so that case 2 replaces
                    // the list instead of appending to it.
                    if (appointment.ResultCode == 0)
                    {
                        String id = (String) PreferenceUtils
                                .getPreference(AppUtils.getContext(), "subjectId", "");
                        activity.pageIndex = 1;
                        activity.loadPapers(id);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 4: // ticks once per second while the flag is set
                // While unlockPending stays true, each tick schedules the next one a second later,
                // so unlockTicks counts elapsed seconds. Once the flag is cleared, the next tick
                // stops the chain.
                if (activity.unlockPending)
                {
                    activity.unlockTicks++;
                    activity.messageHandler.sendEmptyMessageDelayed(4, 1000);
                }
                break;
            case 5:
                AppUtils.dismissDialog(activity.loadingDialog);
                result = (String) msg.obj;
                DebugLog.log("历年真题购买：" + result);
                try
                {
                    EstmateOrderBean estmates = new Gson().fromJson(result, EstmateOrderBean.class);
                    if (estmates.ResultCode == 0)
                    {
                        // On success the order number and the amount due are sent to
                        // OrderBuyActivity, which is started with request code 100 so its result
                        // can be recognised.
                        Intent orderIntent = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
                        orderIntent.putExtra("OrderNumber", estmates.Data.OrderNumber);
                        orderIntent.putExtra("money", "" + estmates.Data.NeedMoney);
                        activity.startActivityForResult(orderIntent, 100);
                    } else
                    {
                        // Any nonzero ResultCode shows the server's Message; string concatenation
                        // turns a null Message into "null".
                        activity.activityHelper.showToast("" + estmates.Message);
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                    // Any parse failure, including a success reply with null Data, is reported
                    // with a "请检查网络设置" toast.
                    activity.activityHelper.showToast("请检查网络设置");
                }
                break;
            case 6: // back from rating in the market: counts the seconds away (case 4)
                // Cases 6 and 7 both act on the paper last stored in currentPaper.
                activity.scheduleUnlock(activity.currentPaper);
                break;
            case 7:
                activity.showRecommendDialog(activity.currentPaper);
                break;
            case 8:
                String shareScore = (String) msg.obj;
                DebugLog.log("分享成功：" + shareScore);
                try
                {
                    JiFenShareBean shareBean = new Gson().fromJson(shareScore,
                            JiFenShareBean.class);
                    // Only ResultCode 0 shows the server message to the user; other codes are only
                    // logged.
                    if (shareBean.ResultCode == 0)
                    {
                        DebugLog.log("充公" + shareBean.Message);
                        activity.activityHelper.showToast("" + shareBean.Message);
                    } else
                    {
                        DebugLog.log("分享积分返回：" + shareBean.Message);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }

    }
}
