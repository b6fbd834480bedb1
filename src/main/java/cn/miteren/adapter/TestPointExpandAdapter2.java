/*
 * Fills an expandable list: each group is a chapter from chapterData, and each child is one entry
 * of that chapter's Children list. Both show a "done/total" QuestionCount as a progress bar. A
 * group's test icon goes through GroupClickListener2, which records the chapter in selectedId and
 * isChapter and then calls showLoginDialog or openTestPoint. openTestPoint either opens
 * TestPointDetailActivity or, when a search key is set, sends a paged request;
 * ExerciseResultHandler turns the reply into StartTestAllActivity. The shared field mode decides
 * whether visitors are stopped by the prompt dialog.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.miteren.activity.Activity_Login;
import cn.miteren.activity.GetBackPassActivity;
import cn.miteren.activity.TestPointActivity;
import cn.miteren.activity.TestPointDetailActivity;
import cn.miteren.bean.GetChapterCountNew;
import cn.miteren.bean.GetSectionAndChapter;
import cn.miteren.bean.UserErrorGetPageQuestion;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.ContentDialog;

import java.util.List;

public class TestPointExpandAdapter2 extends BaseExpandableListAdapter implements PreferenceManager.OnActivityResultListener ,View.OnClickListener {

    private List<GetSectionAndChapter> sections;
    private int selectedGroup = 0;

    /**
     * 模式正常
     */
    private final int modeNormal = 1;
    /**
     * 关闭游客提示后直接进入的模式
     */
    private final int modeChapter = 2;

    /**
     * Bound to this adapter. It receives the reply to openTestPoint's request and reads mode,
     * query, url, activity and loadingHelper from here.
     */
    private Handler resultHandler = new ExerciseResultHandler(this);

    /**
     * 模式
     */
    public int mode = modeNormal;
    /**
     * 针对跳转登录需要保存数据
     */
    String selectedId;
    /**
     * True when selectedId is a chapter ID and false for a section ID; openTestPoint uses it to
     * choose between setChapterID and setSectionID.
     */
    boolean isChapter;
    /**
     * Built by the latest search-mode openTestPoint call and forwarded by ExerciseResultHandler to
     * StartTestAllActivity.
     */
    UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorQuery query;
    /**
     * Request URL of the latest search-mode call, passed on in the same intent.
     */
    String url;
    /**
     * 当前的上下文
     */
    TestPointActivity activity;
    /**
     * Shown before the search request and dismissed by ExerciseResultHandler when the reply
     * arrives.
     */
    LoadingDialog loadingHelper;
    /**
     * Backs every row: groups are chapterData.Data, and children are each group's Children list.
     */
    GetChapterCountNew chapterData;
    /**
     * dialog显示图像
     */
    private ImageView promptImage;
    /**
     * Null means normal practice in openTestPoint. Any non-empty value also hides counts and
     * progress bars in both row views, while an empty string hides nothing but still takes the
     * request branch.
     */
    private  String searchKey;
    /**
     * Decides, in both row views, whether the test icon is visible.
     */
    private Boolean showTestIcon;
    private ContentDialog loginDialog;
    private ContentDialog promptDialog;

    public TestPointExpandAdapter2(TestPointActivity activity, GetChapterCountNew chapterData, String searchKey,Boolean showTestIcon) {
        this.activity = activity;
        this.chapterData = chapterData;
        this.searchKey = searchKey;
        this.showTestIcon = showTestIcon;
        loadingHelper = new LoadingDialog(activity);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (chapterData.Data.get(groupPosition).Children != null&& chapterData.Data.get(groupPosition).Children.size()!=0) {
            return chapterData.Data.get(groupPosition).Children.get(childPosition);
        }

        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TestPointViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_testpoint_group, null);
            holder = new TestPointViewHolder(convertView);
            holder.blankView.setVisibility(View.VISIBLE);
            holder.chapterTestIcon.setVisibility(View.VISIBLE);
            holder.testText.setVisibility(View.GONE);
            holder.chapterTestIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.testpoint_test), R.attr.colorPagerText));
            holder.pBuyText.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (TestPointViewHolder) convertView.getTag();
        }
        holder.upLineView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(searchKey)) {
            holder.countText.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        if (showTestIcon) {
            holder.chapterTestIcon.setVisibility(View.VISIBLE);
        } else {
            holder.chapterTestIcon.setVisibility(View.GONE);
        }
        // Overrides the VISIBLE set at inflation, so the blank spacer is always hidden in child
        // rows.
        holder.blankView.setVisibility(View.GONE);

        // The last child hides both connector lines. In search mode the other children show the
        // gap line; otherwise they show the solid line.
        if (isLastChild) {
            holder.groupLineView.setVisibility(View.GONE);
            holder.groupLineGapView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(searchKey)) {
            holder.groupLineView.setVisibility(View.GONE);
            holder.groupLineGapView.setVisibility(View.VISIBLE);
        } else {
            holder.groupLineView.setVisibility(View.VISIBLE);
            holder.groupLineGapView.setVisibility(View.GONE);

        }

        try{
            // QuestionCount is "done/total"; for example, "3/10" gives max 10, progress 3 and the
            // text "3/10". A value with no "/" or with non-numbers throws, is caught and printed,
            // and the row keeps whatever a recycled view last showed.
            String[] progressArr = chapterData.Data.get(groupPosition).Children.get(childPosition).QuestionCount.split("/");
            holder.progressBar.setMax(Integer.parseInt(progressArr[1]));
            holder.progressBar.setProgress(Integer.parseInt(progressArr[0]));
            holder.countText.setText(chapterData.Data.get(groupPosition).Children.get(childPosition).QuestionCount);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The child's icon only resets mode to normal and opens nothing itself.
        holder.chapterTestIcon.setOnClickListener(new ModeResetListener(this));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A null or empty Children list counts as zero children, so the group cannot expand into
        // any rows.
        if (chapterData.Data.get(groupPosition).Children != null&& chapterData.Data.get(groupPosition).Children.size()!=0) {
            return chapterData.Data.get(groupPosition).Children.size();
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapterData.Data.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (chapterData.Data != null&& chapterData.Data.size()!=0) {
            return chapterData.Data.size();
        }

        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TestPointViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_testpoint_group, null);
            holder = new TestPointViewHolder(convertView);
            holder.blankView.setVisibility(View.VISIBLE);
            holder.chapterTestIcon.setVisibility(View.VISIBLE);
            holder.testText.setVisibility(View.GONE);
            holder.pBuyText.setVisibility(View.GONE);
            holder.chapterTestIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.testpoint_test), R.attr.colorPagerText));
            convertView.setTag(holder);
        } else {
            holder = (TestPointViewHolder) convertView.getTag();
        }

        if (showTestIcon) {
            holder.chapterTestIcon.setVisibility(View.VISIBLE);
        } else {
            holder.chapterTestIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(searchKey)) {
            holder.countText.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(1.0), AppUtils.dpToPx(3.0));
        holder.upLineView.setLayoutParams(layoutParams);
        holder.upLineView.setVisibility(View.INVISIBLE);
        holder.pointIcon.setSelected(isExpanded);

        Drawable tintIcon;
        // Expanded groups show the connector toward their children: the gap line in search mode,
        // the solid line otherwise.
        if (isExpanded) {
            //展开
            if (!TextUtils.isEmpty(searchKey)) {
                holder.groupLineView.setVisibility(View.GONE);
                holder.groupLineGapView.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.VISIBLE);
            } else {
                holder.groupLineView.setVisibility(View.VISIBLE);
                holder.groupLineGapView.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
            }
            tintIcon = AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.kaodianlianxi_second), R.attr.colorPagerText);
        } else {

            //线设置为不可见
            holder.groupLineGapView.setVisibility(View.GONE);
            holder.groupLineView.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            tintIcon = AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.kaodianlianxi_first), R.attr.colorPagerText);

        }

        // A group without children replaces the icon chosen above with the untinted center icon
        // and hides both lines, whatever isExpanded says.
        if ( chapterData.Data.get(groupPosition).Children != null && chapterData.Data.get(groupPosition).Children.size() > 0) {

        } else {
            //没有子节点时显示原色图标
            tintIcon = AppUtils.getBoundedDrawable(R.mipmap.kaodianlianxi_center);
            holder.groupLineView.setVisibility(View.GONE);
            holder.groupLineGapView.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
        }

        holder.pointIcon.setImageDrawable(tintIcon);
        holder.titleView.setText(chapterData.Data.get(groupPosition).Name);

        // A new listener on each bind captures this groupPosition, so a recycled row never acts
        // for the group it showed before.
        holder.chapterTestIcon.setOnClickListener(new GroupClickListener2(this,groupPosition));
        try {
            // Same "done/total" parsing as child rows, read from the group's own QuestionCount.
            String[] progressArr = chapterData.Data.get(groupPosition).QuestionCount.split("/");
            holder.progressBar.setMax(Integer.parseInt(progressArr[1]));
            holder.progressBar.setProgress(Integer.parseInt(progressArr[0]));
            holder.countText.setText(chapterData.Data.get(groupPosition).QuestionCount);
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Only swaps the data; the list redraws once notifyDataSetChanged is called on this adapter.
     */
    public void setChapterData(GetChapterCountNew chapterData) {
        this.chapterData = chapterData;
        selectedGroup=0;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == 1) {
            openTestPoint(selectedId, isChapter);

        }
        return true;
    }

    /**
     * Both buttons report to this adapter's onClick: submit starts login for request 100, and
     * cancel opens the saved selection without logging in.
     */
    protected void showLoginDialog() {
        View view = AppUtils.inflateWithTheme(R.layout.login_dialog);
        view.findViewById(R.id.login_submit).setOnClickListener(this);
        view.findViewById(R.id.login_cancel).setOnClickListener(this);
        loginDialog = new ContentDialog(activity, R.style.customDialog, view);
        loginDialog.show();
    }
    /**
     * 打开考点练习，搜索模式下请求高频错题
     *
     * @param id
     * @param isChapter
     */
    final void openTestPoint(String id, boolean isChapter) {
        if (searchKey == null) {
            //试做
            if (mode == modeNormal) {
                //游客模式下弹出提示框
                Boolean isExample = (Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
                if (isExample) {
                    showLoadPrompt();
                } else {
                    Intent intent = new Intent(AppUtils.getContext(), TestPointDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isChapter", isChapter);
                    activity.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(AppUtils.getContext(), TestPointDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("isChapter", isChapter);
                activity.startActivity(intent);
            }
        } else {
            //高频错题
            loadingHelper.showLoadingRes(R.string.msg_load_ing);
            // Kept in the field so ExerciseResultHandler can forward it to StartTestAllActivity.
            url = "http://service.quizbank.example/api/Question/GetDifficultPage";
            UserErrorGetPageQuestion sslPullPage = new UserErrorGetPageQuestion();
            UserErrorGetPageQuestion.UserErrorGetPageData sslPullPageQuData = new UserErrorGetPageQuestion.UserErrorGetPageData();
            UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorGetPageInfo userErrorGetPageInfo = new UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorGetPageInfo();
            // A fresh query on each call, also kept in the field for the handler. The request asks
            // for page 1 with 20 items, filtered by chapter or section as isChapter says.
            query = new UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorQuery();
            userErrorGetPageInfo.setCurrentPage(1);
            userErrorGetPageInfo.setPageSize(20);
            if (isChapter) {
                query.setChapterID(id);
            } else {
                query.setSectionID(id);
            }
            DebugLog.log("----高频题库SUBJECTID" + (String) PreferenceUtils.getPreference(activity, "subjectId", ""));
            // The subject ID comes from the saved "subjectId" preference.
            query.setSubjectID((String) PreferenceUtils.getPreference(activity, "subjectId", ""));
            sslPullPageQuData.setPageInfo(userErrorGetPageInfo);
            sslPullPageQuData.setQuery(query);
            sslPullPage.setData(sslPullPageQuData);
            DebugLog.log("TestPointexpandAdapter json:" + sslPullPage.ToJSONSerialize());
            new HttpRequest(AppUtils.getContext(), resultHandler, url, sslPullPage.ToJSONSerialize(), 2).doGet();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Login runs under request 100, so onActivityResult can reopen the saved selection
            // after a successful login.
            case R.id.login_submit:
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
                Intent intent = new Intent(AppUtils.getContext(), Activity_Login.class);
                activity.startActivityForResult(intent, 100);
                break;
            // Cancelling login still opens the selection; a visitor then meets the prompt in
            // openTestPoint.
            case R.id.login_cancel:
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
                openTestPoint(selectedId, isChapter);
                break;
            // Closing the prompt switches to mode 2 and retries, so openTestPoint and
            // ExerciseResultHandler both skip the visitor check. The next group-icon tap resets
            // mode to 1.
            case R.id.img_delectprompt:
                promptDialog.dismiss();
                mode = modeChapter;
                openTestPoint(selectedId, isChapter);
                break;
            case R.id.btn_perfect:
                promptDialog.dismiss();
                Intent tentPerfect = new Intent(AppUtils.getContext(), GetBackPassActivity.class);
                tentPerfect.putExtra("type", "1");
                activity.startActivity(tentPerfect);
                break;
            // Unlike login_submit, this starts login with no request code, so onActivityResult
            // does not reopen the selection afterwards.
            case R.id.btn_login:
                promptDialog.dismiss();
                Intent tenent = new Intent(AppUtils.getContext(), Activity_Login.class);
                activity.startActivity(tenent);
                break;
        }
    }

    /**
     * dialog显示
     */
    protected void showLoadPrompt() {
        View myDialogView = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.dialogload_prompt, null);
        myDialogView.findViewById(R.id.btn_perfect).setOnClickListener(this);
        myDialogView.findViewById(R.id.btn_login).setOnClickListener(this);
        promptImage = (ImageView) myDialogView.findViewById(R.id.img_delectprompt);
        promptImage.setOnClickListener(this);
        promptImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.prompt_delect), R.attr.colorTheme));
        promptDialog = new ContentDialog(activity, R.style.customDialog, myDialogView);
        promptDialog.setCanceledOnTouchOutside(true);
        promptDialog.show();
    }
}
