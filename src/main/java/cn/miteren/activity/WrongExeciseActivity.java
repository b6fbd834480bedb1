/*
 * Shows per-category counts of wrong, collected or noted questions for one subject in an
 * expandable list. The "mode" extra picks the endpoint: null for wrong questions, "collect" or
 * "note" for the other two. onCreate reads the exam id and username from preferences, shows
 * loading and prepares a popup list of category names. initView then builds the
 * WrongExerciseExpandAdapter over the two WrongChapterInfo objects and calls loadCount with the
 * "subjectID" extra. Replies go to WrongExeciseHandler under request codes 1 to 3.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.miteren.adapter.WrongExerciseExpandAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.GetCategoryGroupInfo;
import cn.miteren.bean.WrongChapterInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class WrongExeciseActivity extends Activity implements View.OnClickListener {
    TextView wrongTv;
    private String username;
    private String examId;
    List<String> categoryNames;
    List<String> categoryIds;
    WrongChapterInfo wrongInfo;
    WrongChapterInfo wrongInfoCopy;
    PopupWindow popup;

    private ListView zhentiList;
    ArrayAdapter zhentiAdapter;

    private TitleBar titleBar;
    private View popupView;
    private ExpandableListView expandList;
    WrongExerciseExpandAdapter expandAdapter;
    CustomToast utils;
    private String mode;
    LoadingDialog loadingDialog;
    private final int MODE_ERROR = 1;
    private final int MODE_COLLECT = 2;
    private final int MODE_NOTE = 3;
    /**
     * Still empty when the expand adapter is constructed; initView replaces it with the intent's
     * value and hands it to the adapter through setSubjectId.
     */
    private String subjectId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_wrong_execise);

        SysApplication.getInstance().addActivity(this);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        mode = getIntent().getStringExtra("mode");

        popupView = AppUtils.inflateWithTheme(R.layout.activity_zhenti_popwindown);
        popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        examId = (String) PreferenceUtils.getPreference(this, "examId", "");
        username = (String) PreferenceUtils.getPreference(this, "username", "");
        categoryNames = new ArrayList<>();
        categoryIds = new ArrayList<>();
        wrongInfo = new WrongChapterInfo();
        wrongInfoCopy = new WrongChapterInfo();
        //实例化Toast
        utils = new CustomToast(this);
        initView();
    }

    private void initView() {

        titleBar = new TitleBar(this);
        titleBar.getBackImage().setOnClickListener(this);
        ImageView rightImage = titleBar.getRightImage();
        rightImage.setImageResource(R.mipmap.tiku_home_page);
        rightImage.setOnClickListener(this);

        zhentiList = (ListView) popupView.findViewById(R.id.zhenti_lv);
        // The ArrayAdapter wraps the categoryNames list itself, so changes to that list appear in
        // the popup once the adapter is notified.
        zhentiAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categoryNames);
        wrongTv = (TextView) findViewById(R.id.wrong_tv);
        zhentiList.setAdapter(zhentiAdapter);
        zhentiList.setOnItemClickListener(new WrongExeciseItemClickListener(this));
        expandList = (ExpandableListView) findViewById(R.id.wrong_elv);

        popupView.findViewById(R.id.zhenti_tv2).setOnClickListener(this);
        wrongTv.setOnClickListener(this);
        //adapter
        expandAdapter = new WrongExerciseExpandAdapter(this, expandList, wrongInfo, wrongInfoCopy, subjectId, mode);
        expandList.setAdapter(expandAdapter);
        //list
        expandList.setOnGroupExpandListener(new WrongExeciseGroupExpandListener(this));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            titleBar.setTitle(getIntent().getStringExtra("title"));
        else
            titleBar.setTitle("错题集");
        // wrong_ll is hidden, but showPopup still uses it as the popup's anchor.
        findViewById(R.id.wrong_ll).setVisibility(View.GONE);

        // getStringExtra returns null when "subjectID" is absent, and loadCount then sends a null
        // category id.
        subjectId = getIntent().getStringExtra("subjectID");
        expandAdapter.setSubjectId(subjectId);
        loadCount(subjectId);
    }

    private String buildRequestJson(String ids) {
        GetCategoryGroupInfo info = new GetCategoryGroupInfo();
        GetCategoryGroupInfo.GetCategoryGroupData data = new GetCategoryGroupInfo.GetCategoryGroupData();
        data.setCategoryID(ids);
        data.setUsername(username);
        info.setData(data);

        return info.ToJSONSerialize();
    }

    /**
     * load count
     *
     * @param categoryId
     */
    protected void loadCount(String categoryId) {
        String url = "";
        // Any mode other than null, "collect" or "note" leaves the URL empty.
        if (mode == null)
            url = "http://tikuapi.example/api/UserError/GetCategoryGroupCount";
        else if (mode.equals("collect"))
            url = "http://tikuapi.example/api//UserCollect/GetCategoryGroupCount";
        else if (mode.equals("note"))
            url = "http://tikuapi.example/api/UserNotes/GetCategoryGroupCount";
        // Request code 2 marks the count for the whole subject; loadCategoryCount builds the same
        // request with code 3.
        HttpRequest request = new HttpRequest(this, handler, url, buildRequestJson(categoryId), 2);
        request.doGet();
    }

    /**
     * Same endpoint choice and body as loadCount, differing only in request code 3, so the handler
     * can tell a single category's count from the subject's.
     */
    final void loadCategoryCount(String categoryId) {
        String url = "";
        if (mode == null)
            url = "http://tikuapi.example/api/UserError/GetCategoryGroupCount";
        else if (mode.equals("collect"))
            url = "http://tikuapi.example/api//UserCollect/GetCategoryGroupCount";
        else if (mode.equals("note"))
            url = "http://tikuapi.example/api/UserNotes/GetCategoryGroupCount";

        HttpRequest request = new HttpRequest(this, handler, url, buildRequestJson(categoryId), 3);
        request.doGet();
    }

    private void loadSubjects() {
        // The exam id goes into the query string, so an empty stored id yields "id=" with nothing
        // after it; reloadSubjects sends an identical request with the same code 1.
        String url = "http://coreapi.example/api/Category/GetSubjects?id=" + examId;
        HttpRequest request = new HttpRequest(this, handler, url, 1);
        request.doPostJson();
    }

    private void reloadSubjects() {
        String url = "http://coreapi.example/api/Category/GetSubjects?id=" + examId;
        HttpRequest request = new HttpRequest(this, handler, url, 1);
        request.doPostJson();
    }

    /**
     * Field initialisers run at construction, before onCreate, so this handler exists when
     * initView calls loadCount even though it is declared further down.
     */
    private Handler handler = new WrongExeciseHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_title_back:
                finish();
                break;
            case R.id.wrong_tv:
                showPopup();
                break;
            case R.id.zhenti_tv2:
                if (popup != null) popup.dismiss();
                break;
            case R.id.imageView_title_right:
                // The right title image opens RankOfAllActivity.
                startActivity(new Intent(AppUtils.getContext(), RankOfAllActivity.class));
                break;
        }
    }

    /**
     * 显示popupwindow
     */
    private void showPopup() {

        // 设置背景颜色变化
        popup.setBackgroundDrawable(new ColorDrawable(0xb0f7f7f7));
        popup.showAsDropDown(findViewById(R.id.wrong_ll));
        // Focus and outside touch are set after the popup is shown, and update() applies them to
        // the window already on screen.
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
