/*
 * Answer-sheet screen shown over an exercise. It receives the page count, the current position,
 * the answers map, the mode "type" and either a question list or a paper-rule object, and hands
 * these to AnswerAdapter to list the questions. The caller learns the user's choice only from the
 * result code: 50 for back, either key or title arrow, 0 with position 0 to redo, and 100 to end.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.miteren.adapter.AnswerAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.bean.GetPaperRuleQuestionsInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.StringMapHolder;
import cn.miteren.utils.ThemeUtils;

import java.util.List;
import java.util.Map;

public class AnswerSheetActivity extends Activity implements View.OnClickListener {
    private int pageCount;
    private int position;
    private String type;
    private Button resetButton;
    private Button endButton;
    private StringMapHolder mapHolder;
    private Map<String, String> answerMap;
    private LinearLayout answerSheetLayout;
    private ListView listView;
    private String themeMode;
    private LinearLayout tipLayout;
    private GetPaperRuleQuestionsInfo paperRuleInfo;
    private List<GetExeciseAllTest.Data> questions = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_answersheet);
        SysApplication.getInstance().addActivity(this);

        Intent intent = getIntent();
        // Both values default to 0 when the extra is missing. pageCount is stored but not read
        // anywhere in this class.
        pageCount = intent.getIntExtra("pageCount", 0);
        position = intent.getIntExtra("position", 0);
        // The answers arrive wrapped in a StringMapHolder under the "map" extra. Its map is
        // unwrapped after all extras are read.
        mapHolder = (StringMapHolder) intent.getExtras().get("map");
        type = intent.getStringExtra("type");
        paperRuleInfo = (GetPaperRuleQuestionsInfo) intent.getSerializableExtra("questionInfo");
        // This is an unchecked cast of a serialized list. Null means the caller sent a paper-rule
        // object instead.
        questions = (List<GetExeciseAllTest.Data>) intent.getSerializableExtra("listQuestions");
        answerMap = mapHolder.getMap();
        // The theme preference defaults to "day" when it has never been set.
        themeMode = (String) PreferenceUtils.getPreference(this, "changemode", "day");
        initView();
    }

    private void initView() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("答题卡");
        titleBar.getBackImage().setOnClickListener(this);
        answerSheetLayout = (LinearLayout) findViewById(R.id.answer_sheet_ll);
        resetButton = (Button) findViewById(R.id.reset_test);
        endButton = (Button) findViewById(R.id.end_test);
        tipLayout = (LinearLayout) findViewById(R.id.answersheet_tishi);
        listView = (ListView) findViewById(R.id.answer_sheet_lv);
        // A non-null question list always wins. paperRuleInfo is used only when no list was sent,
        // so exactly one of the two adapter sources applies.
        if (questions != null) {
            listView.setAdapter(new AnswerAdapter(this,questions,answerMap,position, type));
        } else {
            listView.setAdapter(new AnswerAdapter(this, paperRuleInfo, answerMap, position, type));
        }

        resetButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        // "type" must be present or this throws. The tip row shows only for "startExecise" and is
        // removed from the layout in every other mode.
        if (type.equals("startExecise"))
            tipLayout.setVisibility(View.VISIBLE);
        else
            tipLayout.setVisibility(View.GONE);

        // contains rather than equals, so any stored mode holding "day" gives the white
        // background. Every other mode gets the dark one.
        if (themeMode.contains("day")) {
            answerSheetLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            answerSheetLayout.setBackgroundColor(Color.parseColor("#1d2126"));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted. All other keys go straight to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        DebugLog.log("AnswerSheetActivity onKeyDown");
        // Result 50 tells the caller the sheet was simply left. The title back arrow in onClick
        // sends the same code.
        setResult(50);
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_test:// 重新答题
                // 0 equals RESULT_CANCELED. The "position" of 0 sends the caller back to the first
                // question.
                setResult(0, new Intent().putExtra("position", 0));
                finish();
                break;
            case R.id.end_test:
                // 100 asks the caller to end the test. No data intent is attached.
                setResult(100);
                finish();
                break;
            case R.id.imageview_title_back:
                setResult(50);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }
}
