/*
 * Lets the user rate several named items and write a comment, then sends both as one JSON request.
 * onCreate splits the comma-separated starName extra into one rating row per name and sizes scores
 * to match; each row's RatingBar gets a RatingChangeListener built with the row holder and
 * position. On confirm, the comment text, identifiers from the intent and preferences, and one
 * CommentItemDetails per scores entry (paired by index with the comma-separated scoreItemID extra)
 * are packed into an InsertEstimateBean. That bean is serialized with Gson and passed to
 * HttpRequest with the shared handler. The activity registers with SysApplication in onCreate and
 * unregisters in onDestroy.
 */
package cn.miteren.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.miteren.application.SysApplication;
import cn.miteren.bean.InsertEstimateBean;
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

import java.util.ArrayList;
import java.util.List;

public class MySelfEstimateActivity extends AppCompatActivity implements View.OnClickListener {

    private String starName;
    private String[] starNames;
    private String classHourId;
    private String subjectId;
    private ListView estimateListView;
    private EditText inputEdit;
    private TextView confirmButton;
    private String userName;
    private String scoreItemIds;
    private int type;
    /**
     * One slot per star name, in the same order. A new Double array is filled with null, and any
     * slot left unassigned is sent as a null Score.
     */
    Double[] scores;

    /**
     * 加载等待弹框
     */
    LoadingDialog loadingHelper;

    /**
     * 提示工具类
     */
    CustomToast utilsHelper;

    /**
     * Sent as RemarkSource on every comment.
     */
    private final int fixedType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_my_self_estimate);
        SysApplication.getInstance().addActivity(this);
        starName = getIntent().getStringExtra("starName");
        classHourId = getIntent().getStringExtra("classHourID");
        scoreItemIds = getIntent().getStringExtra("scoreItemID");
        utilsHelper = new CustomToast(this);

        // starName must be present, or split throws. "A,B,C" gives three rows and three score
        // slots, while split drops trailing empty entries, so "A,B," gives two.
        starNames = starName.split(",");
        scores = new Double[starNames.length];
        // Empty strings are used when no username or subjectId has been saved.
        userName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
        loadingHelper = new LoadingDialog(this);
        initViews();
    }

    private void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("撰写评论");
        titleBar.getBackImage().setOnClickListener(this);
        estimateListView = (ListView) findViewById(R.id.myself_estimate_lv);
        StarNameAdapter adapter = new StarNameAdapter(starNames);
        estimateListView.setAdapter(adapter);
        inputEdit = (EditText) findViewById(R.id.myself_estimate_input);
        confirmButton = (TextView) findViewById(R.id.myself_estimate_confirm);
        confirmButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_title_back:
                finish();
                break;
            case R.id.myself_estimate_confirm:
                try {
                    // Only text that is non-blank after trimming is submitted; otherwise a toast
                    // asks for content and nothing is sent.
                    if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                        loadingHelper.showLoadingRes(R.string.msg_load_ing);
                        //发表评论
                        InsertEstimateBean bean = new InsertEstimateBean();
                        InsertEstimateBean.InsertEstimateData data = new InsertEstimateBean.InsertEstimateData();
                        InsertEstimateBean.InsertEstimateData.CommentDetail commentDetail = new InsertEstimateBean.InsertEstimateData.CommentDetail();
                        commentDetail.FKID = classHourId;
                        commentDetail.CategoryID = subjectId;
                        commentDetail.UserName = userName;
                        commentDetail.CommentContent = inputEdit.getText().toString().trim();
                        // The type extra defaults to 0, and ModuleId is set only for non-zero
                        // values, so 0 leaves it at the bean's default.
                        type = getIntent().getIntExtra("type", 0);
                        if (type != 0) {
                            commentDetail.ModuleId = type;
                        }
                        commentDetail.RemarkSource = fixedType;
                        List<InsertEstimateBean.InsertEstimateData.CommentItemDetails> itemDetailses = new ArrayList<InsertEstimateBean.InsertEstimateData.CommentItemDetails>();
                        // IDs pair with scores by index and the loop runs over scores. If
                        // scoreItemIds has fewer entries, or an entry that isn't an integer, the
                        // inner catch skips only that item's ScoreItemID and the item is still
                        // added with its score. For example, IDs "4,x" with three scores give
                        // items with ID 4, no ID and no ID.
                        String[] itemIds = scoreItemIds.split(",");
                        for (int i = 0; i < scores.length; i++) {
                            InsertEstimateBean.InsertEstimateData.CommentItemDetails commentItemDetails = new InsertEstimateBean.InsertEstimateData.CommentItemDetails();
                            try {
                                commentItemDetails.ScoreItemID = Integer.parseInt(itemIds[i]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            commentItemDetails.Score = scores[i];
                            itemDetailses.add(commentItemDetails);
                        }
                        data.CommentDetail = commentDetail;
                        data.CommentItemDetails = itemDetailses;
                        bean.Data = data;
                        DebugLog.log("插入一条评论信息:data:" + new Gson().toJson(bean));
                        // The JSON text goes to HttpRequest together with the handler and 1, and
                        // doGet then issues the call.
                        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler,
                                "http://tikuapi.examsite.example/api/Comment/InserteChapterSectionComments", new Gson().toJson(bean),1);
                        request.doGet();
                    } else {
                        Toast.makeText(AppUtils.getContext(),"请填写评价内容",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception while building or sending the comment is printed, and the
                    // click handling ends there.
                    e.printStackTrace();
                }
                break;

        }
    }

    class StarNameAdapter extends BaseAdapter {
        final MySelfEstimateActivity activity = MySelfEstimateActivity.this;
        private String[] starNames;
        public StarNameAdapter(String[] starNames) {
            this.starNames = starNames;
        }
        @Override
        public int getCount() {
            // One row per star name.
            return starNames.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            EstimateViewHolder holder;
            if (convertView == null) {
                convertView = AppUtils.inflateWithTheme(R.layout.item_myself_estimate);
                holder = new EstimateViewHolder();
                holder.comNameText = (TextView) convertView.findViewById(R.id.myself_estimate_comName);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.myself_estimate_rb);
                holder.scoreText = (TextView) convertView.findViewById(R.id.myself_estimate_score);
                holder.commentText = (TextView) convertView.findViewById(R.id.myself_estimate_comment);
                convertView.setTag(holder);
            } else {
                holder = (EstimateViewHolder) convertView.getTag();
            }
            // The row title is the star name at this position.
            holder.comNameText.setText("" + starNames[position]);
            // A new listener is attached on every bind with the current holder and position, so a
            // recycled row reports ratings for the item it now shows.
            holder.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, holder,position));
            return convertView;
        }
    }

    class EstimateViewHolder {
        public TextView comNameText;
        public RatingBar ratingBar;
        public TextView scoreText;
        public TextView commentText;

        private EstimateViewHolder() {}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        SysApplication.getInstance().removeActivity(this);
    }

    /**
     * As a field initializer it exists before any click can pass it to HttpRequest.
     */
    private Handler handler = new CommentResultHandler(this);

}
