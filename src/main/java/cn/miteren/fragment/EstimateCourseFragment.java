/*
 * Shows the ratings and comments of one lesson: four star-rating rows in the list header and a
 * paged comment list under them. The lesson id and its mode flags come either through the
 * arguments bundle, read in onCreateView, or through setData, setRecordData or setClassHourId, and
 * each path ends in loadComments. loadComments sends two requests whose replies reach
 * EstimateHandler, which fills the header through deliverStarData and the list through the shared
 * comments, page and adapter fields. RefreshListener moves page and calls loadComments again, and
 * a return with result code 1 from MySelfEstimateActivity reloads from page 1.
 */
package cn.miteren.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.PullToRefresh.PullToRefreshListView2;
import cn.miteren.activity.MySelfEstimateActivity;
import cn.miteren.activity.RecordPlayActivity;
import cn.miteren.activity.SelfExamCourseDetailActivity;
import cn.miteren.activity.ZhangJieDetailActivity;
import cn.miteren.bean.EstimateCommentBean;
import cn.miteren.bean.EstimateCourseCommBean;
import cn.miteren.bean.EstimateStarDataBean;
import cn.miteren.bean.GetAllComments;
import cn.miteren.bean.InsertEstimateBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.CircleImageView;
import cn.miteren.view.EstimateListView;
import cn.miteren.view.SelfPagerScrollViewPager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class EstimateCourseFragment extends Fragment implements View.OnClickListener {
    PullToRefreshListView2 commentList;
    TextView emptyText;
    /**
     * Shown or hidden by host activity in onCreateView, and again by setData or setRecordData.
     */
    private TextView myselfButton;
    private ImageView reviewButton;
    /**
     * Sent as CurrentPage in the comment request; EstimateHandler replaces the list when it is 1
     * and appends the reply for any higher value.
     */
    int page = 1;
    /**
     * Starts as an empty list; after a page-1 reply it is the list parsed from that reply, and the
     * adapter is handed the same reference, so clearing it here also empties what the adapter
     * shows.
     */
    List<EstimateCommentBean.Data> comments;
    CommentAdapter adapter;
    private CustomToast toast;
    private String classHourId;
    /**
     * Values of msg.what that EstimateHandler switches on: 1 for the star summary reply, 2 for a
     * comment page.
     */
    private final int loadStarsRequest = 1;
    private final int loadCommentsRequest = 2;
    private String username;
    private EstimateListView headerView;
    private LinearLayout container;
    /**
     * The comment request sends page, not currentPage. The pull-to-refresh code changes page, not
     * currentPage.
     */
    private int currentPage = 1;
    /**
     * isRecord and isSelfRecord choose ModuleId in loadComments; isBuyProducts decides, together
     * with isRecord, whether setRecordData shows the review button.
     */
    private boolean isRecord = false;
    private boolean isBuyProducts = false;
    private boolean isSelfRecord = false;
    private InsertEstimateBean insertBean;
    /**
     * Comma-joined names and ids of the rating items after the first, rebuilt on every star reply;
     * while scoreItemIds is empty the buttons do not open MySelfEstimateActivity.
     */
    String starNames = "";
    String scoreItemIds = "";
    private SelfPagerScrollViewPager viewPager;
    private int position;

    // lets EstimateHandler reach the private star header update
    static void deliverStarData(EstimateCourseFragment fragment, EstimateStarDataBean starDataBean) {
        fragment.showStarData(starDataBean);
    }

    public EstimateCourseFragment() {

    }

    /**
     * Android recreates fragments through the empty constructor, so after a recreation viewPager
     * and position keep their default values.
     */
    @SuppressLint("ValidFragment")
    public EstimateCourseFragment(SelfPagerScrollViewPager viewPager, int position) {
        this.viewPager = viewPager;
        this.position = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log("EstimateCourseFragment onCreate");
        toast = new CustomToast(getActivity());
        // The list must exist before RefreshListener or EstimateHandler call clear or addAll on
        // it.
        comments = new ArrayList<>();
        insertBean = new InsertEstimateBean();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.log("EstimateCourseFragment onCreateView");
        View v = AppUtils.inflateWithTheme(R.layout.fragment_estimate);
        commentList = v.findViewById(R.id.estimate_ptlv);
        myselfButton = v.findViewById(R.id.estimate_myself);
        this.container = v.findViewById(R.id.fragment_estimate_ll);
        emptyText = v.findViewById(R.id.fragment_eatimate_tv);
        reviewButton = v.findViewById(R.id.record_user_review);
        reviewButton.setOnClickListener(this);
        myselfButton.setOnClickListener(this);
        // The checks run in order and each sets both buttons; a host matching none of them keeps
        // the layout's own visibility.
        if (getActivity() instanceof ZhangJieDetailActivity) {
            reviewButton.setVisibility(View.GONE);
            myselfButton.setVisibility(View.VISIBLE);
        }
        if (getActivity() instanceof RecordPlayActivity) {
            reviewButton.setVisibility(View.VISIBLE);
            myselfButton.setVisibility(View.GONE);
        }
        if (getActivity() instanceof SelfExamCourseDetailActivity) {
            reviewButton.setVisibility(View.GONE);
            myselfButton.setVisibility(View.GONE);
        }
        // initList has to run before loadComments below, because the reply handler writes into the
        // adapter it creates.
        initList();
        // Arguments are present when setData or setRecordData ran before this view existed;
        // missing flags read as false.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            classHourId = bundle.getString("classHourID");
            isRecord = bundle.getBoolean("isRecord", false);
            isBuyProducts = bundle.getBoolean("isBuyProducts", false);
            isSelfRecord = bundle.getBoolean("isSelfRecord", false);
            loadComments();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume; an absent preference gives an empty string.
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
    }

    private void initList() {
        // The cast relies on the layout putting an EstimateListView inside the pull-to-refresh
        // view; the same object carries the adapter and the star header widgets that showStarData
        // fills.
        headerView = (EstimateListView) commentList.getRefreshableView();
        commentList.setOnRefreshListener(
                new RefreshListener(this)
        );

        adapter = new CommentAdapter();
        headerView.setAdapter(adapter);
        prepareCommentQuery();
    }

    /**
     * 评价详情
     */
    public void startMySelfEstimate(String classHourId) {
        Intent intent = new Intent(AppUtils.getContext(), MySelfEstimateActivity.class);
        intent.putExtra("starName", starNames);
        intent.putExtra("classHourID", classHourId);
        intent.putExtra("scoreItemID", scoreItemIds);
        intent.putExtra("type", 4);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(View v) {
        // Both buttons open MySelfEstimateActivity only after a star reply has filled
        // scoreItemIds; the record button adds type 3 and the other sends no type.
        switch (v.getId()) {
            case R.id.estimate_myself:
                if (!TextUtils.isEmpty(scoreItemIds)) {
                    Intent intent = new Intent(AppUtils.getContext(), MySelfEstimateActivity.class);
                    intent.putExtra("starName", starNames);
                    intent.putExtra("classHourID", classHourId);
                    intent.putExtra("scoreItemID", scoreItemIds);
                    startActivityForResult(intent, 0);
                } else {
                    // With no rating items on a chapter screen, a non-empty video path from the
                    // host picks the offline-lesson message, otherwise the network message is
                    // shown.
                    if (getActivity() instanceof ZhangJieDetailActivity) {
                        if (!TextUtils.isEmpty(((ZhangJieDetailActivity) getActivity()).getVideoPath())) {
                            toast.showText("离线课程暂不支持评价~");
                        } else {
                            toast.showText("请检查网络设置");
                        }
                    }
                }
                break;
            case R.id.record_user_review:
                if (!TextUtils.isEmpty(scoreItemIds)) {
                    Intent intent = new Intent(AppUtils.getContext(), MySelfEstimateActivity.class);
                    intent.putExtra("starName", starNames);
                    intent.putExtra("classHourID", classHourId);
                    intent.putExtra("scoreItemID", scoreItemIds);
                    intent.putExtra("type", 3);
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every launch in this class uses request code 0, so any of them returning result code 1
        // resets to page 1 and reloads both the stars and the comments.
        if (requestCode == 0 && resultCode == 1) {
            toast.showText("评价成功");
            DebugLog.log("评价成功");
            page = 1;
            comments.clear();
            AppUtils.setRefreshTime(commentList);
            loadComments();
        }
    }

    public void prepareCommentQuery() {
        GetAllComments allComments = new GetAllComments();
        GetAllComments.GetAllCommentsData.GetAllCommentsPageInfo pageInfo = new GetAllComments.GetAllCommentsData.GetAllCommentsPageInfo();

        GetAllComments.GetAllCommentsData.GetAllCommentsQuery query = new GetAllComments.GetAllCommentsData.GetAllCommentsQuery();
        query.UserName = username;
    }

    public void setClassHourId(String classHourId) {
        this.classHourId = classHourId;
        // comments is not cleared here, but the page-1 reply replaces it.
        page = 1;
        DebugLog.log("评价classHourID：" + classHourId);
        loadComments();
    }

    public void setData(String classHourID, boolean isSelfRecord) {
        DebugLog.log("EstimateCourseFragment setData");
        // With a view in place the new lesson loads at once and both buttons are hidden; before
        // that, the values are parked in the arguments that onCreateView reads.
        if (commentList != null) {
            this.classHourId = classHourID;
            page = 1;
            this.isSelfRecord = isSelfRecord;
            loadComments();
            reviewButton.setVisibility(View.GONE);
            myselfButton.setVisibility(View.GONE);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("classHourID", classHourID);
            bundle.putBoolean("isRecord", isRecord);
            bundle.putBoolean("isBuyProducts", isBuyProducts);
            bundle.putBoolean("isSelfRecord", isSelfRecord);
            setArguments(bundle);
        }
    }

    public void setRecordData(String classHourID, boolean isRecord, boolean isBuyProducts) {
        DebugLog.log("EstimateCourseFragment setData");
        if (commentList != null) {
            this.classHourId = classHourID;
            page = 1;
            this.isRecord = isRecord;
            this.isBuyProducts = isBuyProducts;
            loadComments();
            // The review button is shown only when both isRecord and isBuyProducts are true.
            if (isRecord && this.isBuyProducts) {
                reviewButton.setVisibility(View.VISIBLE);
            } else {
                reviewButton.setVisibility(View.GONE);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("classHourID", classHourID);
            bundle.putBoolean("isRecord", isRecord);
            bundle.putBoolean("isBuyProducts", this.isBuyProducts);
            setArguments(bundle);
        }
    }

    public void loadComments() {
        EstimateCourseCommBean commBean = new EstimateCourseCommBean();
        EstimateCourseCommBean.EstimateCourseCommData commData = new EstimateCourseCommBean.EstimateCourseCommData();
        EstimateCourseCommBean.EstimateCourseCommData.EstimateCourseCommQuery commQuery = new EstimateCourseCommBean.EstimateCourseCommData.EstimateCourseCommQuery();
        commQuery.FKID = classHourId;
        // ModuleId is 3 for a record and 1 otherwise, and isSelfRecord overrides both with 4; for
        // example isRecord true with isSelfRecord true sends 4.
        if (isRecord)
            commQuery.ModuleId = 3;
        else
            commQuery.ModuleId = 1;
        if (isSelfRecord) {
            commQuery.ModuleId = 4;
        }
        commData.Query = commQuery;
        commBean.Data = commData;
        // The summary is serialized before PageInfo is attached, so it goes out without paging;
        // toJson builds the string at this point, so the later changes to commBean do not reach
        // it.
        new HttpRequest(AppUtils.getContext(), handler, "http://quizapi.example/api/Comment/GetChapterSectionCommentsSummary", new Gson().toJson(commBean), loadStarsRequest).doGet();
        DebugLog.log("EstimateCourseFRagment setData" + ",String:" + new Gson().toJson(commBean));
        // setPageInfo
        EstimateCourseCommBean.EstimateCourseCommData.EstimateCourseCommPageInfo pageInfo = new EstimateCourseCommBean.EstimateCourseCommData.EstimateCourseCommPageInfo();
        // Same query plus paging; after two pull-ups page is 3, and PageSize stays 20.
        pageInfo.CurrentPage = page;
        pageInfo.PageSize = 20;
        commData.PageInfo = pageInfo;
        commBean.Data = commData;
        new HttpRequest(AppUtils.getContext(), handler, "http://quizapi.example/api/Comment/GetPageChapterSectionComments", new Gson().toJson(commBean), loadCommentsRequest).doGet();
        DebugLog.log("------" + ",String:" + new Gson().toJson(commBean));
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread that creates it;
     * HttpRequest is given this handler with the request codes that EstimateHandler switches on.
     */
    private Handler handler = new EstimateHandler(this);

    /**
     * Expects at least four entries: index 0 shows its remark count, indices 1 to 3 show their
     * remark name. With fewer entries get throws at the first missing index, the exception is
     * caught, and the rows from that one on keep what they showed before.
     */
    private void showStarData(EstimateStarDataBean starDataBean) {
        try {
            EstimateStarDataBean.Data star1 = starDataBean.Data.get(0);
            headerView.scoreNameText1.setText(star1.ScoreItemName);
            headerView.avgScoreText1.setText("" + star1.AvgScore);
            headerView.scoreRatingBar1.setRating(star1.AvgScore);
            headerView.remarkText1.setText("共" + star1.RemarkCount + "次");

            EstimateStarDataBean.Data star2 = starDataBean.Data.get(1);
            headerView.scoreNameText2.setText(star2.ScoreItemName);
            headerView.avgScoreText2.setText("" + star2.AvgScore);
            headerView.scoreRatingBar2.setRating(star2.AvgScore);
            headerView.remarkText2.setText(star2.RemarkName);

            EstimateStarDataBean.Data star3 = starDataBean.Data.get(2);
            headerView.scoreNameText3.setText(star3.ScoreItemName);
            headerView.avgScoreText3.setText("" + star3.AvgScore);
            headerView.scoreRatingBar3.setRating(star3.AvgScore);
            headerView.remarkText3.setText(star3.RemarkName);

            EstimateStarDataBean.Data star4 = starDataBean.Data.get(3);
            headerView.scoreNameText4.setText(star4.ScoreItemName);
            headerView.avgScoreText4.setText("" + star4.AvgScore);
            headerView.scoreRatingBar4.setRating(star4.AvgScore);
            headerView.remarkText4.setText(star4.RemarkName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Binds each comment to a row; getItem returns null and getItemId 0 for every row, so rows are
     * read only through getView.
     */
    class CommentAdapter extends BaseAdapter {

        private List<EstimateCommentBean.Data> comments;

        @Override
        public int getCount() {
            try {
                // The list is null until the first comment reply, so the count stays 0 until then.
                return comments == null ? 0 : comments.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemViewHolder holder;
            // Rows are inflated once and reused through the tagged holder; the default avatar is
            // set only at inflation, and loadImage replaces it on each bind.
            if (view == null) {
                view = AppUtils.inflateWithTheme(R.layout.item_fragment_estimate);
                holder = new ItemViewHolder();
                holder.userName = view.findViewById(R.id.eatimate_comm_username);
                holder.content = view.findViewById(R.id.estimate_comm_text);
                holder.date = view.findViewById(R.id.estimate_comm_date);
                holder.avatar = view.findViewById(R.id.comment_username_header);
                holder.avatar.setImageResource(R.mipmap.comment_default_head);
                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) view.getTag();
            }

            holder.userName.setText(comments.get(i).UserName);
            holder.content.setText(comments.get(i).CommentContent);
            holder.date.setText(comments.get(i).CreateTime);
            AppUtils.loadImage(holder.avatar, comments.get(i).HeadPic);
            return view;
        }

        public void setComments(List<EstimateCommentBean.Data> list) {
            comments = list;
        }
    }

    public class ItemViewHolder {
        /**
         * 用户名称
         */
        public TextView userName;

        /**
         * 评论内容
         */
        public TextView content;

        /**
         * 评论时间
         */
        public TextView date;

        /**
         * 头像
         */
        public CircleImageView avatar;

    }

}
