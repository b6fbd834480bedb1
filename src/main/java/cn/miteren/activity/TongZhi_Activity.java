/*
 * Lists notices or messages for the stored user and exam, chosen by the intent's "type" extra: 0,
 * the default, gets the notice title and any other value the message title. onCreate reads the
 * username and exam id from preferences, and initView then wires a pull-to-refresh list to a
 * NoticeAdapter and calls loadList. Each server call (list, mark read, clear) serialises a bean
 * with Gson and sends it through HttpRequest to the one TongZhiHandler, each with its own request
 * code. Clearing goes through a confirm dialog: the right title image opens it, and its confirm
 * button calls clearAll and swaps the list for the empty layout.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.PullToRefresh.PullToRefreshListView;
import cn.miteren.adapter.NoticeAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.CartMessBean;
import cn.miteren.bean.DeleteAll_Bean;
import cn.miteren.bean.NoticeMessageBean;
import cn.miteren.bean.TongZhiDetails_Bean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.ContentDialog;
import cn.miteren.titlebar.TitleBar;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TongZhi_Activity extends Activity implements View.OnClickListener{


    TitleBar titleBar;
    PullToRefreshListView refreshListView;
    RelativeLayout nullLayout;
    NoticeAdapter adapter;
    private String username;
    private List<Map<String,Object>> items = null;

    //获取考试Id
    private String ExamId;

    ListView listView;
    private ContentDialog popupDialog;

    private final int PAGE_SIZE = 3;
    /**
     * Page number that loadList puts into its page info; it starts at 1.
     */
    int currentPage = 1;
    private final int FIRST_PAGE = 1;
    List<NoticeMessageBean.NoticeMessageData> noticeList = new ArrayList<NoticeMessageBean.NoticeMessageData>();
    /**
     * Built when the activity is constructed, before onCreate, so it already exists when initView
     * calls loadList; every request in this class reports to it.
     */
    Handler handler = new TongZhiHandler(this);

    LoadingDialog loadingDialog;
    private int type;
    /**
     * TYPE_NOTICE is both the default type and the value that selects the notice title; TYPE_CLEAR
     * is used only as the request code of the clear call.
     */
    private final int TYPE_NOTICE = 0;
    private final int TYPE_CLEAR = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);

        setContentView(R.layout.tongzhi_activity);

        SysApplication.getInstance().addActivity(this);

        // Both values fall back to an empty string when never stored, and both go into every list
        // and clear request.
        username = (String) PreferenceUtils.getPreference(this, "username", "");
        ExamId = (String) PreferenceUtils.getPreference(this, "examId", "");

        type = getIntent().getIntExtra("type", TYPE_NOTICE);
        loadingDialog = new LoadingDialog(this);

        initView();
    }

    public void initView(){

        titleBar = new TitleBar(this);
        if(type == TYPE_NOTICE)
            titleBar.setTitle("通知");
        else
            titleBar.setTitle("消息");

        titleBar.getBackImage().setOnClickListener(this);

        ImageView rightImage = titleBar.getRightImage();
        rightImage.setImageResource(R.mipmap.delete);
        rightImage.setOnClickListener(this);

        //实例化
        adapter = new NoticeAdapter(this);
        refreshListView = (PullToRefreshListView) findViewById(R.id.LV_TongZhi);
        nullLayout = (RelativeLayout) findViewById(R.id.tongzhi_null_show);
        // The adapter and item listener go on the inner ListView returned by getRefreshableView,
        // while the pull-to-refresh wrapper only receives the refresh listener.
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(new TongZhiRefreshListener(this));
        //绑定数据
        listView.setAdapter(adapter);

        //item点击监听
        listView.setOnItemClickListener(new TongZhiItemClickListener(this));

        loadList();


    }

    /**
     * 设置已读
     * @param id
     */
    public void markRead(String id){
        // The message id travels as the Data of a CartMessBean, and the request uses the
        // application context with request code 0.
        CartMessBean detail = new CartMessBean();
        detail.Data = id;
        DebugLog.log("通知：" + new Gson().toJson(detail));
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, "http://tikuapi.example/api/AppUserMessage/SetRead", new Gson().toJson(detail), 0);
        request.doGet();
    }

    public void clearAll(){
        DeleteAll_Bean deleteAll_bean = new DeleteAll_Bean();
        DeleteAll_Bean.DeleteAll deleteAll = new DeleteAll_Bean.DeleteAll();

        deleteAll.Username = username;
        // Type goes out as a string here, so type 0 becomes "0", whereas loadList sends it as an
        // int.
        deleteAll.Type = type + "";
        deleteAll.SysClassId = ExamId;

        deleteAll_bean.Data = deleteAll;
        // Request code TYPE_CLEAR, 4, separates this reply from list replies (1) and mark-read
        // replies (0) at the shared handler.
        HttpRequest request = new HttpRequest(TongZhi_Activity.this, handler, "http://tikuapi.example/api/AppUserMessage/Clear", new Gson().toJson(deleteAll_bean), TYPE_CLEAR);
        request.doGet();
        DebugLog.log("测试数据A:" + new Gson().toJson(deleteAll_bean));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageview_title_back:
                finish();
                break;
            case R.id.imageView_title_right:
                showClearDialog();
                break;
            // Confirm in the clear dialog detaches the adapter so no rows remain, sends the clear
            // request and switches to the empty layout at once, without waiting for the server's
            // answer, then closes the dialog.
            case R.id.login_submit:
                listView.setAdapter(null);
                clearAll();
                nullLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);

                if(popupDialog != null && popupDialog.isShowing()){
                    popupDialog.dismiss();
                }
                break;
            // Both cancel controls only close the dialog, and the null and isShowing checks make a
            // second tap harmless.
            case R.id.login_cancel:
                if(popupDialog != null && popupDialog.isShowing()){
                    popupDialog.dismiss();
                }
                break;
            case R.id.login_dialog_cancel:
                if(popupDialog != null && popupDialog.isShowing()){
                    popupDialog.dismiss();
                }
                break;
        }
    }

    /**
     * 清空弹框
     */
    protected void showClearDialog(){
        // Each call inflates a new view and builds a new ContentDialog that replaces popupDialog,
        // and all three buttons report back to this activity's onClick.
        View view = AppUtils.inflateWithTheme(R.layout.login_dialog);
        view.findViewById(R.id.login_submit).setOnClickListener(this);
        view.findViewById(R.id.login_cancel).setOnClickListener(this);
        view.findViewById(R.id.login_dialog_cancel).setOnClickListener(this);

        ((TextView)view.findViewById(R.id.login_dialog_content)).setText("确认要清空消息?");

        ((TextView)view.findViewById(R.id.login_cancel)).setText("取消");
        ((TextView)view.findViewById(R.id.login_submit)).setText("确认");

        popupDialog = new ContentDialog(this, R.style.customDialog, view);
        popupDialog.show();
    }

    public void loadList() {
        HttpRequest request;
        // The loading dialog is shown before the request is built and is not hidden in this
        // method.
        loadingDialog.showLoading();
        TongZhiDetails_Bean detail = new TongZhiDetails_Bean();
        TongZhiDetails_Bean.TongZhi_details_Data data = new TongZhiDetails_Bean.TongZhi_details_Data();
        TongZhiDetails_Bean.TongZhi_details_Data.TongZhi_detailsQuery query = new TongZhiDetails_Bean.TongZhi_details_Data.TongZhi_detailsQuery();
        TongZhiDetails_Bean.TongZhi_details_Data.TongZhi_detailsPageInfo pageInfo = new TongZhiDetails_Bean.TongZhi_details_Data.TongZhi_detailsPageInfo();
        pageInfo.CurrentPage = currentPage;
        // The request nests a query (user, exam, type) and page info (current page, 15 rows) under
        // Data.
        pageInfo.PageSize = 15;

        query.Username = username;
        query.SysClassId = ExamId;
        query.Type = type;
        data.Query = query;
        data.PageInfo = pageInfo;
        detail.Data = data;
        // Request code 1 marks this as a list reply for the handler.
        request = new HttpRequest(TongZhi_Activity.this, handler, "http://tikuapi.example/api/AppUserMessage/GetList", new Gson().toJson(detail), 1);
        request.doGet();
        DebugLog.log("测试数据A:" + new Gson().toJson(detail));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }
}
