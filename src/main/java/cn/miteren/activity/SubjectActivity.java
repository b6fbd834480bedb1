/*
 * Lists the subjects of one exam in a main list, with a second list for child subjects that starts
 * hidden. onCreate takes the exam ID from the intent when launched with type 3 and from the
 * "examId" preference otherwise. initViews then wires the title bar and main adapter and requests
 * the subjects. The shared mode, selectedIndex and child-list visibility decide how each main row
 * is colored, and with launch type 3 the saved subject IDs decide the text color instead. Row
 * clicks go to per-position listener objects, and the activity registers with SysApplication on
 * create and removes itself on destroy.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.bean.GetSubjectsId;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import java.util.List;

public class SubjectActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private ListView subjectList;
    /**
     * Codes passed with the handler to HttpRequest; requestSubjects uses 1.
     */
    private final int REQUEST_SUBJECTS = 1;
    private final int REQUEST_SUBJECT_CHILDREN = 2;
    /**
     * Built during construction with a reference to this activity, so it exists before initViews
     * sends the first request.
     */
    private Handler handler = new SubjectHandler(SubjectActivity.this);
    private Intent intent;

    LoadingDialog loadingDialog;
    /**
     * launchType comes from the "type" extra and defaults to 0. selectedIndex starts at -1, so no
     * row matches it until one is chosen.
     */
    int launchType, level,selectedIndex=-1;
    String examId,examName;
    SubjectAdapter subjectAdapter;
    //二级科目
    ListView childList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_subject);
        SysApplication.getInstance().addActivity(this);
        intent = getIntent();
        launchType = intent.getIntExtra("type", 0);
        loadingDialog = new LoadingDialog(this);

        // Type 3 takes the exam from the launching intent. Every other type uses the saved
        // "examId", which is an empty string when nothing was saved.
        if (launchType==3){
            examId = intent.getStringExtra("examID");
            DebugLog.log("examID::" + examId);
        }else{
            examId = (String) PreferenceUtils.getPreference(this, "examId", "");
        }
        DebugLog.log("subjectActivity examID:"+examId);
        initViews();
    }

    private void initViews() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("" + intent.getStringExtra("title"));
        titleBar.getBackImage().setOnClickListener(this);
        subjectList = (ListView) findViewById(R.id.subject_rlv);
        // Attached with no subjects, so the list shows 0 rows until setSubjects is called and the
        // adapter is notified.
        subjectAdapter = new SubjectAdapter();
        subjectList.setAdapter(subjectAdapter);
        childList = (ListView) findViewById(R.id.subject_rlv_children);
        // Starts GONE; while it stays GONE, mode 0 rows use the normal colors.
        childList.setVisibility(View.GONE);
        // Called last, once both lists and the main adapter are in place.
        requestSubjects();
    }

    /*请求组织架构*/
    private void requestSubjects() {
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        // An empty examId still sends the request, with an empty id parameter.
        String url = "http://coreapi.exam-app.example/api/Category/GetSubjects?id=" + examId;
        HttpRequest httpRequest = new HttpRequest(this,
                handler, url, REQUEST_SUBJECTS);
        httpRequest.doPostJson();
    }

    /**
     * Coloring mode read by SubjectAdapter.getView: 0 colors all rows by child-list visibility,
     * and any other value highlights only selectedIndex.
     */
    int mode=0;

    /**
     * getItem and getItemId return placeholders, so click handling works with positions and the
     * subjects list directly.
     */
    class SubjectAdapter extends BaseAdapter {
        final SubjectActivity activity = SubjectActivity.this;

        List<GetSubjectsId.Data> subjects;

        @Override
        public int getCount() {
            return subjects != null ? subjects.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            final SubjectViewHolder holder;
            if (convertView == null) {
                convertView = AppUtils.inflateWithTheme(R.layout.item_subject_name);
                holder = new SubjectViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SubjectViewHolder) convertView.getTag();
            }
            // The "" + prefix makes the name a string even when it is null.
            holder.nameView.setText("" + subjects.get(i).Name);

            // Example with mode 1 and selectedIndex 2: row 2 gets the colorData background and
            // accent text, and rows 0, 1 and 3 get the #eeeeee background and default text. Every
            // branch sets both background and text, because recycled views keep the previous row's
            // colors.
            if (mode != 0){
                if (selectedIndex == i) {
                    convertView.setBackgroundColor(AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorData));
                    holder.nameView.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
                } else {
                    holder.nameView.setTextColor(AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorTextDefault));
                    convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
                }
            }else {
                // In mode 0 all rows look the same: gray with accent text while the child list is
                // visible, default colors otherwise.
                if (childList.getVisibility() == View.VISIBLE) {
                    convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
                    holder.nameView.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
                } else {
                    holder.nameView.setTextColor(AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorTextDefault));
                    convertView.setBackgroundColor(AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorData));
                }
            }

            // Runs after the color rules above, so for launch type 3 the text color is always
            // replaced, while the background set above stays.
            if (launchType == 3) {
                String splitSubjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectGroupId", "");
                String subjectSelfId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
                // && binds tighter than ||, so a row matches when its ID equals a non-empty saved
                // "subjectId" or a non-empty saved "subjectGroupId".
                if (!TextUtils.isEmpty(subjectSelfId) && subjectSelfId.equals(subjects.get(i).ID) || !TextUtils.isEmpty(splitSubjectId) && splitSubjectId.equals(subjects.get(i).ID))
                    holder.nameView.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
                else
                    holder.nameView.setTextColor(Color.parseColor("#444444"));
            }
            // A new listener on each bind keeps the click tied to this position when views are
            // recycled.
            convertView.setOnClickListener(new SubjectItemClickListener2(this, i));
            return convertView;
        }

        /**
         * Replaces the list reference only; the caller must notify the adapter for the list to
         * redraw.
         */
        public void setSubjects(List<GetSubjectsId.Data> subjects) {
            this.subjects = subjects;
        }

        class SubjectViewHolder {
            public TextView nameView;

            public SubjectViewHolder(View view) {
                nameView = (TextView) view.findViewById(R.id.subject_name);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's back image is handled, and it closes the screen.
        switch (view.getId()) {
            case R.id.imageview_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so the application-wide list drops this activity
        // once it is destroyed.
        SysApplication.getInstance().removeActivity(this);
    }

    /**
     * Adapter for the child list. Unlike the main adapter, it compares rows only with the saved
     * "subjectId" and never changes backgrounds.
     */
    class ChildSubjectAdapter extends BaseAdapter {
        final SubjectActivity activity = SubjectActivity.this;
        List<GetSubjectsId.Data.Children> children;


        @Override
        public int getCount() {
            return children != null ? children.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ChildSubjectViewHolder holder;
            if (convertView == null) {
                convertView = AppUtils.inflateWithTheme(R.layout.item_subject_name);
                holder = new ChildSubjectViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChildSubjectViewHolder) convertView.getTag();
            }
            holder.nameView.setText("" + children.get(i).Name);
            // Read on every bind, so a newly saved choice appears on the next redraw. The matching
            // child gets the accent color and all others #444444.
            String splitSubjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId","");
            if (!TextUtils.isEmpty(splitSubjectId) && splitSubjectId.equals(children.get(i).ID))
                holder.nameView.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
            else
                holder.nameView.setTextColor(Color.parseColor("#444444"));
            // The listener receives this adapter and the row position, not the view holder.
            convertView.setOnClickListener(new SubjectChildClickListener(this,i));
            return convertView;
        }


        /**
         * Like setSubjects, it only stores the list.
         */
        public void setChildren(List<GetSubjectsId.Data.Children> children) {
            this.children = children;
        }

        class ChildSubjectViewHolder {
            public TextView nameView;

            public ChildSubjectViewHolder(View view) {
                nameView = (TextView) view.findViewById(R.id.subject_name);
            }
        }
    }
}
