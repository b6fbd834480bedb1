/*
 * Applies network replies for the wrong-answer screen in three steps tied together by message
 * codes. Code 1 fills the activity's category name and ID lists, shows the first one and calls
 * loadCount with its ID. Code 2 parses the chapter list into wrongInfo and gives it to
 * expandAdapter. Code 3 parses the sections of an expanded chapter into wrongInfoCopy. In each
 * case msg.obj carries the raw reply text, and codes 2 and 3 treat the literal "error" as a failed
 * request.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;

import cn.miteren.bean.GetSubjectsId;
import cn.miteren.bean.WrongChapterInfo;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class WrongExeciseHandler extends Handler {
    private final WrongExeciseActivity activity;

    WrongExeciseHandler(WrongExeciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String subject = (String) msg.obj;
                DebugLog.log("TestPointActivity subject:" + subject);
                Gson gsone = new Gson();
                try {
                    GetSubjectsId subjectBean = gsone.fromJson(subject, GetSubjectsId.class);
                    // Success needs both ResultCode 0 and the Message text "成功"; a reply missing
                    // either one gets the "暂无数据" toast.
                    if (subjectBean.ResultCode == 0 && subjectBean.Message.equals("成功")) {
                        // A null Data list throws here and ends in the catch's "请检查网络" toast, not
                        // the empty-data toast.
                        if (subjectBean.Data.size() > 0) {
                            for (int i = 0; i < subjectBean.Data.size(); i++) {
                                // Names and IDs are appended in step, so categoryNames and
                                // categoryIds share indexes, which WrongExeciseItemClickListener
                                // relies on. Nothing clears the lists first.
                                activity.categoryNames.add(subjectBean.Data.get(i).Name);
                                activity.categoryIds.add(subjectBean.Data.get(i).ID);
                            }
                            activity.wrongTv.setText(activity.categoryNames.get(0));
                            activity.zhentiAdapter.notifyDataSetChanged();
                            // The adapter's subject ID, the count request and the text in wrongTv
                            // all use index 0.
                            activity.expandAdapter.setSubjectId(activity.categoryIds.get(0));

                            activity.loadCount(activity.categoryIds.get(0));
                        } else {
                            activity.utils.showToast("暂无数据");
                        }
                    } else {
                        activity.utils.showToast("暂无数据");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.utils.showToast("请检查网络");
                }
                break;
            case 2:
                // Only code 2 dismisses the loading dialog; codes 1 and 3 leave it as it is.
                AppUtils.dismissDialog(activity.loadingDialog);
                String chapterResult = (String) msg.obj;
                try {
                    // This comparison is inside the try, so a null reply also ends in the network
                    // toast.
                    if (chapterResult.equals("error")) {
                        activity.utils.showToast("请检查网络设置");
                    } else {
                        DebugLog.log("WrongExexiseActivity chapter:" + chapterResult);
                        Gson gson = new Gson();
                        activity.wrongInfo = gson.fromJson(chapterResult, WrongChapterInfo.class);
                        /**
                         * 是否成功
                         */
                        if (activity.wrongInfo.ResultCode == 0) {
                            if (activity.wrongInfo.Data != null && activity.wrongInfo.Data.size() > 0) {
                                activity.expandAdapter.setChapters(activity.wrongInfo);
                                activity.expandAdapter.notifyDataSetChanged();
                            } else {
                                activity.utils.showToast("暂无数据");
                            }
                        } else {
                            activity.utils.showToast("暂无数据");
                        }
                    }
                } catch (Exception e) {
                    activity.utils.showToast("请检查网络设置");
                }
                break;
            case 3:
                String sectionResult = (String) msg.obj;
                DebugLog.log("WrongExexiseActivity section:" + sectionResult);
                if (sectionResult.equals("error")) {
                    activity.utils.showToast("请检查网络设置");
                } else {
                    try {
                        Gson gsonThree = new Gson();
                        activity.wrongInfoCopy = gsonThree.fromJson(sectionResult, WrongChapterInfo.class);
                        // Success is judged by wrongInfo's ResultCode from the chapter reply. The
                        // new sections are stored in wrongInfoCopy either way, and nothing is
                        // shown when the check fails.
                        if (activity.wrongInfo.ResultCode == 0) {
                            activity.expandAdapter.setSections(activity.wrongInfoCopy);
                            activity.expandAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        activity.utils.showToast("请检查网络设置");
                    }
                }
                break;
        }
    }
}
