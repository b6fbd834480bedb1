/*
 * Shows the analysis of one question: an official HTML analysis, a hot list and a full list of
 * user analyses, plus controls to write one's own note. setTextAnalysis supplies the question id
 * and the official text, renders it, and starts two GET requests tagged typeHot and typeAll.
 * AnalysisResultHandler answers both requests. onResume and refresh repeat both requests with the
 * current questionId. Tapping either note control opens OwnAnalysisActivity with the question id
 * and the stored previous note and id.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.adapter.TextAnalysisAdapter;
import cn.miteren.activity.OwnAnalysisActivity;
import cn.miteren.bean.GetAllAnalyBean;
import cn.miteren.bean.TextHotAnalyBean;
import cn.miteren.bean.UserCollectGet;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.holder.AnalysisViewHolder;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HtmlImageGetter;
import cn.miteren.utils.HtmlImageTagHandler;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.ListViewOnMeasure;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc   :  解析 文字  官方解析和网友解析
 * 可以发表笔记
 */
public class TextAnaynisFragment extends Fragment implements View.OnClickListener {

    /**
     * Null until onCreateView; renderOfficialAnalysis uses it to tell whether the views exist yet.
     */
    private AnalysisViewHolder viewHolder = null;

    private LinearLayout officialAnalysisLayout;            // 官方解析布局
    LinearLayout hotAnalysisLayout;                 // 热门解析根布局
    LinearLayout allAnalysisLayout;                 // 全部解析根布局
    LinearLayout userOfferLayout;                   // 提供自己解析

    TextAnalysisAdapter hotAnalysisAdapter;         // 热门解析adapter
    TextAnalysisAdapter allAnalysisAdapter;         // 全部解析adapter
    private ListViewOnMeasure hotAnalysisList;      // 热门解析列表

    private CustomToast toastHelper;
    TextView noAnalysisView;

    private TextView offerSelfView;                     // 你来提供
    private TextView analysisNoteView;                  // 我要发笔记

    private int currentPage = 1;                        // 当前页码

    private String analysisHtml;                        // 官解
    /**
     * Shown as given in createTimeText beside the official analysis.
     */
    private String analysisCount;
    private String questionId;

    String userPreId;                       // 用户 真正的id 在解析页面跳转
    String userPreNote;                     // 用户存储的  老的笔记内容
    private String userName;                //  用户名

    /**
     * typeHot and typeAll tag which list a response belongs to and set the mode each adapter runs
     * in.
     */
    private final int typeHot = 1;
    private final int typeAll = 2;
    private final int typeUser = 3;

    /**
     * Created with the instance, so they are non-null before any response.
     */
    List<TextHotAnalyBean.Data> hotAnalysisData = new ArrayList<>();
    List<TextHotAnalyBean.Data> allAnalysisData = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toastHelper = new CustomToast(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated through AppUtils.inflateWithTheme instead of the passed inflater, and without
        // the container.
        View rootView = AppUtils.inflateWithTheme(R.layout.fragment_text_anay);


        viewHolder = new AnalysisViewHolder(rootView);

        officialAnalysisLayout = rootView.findViewById(R.id.official_analy_ll);
        hotAnalysisLayout = rootView.findViewById(R.id.hot_analy_ll);
        hotAnalysisList = rootView.findViewById(R.id.hot_analy_lvm);
        allAnalysisLayout = rootView.findViewById(R.id.all_analy_text_ll);
        userOfferLayout = rootView.findViewById(R.id.user_offer_analy);
        offerSelfView = rootView.findViewById(R.id.offer_self_analy);
        analysisNoteView = rootView.findViewById(R.id.text_analy_note);

        noAnalysisView = rootView.findViewById(R.id.analy_nonote);

        // 笔记图标按主题色着色
        Drawable noteDrawable = AppUtils.getDrawableRes(R.mipmap.test_notes_iv);
        noteDrawable = AppUtils.tintDrawable(noteDrawable, R.attr.colorTheme);
        analysisNoteView.setCompoundDrawables(noteDrawable, null, null, null);

        analysisNoteView.setOnClickListener(this);
        offerSelfView.setOnClickListener(this);

        // Each adapter receives the other list's layout first and its own layout second. The hot
        // list is a ListViewOnMeasure; the full list is the holder's analysisList.
        hotAnalysisAdapter = new TextAnalysisAdapter(getActivity(), typeHot, allAnalysisLayout, hotAnalysisLayout);
        hotAnalysisList.setAdapter(hotAnalysisAdapter);

        allAnalysisAdapter = new TextAnalysisAdapter(getActivity(), typeAll, hotAnalysisLayout, allAnalysisLayout);
        viewHolder.analysisList.setAdapter(allAnalysisAdapter);
        viewHolder.analysisList.setOnScrollListener(new ListScrollListener(this));
          // The holder's approve, disapprove, delete and edit controls are hidden on this screen.
          viewHolder.approveText.setVisibility(View.GONE);
          viewHolder.noApproveText.setVisibility(View.GONE);
          viewHolder.deleteText.setVisibility(View.GONE);
          viewHolder.updateText.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * 设置官解
     */
    public void setTextAnalysis(String analysisHtml, String analysisCount, String id) {
        DebugLog.log("TextAnaynisFragment setTextAnalysis");
        this.analysisHtml = analysisHtml;
        this.analysisCount = analysisCount;
        questionId = id;
        // Renders only once the views exist; before onCreateView the values are just stored.
        renderOfficialAnalysis();

        // 题目切换，重新获取解析
        loadHotAnalysis();
        loadAllAnalysis();

    }

    public void refresh() {
        DebugLog.log("TextAnaynisFragment update");
        loadHotAnalysis();
        loadAllAnalysis();
    }

    /**
     * Reloads both lists on each resume, for example after returning from OwnAnalysisActivity,
     * using whatever questionId is set. questionId is null before setTextAnalysis runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadHotAnalysis();
        loadAllAnalysis();
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.log("TextAnaynisFragment onPause");
    }

    /**
     * 加载热门解析
     */
    public void loadHotAnalysis() {
        // Read on every call instead of cached, so each request carries the currently stored
        // username.
        userName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        // This local variable shares its name with the list field and shadows it; it is only the
        // request body.
        UserCollectGet.UserCollectGetData hotAnalysisData = new UserCollectGet.UserCollectGetData();
        UserCollectGet hotAnalysisGet = new UserCollectGet(hotAnalysisData);
        hotAnalysisGet.Data.QuestionID = questionId;
        hotAnalysisGet.Data.Username = userName;
        DebugLog.log("TextAnaynisFragment 热门解析json:" + new Gson().toJson(hotAnalysisGet));
        // The request JSON is handed to HttpRequest and sent with doGet, tagged typeHot and
        // targeted at handler.
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, "http://tikuapi.example/api/QuestionAnalysis/GetHotQuestionAnalysis", new Gson().toJson(hotAnalysisGet), typeHot);
        request.doGet();
    }


