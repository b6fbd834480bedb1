/*
 * Loads the user's questions and answers into two lists on creation and switches between them with
 * a radio group. Both requests are sent together from onCreate under one loading dialog, so
 * changing tabs only toggles visibility and never fetches again. Each request passes the same
 * handler with a what code, 1 for questions and 2 for answers, which is how the replies are told
 * apart.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.miteren.adapter.MyAnswerAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import com.squareup.okhttp.FormEncodingBuilder;

/**
 * My questions (what 1) and my answers (what 2) in two tabs; the "type" extra (1 or 2) picks the
 * tab shown first. PartTakeDetailHandler fills the lists.
 */
public class PartTakeDetailActivity extends Activity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    LoadingDialog loadingDialog;
    MyAnswerAdapter questionAdapter;
    MyAnswerAdapter answerAdapter;
    private ListView questionList, answerList;
    private Handler handler = new PartTakeDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_part_take_detail);
        SysApplication.getInstance().addActivity(this);
        loadingDialog = new LoadingDialog(this);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("我的参与");
        titleBar.getBackImage().setOnClickListener(this);
        questionList = (ListView) findViewById(R.id.part_take_question_lv);
        answerList = (ListView) findViewById(R.id.part_take_answer_lv);
        questionAdapter = new MyAnswerAdapter(this);
        // Two separate adapters, so each list keeps its own rows.
        answerAdapter = new MyAnswerAdapter(this);
        questionList.setAdapter(questionAdapter);
        answerList.setAdapter(answerAdapter);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.part_take_tab_rg);
        // The listener is set before check, so the initial check runs onCheckedChanged and hides
        // the other list.
        tabs.setOnCheckedChangeListener(this);
        // Any type other than 2, including a missing extra, opens the question tab.
        tabs.check(getIntent().getIntExtra("type", 1) == 2 ? R.id.part_take_tab_answer : R.id.part_take_tab_question);
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        request("myask", 1);
        request("myanswer", 2);
    }

    /**
     * Posts a form with the list kind t ("myask" or "myanswer"), the stored user name and exam id,
     * and the signed key from AppUtils.getTokenSign.
     */
    private void request(String t, int what) {
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("t", t);
        params.add("username", (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", ""));
        params.add("sysclassid", (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", ""));
        params.add("key", AppUtils.getTokenSign());
        new HttpRequest(AppUtils.getContext(), handler, "http://api.examportal.example/app/ask.ashx", what)
                .doPost(params.build());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the question tab shows the answer list.
        boolean questions = checkedId == R.id.part_take_tab_question;
        questionList.setVisibility(questions ? View.VISIBLE : View.GONE);
        answerList.setVisibility(questions ? View.GONE : View.VISIBLE);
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
