/*
 * Turns results posted for StudyFragment2 into UI updates, choosing the action by msg.what. Codes
 * 1, 2, 5, 6 and 8 carry JSON strings that Gson parses: subject list, chapter list, advert, share
 * result and points result. Codes 3 and 4 carry a tapped ClassHoursList item and open a login,
 * unlock, purchase, detail or handout path. Code 7 is a tick that reschedules itself every second.
 * Every case reads and writes fragment fields directly, so one case can depend on fields set by
 * another, such as groupAdapter from case 1 or previousYear from case 2.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.miteren.activity.Activity_Login;
import cn.miteren.activity.EstimateBuyActivity;
import cn.miteren.activity.HandOutActivity;
import cn.miteren.activity.ZhangJieDetailActivity;
import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.ClassHoursList;
import cn.miteren.bean.GetSubjectsId;
import cn.miteren.bean.JiFenShareBean;
import cn.miteren.bean.StudyADBean;
import cn.miteren.bean.StudyChapterBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.TreeBuilder;
import cn.miteren.zhuntiku.MainActivity;

import com.google.gson.Gson;

import java.util.List;

class StudyMessageHandler2 extends Handler {
    /**
     * The fragment whose views and data fields every case updates.
     */
    final StudyFragment2 fragment;

    StudyMessageHandler2(StudyFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Case 1: subject list JSON. Any failure, such as a missing selectedIndex entry, is
            // caught and printed, leaving the UI partly updated.
            case 1:
                // The dialog is closed before parsing, so it goes away even if parsing fails.
                AppUtils.dismissDialog(fragment.loadingDialog);
                String data = (String) msg.obj;
                DebugLog.log("StudyFragment subject:" + data);
                try {
                    Gson gson = new Gson();
                    fragment.subjectsData = gson.fromJson(data, GetSubjectsId.class);
                    // subjectNames and groupNames are rebuilt in step: index i of each holds the
                    // Name and the ID of Data[i].
                    fragment.subjectNames.clear();
                    fragment.groupNames.clear();
                    for (int i = 0; i < fragment.subjectsData.Data.size(); i++) {
                        fragment.subjectNames.add(fragment.subjectsData.Data.get(i).Name);
                        fragment.groupNames.add(fragment.subjectsData.Data.get(i).ID);
                    }

                    // Child names and ids come only from the group at selectedIndex.
                    fragment.groupChildNames.clear();
                    fragment.groupChildIds.clear();
                    // A null Children list adds no child entries.
                    for (int j = 0; fragment.subjectsData.Data.get(fragment.selectedIndex).Children != null && j < fragment.subjectsData.Data.get(fragment.selectedIndex).Children.size(); j++) {
                        fragment.groupChildNames.add(fragment.subjectsData.Data.get(fragment.selectedIndex).Children.get(j).Name);
                        fragment.groupChildIds.add(fragment.subjectsData.Data.get(fragment.selectedIndex).Children.get(j).ID);
                    }

                    fragment.examName = fragment.subjectsData.Data.get(fragment.selectedIndex).ID;
                    // A Message of "group" means top-level items may have children. In that case
                    // the group and child lists share a 200dp height, with weights of 0.6 and 0.4
                    // dividing the space between them.
                    if (fragment.subjectsData.Message.equals("group")) {
                        DebugLog.log("group");
                        if (fragment.subjectsData.Data.get(fragment.selectedIndex).Children != null && fragment.subjectsData.Data.get(fragment.selectedIndex).Children.size() > 0) {
                            DebugLog.log("group子类可见");
                            fragment.childListView.setVisibility(View.VISIBLE);
                            fragment.groupAdapter = fragment.new GroupAdapter(fragment.subjectNames, fragment.subjectsData);
                            fragment.groupListView.setAdapter(fragment.groupAdapter);
                            LinearLayout.LayoutParams parentLayoutParam = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(200.0),
                                    0.6f);
                            fragment.groupListView.setLayoutParams(parentLayoutParam);

                            //子类的布局参数
                            LinearLayout.LayoutParams childLayoutparams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(200.0),
                                    0.4f);
                            fragment.childListView.setLayoutParams(childLayoutparams);
                        }

                        // A saved subjectGroupId that is empty or not among the current ids is
                        // replaced by the first item's ID, which drops a group left over from an
                        // earlier list.
                        String subId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectGroupId", "");
                        if (subId.equals("") || !fragment.groupNames.contains(subId)) {
                            PreferenceUtils.putPreference(AppUtils.getContext(), "subjectGroupId", fragment.subjectsData.Data.get(0).ID);
                        }
                        // subjectMode is 0 when no subjectId has been saved yet and 1 otherwise.
                        if (((String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "")).equals("")) {
                            StudyFragment2.subjectMode = 0;
                        } else {
                            StudyFragment2.subjectMode = 1;
                        }
                    } else {
                        DebugLog.log("不是group:" + fragment.subjectsData.Data.size());
                        // Without groups, more than five subjects get a fixed 200dp list, and five
                        // or fewer wrap their content. For example, 6 items give 200dp and 3 items
                        // give a wrapped list.
                        if (fragment.subjectsData.Data.size() > 5) {
                            LinearLayout.LayoutParams parentLayoutParam = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    AppUtils.dpToPx(200.0));
                            fragment.groupListView.setLayoutParams(parentLayoutParam);
                        } else {
                            LinearLayout.LayoutParams parentLayoutParam = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            fragment.groupListView.setLayoutParams(parentLayoutParam);
                        }
                        fragment.childListView.setVisibility(View.GONE);
                        fragment.groupListView.setAdapter(fragment.new SubjectAdapter(fragment.subjectNames, fragment.groupNames));
                    }
                    // The selected item now decides the current subject. An item without children
                    // is itself the subject, while an item with children defaults to its first
                    // child.
                    List<GetSubjectsId.Data.Children> children = fragment.subjectsData.Data.get(fragment.selectedIndex).Children;
                    // A saved subjectName wins; with none saved, the first subject becomes current
                    // and its id and name are saved. groupAdapter is only assigned in the group
                    // branch above, so a flat list relies on it having been set earlier, otherwise
                    // the call throws and the catch runs.
                    if (fragment.subjectNames.size() > 0 && (children == null || children.size() == 0)) {
                        fragment.subjectName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectName", "");
                        if (fragment.subjectName.equals("")) {
                            fragment.subjectName = fragment.subjectNames.get(0);
                            fragment.titleBar.setTitle(fragment.subjectName);
                            PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", fragment.groupNames.get(0));
                            PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", fragment.subjectNames.get(0));
                        } else {
                            fragment.titleBar.setTitle(fragment.subjectName);
                            // The saved subjectId is written back with its own current value.
                            PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", ""));
                            PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", fragment.subjectName);
                        }
                        fragment.groupAdapter.notifyDataSetChanged();
                        // If CourseTabCheckListener is attached to this radio group and the
                        // checked state changes, it also sets year to 0 and loads chapters before
                        // the explicit load below.
                        fragment.newCourseRadio.setChecked(true);
                        fragment.loadChapterData();
                        fragment.loadAdData();
                    } else {
                        // Reached when the selected item has children. The saved name is used if
                        // present, otherwise the first child's name and ID are saved.
                        if (fragment.subjectsData.Data.get(fragment.selectedIndex).Children != null && fragment.subjectsData.Data.get(fragment.selectedIndex).Children.size() > 0) {
                            fragment.subjectName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectName", "");
                            if (fragment.subjectName.equals("")) {
                                // The fallback takes the first child of the selected group.
                                fragment.subjectName = fragment.subjectsData.Data.get(fragment.selectedIndex).Children.get(0).Name;
                                fragment.titleBar.setTitle(fragment.subjectName);
                                PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", fragment.subjectsData.Data.get(fragment.selectedIndex).Children.get(0).ID);
                                PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", fragment.subjectsData.Data.get(fragment.selectedIndex).Children.get(0).Name);
                            } else {
                                fragment.titleBar.setTitle(fragment.subjectName);
                                PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", ""));
                                PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", fragment.subjectName);
                            }
                            fragment.groupAdapter.notifyDataSetChanged();
                            fragment.newCourseRadio.setChecked(true);
                            fragment.loadChapterData();
                            fragment.loadAdData();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                AppUtils.dismissDialog(fragment.loadingDialog);
                String chapterData = (String) msg.obj;
                DebugLog.log("requestChapterData WEB_CHAPTER_DATA previousYear:" + fragment.previousYear);
                DebugLog.log("MainActivity chapterData:" + chapterData);

                try {
                    // Set before parsing, so it is true even when parsing fails.
                    fragment.usernameLoaded = true;
                    Gson chapterGson = new Gson();
                    fragment.studyData = chapterGson.fromJson(chapterData, StudyChapterBean.class);
                    DebugLog.log("MainActivity ResultCode:" + fragment.studyData.ResultCode);
                    fragment.subjectNameView.setText(fragment.subjectName);
                    // ResultCode 0 with hours shows the chapter tree, and ResultCode 0 without
                    // hours shows the module grid. Any other code clears the tree and shows the
                    // server's Message.
                    if (fragment.studyData.ResultCode == 0) {
                        if (fragment.studyData.Data.ClassHoursList != null && fragment.studyData.Data.ClassHoursList.size() > 0) {
                            fragment.rootLayout.setVisibility(View.GONE);
                            fragment.zhangjieLayout.setVisibility(View.VISIBLE);
                            fragment.classHours = fragment.studyData.Data.ClassHoursList;
                            // buildChapterTree fills chapterItems, and TreeBuilder's nodes are
                            // appended to chapterNodes; this step does not clear the list.
                            fragment.buildChapterTree(fragment.classHours);
                            DebugLog.log("所有子类node.size()：" + fragment.chapterItems.size());
                            fragment.chapterNodes.addAll(TreeBuilder.buildTree(fragment.chapterItems));
                            fragment.refreshStudyView();
                            // A positive PreviousYear is stored and the previous-course tab is
                            // shown. Otherwise the tab is hidden only while year is 0 or less. For
                            // example, while viewing a past year (year > 0) with PreviousYear 0,
                            // the tab keeps its current state.
                            if (fragment.studyData.Data.PreviousYear > 0) {
                                fragment.previousYear = fragment.studyData.Data.PreviousYear;
                                fragment.preCourseRadio.setVisibility(View.VISIBLE);
                            } else if (fragment.year <= 0) {
                                fragment.year = 0;
                                fragment.preCourseRadio.setVisibility(View.GONE);
                            }
                        } else {
                            fragment.rootLayout.setVisibility(View.VISIBLE);
                            fragment.zhangjieLayout.setVisibility(View.GONE);
                            // Uses 2 columns when the activity lists 6 or fewer modules, otherwise
                            // 3, including when getModules returns null. The activity must be a
                            // MainActivity or the cast throws and the catch block runs.
                            if (((MainActivity) fragment.getActivity()).getModules() != null && ((MainActivity) fragment.getActivity()).getModules().size() <= 6) {
                                fragment.newCourseRecycler.setLayoutManager(new GridLayoutManager(fragment.getActivity(), 2, GridLayoutManager.VERTICAL, false));
                            } else {
                                fragment.newCourseRecycler.setLayoutManager(new GridLayoutManager(fragment.getActivity(), 3, GridLayoutManager.VERTICAL, false));
                            }
                            fragment.adapter.setModules(((MainActivity) fragment.getActivity()).getModules());
                            fragment.adapter.notifyDataSetChanged();
                        }
                    } else {
                        fragment.rootLayout.setVisibility(View.GONE);
                        fragment.zhangjieLayout.setVisibility(View.VISIBLE);
                        // With previousYear at 0, a later tap on the previous-course tab requests
                        // year 0.
                        fragment.previousYear = 0;
                        fragment.preCourseRadio.setVisibility(View.GONE);
                        fragment.progressView.setProgress(0, fragment.progressView);
                        fragment.chapterNodes.clear();
                        fragment.chapterAdapter.setItems(fragment.chapterNodes, 0);
                        fragment.chapterAdapter.notifyDataSetChanged();
                        fragment.continueButton.setVisibility(View.GONE);
                        // The "" + prefix shows a null Message as the text "null" rather than
                        // throwing.
                        fragment.toastHelper.show("" + fragment.studyData.Message);
                    }
                } catch (Exception e) {
                    // A parse or view failure clears the tree, progress and continue button the
                    // same way as an error code. It leaves the layout visibility and the
                    // previous-year tab unchanged.
                    DebugLog.log("StudyFragment 你出错了！！！");
                    fragment.progressView.setProgress(0, fragment.progressView);
                    fragment.chapterNodes.clear();
                    fragment.chapterAdapter.setItems(fragment.chapterNodes, 0);
                    fragment.chapterAdapter.notifyDataSetChanged();
                    fragment.continueButton.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                break;
            // Case 3 handles a tapped chapter item. It needs a saved username, otherwise it opens
            // login.
            case 3:
                AppUtils.dismissDialog(fragment.loadingDialog);
                if (!TextUtils.isEmpty((String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", ""))) {
                    // msg.obj must be a ClassHoursList or the cast throws.
                    ClassHoursList classHour = (ClassHoursList) msg.obj;
                    // UnlockWay 1 or 2 unlocks through the fragment. Next, an unbought item whose
                    // type is not 1 or 2, or any other nonzero UnlockWay, opens the purchase
                    // screen (code 100) only for type 0 and does nothing for other types.
                    // Everything else opens the detail screen with code 101. For example, HasBuy
                    // true with UnlockWay 0 opens the detail screen, and HasBuy false with type 3
                    // does nothing.
                    if (classHour.UnlockWay == 1) {
                        fragment.unlockClassHour(classHour);
                    } else if (classHour.UnlockWay == 2) {
                        fragment.unlockClassHour(classHour);
                    } else if ((!classHour.HasBuy && classHour.ClassHoursType != 1 && classHour.ClassHoursType != 2) || classHour.UnlockWay != 0) {
                        if (classHour.ClassHoursType == 0) {
                            Intent intent = new Intent(AppUtils.getContext(), EstimateBuyActivity.class);
                            intent.putExtra("id", "" + classHour.Id + "");
                            intent.putExtra("title", classHour.Title + "");
                            fragment.startActivityForResult(intent, 100);
                        }
                    } else {
                        Intent intent = new Intent(AppUtils.getContext(), ZhangJieDetailActivity.class);
                        intent.putExtra("id", "" + classHour.Id + "");
                        intent.putExtra("title", classHour.Title);
                        fragment.startActivityForResult(intent, 101);
                    }
                } else {
                    fragment.startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
                }
                break;
            // Case 4 uses the same login and unlock checks as case 3 but leads to handouts. It
            // does not close the loading dialog.
            case 4:
                if (!TextUtils.isEmpty((String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", ""))) {
                    ClassHoursList classHour = (ClassHoursList) msg.obj;
                    if (classHour.UnlockWay == 1) {
                        fragment.unlockClassHour(classHour);
                    } else if (classHour.UnlockWay == 2) {
                        fragment.unlockClassHour(classHour);
                    } else if (classHour.HasBuy || classHour.ClassHoursType == 1 || classHour.ClassHoursType == 2) {
                        Intent intent = new Intent(AppUtils.getContext(), HandOutActivity.class);
                        intent.putExtra("id", "" + classHour.Id + "");
                        intent.putExtra("title", "" + classHour.Title + "");
                        fragment.startActivityForResult(intent, 101);
                    } else if (classHour.ClassHoursType == 0) {
                        Intent intent = new Intent(AppUtils.getContext(), EstimateBuyActivity.class);
                        intent.putExtra("id", "" + classHour.Id + "");
                        intent.putExtra("title", "" + classHour.Title + "");
                        fragment.startActivity(intent);
                    }
                } else {
                    fragment.startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
                }
                break;
            case 5:
                AppUtils.dismissDialog(fragment.loadingDialog);
                String advertData = (String) msg.obj;
                DebugLog.log("广告位数据:" + advertData);
                try {
                    Gson gson = new Gson();
                    fragment.adData = gson.fromJson(advertData, StudyADBean.class);
                    // State 1 with non-null Data shows the first advert image in both slots. An
                    // empty Data list throws at get(0) and is caught, which leaves both banners as
                    // they were.
                    if (fragment.adData.State == 1 && fragment.adData.Data != null) {
                        AppUtils.loadImage(fragment.adImage, fragment.adData.Data.get(0).img);
                        AppUtils.loadImage(fragment.adImage2, fragment.adData.Data.get(0).img);
                        fragment.adBg.setVisibility(View.VISIBLE);
                        fragment.adBg2.setVisibility(View.VISIBLE);
                    } else {
                        fragment.adBg.setVisibility(View.GONE);
                        fragment.adBg2.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 6:
                AppUtils.dismissDialog(fragment.loadingDialog);
                String shareResult = (String) msg.obj;
                DebugLog.log("分享结果：" + shareResult);
                try {
                    Gson gson = new Gson();
                    AppointmentInfo appInfo = gson.fromJson(shareResult, AppointmentInfo.class);
                    // Only ResultCode 0 reloads chapters; other codes are ignored silently.
                    if (appInfo.ResultCode == 0) {
                        DebugLog.log("requestChapterData WEB_CHAPTER_DATA 分享成功请求章节课:");
                        fragment.loadChapterData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Case 7 polls once a second while lastPortalShare is true, counting in
            // answer; clearing the flag stops the loop.
            case 7:
                if (fragment.lastPortalShare) {
                    fragment.answer++;
                    fragment.handler.sendEmptyMessageDelayed(7, 1000);
                }
                break;

            case 8:
                DebugLog.log("插入积分返回:" + msg.obj);
                try {
                    Gson gson = new Gson();
                    JiFenShareBean jifenShare = gson.fromJson((String) msg.obj, JiFenShareBean.class);
                    // The points message is shown only for ResultCode 0; other results show
                    // nothing.
                    if (jifenShare.ResultCode == 0) {
                        fragment.toastHelper.show("" + jifenShare.Message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
