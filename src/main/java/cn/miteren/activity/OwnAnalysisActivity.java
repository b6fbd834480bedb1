/*
 * Lets the user write a personal analysis for one question, or edit an existing one, and sends it
 * to the server. onCreate reads the question id from the intent and the username from preferences.
 * A non-empty prior note in the intent switches the screen into edit mode and prefills the text.
 * onClick builds a UserCollectGet body, turns it into JSON with Gson and sends it through
 * HttpRequest to the insert or the update endpoint, showing a loading dialog meanwhile.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.miteren.bean.UserCollectGet;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

public class OwnAnalysisActivity extends Activity implements View.OnClickListener{
    EditText analysisInput;
    Button submitButton;
    private ImageView dismissView;
    LoadingDialog loadingDialog;
    CustomToast toastHelper;
    /**
     * Set only in onCreate, when the intent carries a prior note. It decides in onClick whether
     * the update or the insert request is sent.
     */
    private boolean editMode = false;
    /**
     * Codes passed to HttpRequest along with the handler, 1 for insert and 2 for update, so the
     * two requests carry different codes.
     */
    private final int insertType = 1, updateType = 2;
    private String questionId, username;
    private Handler handler = new OwnAnalysisHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ownanalysis);
        toastHelper = new CustomToast(this);
        loadingDialog = new LoadingDialog(this);
        analysisInput = (EditText) findViewById(R.id.et_own_analysis);
        submitButton = (Button) findViewById(R.id.btn_own_analysis);
        dismissView = (ImageView) findViewById(R.id.user_analy_dismiss);
        // The close icon is wrapped so it can be tinted white, then given bounds equal to its
        // minimum size before it is set on the image view.
        Drawable leftDrawable = AppUtils.getDrawableRes(R.mipmap.cancle_dialog);
        leftDrawable = DrawableCompat.wrap(leftDrawable);
        DrawableCompat.setTintList(leftDrawable, ColorStateList.valueOf(Color.parseColor("#ffffff")));
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        dismissView.setImageDrawable(leftDrawable);
        submitButton.setOnClickListener(this);
        dismissView.setOnClickListener(this);
        questionId = getIntent().getStringExtra("questionID");
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        String userPreNote = getIntent().getStringExtra("userPreNoteString");
        if (!TextUtils.isEmpty(userPreNote)) {
            editMode = true;
            analysisInput.setText("" + userPreNote);
            // Puts the cursor after the prefilled text so editing continues at the end.
            analysisInput.setSelection(userPreNote.length());
            submitButton.setText("更新");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_analy_dismiss:
                finish();
                break;
            case R.id.btn_own_analysis:
                // Trimming first means input of only spaces is rejected like empty input, and no
                // request is sent.
                String content = analysisInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    toastHelper.showText("解析内容不能为空");
                    return;
                }
                loadingDialog.show();
                UserCollectGet userCollectGet;
                // Update sends the note id from the userPreID extra with content and username.
                // Insert sends username, question id and content instead, so the record is
                // addressed by note id in one case and by question in the other.
                if (editMode) {
                    userCollectGet = new UserCollectGet(new UserCollectGet.UserCollectGetData());
                    userCollectGet.Data.ID = getIntent().getStringExtra("userPreID");
                    userCollectGet.Data.content = content;
                    userCollectGet.Data.Username = username;
                    DebugLog.log("确认修改解析json:" + new Gson().toJson(userCollectGet));
                    HttpRequest httpRequest = new HttpRequest(AppUtils.getContext(), handler, "http://tikuapi.learning-site.example/api/QuestionAnalysis/Update", new Gson().toJson(userCollectGet), updateType);
                    httpRequest.doGet();
                } else {
                    userCollectGet = new UserCollectGet(new UserCollectGet.UserCollectGetData());
                    userCollectGet.Data.Username = username;
                    userCollectGet.Data.QuestionID = questionId;
                    userCollectGet.Data.content = content;
                    HttpRequest httpRequest = new HttpRequest(AppUtils.getContext(), handler, "http://tikuapi.learning-site.example/api/QuestionAnalysis/Insert", new Gson().toJson(userCollectGet), insertType);
                    httpRequest.doGet();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every queued message and callback so none is handled after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
