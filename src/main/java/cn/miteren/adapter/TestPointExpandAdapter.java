/*
 * Backs an expandable list with exactly one group, the chapter given to the constructor or to
 * setChapter, and draws its header with a progress bar read from QuestionCount. Taps on the
 * header's practice button, through GroupClickListener, and taps on two dialogs' buttons all end
 * in openTestPoint. That method either starts TestPointDetailActivity at once, or, when errorTag
 * is non-null, shows a loading dialog and sends a paged request whose reply TestPointHandler
 * handles. selectedId and isChapter hold the current choice so that the login and prompt flows can
 * repeat the same call. currentMode decides whether a visitor account sees the prompt dialog
 * before going on.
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
import cn.miteren.bean.UserErrorGetPageQuestion;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.ContentDialog;
import cn.miteren.view.ExpandListViewOnMeasure;

public class TestPointExpandAdapter extends BaseExpandableListAdapter implements
        PreferenceManager.OnActivityResultListener, View.OnClickListener {
    /**
     * Read only by getGroupView, where true stops a childless group from turning its group line
     * visible.
     */
    private boolean isHidden;
    /**
     * GroupClickListener and TestPointHandler compare currentMode with the literal 1, so this
     * value and theirs must stay equal.
     */
    private final int normalMode = 1;
    private final int reviewMode = 2;
    private ContentDialog loginDialog;
    /**
     * Gets replies to requests sent from openTestPoint and reads query, url and currentMode from
     * this adapter through its owner reference.
     */
    private Handler handler = new TestPointHandler(this);
    private ContentDialog promptDialog;
    private ImageView promptImage;
    /**
     * openTestPoint compares it with null to choose between opening details and sending a request,
     * while getGroupView tests it for emptiness to hide the count and progress bar.
     */
    private String errorTag;
    /**
     * Unboxed in getGroupView to show or hide the practice button.
     */
    private Boolean showGroupIcon;
    /**
     * GroupClickListener sets it to normal on every header tap, and the prompt's image button
     * switches it to review.
     */
    public int currentMode;
    private int selectedIndex = 0;
    /**
     * Shown in openTestPoint before a request and dismissed by TestPointHandler when the reply
     * arrives.
     */
    LoadingDialog loadingHelper;
    TestPointActivity activity;

    /**
     * Data for the single group; its Children fill the child rows.
     */
    GetChapterCountNew.GetChapterCountChildren chapter;

    public TestPointExpandAdapter(TestPointActivity activity,
                                  GetChapterCountNew.GetChapterCountChildren mListData, String errorTag,
                                  Boolean showGroupIcon) {
        this.currentMode = normalMode;
        this.activity = activity;
        this.chapter = mListData;
        this.errorTag = errorTag;
        this.showGroupIcon = showGroupIcon;
        loadingHelper = new LoadingDialog(activity);
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Gives back the position itself, boxed; with a single group that is always 0.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the entry for childPosition. groupPosition is always 0 because there is one group.
        return chapter.Children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Stays 0 when Children is null, since the resulting exception is caught, so a chapter
        // without children shows no rows.
        int size = 0;
        try {
            size = chapter.Children.size();
        } catch (Exception e) {
        }
        return size;
    }

    @Override
    public int getGroupCount() {
        // The whole list is one chapter, so there is always exactly one group.
        return 1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // A new view gets its ChildViewHolder stored as the tag, and a recycled view returns the
        // holder saved earlier.
        if (convertView == null) {

            convertView = AppUtils
                    .inflateWithTheme(R.layout.study_pager_child);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();

        }
        return convertView;
    }

    /**
     * Takes effect only the next time getGroupView runs.
     */
    public void setHidden(boolean isHidden) {
        DebugLog.log("ishidden:" + isHidden);
        this.isHidden = isHidden;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        TestPointViewHolder holder;

        // These visibilities and the tinted background are applied only when a view is first
        // inflated; the lines below run on every bind.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(),
                    R.layout.item_testpoint_group, null);
            holder = new TestPointViewHolder(convertView);
            holder.blankView.setVisibility(View.VISIBLE);
            holder.chapterTestIcon.setVisibility(View.GONE);
            holder.testText.setVisibility(View.VISIBLE);
            holder.pBuyText.setVisibility(View.GONE);
            holder.testText.setBackgroundDrawable(AppUtils.tintDrawable(
                    AppUtils.getDrawableRes(R.mipmap.linianzhenti_exeise),
                    R.attr.colorPagerText));
            convertView.setTag(holder);
        } else {
            holder = (TestPointViewHolder) convertView.getTag();
        }
        // Unboxes showGroupIcon, so a null value given to the constructor throws a
        // NullPointerException here.
        if (showGroupIcon) {
            holder.testText.setVisibility(View.VISIBLE);
        } else {
            holder.testText.setVisibility(View.GONE);
        }

        // In the error-list variant the header shows no count or progress.
        if (!TextUtils.isEmpty(errorTag)) {
            holder.countText.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        // Gives the line view a 1dp by 3dp size, then makes it invisible, so it still takes up its
        // space in the layout.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                AppUtils.dpToPx(1.0), AppUtils.dpToPx(3.0));
        holder.upLineView.setLayoutParams(l);
        holder.upLineView.setVisibility(View.INVISIBLE);
        holder.pointIcon.setSelected(isExpanded);
        // Expanded headers use the second icon and collapsed ones the first, both tinted with
        // colorPagerText.
        Drawable iconDrawable = isExpanded ? AppUtils.tintDrawable(
                AppUtils.getDrawableRes(R.mipmap.kaodianlianxi_second),
                R.attr.colorPagerText) : AppUtils.tintDrawable(
                AppUtils.getDrawableRes(R.mipmap.kaodianlianxi_first),
                R.attr.colorPagerText);
        // A chapter with no children gets the untinted center icon whether expanded or not.
        if (chapter.Children == null || chapter.Children.size() <= 0) {
            iconDrawable = (AppUtils
                    .getBoundedDrawable(R.mipmap.kaodianlianxi_center));
            if (!isHidden) {
                holder.groupLineView.setVisibility(View.VISIBLE);
            }
        }
        holder.pointIcon.setImageDrawable(iconDrawable);
        holder.titleView.setText(chapter.Name);
        // When expanded, the error variant shows a gap view in place of the group line; when
        // collapsed, line, gap and content are all hidden.
        if (isExpanded) {
            if (!TextUtils.isEmpty(errorTag)) {
                holder.groupLineView.setVisibility(View.GONE);
                holder.groupLineGapView.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.VISIBLE);
            } else {
                holder.groupLineView.setVisibility(View.VISIBLE);
                holder.groupLineGapView.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.groupLineGapView.setVisibility(View.GONE);
            holder.groupLineView.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
        }
        // A new listener on each bind; it reads the adapter's fields only when clicked, so it
        // always uses the chapter current at that time.
        holder.testText.setOnClickListener(new GroupClickListener(this));
            String str = chapter.QuestionCount;
            // QuestionCount has to look like "done/total": "12/40" gives a max of 40 and progress
            // 12. A value without a slash or with non-numeric parts throws, and so does a null
            // one.
            String[] split = str.split("/");
            holder.progressBar.setMax(Integer.parseInt(split[1]));
            holder.progressBar.setProgress(Integer.parseInt(split[0]));
            holder.countText.setText(chapter.QuestionCount);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ChildViewHolder {
        public ExpandListViewOnMeasure listView;

        public ChildViewHolder(View convertView) {
            listView = (ExpandListViewOnMeasure) convertView.findViewById(R.id.study_pager_child_elv);
        }
    }

    /**
     * Set by GroupClickListener and read whenever the login or prompt flow opens the selection
     * again.
     */
    String selectedId;
    boolean isChapter;

    /**
     * Replaces the single group's data; the list shows it the next time it asks for views.
     */
    public void setChapter(GetChapterCountNew.GetChapterCountChildren chapter) {
        this.chapter = chapter;
        selectedIndex = 0;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the one used when the login dialog's submit button starts
        // Activity_Login; a result code of 1 retries the open for the stored selection.
        if (requestCode == 100 && resultCode == 1) {
            openTestPoint(selectedId, isChapter);
        }
        return true;
    }

    /**
     * Both buttons are handled by this adapter's onClick, and each call builds a new dialog and
     * keeps it in loginDialog.
     */
    protected void showLoginDialog() {
        View view = AppUtils.inflateWithTheme(R.layout.login_dialog);
        view.findViewById(R.id.login_submit).setOnClickListener(this);
        view.findViewById(R.id.login_cancel).setOnClickListener(this);
        loginDialog = new ContentDialog(activity,
                R.style.customDialog, view);
        loginDialog.show();
    }

    /**
     * Passes ID as the screen's "id" extra, or as the chapter or section filter of the request, as
     * isChapter says.
     */
    final void openTestPoint(String ID, boolean isChapter) {

        if (errorTag == null) {
            // Only normal mode checks the visitor flag; review mode always goes straight to the
            // detail screen.
            if (currentMode == normalMode) {
                // 进入normalMode模式
                if ((Boolean) PreferenceUtils.getPreference(
                        AppUtils.getContext(), "IsVisitor", false)) {
                    showPromptDialog();
                } else {
                    Intent intent = new Intent(AppUtils.getContext(),
                            TestPointDetailActivity.class);
                    intent.putExtra("id", ID);
                    intent.putExtra("isChapter", isChapter);
                    activity.startActivity(intent);
                }
            } else {
                // 进入reviewMode模式
                Intent intent = new Intent(AppUtils.getContext(),
                        TestPointDetailActivity.class);
                intent.putExtra("id", ID);
                intent.putExtra("isChapter", isChapter);
                activity.startActivity(intent);
            }

        } else {
            // Asks for page 1 with 20 entries, filtered by chapter or by section. The url and
            // query are kept in fields because TestPointHandler puts both into the intent it
            // starts.
            loadingHelper.showLoadingRes(R.string.msg_load_ing);
            url = "http://tikuapi.example/api/Question/GetDifficultPage";
            UserErrorGetPageQuestion questions = new UserErrorGetPageQuestion();
            UserErrorGetPageQuestion.UserErrorGetPageData data = new UserErrorGetPageQuestion.UserErrorGetPageData();
            UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorGetPageInfo pageInfo = new UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorGetPageInfo();
            query = new UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorQuery();
            pageInfo.setCurrentPage(1);
            pageInfo.setPageSize(20);
            if (isChapter) {
                query.setChapterID(ID);
            } else {
                query.setSectionID(ID);
            }
            data.setPageInfo(pageInfo);
            data.setQuery(query);
            questions.setData(data);

            DebugLog.log("TestPointexpandAdapter json:"
                    + questions.ToJSONSerialize());
            // TestPointHandler acts only on messages whose what is 2, the value passed here.
            HttpRequest request = new HttpRequest(AppUtils.getContext(),
                    handler, url, questions.ToJSONSerialize(), 2);
            request.doGet();
        }
    }

    /**
     * Written by openTestPoint just before each request, so it always describes the most recent
     * one.
     */
    UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorQuery query;
    String url;

    @Override
    public void onClick(View v) {

        // Handles the buttons of both the login dialog and the prompt dialog.
        switch (v.getId()) {
            case R.id.login_submit:
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }

                // Starts login for a result so that onActivityResult can retry the open once login
                // finishes.
                activity.startActivityForResult(new Intent(AppUtils
                        .getContext(), Activity_Login.class), 100);

                break;
            // Starts login without a result, so no retry follows.
            case R.id.btn_login:
                promptDialog.dismiss();
                Intent intent = new Intent(AppUtils.getContext(),
                        Activity_Login.class);
                activity.startActivity(intent);
                break;
            case R.id.img_delectprompt:
                promptDialog.dismiss();
                // Switching to review mode makes the retry skip the visitor check, so the prompt
                // does not open again; the mode stays so until the next header tap.
                currentMode = reviewMode;
                openTestPoint(selectedId, isChapter);
                break;
            case R.id.btn_perfect:

                promptDialog.dismiss();
                Intent intentPer = new Intent(AppUtils.getContext(),
                        GetBackPassActivity.class);
                // Extra "type" = "1" is passed to GetBackPassActivity.
                intentPer.putExtra("type", "1");
                activity.startActivity(intentPer);

                break;

            case R.id.login_cancel:
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
                // Cancel still goes on with the open; in normal mode a visitor then meets the
                // prompt dialog.
                openTestPoint(selectedId, isChapter);
                break;
            default:
                break;
        }
    }

    protected void showPromptDialog() {
        LayoutInflater inflater = LayoutInflater
                .from(AppUtils.getContext());
        View view = inflater.inflate(R.layout.dialogload_prompt, null);


        // 获取自定义Dialog布局中的控件
        view.findViewById(R.id.btn_perfect).setOnClickListener(this);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        promptImage = ((ImageView) view.findViewById(R.id.img_delectprompt));
        promptImage.setOnClickListener(this);
        promptImage.setImageDrawable(AppUtils.tintDrawable(
                AppUtils.getDrawableRes(R.mipmap.prompt_delect), R.attr.colorTheme));
        promptDialog = new ContentDialog(activity,
                R.style.customDialog, view);

        // Closing it by an outside touch only dismisses it, leaving currentMode and the selection
        // as they were.
        promptDialog.setCanceledOnTouchOutside(true);
        promptDialog.show();
    }

}
