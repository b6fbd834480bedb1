/*
 * Menu of the personal records for one course. It takes "subjectID" and "title" from the launching
 * intent and forwards both to whichever screen the user picks. Collections, wrong answers and
 * notes all open WrongExeciseActivity and differ only in the "mode" extra. History opens
 * HistoryExeciseActivity. The activity registers with SysApplication on create and unregisters on
 * destroy.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

public class AllRecordActivity extends AppCompatActivity implements View.OnClickListener {
    private TitleBar titleBar;
    /**
     * 课程ID
     */
    private String subjectId;
    /**
     * 课程名称
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_all_record);
        SysApplication.getInstance().addActivity(this);

        // Either extra may be absent. Null is then passed on unchanged to every launched screen.
        subjectId = getIntent().getStringExtra("subjectID");
        title = getIntent().getStringExtra("title");
        initView();
    }

    private void initView() {
        titleBar = new TitleBar(this);
        // Concatenating with "" turns a missing title into the literal text "null" instead of
        // passing null.
        titleBar.setTitle("" + title);
        titleBar.getBackImage().setOnClickListener(this);
        findViewById(R.id.mycourse_collect).setOnClickListener(this);
        findViewById(R.id.mycourse_error_exe).setOnClickListener(this);
        findViewById(R.id.mycourse_history).setOnClickListener(this);
        findViewById(R.id.mycourse_notes).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.imageview_title_back:
                finish();
                break;
            case R.id.mycourse_collect://我的收藏
                // The application context is used to build each intent, so the launched screens do
                // not hold a reference to this activity.
                intent = new Intent(AppUtils.getContext(), WrongExeciseActivity.class);
                intent.putExtra("mode", "collect");
                intent.putExtra("subjectID", subjectId);
                intent.putExtra("title", title);
                startActivity(intent);
                break;
            case R.id.mycourse_error_exe:// 我的错题
                // No "mode" extra is sent here, so WrongExeciseActivity gets null for it. That is
                // what separates the wrong-answer list from the "collect" and "note" modes.
                intent = new Intent(AppUtils.getContext(), WrongExeciseActivity.class);
                intent.putExtra("subjectID", subjectId);
                intent.putExtra("title", title);
                startActivity(intent);

                // This runs after the launch on every tap and resets the "ErrordiologPrompt"
                // preference to "0".
                PreferenceUtils.putPreference(this, "ErrordiologPrompt", "0");
                break;
            case R.id.mycourse_history:// 历史记录
                intent = new Intent(AppUtils.getContext(), HistoryExeciseActivity.class);
                intent.putExtra("subjectID", subjectId);
                intent.putExtra("title", title);
                startActivity(intent);
                break;
            case R.id.mycourse_notes:// 我的笔记
                intent = new Intent(AppUtils.getContext(), WrongExeciseActivity.class);
                intent.putExtra("mode", "note");
                intent.putExtra("subjectID", subjectId);
                intent.putExtra("title", title);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }
}
