/*
 * Shows a list of study targets and marks the one whose ID is saved under the
 * "LearningObjectivesID" preference. onCreate applies the theme, binds the title text and list,
 * builds the toast and loading helpers, and sends the app-config request as its last step. A
 * second method sends the study-target list request. Both requests show the loading dialog and
 * pass the same handler to HttpRequest, each with its own request code. The inner adapter reads
 * the saved ID on every row bind and gives each row a click listener tied to its position.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.miteren.bean.STExamsBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class StudyTargetActivity extends Activity {

    ListView listView;
    CustomToast activityTools;
    StudyTargetAdapter adapter;
    private TitleBar titleBar;
    private TextView titleText;
    LoadingDialog loadingDialog;

    /**
     * Request codes passed to HttpRequest along with the shared handler: 2 for the config request
     * and 1 for the study-target request.
     */
    private final int REQUEST_CONFIG = 2;
    private static final int REQUEST_SYS_CLASS = 1;
    private static final int REQUEST_TYPE_THREE = 3;

    /**
     * Both lists are created empty in onCreate, so code reading them after creation never sees
     * null.
     */
    List<STExamsBean.Data> dataList;
    List<STExamsBean.Data.Children> childList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_tudy_target);

        titleText = (TextView) findViewById(R.id.tv_tudy_target);
        listView = (ListView) findViewById(R.id.lv_tudy_target);
        activityTools = new CustomToast(this);
        loadingDialog = new LoadingDialog(this);
        childList = new ArrayList<>();
        dataList = new ArrayList<>();
        initTitleBar();
        // Called last, so the loading dialog and handler it uses already exist.
        requestAppConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTitleBar() {
        titleBar = new TitleBar(this);
        titleBar.getBackImage().setOnClickListener(new StudyTargetBackListener(this));
        titleBar.setTitle("学习目标");
    }

    /**
     * Created as a field initializer, which runs before onCreate, so it is non-null before either
     * request is sent.
     */
    Handler handler = new StudyTargetHandler(this);

    private void requestAppConfig() {
        try {
            loadingDialog.showLoadingRes(R.string.msg_load_ing);
            // The installed version name is appended, so the config service receives the running
            // app's version.
            String url = "http://appconfig.exam-app.example/service/GetAppConfigs?classID=YOUR_CLASS_ID&deviceType=0&versionNo=" + AppUtils.getVersionName(this);
            DebugLog.log("MainActivity  url:" + url);
            // Built with the application context rather than the activity; the handler and
            // REQUEST_CONFIG travel with the URL.
            HttpRequest httpRequest = new HttpRequest(AppUtils.getContext(), handler, url, REQUEST_CONFIG);
            httpRequest.doPostJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the study-target request with code 1 for a fixed system class ID. Unlike
     * requestAppConfig it has no try block, so a failure propagates to the caller.
     */
    public void requestStudyTargets() {

        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        String url = "http://apimvc.exam-app.example/api/STExams/GetSTExamsSysClass?SysClassId=dde726ef-3f9f-40e9-b7a0-85e6b576ec20";
        HttpRequest httpRequest = new HttpRequest(AppUtils.getContext(),
                handler, url, REQUEST_SYS_CLASS);
        httpRequest.doPostJson();
        DebugLog.log("学习目标接口：" + url);
    }

    /**
     * Adapter for the study-target rows; it keeps its own list reference, replaced through
     * setData.
     */
    public class StudyTargetAdapter extends BaseAdapter {
        final StudyTargetActivity activity = StudyTargetActivity.this;

        Context context;
        List<STExamsBean.Data> dataList;
        private int selectedIndex = -1;

        public StudyTargetAdapter(Context context, List<STExamsBean.Data> dataList) {
            this.context = context;
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            // Null and empty lists both give 0 rows, so getView is not called until data is
            // present.
            return dataList == null || dataList.size() <= 0 ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, boxed, rather than the data item; getItemId also
            // returns the position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            StudyTargetViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered; the holder stored as the
            // tag saves repeated findViewById calls.
            if (view == null) {
                viewHolder = new StudyTargetViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_study_target, null);
                viewHolder.nameView = (TextView) view.findViewById(R.id.tv_item_study);
                viewHolder.iconView = (ImageView) view.findViewById(R.id.iv_major_select);
                view.setTag(viewHolder);
            } else {
                viewHolder = (StudyTargetViewHolder) view.getTag();
            }
            viewHolder.iconView.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.major_select), R.attr.colorTheme));
            //判断当前专业是否被选中
            selectedId = (String) PreferenceUtils.getPreference(StudyTargetActivity.this, "LearningObjectivesID", "");
            // The saved ID read just above is stored in the activity's selectedId on every bind,
            // so a newly saved choice appears on the next redraw. Example: if it equals row 2's
            // ID, row 2 gets the accent color and a visible tinted icon, and every other row gets
            // the default color and a hidden icon.
            if (!TextUtils.isEmpty(selectedId) && selectedId.equals(dataList.get(i).ID)) {
                viewHolder.nameView.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
                viewHolder.iconView.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.major_select), R.attr.colorTheme));
                viewHolder.iconView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.nameView.setTextColor(AppUtils.getColorRes(R.color.txt_default6));
                // INVISIBLE rather than GONE keeps the icon's space in the row layout.
                viewHolder.iconView.setVisibility(View.INVISIBLE);
            }

            try {
                viewHolder.nameView.setText(dataList.get(i).Name);
            } catch (Exception e) {
            }

            // A new listener on each bind captures the current position, because a recycled view
            // may have shown a different row before.
            view.setOnClickListener(new StudyTargetItemClickListener(this, i, viewHolder));
            return view;
        }

        /**
         * Only swaps the context and list references; the ListView redraws only after
         * notifyDataSetChanged.
         */
        public void setData(Context context, List<STExamsBean.Data> data) {
            this.context = context;
            this.dataList = data;
        }

        class StudyTargetViewHolder {
            ImageView iconView;
            TextView nameView;
        }
    }

    /**
     * The last saved target ID read by the adapter; each getView call overwrites it.
     */
    private String selectedId;
}
