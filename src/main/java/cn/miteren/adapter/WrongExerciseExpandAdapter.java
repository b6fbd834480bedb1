/*
 * Drives a two-level list of chapters and sections for wrong, collected or noted questions, where
 * each row's button fetches the first page of questions. Groups come from chapters, and every
 * group shows the same sections list as its children. Tapping a button runs GroupClickListener3 or
 * ChildClickListener, which write url, query, chapterId and loadState here and send the request;
 * ResultHandler then calls startTestAll or showPromptDialog. The dialog's views report back to
 * onClick, where the close image reissues the last chapter request with loadState 2 so the reply
 * goes straight to the test screen.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.activity.Activity_Login;
import cn.miteren.activity.GetBackPassActivity;
import cn.miteren.activity.StartTestAllActivity;
import cn.miteren.activity.WrongExeciseActivity;
import cn.miteren.activity.WrongExeciseChangeDetailActivity;
import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.bean.UserErrorGetPageQuestion;
import cn.miteren.bean.WrongChapterInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.ContentDialog;

public class WrongExerciseExpandAdapter extends BaseExpandableListAdapter implements View.OnClickListener {


    /**
     * Created by showPromptDialog; onClick dismisses it, so the three dialog views work only after
     * the dialog has been shown.
     */
    private ContentDialog promptDialog;
    private ImageView promptImage;
    private final int defaultMode=1;
    String subjectId;
    String username;
    /**
     * Query of the latest request, replaced by each listener and by onClick before sending, and
     * forwarded to the test screen by startTestAll.
     */
    UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorQuery query;

    /**
     * One handler per adapter, so each reply reaches this adapter's loading dialog and state.
     */
    Handler handler = new ResultHandler(this);
    private Context context;
    /**
     * Chapters feed the group rows, and sections feed the child rows of every group alike.
     */
    WrongChapterInfo chapters, sections;
    private ExpandableListView listView;
    /**
     * Null means wrong questions, while "collect" and "note" select the other modes; any other
     * value fetches from the notes endpoint but gets no type extra in startTestAll.
     */
    String dataType;
    LoadingDialog loadingHelper;

    /**
     * The activity is cast to Activity for LoadingDialog, and username is read once from
     * preferences, defaulting to an empty string.
     */
    public WrongExerciseExpandAdapter(WrongExeciseActivity context, ExpandableListView listView, WrongChapterInfo chapters, WrongChapterInfo sections, String subjectId, String dataType) {
        this.context = context;
        this.listView = listView;
        this.chapters = chapters;
        this.sections = sections;
        this.subjectId = subjectId;
        this.dataType = dataType;
        loadingHelper=new LoadingDialog((Activity)this.context);
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
    }

    /**
     * Same setup as the other constructor, but for the detail screen, which is passed to
     * LoadingDialog directly.
     */
    public WrongExerciseExpandAdapter(WrongExeciseChangeDetailActivity context, ExpandableListView listView, WrongChapterInfo chapters, WrongChapterInfo sections, String subjectId, String dataType) {
        this.context = context;
        this.listView = listView;
        this.chapters = chapters;
        this.sections = sections;
        this.subjectId = subjectId;
        this.dataType = dataType;
        loadingHelper=new LoadingDialog(context);
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // groupPosition is ignored, so child i is the same section under any chapter.
        return sections.Data.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        WrongExerciseViewHolder holder;
        if (convertView == null) {
            // Group and child rows share one layout and one holder, and each binder hides or shows
            // the parts it does not use.
            convertView = View.inflate(parent.getContext(), R.layout.item_wrong_execise_elv, null);
            holder = new WrongExerciseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WrongExerciseViewHolder) convertView.getTag();
        }

        // Child rows hide the top line, and groupLine is hidden only under the last child.
        holder.upLine.setVisibility(View.GONE);
        holder.signText.setText(sections.Data.get(childPosition).Name);
        // The count is followed by the question-count unit, so 12 becomes "12道".
        holder.countText.setText(sections.Data.get(childPosition).Count + "道");

        Drawable kaodianlianxiCenter = AppUtils.getDrawableRes(R.mipmap.kaodianlianxi_center);
        Drawable image = AppUtils.tintDrawable(kaodianlianxiCenter, R.attr.colorPagerText);
        holder.image.setImageDrawable(image);
        if (isLastChild) {
            holder.groupLine.setVisibility(View.GONE);
        } else {
            holder.groupLine.setVisibility(View.VISIBLE);
        }

        // Notes mode relabels the button "查看" and other modes keep the layout's text; this holds
        // across recycling because dataType is fixed for the adapter.
        if (dataType != null && dataType.equals("note")) {
            holder.doButton.setText("查看");
        }

        // A fresh listener on each bind keeps the position right when a row view is recycled for
        // another child.
        holder.doButton.setOnClickListener(new ChildClickListener(this, childPosition));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty sections list gives 0 children rather than throwing.
        return sections.Data != null && sections.Data.size() > 0 ? sections.Data.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.Data.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return chapters.Data != null && chapters.Data.size() > 0 ? chapters.Data.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        WrongExerciseViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_wrong_execise_elv, null);
            holder = new WrongExerciseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WrongExerciseViewHolder) convertView.getTag();

        }
        // The upper line is hidden but kept at 1dp by 8dp, so it still reserves space above the
        // group row.
        holder.errGroupUpLine.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams errGroupUpLineParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(1.0), AppUtils.dpToPx(8.0));
        holder.errGroupUpLine.setLayoutParams(errGroupUpLineParams);
        // groupLine shows only when the group is expanded and sections has entries; collapsed
        // groups always hide it.
        if (sections.Data != null && sections.Data.size() > 0) {
            holder.groupLine.setVisibility(View.VISIBLE);
        } else {
            holder.groupLine.setVisibility(View.GONE);
        }
        if (!isExpanded) {
            holder.groupLine.setVisibility(View.GONE);
        }
        // The icon's selected state mirrors whether the group is expanded.
        holder.image.setSelected(isExpanded);
        holder.signText.setText("" + chapters.Data.get(groupPosition).Name);
        Drawable testPointDrawable = AppUtils.getDrawableRes(R.drawable.test_point);
        Drawable image = AppUtils.tintDrawable(testPointDrawable, R.attr.colorPagerText);
        holder.image.setImageDrawable(image);
        holder.countText.setText(chapters.Data.get(groupPosition).Count + "道");
        if (dataType != null && dataType.equals("note")) {
            holder.doButton.setText("查看");
        }
        holder.doButton.setOnClickListener(new GroupClickListener3(this, groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Walks every chapter index and collapses each one other than groupPosition while the list
        // view reports groupPosition as expanded, so opening one chapter closes the others.
        for (int i = 0; i < chapters.Data.size(); i++) {
            if (groupPosition != i) {
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroup(i);
                }
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setChapters(WrongChapterInfo chapters) {
        this.chapters = chapters;
    }

    public void setSections(WrongChapterInfo sections) {
        this.sections = sections;
    }

    /**
     * Bundles the parsed questions and the current query, adds a type code (2 wrong, 4 collect, 8
     * note) and the last url, then opens the test screen from the adapter's context.
     */
    public void startTestAll(GetExeciseAllTest bean) {
        Intent intent = new Intent(AppUtils.getContext(), StartTestAllActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("test", bean);
        bundle.putSerializable("query",query);
        if (dataType == null) {
            intent.putExtra("type", "2");
        } else if (dataType.equals("collect")) {
            intent.putExtra("type", "4");
        } else if (dataType.equals("note")) {
            intent.putExtra("type", "8");
        }
        intent.putExtra("url", url);
        intent.putExtras(bundle);
        DebugLog.log("WrongExeAdapter size:" + bean.Data.size());
        context.startActivity(intent);
    }

    /** 1 点击加载，2 关闭提示框后加载 */
    public int loadState = 1;
    /**
     * Set only by GroupClickListener3, since section taps leave it unchanged. The dialog's reload
     * therefore uses the last tapped chapter, or null if none, which falls back to subjectId.
     */
    String chapterId;

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * Holds the row's views so recycled rows skip findViewById; the button background is tinted
     * once, when the holder is built.
     */
    class WrongExerciseViewHolder {
        public View upLine;
        public View groupLine;
        public ImageView image;
        public TextView signText;
        public TextView countText;
        public TextView doButton;
        public View errGroupUpLine;

        public WrongExerciseViewHolder(View convertView) {
            signText = (TextView) convertView.findViewById(R.id.wrong_exe_sign);
            countText = (TextView) convertView.findViewById(R.id.wrong_count);
            doButton = (TextView) convertView.findViewById(R.id.wrong_do);
            upLine = convertView.findViewById(R.id.wrong_exe_upline);
            groupLine = convertView.findViewById(R.id.wrong_exe_group_line);
            image = (ImageView) convertView.findViewById(R.id.wrong_image);
            doButton.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.linianzhenti_exeise), R.attr.colorPagerText));
            errGroupUpLine = convertView.findViewById(R.id.err_group_upline);
        }


    }

    /**
     * Endpoint of the latest request, passed on to the test screen by startTestAll.
     */
    String url;

    //错题二次交互 提示框
    protected void showPromptDialog() {
        // Inflates the prompt layout and routes its two buttons and its close image to this
        // adapter's onClick before showing the dialog, which also closes on an outside touch.
        View view = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.dialogload_prompt, null);
        view.findViewById(R.id.btn_perfect).setOnClickListener(this);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        promptImage= (ImageView) view.findViewById(R.id.img_delectprompt);
        promptImage.setOnClickListener(this);
        Drawable drawable = AppUtils.getDrawableRes(R.mipmap.prompt_delect);
        Drawable image = AppUtils.tintDrawable(drawable, R.attr.colorTheme);
        promptImage.setImageDrawable(image);
        promptDialog = new ContentDialog(context, R.style.customDialog,view);
        promptDialog.setCanceledOnTouchOutside(true);
        promptDialog.show();
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_perfect: //完善信息
                promptDialog.dismiss();
                intent=new Intent(AppUtils.getContext(), GetBackPassActivity.class);
                intent.putExtra("type","1");
                context.startActivity(intent);
                break;
            case R.id.btn_login:   //登录
                promptDialog.dismiss();
                intent=new Intent(AppUtils.getContext(), Activity_Login.class);
                context.startActivity(intent);
                break;
            case R.id.img_delectprompt:   //关闭弹窗并加载题目
                promptDialog.dismiss();
                // loadState 2 makes ResultHandler skip the prompt check and start the test
                // directly.
                loadState = 2;
                url = "";
                if (dataType == null) {
                    url = "http://api.example/api/UserError/GetPageQuestion";
                } else if (dataType.equals("collect")) {
                    url = "http://api.example/api/UserCollect/GetPageQuestion";
                } else {
                    url = "http://api.example/api/UserNotes/GetPageQuestion";
                }
                UserErrorGetPageQuestion userError = new UserErrorGetPageQuestion();
                UserErrorGetPageQuestion.UserErrorGetPageData data = new UserErrorGetPageQuestion.UserErrorGetPageData();
                UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorGetPageInfo pageInfo = new UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorGetPageInfo();
                query = new UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorQuery();
                pageInfo.setCurrentPage(1);
                pageInfo.setPageSize(20);
                // The rebuilt query uses the saved chapterId, not a section id, so a prompt raised
                // by a section tap reloads chapter-wide; a null chapterId scopes it to subjectId.
                query.setChapterID(chapterId);
                if (chapterId==null){
                    query.setSubjectID(subjectId);
                }
                query.setUsername(username);
                data.setPageInfo(pageInfo);
                data.setQuery(query);
                userError.setData(data);
                DebugLog.log("WrongExeAdapter json:" + userError.ToJSONSerialize());
                new HttpRequest(AppUtils.getContext(), handler, url, userError.ToJSONSerialize(), 1).doGet();
                break;

        }
    }
}
