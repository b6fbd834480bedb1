/*
 * Shows analysis entries, each with time, HTML content, author and vote counts. It lets the reader
 * vote on any entry and edit or delete their own. Votes go through submitApprove, which updates
 * the row's ApproveStatus and counts locally and copies the result to the matching entry in
 * sourceItems. It then redraws this adapter and refreshAdapter and sends the vote with
 * approveHandler as the reply handler. items, sourceItems and refreshAdapter are expected to come
 * from setItemsAndAdapter.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.bean.SubmitApproveBean;
import cn.miteren.bean.TextHotAnalyBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.holder.AnalysisViewHolder;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

import java.util.List;

public class TextAnalysisAdapter extends BaseAdapter {
    Context context;
    private int groupType;

    /**
     * 头部视图
     */
    private View headerView;
    /***
     * 尾部视图
     */
    private View footerView;
    private final int codeThree = 3;
    private final int codeOne = 1;
    private final int codeTwo = 2;
    /**
     * Bound to this adapter; it receives the reply to the vote request, which is sent with code 3.
     */
    Handler approveHandler = new AnalysisResultHandler(this);
    /**
     * Rows shown here. As submitApprove's transitions show, ApproveStatus is 0 for a downvote, 1
     * for an upvote and 2 for no vote.
     */
    List<TextHotAnalyBean.Data> items;
    /**
     * A second list holding entries matched by ID; submitApprove copies vote results into it and
     * hands it to refreshAdapter.
     */
    List<TextHotAnalyBean.Data> sourceItems;
    CustomToast dialogHelper;
    /**
     * The other adapter that displays sourceItems; it is redrawn after every vote.
     */
    TextAnalysisAdapter refreshAdapter;


    public TextAnalysisAdapter(Context context, int groupType, View headerView, View footerView) {
        this.context = context;
        this.groupType = groupType;
        this.headerView = headerView;
        this.footerView = footerView;
        // The context must be an Activity; the cast throws for any other Context.
        dialogHelper = new CustomToast((Activity) context);
    }


    @Override
    public int getCount() {

        // Rows exist only after setItems or setItemsAndAdapter; until then the list is empty.
        if (items != null) {
            return items.size();
        }
        return 0;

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
        AnalysisViewHolder viewHolder;
        if (convertView == null) {
            convertView = AppUtils.inflateWithTheme(R.layout.item_text_anaynis_test);
            viewHolder = new AnalysisViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (AnalysisViewHolder) convertView.getTag();
        }

        // CreateTime and the counts are concatenated with "", so any value, including null,
        // becomes text.
        viewHolder.createTimeText.setText(items.get(position).CreateTime + "");
        viewHolder.contentText.setText(Html.fromHtml(items.get(position).content + ""));
        viewHolder.sourceText.setText("来源:" + items.get(position).username);
        viewHolder.approveText.setText(items.get(position).ApproveCount + "");
        viewHolder.noApproveText.setText(items.get(position).NoApproveCount + "");

        // Both icons are reset to the plain ones first, because a recycled view may still carry
        // another row's tinted icon.
        viewHolder.noApproveText.setCompoundDrawables(AppUtils.getDrawableRes(R.mipmap.text_noapprove), null, null, null);
        viewHolder.approveText.setCompoundDrawables(AppUtils.getDrawableRes(R.mipmap.text_approve), null, null, null);

        // Only the icon for the current vote is tinted; status 2 leaves both plain.
        if (items.get(position).ApproveStatus == 0) {
            viewHolder.noApproveText.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.text_noapprove_success), R.attr.colorTheme), null, null, null);
        } else if (items.get(position).ApproveStatus == 1) {
            viewHolder.approveText.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.text_approve_success), R.attr.colorTheme), null, null, null);
        }

        String liname = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        // Edit and delete appear only on rows whose username equals the saved one.
        if (liname.equals(items.get(position).username)) {
            viewHolder.updateText.setVisibility(View.VISIBLE);
            viewHolder.deleteText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.updateText.setVisibility(View.GONE);
            viewHolder.deleteText.setVisibility(View.GONE);
        }

        // New listeners on each bind capture this position, so a recycled view never votes for the
        // row it showed before.
        viewHolder.approveText.setOnClickListener(new ApproveClickListener(this, position));
        viewHolder.noApproveText.setOnClickListener(new DisapproveClickListener(this, position));

        final LinearLayout rootLayout = viewHolder.rootLayout;
        rootLayout.setEnabled(false);
        final LinearLayout extraRootLayout = viewHolder.extraRootLayout;
        final EditText analysisEdit = viewHolder.analysisEdit;
        final TextView contentText = viewHolder.contentText;

        viewHolder.analysisEdit.setOnKeyListener(new ConfirmKeyListener(this));

        // The edit, delete, confirm and cancel listeners receive the row's layouts and edit field,
        // its position, and the saved username where they take one.
        viewHolder.updateText.setOnClickListener(new AnalysisEditClickListener(this, rootLayout, extraRootLayout, analysisEdit, position));

        viewHolder.deleteText.setOnClickListener(new AnalysisDeleteClickListener(this, position, liname));

        viewHolder.confirmUpdateText.setOnClickListener(new AnalysisConfirmClickListener(this, analysisEdit, position, liname, rootLayout, extraRootLayout, contentText));

        viewHolder.cancelUpdateText.setOnClickListener(new AnalysisCancelEditClickListener(this, rootLayout, extraRootLayout));


        return convertView;
    }

    /**
     * 提交点赞结果
     *
     * @param approve 1顶
     */
    void submitApprove(int approve, int position, int action) {
        DebugLog.log("action:" + action);
        String liname = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        SubmitApproveBean.SubmitApproveData data = new SubmitApproveBean.SubmitApproveData();
        SubmitApproveBean bean = new SubmitApproveBean(data);
        data.AnalysisID = items.get(position).ID;
        data.username = liname;
        //点踩之后再点踩取消点踩
        if ((approve == 1 && action == 1) || (approve == 0 && action == 0)) {
            data.action = 0;
        } else {
            data.action = 1;
        }

        data.ApproveStatus = approve;
        //本地先行更新状态与计数
        if (items.get(position).ApproveStatus == 0 && approve == 0) {
            items.get(position).ApproveStatus = 2;
            items.get(position).NoApproveCount = items.get(position).NoApproveCount - 1;
        } else if (items.get(position).ApproveStatus == 0 && approve == 1) {
            items.get(position).ApproveStatus = 1;
            items.get(position).NoApproveCount = items.get(position).NoApproveCount - 1;
            items.get(position).ApproveCount = items.get(position).ApproveCount + 1;
        } else if (items.get(position).ApproveStatus == 1 && approve == 0) {
            items.get(position).ApproveStatus = 0;
            items.get(position).NoApproveCount = items.get(position).NoApproveCount + 1;
            items.get(position).ApproveCount = items.get(position).ApproveCount - 1;
        } else if (items.get(position).ApproveStatus == 1 && approve == 1) {
            items.get(position).ApproveStatus = 2;
            items.get(position).ApproveCount = items.get(position).ApproveCount - 1;
        } else if (items.get(position).ApproveStatus == 2 && approve == 0) {
            items.get(position).ApproveStatus = 0;
            items.get(position).NoApproveCount = items.get(position).NoApproveCount + 1;
        } else if (items.get(position).ApproveStatus == 2 && approve == 1) {
            items.get(position).ApproveStatus = 1;
            items.get(position).ApproveCount = items.get(position).ApproveCount + 1;
        }

        DebugLog.log("点赞json:" + new Gson().toJson(bean));

        // Copies the new counts and status to the first sourceItems entry with the same ID and
        // redraws refreshAdapter. sourceItems and refreshAdapter must already be set by
        // setItemsAndAdapter. If no entry has that ID, this step is skipped.
        for (int i = 0; i < sourceItems.size(); i++) {
            if (sourceItems.get(i).ID.equals(items.get(position).ID)) {
                sourceItems.get(i).ApproveCount = items.get(position).ApproveCount;
                sourceItems.get(i).NoApproveCount = items.get(position).NoApproveCount;
                sourceItems.get(i).ApproveStatus = items.get(position).ApproveStatus;
                refreshAdapter.setItems(sourceItems);
                refreshAdapter.notifyDataSetChanged();
                break;
            }
        }


        // Redraws this list with the local result before the request is sent.
        notifyDataSetChanged();

        // The request body carries the entry ID, the saved username, the action and the pressed
        // button as ApproveStatus.
        new HttpRequest(AppUtils.getContext(), approveHandler, "http://service.quizbank.example/api/Approve/Approve", new Gson().toJson(bean), 3).doGet();
    }

    /**
     * Sets only the shown rows; sourceItems and refreshAdapter stay as they were, so votes need
     * setItemsAndAdapter to have run first.
     */
    public void setItems(List<TextHotAnalyBean.Data> items) {
        this.items = items;
    }

    /**
     * Sets everything submitApprove needs; adapter is the one redrawn with sourceItems after each
     * vote.
     */
    public void setItemsAndAdapter(List<TextHotAnalyBean.Data> items, List<TextHotAnalyBean.Data> sourceItems, TextAnalysisAdapter adapter) {
        this.items = items;
        this.sourceItems = sourceItems;
        this.refreshAdapter = adapter;
    }


}
