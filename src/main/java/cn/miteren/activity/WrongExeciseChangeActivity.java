/*
 * Lets the user pick a subject from a popup list and see wrong-question counts by category.
 * onCreate reads the username, prepares the popup and shows loading, and initView builds
 * WrongChangeAdapter over one WrongChangeSubjectBean, wires both list listeners and calls
 * loadSubjectGroup. Every load except loadExamGroups calls the same category-count endpoint and is
 * told apart only by request code: REQ_LOAD, REQ_EXAM or REQ_CATEGORY, all delivered to
 * WrongExeciseChangeHandler. subjectNames fills the popup rows, while loadCategoryByIndex reads
 * subjectIds by position.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.miteren.adapter.WrongChangeAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.GetCategoryGroupInfo;
import cn.miteren.bean.WrongChangeSubjectBean;
import cn.miteren.bean.WrongExamBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.titlebar.TitleBar;

import com.google.gson.Gson;

import java.util.ArrayList;

public class WrongExeciseChangeActivity extends Activity implements View.OnClickListener{
    TextView examTitle;
    private String username;
    WrongChangeSubjectBean changeSubjectBean;
    PopupWindow popup;

    private ListView subjectList;
    ArrayAdapter subjectAdapter;
    ArrayList<String> subjectNames;
    ArrayList<String> subjectIds;

    private TitleBar titleBar;
    private View popupView;
    private LinearLayout examLayout;
    private ListView examList;
    WrongChangeAdapter examAdapter;
    CustomToast utils;
    LoadingDialog loadingDialog;

    /**
     * Request codes passed to HttpRequest: 1 for exam groups, 2 for subject group or indexed
     * subject counts, 3 for a single category.
     */
    private final int REQ_LOAD = 1;
    private final int REQ_EXAM = 2;
    private final int REQ_CATEGORY = 3;
    String subjectId = "";
    /**
     * Set before the request goes out, so it holds the last requested category while its reply is
     * pending.
     */
    String selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_wrong_execise_change);

        SysApplication.getInstance().addActivity(this);
        username = (String) PreferenceUtils.getPreference(this, "username", "");
        popupView = AppUtils.inflateWithTheme(R.layout.activity_zhenti_popwindown);
        popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        subjectNames = new ArrayList<>();
        subjectIds = new ArrayList<>();
        //实例化Toast
        utils = new CustomToast(this);
        loadingDialog = new LoadingDialog(this);
        changeSubjectBean = new WrongChangeSubjectBean();
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        initView();

    }

    private void initView() {

        titleBar = new TitleBar(this);
        titleBar.setTitle("错题练习");
        titleBar.getBackImage().setOnClickListener(this);

        subjectList = (ListView) popupView.findViewById(R.id.zhenti_lv);
        popupView.findViewById(R.id.zhenti_tv2).setOnClickListener(this);
        subjectAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, subjectNames);
        examLayout = (LinearLayout) findViewById(R.id.wrong_exam_ll);
        examTitle = (TextView) findViewById(R.id.wrong_exam_tv);
        examList = (ListView) findViewById(R.id.wrong_exam_lv);
        examTitle.setOnClickListener(this);
        //adapter
        examAdapter = new WrongChangeAdapter(this,changeSubjectBean);
        //list
        examList.setAdapter(examAdapter);
        subjectList.setAdapter(subjectAdapter);
        subjectList.setOnItemClickListener(new WrongExeciseChangeItemClickListener(this));
        examList.setOnItemClickListener(new WrongExeciseChangeSubjectClickListener(this));

        loadSubjectGroup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics service is told of each resume and pause so it can track time spent on
        // this screen.
        com.baidu.mobstat.StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.StatService.onPause(this);
    }

    /**
     * Initialised at construction, before onCreate, so initView's first load already has it.
     */
    private Handler handler = new WrongExeciseChangeHandler(this);

    private void loadExamGroups(){
        WrongExamBean bean = new WrongExamBean();
        // The whole request data is just the username.
        bean.Data = username;

        HttpRequest request = new HttpRequest(this, handler, "http://tikuapi.example/api/UserError/GetExamGroupCount", new Gson().toJson(bean), REQ_LOAD);
        request.doGet();
    }


    protected void loadCategoryByIndex(int groupIndex) {
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        // groupIndex must lie within subjectIds, or get throws IndexOutOfBoundsException; loading
        // is shown again on each call.
        HttpRequest request = new HttpRequest(this, handler, "http://tikuapi.example/api/UserError/GetCategoryGroupCount", buildRequestJson(subjectIds.get(groupIndex)), REQ_EXAM);
        request.doGet();
    }

    protected void loadSubjectGroup() {
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        String examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        String subjectGroupId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectGroupId", "");
        HttpRequest request;
        // A stored subjectGroupId takes priority; when it is missing (default "") the exam id is
        // sent instead, so an unset group with exam id "5" requests categories for "5".
        if(!TextUtils.isEmpty(subjectGroupId))
            request = new HttpRequest(this, handler, "http://tikuapi.example/api/UserError/GetCategoryGroupCount", buildRequestJson(subjectGroupId), REQ_EXAM);
        else
            request = new HttpRequest(this, handler, "http://tikuapi.example/api/UserError/GetCategoryGroupCount", buildRequestJson(examId), REQ_EXAM);
        request.doGet();
    }


    protected void loadCategory(String categoryId){
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        selectedCategory = categoryId;
        HttpRequest request = new HttpRequest(this, handler, "http://tikuapi.example/api/UserError/GetCategoryGroupCount", buildRequestJson(categoryId), REQ_CATEGORY);
        request.doGet();
    }


    private String buildRequestJson(String ids){
        GetCategoryGroupInfo info = new GetCategoryGroupInfo();
        GetCategoryGroupInfo.GetCategoryGroupData data = new GetCategoryGroupInfo.GetCategoryGroupData();
        data.setCategoryID(ids);
        data.setUsername(username);
        info.setData(data);

        // The bean is serialised twice, once for the log and once for the returned body.
        DebugLog.log("ChangeActivity json:" + info.ToJSONSerialize());
        return  info.ToJSONSerialize();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageview_title_back:
                finish();
                break;
            case R.id.wrong_exam_tv:
                showPopup();
                break;
            case R.id.zhenti_tv2:
                if(popup != null) popup.dismiss();
                break;
            case R.id.imageView_title_right:
                startActivity(new Intent(AppUtils.getContext(), RankOfAllActivity.class));
                break;
        }

    }


    /**
     * 显示popupwindow
     */
    private void showPopup(){

                    // 设置背景颜色变化
                    popup.setBackgroundDrawable(new ColorDrawable(0xb0f7f7f7));
                    // The popup drops down from the exam layout, and focus and outside touch are
                    // applied after showing through update().
                    popup.showAsDropDown(findViewById(R.id.wrong_exam_ll));
                    popup.setFocusable(true);
                    popup.setOutsideTouchable(true);
                    popup.update();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }
}
