/*
 * Drives the knowledge-point detail screen of SelfExamSectionDetailActivity from network replies
 * keyed by Message.what: 1 fills the screen with a section, 2 follows a study-status mark, 20
 * follows a share, 3 opens a practice test and 4 follows a cart add. Branches 1, 20, 3 and 4 parse
 * msg.obj as JSON with Gson. Branches 2 and 20 call loadSection to fetch a section again.
 * Exceptions are caught and printed, and only branch 3 tells the user when that happens.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.CartStatusBean;
import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.bean.SelfSectionBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.UnlockDialog;

import com.google.gson.Gson;

class SectionDetailHandler extends Handler {
    final SelfExamSectionDetailActivity activity;

    SectionDetailHandler(SelfExamSectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {//获取知识点详细
                // The loader is closed before parsing, so it goes away even on a bad reply.
                AppUtils.dismissDialog(activity.loader);
                String objString = (String) msg.obj;
                DebugLog.log("知识点详情SelfExamSectionDEtailActivity:" + objString);
                try {
                    Gson gson = new Gson();
                    SelfSectionBean sectionBean = gson.fromJson(objString, SelfSectionBean.class);
                    if (sectionBean.ResultCode == 0) {
                        //刷新数据
                        activity.sectionData = sectionBean.Data;
                        // The header shows the chapter title and counts, e.g. SectionCount 12,
                        // GraspCount 7 and ReviseCount 2 read as 12 points, 7 mastered, 2 to
                        // review.
                        activity.productTitle.setText(activity.sectionData.ChapterTile + "");
                        activity.knowledgeText.setText("共" + activity.sectionData.SectionCount + "个知识点 "
                                + activity.sectionData.GraspCount + "个已掌握 "
                                + activity.sectionData.ReviseCount + "个需复习");
                        activity.sectionTitle.setText(activity.sectionData.SectionTile + "");
                        // The content is HTML loaded with a null base URL and UTF-8 encoding; a
                        // missing Content loads the text "null".
                        activity.contentWebView.loadDataWithBaseURL(null, activity.sectionData.Content + "", "text/html", "UTF-8", "");
                        // The past-exam list is shown and refilled only when QuestionHistory has
                        // entries; otherwise it is hidden and the adapter keeps its old items.
                        if (activity.sectionData.QuestionHistory != null && activity.sectionData.QuestionHistory.size() > 0) {
                            activity.examList.setVisibility(View.VISIBLE);
                            activity.examAdapter.setItems(activity.sectionData.QuestionHistory);
                            activity.examAdapter.notifyDataSetChanged();


                        } else {

                            activity.examList.setVisibility(View.GONE);
                        }
                        // Progress feeds both the percentage text and the bar, so 60 shows "60%"
                        // and a bar at 60.
                        activity.progressText.setText(sectionBean.Data.Progress + "%");
                        activity.progressBar.setProgress(sectionBean.Data.Progress);
                    } else {
                        // A non-zero ResultCode keeps the old data and shows the server's Message.
                        activity.toaster.showToast(sectionBean.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 2: {//学习状态
                // The reply is only logged, not parsed: any reply shows the marked toast and
                // reloads the current sectionId.
                String objString = (String) msg.obj;

                DebugLog.log("SelfExamSectionDetailActivity学习状态:" + objString);
                activity.toaster.showToast("已标记");
                activity.loadSection(activity.sectionId);


            }
            break;
            case 20: {//分享结果
                String objString = (String) msg.obj;
                DebugLog.log("分享结果：" + objString);

                try {
                    Gson gson = new Gson();
                    AppointmentInfo info = gson.fromJson(objString, AppointmentInfo.class);
                    if (info.ResultCode == 0) {

                        // A successful share loads the section named by the shared static
                        // UnlockDialog.shareContent, then clears the field.
                        activity.loadSection(UnlockDialog.shareContent);
                        UnlockDialog.shareContent = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 3: {//试题测试
                AppUtils.dismissDialog(activity.loader);
                String objString = (String) msg.obj;

                DebugLog.log("SelfExamSectionDetailActivity objString:" + objString);

                try {
                    Gson gson = new Gson();
                    GetExeciseAllTest allTest = gson.fromJson(objString, GetExeciseAllTest.class);
                    // A test opens only when ResultCode is 0 and Data has questions; the parsed
                    // bean travels in a Bundle under "test" with type "9" and a title extra, so
                    // GetExeciseAllTest has to stay Serializable.
                    if (allTest.ResultCode == 0 && allTest.Data != null && allTest.Data.size() > 0) {
                        Intent intent = new Intent(AppUtils.getContext(), StartTestAllActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("test", allTest);
                        intent.putExtra("type", "9");
                        intent.putExtra("title", "试题测试");
                        intent.putExtras(bundle);
                        DebugLog.log("TestPointAdapter size:" + allTest.Data.size());
                        activity.startActivity(intent);

                    } else {
                        activity.toaster.showToast("没有记录");

                    }
                } catch (Exception e) {
                    // Unlike the other branches, a parse failure here also tells the user there is
                    // no record.
                    e.printStackTrace();
                    activity.toaster.showToast("没有记录");

                }
            }
            break;
            case 4: {//加入购物车


                AppUtils.dismissDialog(activity.loader);
                String objString = (String) msg.obj;
                DebugLog.log("返回购物车信息:" + objString);

                try {
                    Gson gson = new Gson();
                    CartStatusBean cartBean = gson.fromJson(objString, CartStatusBean.class);
                    // Success goes straight to the cart list; failure shows the server's Message.
                    if (cartBean.ResultCode == 0) {
                        Intent intent = new Intent(AppUtils.getContext(), Activity_buy_list.class);
                        activity.startActivity(intent);

                    } else {
                        activity.toaster.showToast(cartBean.Message + "");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            break;
        }


    }
}