    /**
     * 加载全部解析
     */
    public void loadAllAnalysis() {
        userName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        GetAllAnalyBean.GetAllAnalyData.GetAllAnalyQuery allAnalyQuery = new GetAllAnalyBean.GetAllAnalyData.GetAllAnalyQuery();
        GetAllAnalyBean.GetAllAnalyData.GetAllAnalyPageInfo allAnalyPageInfo = new GetAllAnalyBean.GetAllAnalyData.GetAllAnalyPageInfo();
        GetAllAnalyBean.GetAllAnalyData allAnalyData = new GetAllAnalyBean.GetAllAnalyData(allAnalyPageInfo, allAnalyQuery);
        GetAllAnalyBean allAnalyGet = new GetAllAnalyBean(allAnalyData);


        // Always asks for page 1 with a page size of 100, whatever currentPage holds.
        allAnalyPageInfo.CurrentPage = 1;
        allAnalyPageInfo.PageSize = 100;

        allAnalyQuery.QuestionID = questionId;
        allAnalyQuery.username = userName;

        DebugLog.log("TextAnaynisFragment 全部解析json:" + new Gson().toJson(allAnalyGet));
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, "http://tikuapi.example/api/QuestionAnalysis/GetPage", new Gson().toJson(allAnalyGet), typeAll);
        request.doGet();
    }


    /**
     * 显示官方解析
     */
    private void renderOfficialAnalysis() {
        if (viewHolder == null) {
            return;
        }
        // Null or empty HTML hides the official block. Non-empty HTML hides userOfferLayout, which
        // this method never shows again.
        if (!TextUtils.isEmpty(analysisHtml)) {
            userOfferLayout.setVisibility(View.GONE);
            officialAnalysisLayout.setVisibility(View.VISIBLE);
            // HtmlImageGetter loads images into contentText, HtmlImageTagHandler handles custom
            // tags, and LinkMovementMethod makes links tappable.
            HtmlImageGetter imageGetter = new HtmlImageGetter(viewHolder.contentText);
            HtmlImageTagHandler tagHandler = new HtmlImageTagHandler(getActivity());
            viewHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.contentText.setText(Html.fromHtml(analysisHtml, imageGetter, tagHandler));
            // Concatenating with an empty string turns a null count into the text null instead of
            // failing.
            viewHolder.createTimeText.setText("" + analysisCount);
        } else {
            officialAnalysisLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending message and callback on this handler so none runs after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Initialised with the instance, so it exists before any request is made; it holds a reference
     * to this fragment.
     */
    private Handler handler = new AnalysisResultHandler(this);


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.offer_self_analy:
            case R.id.text_analy_note:
                Intent intent = new Intent(AppUtils.getContext(), OwnAnalysisActivity.class);
                intent.putExtra("questionID", questionId);
                intent.putExtra("userPreNoteString", userPreNote);
                intent.putExtra("userPreID", userPreId);
                // Request code 1. onActivityResult only logs, and the lists reload in onResume
                // when this fragment returns.
                startActivityForResult(intent, 1);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        DebugLog.log("TextAnalynisFragment onActivityResult");
    }
}
