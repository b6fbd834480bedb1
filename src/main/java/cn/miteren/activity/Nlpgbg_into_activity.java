/*
 * Shows the ability report for one subject chosen on the previous screen, whose ID and name arrive
 * as the intent extras "ID" and "Name". onCreate creates the two dialogs, then initViews reads the
 * extras and preferences, sets the title to the subject name and looks up the progress ring and
 * text views. requestStatistics then shows the loader and sends a JSON NlPGCP_Bean with the
 * subject ID and username to the statistics endpoint. The request is tagged with type 1 and given
 * the handler built with this activity.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.bean.NlPGCP_Bean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import com.google.gson.Gson;

public class Nlpgbg_into_activity extends Activity {
    private TitleBar titleBar;
    private String examId, examName;

    TextView contentTextView, contentTextA, zdtTextView, pjdtTextView, dtlTextView, qzdtlTextView;

    RoundProgressBar progressBar;
    int progress;
    private String subjectId, username;
    RelativeLayout abilityLayout;

    /**
     * Tag passed with the statistics request.
     */
    private final int requestType = 1;
    private TextView headerView;
    CustomToast loadingDialog;
    LoadingDialog loader;
    /**
     * Built with this activity during field initialisation and given to the HttpRequest in
     * requestStatistics.
     */
    private Handler handler = new AbilityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.nlpgbg_into);

        SysApplication.getInstance().addActivity(this);
        // The dialogs must exist before requestStatistics runs, because it calls
        // loader.showLoadingRes first.
        loadingDialog = new CustomToast(Nlpgbg_into_activity.this);
        loader = new LoadingDialog(Nlpgbg_into_activity.this);
        // initViews has to run before requestStatistics, since it sets examId and username, which
        // the request body uses.
        initViews();
        requestStatistics();
    }

    public void initViews() {
        subjectId = (String) PreferenceUtils.getPreference(Nlpgbg_into_activity.this, "subjectId", "");
        // A missing preference yields an empty string, so Username is never null in the request.
        username = (String) PreferenceUtils.getPreference(Nlpgbg_into_activity.this, "username", "");
        // getExtras returns null when the intent has no extras, so this screen must be started
        // with a bundle holding "Name" and "ID".
        Bundle bundle = this.getIntent().getExtras();
        examName = bundle.getString("Name");
        examId = bundle.getString("ID");
        titleBar = new TitleBar(this);
        // The title shows the subject name from the extras, not a fixed string.
        titleBar.setTitle(examName);
        titleBar.getBackImage().setOnClickListener(new IntoBackClickListener(this));

        progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        abilityLayout = (RelativeLayout) findViewById(R.id.ability_rll);
        contentTextView = (TextView) findViewById(R.id.TV_Content);
        contentTextA = (TextView) findViewById(R.id.TV_ContentA);
        zdtTextView = (TextView) findViewById(R.id.Tv_ZDT);
        pjdtTextView = (TextView) findViewById(R.id.TV_PJDT);
        dtlTextView = (TextView) findViewById(R.id.TV_DTL);
        qzdtlTextView = (TextView) findViewById(R.id.TV_QZDTL);
    }

    public void requestStatistics() {
        // Shown before the request is built and sent, so progress is visible while it runs.
        loader.showLoadingRes(R.string.msg_load_ing);
        NlPGCP_Bean nlPGCP_bean = new NlPGCP_Bean();
        NlPGCP_Bean.NLPGCP_Detail detail = new NlPGCP_Bean.NLPGCP_Detail();
        // The report is of the subject picked (extra "ID"), which the title names.
        detail.SubjectID = examId;
        detail.Username = username;
        nlPGCP_bean.Data = detail;
        new HttpRequest(Nlpgbg_into_activity.this, handler, "http://tikuapi.example/api/UserSubjectStatistics/GetUserSubjectStatistics", new Gson().toJson(nlPGCP_bean), requestType).doGet();
        // Logs the same JSON body that was sent, serialised a second time.
        DebugLog.log("能力评估测评AAAA:" + new Gson().toJson(nlPGCP_bean));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call made in onCreate.
        SysApplication.getInstance().removeActivity(this);
    }
}
