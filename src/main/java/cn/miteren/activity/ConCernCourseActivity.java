/*
 * Lists the courses the user follows in a pull-to-refresh list. onCreate reads the username,
 * initViews builds the list and adapter, and loadConcernCourses sends a GET to Concern/GetPage.
 * The request carries a JSON ConcernGetPageBean holding currentPage, page size 20 and the
 * username. Replies go to ConcernHandler and pull gestures go to ConcernRefreshListener, both
 * built with this activity. The adapter shows whatever list setData hands it.
 */
package cn.miteren.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.PullToRefresh.PullToRefreshListView;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.ConCern;
import cn.miteren.bean.ConcernGetPageBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import com.google.gson.Gson;

import java.util.List;

/**
 * 我的关注
 *
 */
public class ConCernCourseActivity extends AppCompatActivity implements View.OnClickListener {
    PullToRefreshListView refreshListView;
    RelativeLayout emptyLayout;
    ImageView defaultImage;
    RelativeLayout myConcernLayout;
    private ListView listView;

    ConcernCourseAdapter adapter;
    List<ConCern.ConCernData> concernList;
    String username;
    CustomToast toaster;
    LoadingDialog loadingDialog;
    /**
     * Public, and sent as CurrentPage on every load. It starts at 1 and is not changed in this
     * file.
     */
    public int currentPage = 1;
    private final int refreshMode = 1;
    private final int loadMoreMode = 2;
    Handler handler = new ConcernHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_con_cern_course);
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        toaster = new CustomToast(this);
        loadingDialog = new LoadingDialog(this);
        initViews();
        // Runs after initViews, so the adapter already exists when a reply arrives.
        loadConcernCourses();
    }

    private void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("我的关注");
        ImageView backImage = titleBar.getBackImage();
        backImage.setOnClickListener(this);
        refreshListView = (PullToRefreshListView) findViewById(R.id.concern_course_lv);
        emptyLayout = (RelativeLayout) findViewById(R.id.concern_course_rll);
        defaultImage = (ImageView) findViewById(R.id.concern_default_image);
        myConcernLayout = (RelativeLayout) findViewById(R.id.my_concern_course);
        // Tapping the default image hides it and stores concernFlag as false (see onClick).
        defaultImage.setOnClickListener(this);
        refreshListView.setOnRefreshListener(new ConcernRefreshListener(this));
        listView = refreshListView.getRefreshableView();
        adapter = new ConcernCourseAdapter(this);
        // The adapter starts with no data, so getCount returns 0 until setData is called.
        listView.setAdapter(adapter);
        // Both pull directions are enabled, one for refresh and one for loading more.
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
    }

    /**
     * 加载关注的课程
     */
    final void loadConcernCourses() {
        loadingDialog.show();
        ConcernGetPageBean.ConcernGetPageData.ConcernGetPagePageInfo pageInfo = new ConcernGetPageBean.ConcernGetPageData.ConcernGetPagePageInfo();
        ConcernGetPageBean.ConcernGetPageData.ConcernGetPageQuery query = new ConcernGetPageBean.ConcernGetPageData.ConcernGetPageQuery();
        // pageInfo and query are wrapped first and filled in afterwards. The bean is serialized
        // only after all three assignments below.
        ConcernGetPageBean.ConcernGetPageData data = new ConcernGetPageBean.ConcernGetPageData(pageInfo, query);
        ConcernGetPageBean bean = new ConcernGetPageBean(data);
        pageInfo.CurrentPage = currentPage;
        // Fixed page size of 20 per request.
        pageInfo.PageSize = 20;
        query.username = username;

        DebugLog.log("我的关注bean:" + new Gson().toJson(bean));

        // The bean is serialized again here and passed as its own argument to a GET request of
        // type 1.
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, "http://tikuapi.edu-service.example/api/Concern/GetPage", new Gson().toJson(bean), 1);
        request.doGet();
    }


    class ConcernCourseAdapter extends BaseAdapter {
        /**
         * Package-visible reference to the enclosing activity instance.
         */
        final ConCernCourseActivity activity = ConCernCourseActivity.this;
        private List<ConCern.ConCernData> data;
        private Context context;

        public ConcernCourseAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Returns 0 while data is null, before the first setData call.
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Reads data directly, with no null check.
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CourseViewHolder courseViewHolder = null;
            // A row view is inflated only when none is recycled. Its holder is kept in the tag so
            // later calls skip the findViewById lookups.
            if (convertView == null) {
                convertView = AppUtils.inflateWithTheme(R.layout.item_concern_course);
                courseViewHolder = new CourseViewHolder(convertView);
                convertView.setTag(courseViewHolder);
            } else {
                courseViewHolder = (CourseViewHolder) convertView.getTag();
            }
            // These per-row values feed the listeners below. The title uses content + "", so a
            // null content shows as the text "null". The progress line joins HasStudyLength and
            // VideoLength as they are.
            String fkid = data.get(position).FKID;
            String subjectId = data.get(position).SubjectID;
            String content = data.get(position).content;
            //课程名
            courseViewHolder.titleView.setText(data.get(position).content + "");
            //已学习至
            courseViewHolder.learnView.setText("已学习至" + data.get(position).HasStudyLength + ",共" + data.get(position).VideoLength);
            //取消关注
            courseViewHolder.deleteButton.setOnClickListener(new CancelConcernClickListener(this, fkid, content));
            // Listeners are set again on every bind because recycled rows would otherwise keep the
            // ids of the row they last showed.
            courseViewHolder.coverImage.setOnClickListener(new CourseDetailClickListener(this, fkid, subjectId, content));

            return convertView;
        }

        public void setData(List<ConCern.ConCernData> list) {
            // Only stores the reference; it does not call notifyDataSetChanged.
            data = list;
        }
    }


    /**
     * 关注列表条目的ViewHolder
     */
    class CourseViewHolder {
        public ImageView coverImage;
        public TextView titleView;
        public TextView learnView;
        public LinearLayout contentLayout;
        public LinearLayout deleteButton;

        /**
         * All views are looked up once per inflated row.
         */
        public CourseViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.concern_course_title);
            learnView = (TextView) view.findViewById(R.id.concern_course_learn);
            contentLayout = (LinearLayout) view.findViewById(R.id.concern_course_ll);
            deleteButton = (LinearLayout) view.findViewById(R.id.concern_course_delete);
            coverImage = (ImageView) view.findViewById(R.id.concern_course_image);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.concern_default_image:
                defaultImage.setVisibility(View.GONE);
                // concernFlag is written to the application-wide preferences, so it outlives this
                // screen.
                PreferenceUtils.putPreference(AppUtils.getContext(), "concernFlag", false);
                break;
            case R.id.imageview_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the SysApplication list; onCreate here never adds it.
        SysApplication.getInstance().removeActivity(this);
    }
}
