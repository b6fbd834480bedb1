/*
 * Lists the class hours beside the player in ZhangJieDetailActivity, in one of three forms:
 * downloaded videos (onCreateView), a server course-hour list (loadCourseHours, with the reply as
 * code 8) or a chapter tree built from ClassHoursList (setCourseData). Locked hours reach
 * handleUnlock through CourseMessageHandler. A share unlock posts its record from
 * ShareResultListener. A store-rating unlock starts a one-second tick, and onResume posts the
 * record once ten or more ticks have passed. Request replies come back to the same handler by
 * code, and playback switches go through the activity's changeClass.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.miteren.adapter.TestPointGroupAdapter;
import cn.miteren.activity.ZhangJieDetailActivity;
import cn.miteren.bean.ClassHoursList;
import cn.miteren.bean.MyCourseHourBean;
import cn.miteren.bean.SubmitLockWay;
import cn.miteren.bean.VideoInfoBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.db.DownloadDatabase;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.ClassItem;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.TreeBuilder;
import cn.miteren.utils.TreeNode;

import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import com.squareup.okhttp.FormEncodingBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SelectCourseFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Id of the class hour now playing; each list form uses it to mark the matching row.
     */
    String currentClassHoursId;
    cn.miteren.adapter.CourseDetailAdapter chapterAdapter;
    ListView listView;
    TestPointGroupAdapter courseAdapter;

    /**
     * Filled only by a code-8 reply; onItemClick indexes it by position.
     */
    ArrayList<MyCourseHourBean.Data> courseHours;
    /**
     * Set by handleUnlock and read by onResume and by the code-6 reply; null before the first
     * unlock attempt.
     */
    ClassHoursList selectedClassHours;

    private LinkedList<TreeNode> treeItems = new LinkedList<>();
    /**
     * Every class hour in depth-first order, each parent before its children, rebuilt on each
     * setCourseData call.
     */
    private List<TreeNode> flatItems = new ArrayList();
    /**
     * HttpRequest replies and the tick are delivered here by message code, so they reach this
     * fragment's fields.
     */
    Handler handler = new CourseMessageHandler(this);

    CustomToast messenger;
    private final int msgCodeSix = 6;
    private final int msgCodeSeven = 7;
    private final int msgCodeEight = 8;
    private final int msgCodeNine = 9;
    /**
     * Set by a store-rating unlock; timerCount counts the one-second ticks while the user is away.
     */
    boolean timerRunning = false;
    int timerCount = 0;

    public SelectCourseFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.messenger = new CustomToast(getActivity());
    }

    @Override // android.support.v4.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = AppUtils.inflateWithTheme(R.layout.fragment_select_course);
        this.listView = (ListView) v.findViewById(R.id.select_course_elv);
        ArrayList<VideoInfoBean> list = ((ZhangJieDetailActivity) getActivity()).getDownloadList();
        this.currentClassHoursId = ((ZhangJieDetailActivity) getActivity()).getClassHoursId();
        // Without a download list the list view stays empty until setCourseData or loadCourseHours
        // gives it an adapter.
        if (list != null) {
            this.chapterAdapter = new cn.miteren.adapter.CourseDetailAdapter(getActivity(), null, new DownloadDatabase(getActivity()));
            this.chapterAdapter.setVideoList(list);
            this.chapterAdapter.setPlayingId(this.currentClassHoursId);
            this.listView.setAdapter(this.chapterAdapter);
            this.listView.setOnItemClickListener(new VideoItemClickListener(this, list));
        }
        return v;
    }

    /**
     * Posts a form request for all course hours of courseId; the reply arrives as message 8. It
     * uses listView, so it must be called after onCreateView.
     */
    public void loadCourseHours(String classHoursId, String courseId, String sectionVersion) {
        this.currentClassHoursId = classHoursId;
        this.listView.setDividerHeight(1);
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("t", "list");
        params.add("CourseId", courseId);
        params.add("sectionversion", sectionVersion);
        params.add("ALLCourse", "ALLCourse");
        params.add("key", AppUtils.getTokenSign());
        new HttpRequest(AppUtils.getContext(), this.handler, "http://api.examapp.example/app/CourseHour.ashx", 8).doPost(params.build());
    }

    /**
     * Replaces the list with a chapter tree: buildItemTree flattens the items and their Children,
     * TreeBuilder links them into roots, and a new TestPointGroupAdapter receives the handler so
     * it can post messages back. Needs listView, so it must run after onCreateView.
     */
    public void setCourseData(List<ClassHoursList> list, String classHoursId) {
        DebugLog.log("分享selectCourseFragment setData()");
        this.listView.setDivider(null);
        this.currentClassHoursId = classHoursId;
        this.flatItems.clear();
        this.treeItems.clear();
        buildItemTree(list);
        this.treeItems.addAll(TreeBuilder.buildTree(this.flatItems));
        this.courseAdapter = new TestPointGroupAdapter(getActivity(), this.listView, this.treeItems, this.handler, 0);
        this.courseAdapter.setItems(this.treeItems, 0);
        this.courseAdapter.setPlayingId(classHoursId);
        this.courseAdapter.notifyDataSetChanged();
        this.listView.setAdapter(this.courseAdapter);
    }

    /**
     * Each top-level item is added with both flags false, and its children always start with
     * isLastFirstLevel true.
     */
    private void buildItemTree(List<ClassHoursList> subjectInfoBeanList) {
        this.flatItems.clear();
        this.treeItems.clear();
        for (int i = 0; i < subjectInfoBeanList.size(); i++) {
            this.flatItems.add(new ClassItem(subjectInfoBeanList.get(i).Id, subjectInfoBeanList.get(i).ParentID, subjectInfoBeanList.get(i), false, false));
            addChildItems(subjectInfoBeanList.get(i).Children, true);
        }
    }

    /**
     * Only the chain of last children below a top-level item uses the five-argument ClassItem;
     * every other row uses the four-argument form. For example, top item A with children [B, C],
     * where C has children [D, E]: C and E take the five-argument form, B and D the four-argument
     * one, and B's subtree recurses with false. A null list adds nothing.
     */
    private void addChildItems(List<ClassHoursList> list, boolean isLastFirstLevel) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1 && isLastFirstLevel) {
                    this.flatItems.add(new ClassItem(list.get(i).Id, list.get(i).ParentID, list.get(i), true, false));
                    addChildItems(list.get(i).Children, true);
                } else if (i != list.size() - 1) {
                    this.flatItems.add(new ClassItem(list.get(i).Id, list.get(i).ParentID, list.get(i), true));
                    addChildItems(list.get(i).Children, false);
                } else if (i == list.size() - 1 && !isLastFirstLevel) {
                    this.flatItems.add(new ClassItem(list.get(i).Id, list.get(i).ParentID, list.get(i), true));
                    addChildItems(list.get(i).Children, false);
                }
            }
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.log("分享 SelectCourse fragment onActivityResult");
        // Passes results on to UMShareAPI so that the share opened in handleUnlock can report back
        // to ShareResultListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((ZhangJieDetailActivity) getActivity()).changeClass(this.courseHours.get(position).Id, this.courseHours.get(position).Title);
    }

    /**
     * Completes a store-rating unlock: the first resume after handleUnlock stops the tick. With
     * ten or more ticks, e.g. after a 12-second absence, it posts the unlock record; fewer ticks
     * only stop the timer.
     */
    public void onResume() {
        super.onResume();
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        if (this.timerRunning) {
            this.timerRunning = false;
            DebugLog.log("TimerCount:" + this.timerCount);
            if (this.timerCount >= 10) {
                this.timerCount = 0;
                SubmitLockWay.SubmitLockWayData data = new SubmitLockWay.SubmitLockWayData();
                SubmitLockWay submitLockWay = new SubmitLockWay(data);
                data.ID = this.selectedClassHours.Id;
                data.UnlockType = 0;
                data.UnlockWay = this.selectedClassHours.UnlockWay;
                data.username = username;
                if ("1".equals("2")) {
                    data.ApplicationID = "YOUR_APPLICATION_ID";
                } else if ("1".equals("1")) {
                    data.ApplicationID = "YOUR_APPLICATION_ID";
                }
                // The record travels as JSON, and the reply is handled by the code-6 branch, which
                // then switches playback to selectedClassHours.
                new HttpRequest(AppUtils.getContext(), this.handler, "http://questionapi.examapp.example/api/UnlockHistory/Insert", new Gson().toJson(submitLockWay), 6).doGet();
            }
        }
    }

    /**
     * UnlockWay 1 opens a share dialog whose listener submits the unlock; UnlockWay 2 opens this
     * app's store page and starts the tick measured in onResume. Any other value only stores
     * selectedClassHours.
     */
    void handleUnlock(ClassHoursList classHoursData) {
        String subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        this.selectedClassHours = classHoursData;
        if (classHoursData.UnlockWay == 1) {
            AppUtils.shareWithListener(getActivity(), AppUtils.getStringRes(com.lecloud.skin.R.string.app_name), "职业资格考试助考神器，听课、做题、直播一步到位！精准、智能的刷题专家！", "http://m.quizbank.example/?subjectID=" + subjectId + "&sign=" + AppUtils.getSignValue(), new ShareResultListener(this, classHoursData, username));
        } else if (classHoursData.UnlockWay == 2) {
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(268435456);
            startActivity(intent);
            // Reset before starting so the count covers only this store visit; the first tick
            // arrives one second later.
            this.timerCount = 0;
            this.timerRunning = true;
            this.handler.sendEmptyMessageDelayed(7, 1000L);
        }
    }

    /**
     * Reports a finished share task, with the username, a fixed guid and the signed key in the
     * query; the reply arrives as message 9, whose text is shown on ResultCode 0.
     */
    final void submitShareScore() {
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        String url = "http://apimvc.examapp.example/JF/JFTaskFinish?username=" + username + "&sysclassid=" + AppUtils.getFixedGuid() + "&key=" + AppUtils.getTokenSign() + "&type=share";
        DebugLog.log("插入积分url:" + url);
        new HttpRequest(AppUtils.getContext(), this.handler, url, 9).doPostJson();
    }
}
