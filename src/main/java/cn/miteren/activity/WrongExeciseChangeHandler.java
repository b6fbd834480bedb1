/*
 * Drives the subject-switching screen for wrong answers through three reply codes, each with raw
 * JSON in msg.obj. Code 1 fills the activity's subject ID and name lists, selects the first entry
 * and calls loadCategoryByIndex(0). Code 2 shows the categories of the selected subject in
 * examAdapter, or clears it. Code 3 parses the chapter list and, if it has entries, opens
 * WrongExeciseChangeDetailActivity with the raw JSON and the current selection. Each branch first
 * dismisses the loading dialog and reports empty, failed or unparsable replies with the same
 * "暂无数据" toast.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.WrongChangeBean;
import cn.miteren.bean.WrongChangeSubjectBean;
import cn.miteren.bean.WrongChapterInfo;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class WrongExeciseChangeHandler extends Handler {
    private final WrongExeciseChangeActivity activity;

    WrongExeciseChangeHandler(WrongExeciseChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:

                AppUtils.dismissDialog(activity.loadingDialog);

                String objString = (String) msg.obj;
                DebugLog.log("ChangeActivity objString:" + objString);

                try {
                    Gson gson = new Gson();
                    WrongChangeBean bean = gson.fromJson(objString, WrongChangeBean.class);
                    /**
                     * 是否成功
                     */
                    if (bean.ResultCode == 0) {
                        // IDs and names are appended in step, so index i in subjectIds and
                        // subjectNames refers to the same subject. The lists are not cleared
                        // first, so a repeated code 1 appends the entries again.
                        if (bean.Data != null && bean.Data.size() > 0) {
                            for (int i = 0; i < bean.Data.size(); i++) {
                                activity.subjectIds.add(bean.Data.get(i).Id);
                                activity.subjectNames.add(bean.Data.get(i).Name);
                            }
                            activity.examTitle.setVisibility(View.VISIBLE);
                            activity.examTitle.setText(activity.subjectNames.get(0));
                            // subjectId is given a subject name, not an ID. Code 3 passes it on as
                            // the "subjectName" extra.
                            activity.subjectId = activity.subjectNames.get(0);
                            //第一项
                            activity.loadCategoryByIndex(0);
                            activity.subjectAdapter.notifyDataSetChanged();
                        } else {
                            activity.utils.showToast("暂无数据");
                        }
                    } else {
                        activity.utils.showToast("暂无数据");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    activity.utils.showToast("暂无数据");
                }

                break;
            case 2:

                AppUtils.dismissDialog(activity.loadingDialog);

                String obj = (String) msg.obj;
                DebugLog.log("ChangeActivity obj:" + obj);

                try {
                    Gson gson = new Gson();
                    // The bean is kept on the activity because
                    // WrongExeciseChangeSubjectClickListener reads changeSubjectBean.Data by the
                    // tapped position.
                    activity.changeSubjectBean = gson.fromJson(obj, WrongChangeSubjectBean.class);
                    /**
                     * 是否成功
                     */
                    if (activity.changeSubjectBean.ResultCode == 0) {
                        if (activity.changeSubjectBean.Data != null && activity.changeSubjectBean.Data.size() > 0) {
                            activity.examAdapter.setSubject(activity.changeSubjectBean);
                            activity.examAdapter.notifyDataSetChanged();
                        } else {
                            // Empty data, a non-zero code and a parse failure all reset
                            // examAdapter to an empty bean, so the previous subject's categories
                            // do not stay on screen.
                            activity.utils.showToast("暂无数据");

                            // 清空
                            activity.examAdapter.setSubject(new WrongChangeSubjectBean());
                            activity.examAdapter.notifyDataSetChanged();
                        }
                    } else {
                        activity.utils.showToast("暂无数据");

                        // 清空
                        activity.examAdapter.setSubject(new WrongChangeSubjectBean());
                        activity.examAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    activity.utils.showToast("暂无数据");

                    // 清除
                    activity.examAdapter.setSubject(new WrongChangeSubjectBean());
                    activity.examAdapter.notifyDataSetChanged();
                }
                break;
            case 3:

                AppUtils.dismissDialog(activity.loadingDialog);

                String chapter = (String) msg.obj;
                DebugLog.log("ChangeActivity chapter:" + chapter);

                try {
                    Gson gson = new Gson();
                    WrongChapterInfo chapterBean = gson.fromJson(chapter, WrongChapterInfo.class);

                    if (chapterBean.ResultCode == 0) {
                        if (chapterBean.Data != null && chapterBean.Data.size() > 0) {
                            Intent intent = new Intent(AppUtils.getContext(), WrongExeciseChangeDetailActivity.class);
                            // The raw reply string is passed on, not the parsed bean, so the
                            // detail screen receives it unparsed.
                            intent.putExtra("chapter", chapter);
                            // selectedCategory goes out under "subjectID" and subjectId, which
                            // holds a name, goes out under "subjectName".
                            intent.putExtra("subjectID", activity.selectedCategory);
                            intent.putExtra("subjectName", activity.subjectId);
                            activity.startActivity(intent);
                        } else {
                            activity.utils.showToast("暂无数据");
                        }
                    } else {
                        activity.utils.showToast("暂无数据");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    activity.utils.showToast("暂无数据");
                }
                break;
        }
    }

}
