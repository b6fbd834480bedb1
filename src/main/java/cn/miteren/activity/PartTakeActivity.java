/*
 * Shows the three participation entries with themed badge dots and opens their detail screens on
 * tap. onCreate builds the title bar and views once. onResume sends the user-state request each
 * time the screen returns, so the badge data is requested again after a detail screen is closed.
 * The request carries the stored user name and exam id serialized with Gson, and passes this
 * activity's handler with what code 1.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.bean.AppUserStateBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import com.google.gson.Gson;

/**
 * 我的参与: my questions, my answers and my analyses, each with its unread badge
 * (PartTakeHandler).
 */
public class PartTakeActivity extends Activity implements View.OnClickListener {
    ImageView questionIcon, answerIcon, analysisIcon;
    TextView questionCount, answerCount, analysisCount;
    /**
     * Created with this activity and passed to the user-state request.
     */
    private Handler handler = new PartTakeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_part_take);
        // Registration with SysApplication here is paired with removal in onDestroy.
        SysApplication.getInstance().addActivity(this);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("我的参与");
        titleBar.getBackImage().setOnClickListener(this);
        questionIcon = (ImageView) findViewById(R.id.part_take_question_rot_iv);
        answerIcon = (ImageView) findViewById(R.id.part_take_answer_rot_iv);
        analysisIcon = (ImageView) findViewById(R.id.part_take_analysis_rot_iv);
        questionCount = (TextView) findViewById(R.id.part_take_question_rot_tv);
        answerCount = (TextView) findViewById(R.id.part_take_answer_rot_tv);
        analysisCount = (TextView) findViewById(R.id.part_take_analysis_rot_tv);
        ImageView[] dots = {questionIcon, answerIcon, analysisIcon};
        // Each dot gets the same focused indicator drawable tinted with the theme's colorTheme
        // attribute, so the dots follow the theme applied above.
        for (ImageView dot : dots) {
            dot.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator_focused), R.attr.colorTheme));
        }
        findViewById(R.id.part_take_question).setOnClickListener(this);
        findViewById(R.id.part_take_answer).setOnClickListener(this);
        findViewById(R.id.part_take_analysis).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUserStateBean bean = new AppUserStateBean();
        bean.Data = new AppUserStateBean.AppUserStateBeanData();
        // Missing preferences fall back to empty strings, so the request is still sent before a
        // user or exam is stored.
        bean.Data.UserName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        bean.Data.SysClassId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        new HttpRequest(AppUtils.getContext(), handler,
                "http://qbankapi.examportal.example/api/AppUserState/GetAppUserState", new Gson().toJson(bean), 1).doGet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's back image shares this listener.
            case R.id.imageview_title_back:
                finish();
                break;
            // Types 1 and 2 match the tab codes that PartTakeDetailActivity reads from its "type"
            // extra; analyses open a separate screen.
            case R.id.part_take_question:
                startActivity(new Intent(this, PartTakeDetailActivity.class).putExtra("type", 1));
                break;
            case R.id.part_take_answer:
                startActivity(new Intent(this, PartTakeDetailActivity.class).putExtra("type", 2));
                break;
            case R.id.part_take_analysis:
                startActivity(new Intent(this, MyAnalysisActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }
}
