/*
 * Lets the user report a mistake in a question. Six radio buttons toggle error categories through
 * touch listeners that call addErrorType and removeErrorType. These keep the selected type and
 * hint lists in step, and updateHint rebuilds the input's hint from the chosen hints. On submit,
 * an ErrorCheckBean is filled with the username, the selected types, the trimmed text and the
 * question IDs, taken from the exam data if present and otherwise from the question. It is
 * serialized with Gson and sent through HttpRequest to the handler. The back key closes the screen
 * and sets result 1 when the launch type is 8.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.bean.ErrorCheckBean;
import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.bean.Questions;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ErrorCheckActivity
 * @Description: 我要纠错
 */
public class ErrorCheckActivity extends Activity implements View.OnClickListener {
    private TextView submitText;
    private RadioGroup checkGroup;
    private ImageView dismissImage;
    private EditText inputEdit;
    private String username;
    CustomToast toast;
    int status = 0;
    /**
     * Used when the intent carries no "type" extra.
     */
    private final int defaultType = 1;
    private int type;
    //传入的试题对象
    private Questions questions;
    //传入的试题数据
    private GetExeciseAllTest.Data examData;
    /**
     * Holds rb1..rb6 in order, so position i matches errorTypes and errorHints entry i.
     */
    ArrayList<RadioButton> radioButtons;
    List<String> errorTypes = new ArrayList<String>();
    /**
     * Parallel to errorTypes; entry 3 is empty, so that category adds nothing to the hint.
     */
    private List<String> errorHints = new ArrayList<String>();
    /**
     * selectedTypes and selectedHints are always changed together, in selection order.
     */
    public List<String> selectedTypes = new ArrayList<String>();
    public List<String> selectedHints = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_error_check);
        SysApplication.getInstance().addActivity(this);


        // Either extra may be null; submit uses examData first and then questions, so at least one
        // must be supplied.
        questions = (Questions) getIntent().getSerializableExtra("questions");
        examData = (GetExeciseAllTest.Data) getIntent().getSerializableExtra("data");
        try {
            type = getIntent().getIntExtra("type", defaultType);
        } catch (Exception e) {

        }

        toast = new CustomToast(this);
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        initViews();
    }

    private void initViews() {
        // This order must match rb1..rb6, because each listener is built with the button's index.
        errorTypes.add("含有错别字");
        errorTypes.add("答案不正确");
        errorTypes.add("题目不完整");
        errorTypes.add("图片不存在");
        errorTypes.add("解析不完整");
        errorTypes.add("其他错误");

        errorHints.add("请输入错别字内容...\n");
        errorHints.add("请输入正确答案...\n");
        errorHints.add("请输入错题内容...\n");
        errorHints.add("");
        errorHints.add("你知道完整解析吗？\n");
        errorHints.add("请输入错误内容...\n");
        radioButtons = new ArrayList<RadioButton>();

        dismissImage = (ImageView) findViewById(R.id.user_error_check_dismiss);

        // Wraps the cancel icon so it can be tinted white, and sizes its bounds to the drawable's
        // minimum width and height.
        Drawable drawable = DrawableCompat.wrap(AppUtils.getDrawableRes(R.mipmap.cancle_dialog));
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(Color.parseColor("#ffffff")));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        dismissImage.setImageDrawable(drawable);
        dismissImage.setOnClickListener(this);

        inputEdit = (EditText) findViewById(R.id.input_error_check);
        submitText = (TextView) findViewById(R.id.error_check_submit);
        checkGroup = (RadioGroup) findViewById(R.id.check_rg);


        RadioButton radioButton = (RadioButton) findViewById(R.id.rb1);
        radioButtons.add(radioButton);
        radioButton = (RadioButton) findViewById(R.id.rb2);
        radioButtons.add(radioButton);
        radioButton = (RadioButton) findViewById(R.id.rb3);
        radioButtons.add(radioButton);
        radioButton = (RadioButton) findViewById(R.id.rb4);
        radioButtons.add(radioButton);
        radioButton = (RadioButton) findViewById(R.id.rb5);
        radioButtons.add(radioButton);
        radioButton = (RadioButton) findViewById(R.id.rb6);
        radioButtons.add(radioButton);

        for (int i = 0; i < radioButtons.size(); i++) {
            RadioButton button = radioButtons.get(i);
            // Passes index i so the listener can add or remove the matching category.
            button.setOnTouchListener(new ErrorOptionTouchListener(this, i, button));
        }
        submitText.setOnClickListener(this);
    }


    final void removeErrorType(int index) {
        // List.remove(Object) drops only the first equal entry, so a category added twice needs
        // two removals.
        selectedTypes.remove(errorTypes.get(index));
        selectedHints.remove(errorHints.get(index));
        updateHint();
    }

    /**
     * Joins the selected hints in the order they were selected. Selecting 答案不正确 and then 解析不完整
     * gives "请输入正确答案...\n你知道完整解析吗？\n". If only 图片不存在 is selected, the result is "" and the default
     * hint is used.
     */
    private void updateHint() {
        String hint = "";
        for (int i = 0; i < selectedHints.size(); i++) {
            hint = hint + selectedHints.get(i);
        }
        if (!TextUtils.isEmpty(hint)) {
            inputEdit.setHint(hint);
        } else {
            inputEdit.setHint("请输入内容...");
        }
    }


    final void addErrorType(int index) {
        selectedTypes.add(errorTypes.get(index));
        selectedHints.add(errorHints.get(index));
        updateHint();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back id and the dismiss icon both just close the screen.
            case R.id.imageview_title_back:
                this.finish();
                break;
            case R.id.user_error_check_dismiss:
                finish();
                break;
            case R.id.error_check_submit:
                // Trimmed, so text made only of whitespace counts as empty.
                String content = inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    toast.show("请输入纠错内容...");
                    return;
                } else {
                    // A submit also needs at least one selected category.
                    if (!TextUtils.isEmpty(content) && selectedTypes != null && selectedTypes.size() > 0) {
                        ErrorCheckBean.ErrorCheckData errorCheckData = new ErrorCheckBean.ErrorCheckData();
                        ErrorCheckBean myErrorCheckBean = new ErrorCheckBean(errorCheckData);
                        errorCheckData.Username = username;
                        // List.toString formats the types as, for example, "[含有错别字, 其他错误]".
                        errorCheckData.TypeName = selectedTypes.toString();
                        errorCheckData.Content = content;
                        // ChapterID and SectionID are filled only when the data comes from
                        // questions.
                        if (examData != null) {
                            errorCheckData.ExamID = examData.ExamID;
                            errorCheckData.SubjectID = examData.SubjectID;
                            errorCheckData.QuestionId = examData.ID;
                        } else {
                            errorCheckData.QuestionId = questions.ID;
                            errorCheckData.ExamID = questions.ExamID;
                            errorCheckData.SubjectID = questions.SubjectID;
                            errorCheckData.ChapterID = questions.ChapterID;
                            errorCheckData.SectionID = questions.SectionID;
                        }
                        DebugLog.log("纠错json：" + new Gson().toJson(myErrorCheckBean));
                        // The JSON body goes to HttpRequest with request code 1, and the reply is
                        // delivered to handler.
                        new HttpRequest(AppUtils.getContext(), handler,
                                "http://tikuapi.exam-service.example/api/QuestionCorrection/Insert",
                                new Gson().toJson(myErrorCheckBean), 1).doGet();
                    } else {
                        toast.show("请输入或点击纠错内容");
                        return;
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        status = 0;
        radioButtons.clear();
        // Drops pending messages so the handler does not act on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        SysApplication.getInstance().removeActivity(this);
    }

    /**
     * Field initializers run at construction, before onCreate, so handler exists before any
     * request is sent.
     */
    public Handler handler = new ErrorCheckHandler(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        if (type == 8) {
            // Launchers that pass type 8 receive result code 1 when the user leaves by a key
            // press. Only the back key closes the screen.
            setResult(1);
        }
        finish();
        return super.onKeyDown(keyCode, event);
    }
}
