/*
 * Requests today's ranking for the stored exam and user, and requests it again whenever the
 * ranking tab changes. loadRank builds the first page of ten entries and sets SortField from
 * rankType. It then serializes the whole query with Gson and sends it with this activity's handler
 * under what code 1. dataList is the list the adapter was constructed with.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.miteren.adapter.RankOfAllAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.RankOfAllGetData;
import cn.miteren.bean.RankOfAllInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜: today's ranking of the current exam, by right rate ("xueba") or by question count
 * ("qinfen"). RankOfAllHandler fills the list.
 */
public class RankOfAllActivity extends Activity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    LoadingDialog loadingDialog;
    CustomToast toastHelper;
    List<RankOfAllGetData> dataList = new ArrayList<>();
    RankOfAllAdapter adapter;
    /**
     * Starts as "xueba", so the first load in onCreate sorts by right rate with SortField 1.
     */
    String rankType = "xueba";
    private Handler handler = new RankOfAllHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_rank_of_all);
        SysApplication.getInstance().addActivity(this);
        loadingDialog = new LoadingDialog(this);
        toastHelper = new CustomToast(this);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("排行榜");
        titleBar.getBackImage().setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.rank_type_rg)).setOnCheckedChangeListener(this);
        ListView listView = (ListView) findViewById(R.id.rank_lv);
        adapter = new RankOfAllAdapter(this, dataList, rankType);
        listView.setAdapter(adapter);
        loadRank();
    }

    void loadRank() {
        // Shown on every load, including each tab switch.
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        RankOfAllInfo.RankOfAllData.RankOfAllPageInfo pageInfo = new RankOfAllInfo.RankOfAllData.RankOfAllPageInfo();
        // Always page 1 of size 10, so only the first ten entries are requested.
        pageInfo.CurrentPage = 1;
        pageInfo.PageSize = 10;
        RankOfAllInfo.RankOfAllData.RankOfAllQuery query = new RankOfAllInfo.RankOfAllData.RankOfAllQuery();
        query.ExamID = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        // The day comes from the device clock as yyyy-MM-dd; for example, a reload after midnight
        // asks for the new day.
        query.Day = AppUtils.formatNow("yyyy-MM-dd");
        query.IsGetSimple = false;
        query.Username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        RankOfAllInfo.RankOfAllData data = new RankOfAllInfo.RankOfAllData(pageInfo, query);
        // SortField 1 ranks by right rate, 0 by the number of questions done.
        data.SortField = "xueba".equals(rankType) ? 1 : 0;
        new HttpRequest(AppUtils.getContext(), handler, "http://tikuapi.examportal.example/api/UserRank/GetPage",
                new Gson().toJson(new RankOfAllInfo(data)), 1).doGet();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than rank_xueba selects "qinfen", so the next load sends SortField
        // 0.
        rankType = checkedId == R.id.rank_xueba ? "xueba" : "qinfen";
        loadRank();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageview_title_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }
}
