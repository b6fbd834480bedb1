/*
 * Shows a two-level list of high-frequency question groups and their points, and fetches the
 * questions for a chosen point. On create, and again on every restart, loadDifficultList posts the
 * user name and a subject id through HttpRequest to GaoPinHandler; loadDifficultQuestions sends a
 * second request for one point's questions. TypeAdapter renders one row per group and gives each
 * row its own ChapterAdapter over that group's Chidren. The subject id comes from the launching
 * intent when its "dindaType" extra is TYPE_ERROR, and from saved preferences otherwise.
 * showPromptDialog must run before the prompt buttons reach onClick, because those cases dismiss
 * promptDialog.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.bean.GetDifficultBean;
import cn.miteren.bean.GetDifficultQuestionBean;
import cn.miteren.bean.GetDifficultReturnBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.utils.TitlePopupWindow;
import cn.miteren.view.ContentDialog;
import cn.miteren.view.ListViewOnMeasure;

import com.google.gson.Gson;

/**
 * 高频易错
 */
public class GaoPinActivity extends Activity implements View.OnClickListener {
    /**
     * These are the values of the "dindaType" intent extra. TYPE_RATE is also the default when the
     * extra is absent, and TYPE_ERROR makes the subject id come from the "SysClassId" extra.
     */
    private static final int TYPE_ERROR = 2;
    private static final int TYPE_RATE = 1;
    ListView listView;
    LoadingDialog loadingDialog;
    private TitleBar titleBar;
    private ImageView moreButton;
    CustomToast toaster;
    /**
     * Both request builders read this again from the intent, so the initial value here only lasts
     * until the first request is built.
     */
    int sourceType = TYPE_RATE;
    private String difficultUrl;
    String pendingText;
    private String questionUrl;
    GetDifficultReturnBean difficultData;
    /**
     * These four fields, with isBuy, hold the last chosen point's parameters. Tapping the prompt
     * dialog's image reuses them to request that point's questions again.
     */
    int difficultType;
    int difficultyRate;
    Boolean isBuy;
    int studyCount;
    int questionCount;
    int pendingCount;
    /**
     * Receives the results of both HttpRequest calls made by this activity.
     */
    private Handler handler = new GaoPinHandler(this);
    private ImageView promptImage;
    private ContentDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gaop_list);
        SysApplication.getInstance().addActivity(this);
        loadingDialog = new LoadingDialog(this);
        // The loading dialog is shown before the first request starts, so it covers the whole
        // fetch.
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        // loadDifficultList reads only the intent and preferences, so running it before listView
        // and toaster are assigned does not touch either field.
        loadDifficultList();
        listView = (ListView) findViewById(R.id.lv_gaopin);
        toaster = new CustomToast(this);
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("高频题库");
        titleBar.getBackImage().setOnClickListener(this);
        moreButton = titleBar.getRightImage();
        moreButton.setImageResource(R.mipmap.title_more);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // btn_login, btn_perfect and img_delectprompt live in the dialog view built by
            // showPromptDialog. Each case dismisses promptDialog first, so it relies on that
            // dialog having been created.
            case R.id.btn_login: {
                promptDialog.dismiss();
                startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
            }
            break;
            case R.id.btn_perfect: {
                promptDialog.dismiss();
                intent = new Intent(AppUtils.getContext(), GetBackPassActivity.class);
                // Type "1" opens GetBackPassActivity in its bind-phone mode, where confirm submits
                // a registration rather than a password reset.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
            break;
            case R.id.img_delectprompt: {
                promptDialog.dismiss();
                // Requests the questions again using the point values stored in the fields;
                // without a purchase, only a toast is shown.
                if (isBuy) {
                    loadDifficultQuestions(difficultType, difficultyRate, studyCount, questionCount);
                } else {
                    toaster.showText("亲，未购买");
                }

            }
            break;
            case R.id.imageview_title_back:
                finish();
                break;
            case R.id.imageView_title_right: {
                String signValue = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "sign", "");
                TitlePopupWindow moreWindow = new TitlePopupWindow(this);
                // Opens the popup anchored to the title bar's right image, passing a page address
                // that carries AppUtils.getSignValue().
                moreWindow.show(moreButton, "http://m.quizsite.example/?sign=" + AppUtils.getSignValue());
            }
            break;
            default:
                break;
        }
    }

    private void loadDifficultList() {
        difficultUrl = "http://quizapi.example/api/Question/GetDifficult";
        GetDifficultBean getDifficultBean = new GetDifficultBean();
        GetDifficultBean.GetDifficultBeanData getDifficultBeanData=new GetDifficultBean.GetDifficultBeanData();
        // Defaults to TYPE_RATE, so a launch without the extra takes the subject id from the
        // "subjectId" preference.
        sourceType = getIntent().getIntExtra("dindaType", TYPE_RATE);
        if (sourceType == TYPE_ERROR) {
            getDifficultBeanData.SubjectID = getIntent().getStringExtra("SysClassId");
            DebugLog.log("SysClassId::"+getDifficultBeanData.SubjectID);
        } else {
            getDifficultBeanData.SubjectID = (String) PreferenceUtils.getPreference(this, "subjectId", "");
        }
        getDifficultBeanData.username = (String) PreferenceUtils.getPreference(this, "username", "");
        getDifficultBean.Data = getDifficultBeanData;
        DebugLog.log("易错数据::"+new Gson().toJson(getDifficultBean));
        // Passes 1 as the last argument, where loadDifficultQuestions passes 2. The two requests
        // differ only in URL, body and this number.
        HttpRequest gaopinRequest = new HttpRequest(AppUtils.getContext(), handler, difficultUrl, new Gson().toJson(getDifficultBean), 1);
        gaopinRequest.doGet();
    }

    /**
     * 加载高频易错题
     */
    final void loadDifficultQuestions(int difficultType, int difficultyRate, int studyCount, int questionCount) {
        DebugLog.log("DifficultType:" + difficultType + "DifficultyRate:" + difficultyRate);
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        questionUrl = "http://quizapi.example/api/Question/GetDifficultQuestion";
        GetDifficultQuestionBean getDifficultQuestionBean = new GetDifficultQuestionBean();
        GetDifficultQuestionBean.GetDifficultQuestionBeanData getDifficultQuestionBeanData = new GetDifficultQuestionBean.GetDifficultQuestionBeanData();
        // Picks the subject id source exactly as loadDifficultList does, so both requests name the
        // same subject.
        sourceType = getIntent().getIntExtra("dindaType", TYPE_RATE);
        if (sourceType == TYPE_ERROR) {
            getDifficultQuestionBeanData.SubjectID = getIntent().getStringExtra("SysClassId");
            DebugLog.log("SysClassId::"+getDifficultQuestionBeanData.SubjectID);
        } else {
            getDifficultQuestionBeanData.SubjectID = (String) PreferenceUtils.getPreference(this, "subjectId", "");
        }
        getDifficultQuestionBeanData.username = (String) PreferenceUtils.getPreference(this, "username", "");
        // IsEmpty is 1 only when studyCount equals questionCount. For example, 30 studied of 30
        // gives 1, while 12 of 30 gives 0.
        if (studyCount == questionCount) {
            getDifficultQuestionBeanData.IsEmpty = 1;
        } else {
            getDifficultQuestionBeanData.IsEmpty = 0;
        }
        // The same value goes to DifficultyRate when difficultType is 1, and to DifficultError for
        // any other type; the other field stays at its default.
        if (difficultType == 1) {
            getDifficultQuestionBeanData.DifficultyRate = difficultyRate;
        } else {
            getDifficultQuestionBeanData.DifficultError = difficultyRate;
        }
        // Requests a count of 30 questions, whatever point is chosen.
        getDifficultQuestionBeanData.count = 30;
        getDifficultQuestionBeanData.DifficultType = difficultType;
        getDifficultQuestionBean.Data=getDifficultQuestionBeanData;
        DebugLog.log("高频数据试题::"+new Gson().toJson(getDifficultQuestionBean));
        HttpRequest gaopinQuestionRequest = new HttpRequest(AppUtils.getContext(), handler, questionUrl,
                new Gson().toJson(getDifficultQuestionBean), 2);
        gaopinQuestionRequest.doGet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so SysApplication no longer holds this activity.
        SysApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches the group list whenever the activity returns after being stopped, so counts
        // changed on another screen show up here.
        loadDifficultList();
    }

    /**
     * 易错率列表
     */
    class TypeAdapter extends BaseAdapter {
        final GaoPinActivity activity = GaoPinActivity.this;
        GetDifficultReturnBean data;
        Context context;

        TypeAdapter(Context context, GetDifficultReturnBean data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null or empty Data both count as zero rows, so getView never reads data.Data
            // before a response with groups arrives.
            return data.Data != null && data.Data.size() > 0 ? data.Data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the group; code that needs the group reads
            // data.Data directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TypeViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_gaopin_main, null);
                holder = new TypeViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TypeViewHolder) convertView.getTag();
            }
            // Flag decides which button shows: 0 shows the frequency button, 1 hides both, and 2
            // shows renew. Any other Flag leaves the visibility a recycled row last had.
            if (data.Data.get(position).Flag == 0) {
                holder.renewButton.setVisibility(View.GONE);
                holder.frequencyButton.setVisibility(View.VISIBLE);
            }
            if (data.Data.get(position).Flag == 1) {
                holder.renewButton.setVisibility(View.GONE);
                holder.frequencyButton.setVisibility(View.GONE);
            }
            if (data.Data.get(position).Flag == 2) {
                holder.renewButton.setVisibility(View.VISIBLE);
                holder.frequencyButton.setVisibility(View.GONE);
            }
            holder.title.setText(data.Data.get(position).TypeName);
            holder.validText.setText(data.Data.get(position).ExpireTime);
            // A new ChapterAdapter is built on every bind, so a recycled row always lists its
            // current group's children with that group's IsBuy.
            holder.chapterList.setAdapter(new ChapterAdapter(context, data.Data.get(position),
                    data.Data.get(position).IsBuy, data.Data.get(position).TypeName));
            // New listeners carry the current position, so a reused row view never acts on the row
            // it showed before.
            holder.frequencyButton.setOnClickListener(new GaoPinBuyClickListener(this,position));
            holder.renewButton.setOnClickListener(new GaoPinBuyTitleClickListener(this,position));
            return convertView;
        }


        public void setData(Context context, GetDifficultReturnBean data) {
            this.data = data;
            this.context = context;
        }
    }

    /**
     * Caches a group row's views and is stored as the row's tag, so findViewById runs only once
     * per inflated row.
     */
    public static class TypeViewHolder {
        public TextView validText;
        public TextView title;
        public ListViewOnMeasure chapterList;
        public ImageView frequencyButton;
        public TextView renewButton;

        public TypeViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.gaop_text);
            chapterList = (ListViewOnMeasure) view.findViewById(R.id.lv_item_gaopin);
            frequencyButton = (ImageView) view.findViewById(R.id.btn_gaop_frequency);
            renewButton = (TextView) view.findViewById(R.id.btn_gaop_xufei);
            validText = (TextView) view.findViewById(R.id.tv_gaop_youxiao);
        }
    }


    /**
     * Builds and shows the prompt dialog. Its three clickable views all route to this activity's
     * onClick, and the dialog is kept in promptDialog so those cases can dismiss it.
     */
    public void showPromptDialog() {
        View view = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.dialogload_prompt, null);
        view.findViewById(R.id.btn_perfect).setOnClickListener(this);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        promptImage = (ImageView) view.findViewById(R.id.img_delectprompt);
        promptImage.setOnClickListener(this);
        // The close image is tinted with the theme color attribute, so it follows the current
        // theme.
        promptImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.prompt_delect),
                R.attr.colorTheme));
        promptDialog = new ContentDialog(this, R.style.customDialog, view);
        // Touching outside closes the dialog without going through onClick, so no login, bind or
        // reload starts.
        promptDialog.setCanceledOnTouchOutside(true);
        promptDialog.show();
    }

    /**
     * 高频易错每个条目里面的点
     */

    class ChapterAdapter extends BaseAdapter {
        final GaoPinActivity activity = GaoPinActivity.this;
        GetDifficultReturnBean.GetDifficultReturnBeanList chapterItem;
        private Context context;
        Boolean isBuy;
        String typeName;

        ChapterAdapter(Context context, GetDifficultReturnBean.GetDifficultReturnBeanList chapterItem, Boolean isBuy, String typeName) {
            this.chapterItem = chapterItem;
            this.context = context;
            this.isBuy = isBuy;
            this.typeName = typeName;
        }

        @Override
        public int getCount() {
            return chapterItem.Chidren.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChapterViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_gaoplist_item, null);
                holder = new ChapterViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChapterViewHolder) convertView.getTag();
            }

            // Unbought groups get grey text, the grey progress bar and a grey icon; bought groups
            // get theme colors, the studied bar and a tinted icon. Only one of the two bars is
            // ever visible.
            if (!isBuy) {
                holder.pointName.setTextColor(getResources().getColor(R.color.gaop_default));
                holder.countText.setTextColor(getResources().getColor(R.color.gaop_default));
                holder.progressStudied.setVisibility(View.GONE);
                holder.progressGrey.setVisibility(View.VISIBLE);
                holder.chapterIcon.setImageDrawable(AppUtils.getDrawableRes(R.mipmap.gaop_hui));
            } else {
                holder.pointName.setTextColor(AppUtils.getThemeColor(context, R.attr.colorTextDefault));
                holder.countText.setTextColor(AppUtils.getThemeColor(context, R.attr.colorTextDefault));
                holder.progressStudied.setVisibility(View.VISIBLE);
                holder.progressGrey.setVisibility(View.GONE);
                holder.chapterIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.testpoint_test),
                        R.attr.colorTheme));
            }
            // Points with no questions hide the icon with INVISIBLE rather than GONE. It keeps its
            // space and cannot be tapped, since invisible views receive no touches.
            if (chapterItem.Chidren.get(position).QuestionCount == 0) {
                holder.chapterIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.chapterIcon.setVisibility(View.VISIBLE);
            }
            try {
                holder.pointName.setText(chapterItem.Chidren.get(position).Name);
                holder.countText.setText(chapterItem.Chidren.get(position).Count);
                // Both bars use the same scale: max is QuestionCount and progress is
                // HasStudyCount. For example, 12 studied of 30 fills 40 percent.
                holder.progressStudied.setMax(chapterItem.Chidren.get(position).QuestionCount);
                holder.progressStudied.setProgress(chapterItem.Chidren.get(position).HasStudyCount);
                holder.progressGrey.setMax(chapterItem.Chidren.get(position).QuestionCount);
                holder.progressGrey.setProgress(chapterItem.Chidren.get(position).HasStudyCount);
                DebugLog.log(position + "====" + chapterItem.Chidren.get(position).HasStudyCount);
                DebugLog.log(position + "----" + chapterItem.Chidren.get(position).QuestionCount);
            } catch (Exception e) {
            }
            // The icon is the point's click target, and its listener receives this adapter and the
            // position.
            holder.chapterIcon.setOnClickListener(new GaoPinChildClickListener(this,position));
            return convertView;
        }

    }

    /**
     * Caches a point row's views and is stored as the row's tag, so each inflated row is searched
     * only once.
     */
    public static class ChapterViewHolder {
        public TextView pointName;
        public TextView countText;
        public ProgressBar progressStudied;
        public ProgressBar progressGrey;
        public ImageView chapterIcon;

        public ChapterViewHolder(View view) {
            chapterIcon = (ImageView) view.findViewById(R.id.chapter_test_gaop);
            pointName = (TextView) view.findViewById(R.id.kaodian_sign_gaop);
            countText = (TextView) view.findViewById(R.id.testpoint_count_gaop);
            progressStudied = (ProgressBar) view.findViewById(R.id.testpoint_pb_gaop_zhuce);
            progressGrey = (ProgressBar) view.findViewById(R.id.testpoint_pb_gaop_huise);
        }
    }
}
