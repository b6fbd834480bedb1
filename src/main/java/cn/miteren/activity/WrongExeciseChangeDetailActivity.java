/*
 * Shows the user's wrong-answer exercises for one chapter in an expandable list. onCreate reads
 * the chapter from the launching intent as a JSON string and parses it with Gson. It also reads
 * the subject id and name, then initViews hands the chapter, an empty detail object, the subject
 * id and categoryId to the adapter. Group expansion is routed to a separate listener.
 * loadCategoryCount sends a GET whose reply is delivered to this activity's handler. The activity
 * registers itself with SysApplication on create and removes itself on destroy.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import cn.miteren.adapter.WrongExerciseExpandAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.GetCategoryGroupInfo;
import cn.miteren.bean.WrongChapterInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import com.google.gson.Gson;

public class WrongExeciseChangeDetailActivity extends Activity implements View.OnClickListener {
    private TitleBar titleBar;
    private ExpandableListView expandList;
    WrongExerciseExpandAdapter adapter;
    WrongChapterInfo chapter;
    WrongChapterInfo chapterDetail;
    private String categoryId = null;
    /**
     * Request type code passed to HttpRequest with each category-count call, alongside the handler
     * that receives the reply.
     */
    private final int taskType = 1;
    private String username;
    private String subjectName;
    CustomToast loadingDialog;
    private String subjectId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_wrong_exe_change_detail);
        SysApplication.getInstance().addActivity(this);
        chapter = new WrongChapterInfo();
        // Starts empty and is given to the adapter by reference, so the adapter and this activity
        // hold the same object.
        chapterDetail = new WrongChapterInfo();
        loadingDialog = new CustomToast(this);
        // Falls back to "" when no username is stored; the value goes into every detail request
        // built by getDetailRequest.
        username = (String) PreferenceUtils.getPreference(this, "username", "");
        String jsonString = getIntent().getStringExtra("chapter");
        subjectId = getIntent().getStringExtra("subjectID");
        subjectName = getIntent().getStringExtra("subjectName");
        Gson mGson = new Gson();
        // Must run before initViews, because the adapter takes the chapter at construction; Gson
        // returns null here if the "chapter" extra is absent.
        chapter = mGson.fromJson(jsonString, WrongChapterInfo.class);
        initViews();
    }

    private void initViews() {
        titleBar = new TitleBar(this);
        titleBar.setTitle(subjectName);
        titleBar.getBackImage().setOnClickListener(this);
        expandList = (ExpandableListView) findViewById(R.id.wrong_detail_elv);
        adapter = new WrongExerciseExpandAdapter(this, expandList, chapter, chapterDetail,subjectId,categoryId);
        expandList.setAdapter(adapter);
        expandList.setOnGroupExpandListener(new WrongExeciseChangeDetailGroupExpandListener(this));
    }

    /**
     * Created while the activity object is constructed, before onCreate, so it already exists
     * whenever loadCategoryCount runs.
     */
    private Handler handler = new WrongExeciseChangeDetailHandler(this);


    /**
     * Package-private, so other classes in this package can trigger the request; the body comes
     * from getDetailRequest and the reply goes to handler.
     */
    final void loadCategoryCount(final String categoryId) {
        new HttpRequest(this, handler, "http://tikuapi.edu-platform.example/api/UserError/GetCategoryGroupCount",
                getDetailRequest(categoryId), taskType).doGet();
    }

    /**
     * 章节对应的习题详情请求字符串
     * @param categoryId 章节id
     * @return 请求字符串
     */
    private String getDetailRequest(String categoryId) {
        // The category id and username go into an inner data object, which is wrapped in the outer
        // envelope and serialized to the string sent as the request argument.
        GetCategoryGroupInfo categoryGroupInfo = new GetCategoryGroupInfo();
        GetCategoryGroupInfo.GetCategoryGroupData categoryGroupData = new GetCategoryGroupInfo.GetCategoryGroupData();
        categoryGroupData.setCategoryID(categoryId);
        categoryGroupData.setUsername(username);
        categoryGroupInfo.setData(categoryGroupData);
        return categoryGroupInfo.ToJSONSerialize();
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's back image is registered with this listener, so every other id
        // falls through.
        switch (view.getId()) {
            case R.id.imageview_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }

}
