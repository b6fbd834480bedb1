/*
 * Lists a user's past exam papers and starts the network requests that resume one or open its
 * analysis. getView binds each row from historyList by its Status: 0 gives a 继续 button and a
 * disabled 未完成 label, any other value gives 重做 and an active 查看解析 button. Clicks go through
 * ContinueExerciseListener and ViewAnalysisListener back into continueExercise and viewAnalysis,
 * which build a request bean, serialize it with Gson and send it through HttpRequest with the
 * shared handler and a request code; the adapter itself does nothing with the response.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.miteren.bean.GetLastDetailAndSubmit;
import cn.miteren.bean.HistroyLog;
import cn.miteren.bean.ViewAnswerBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {
    /**
     * Request codes are fixed in both constructors: 5 retry, 6 submit, 7 last detail, 10 detail;
     * of these, only the detail and last-detail codes are sent by this class.
     */
    public final int retryRequestCode;
    public List<HistroyLog.HistroyData> historyList;
    public Context context;
    public Handler handler;
    private String username;
    private LoadingDialog loadingView;
    private final int submitRequestCode;
    private final int lastDetailRequestCode;
    private final int detailRequestCode;

    /**
     * Sets only the codes, leaving the list, context, handler, dialog and username null; getCount
     * returns 0 for the null list.
     */
    HistoryAdapter() {
        lastDetailRequestCode = 7;
        submitRequestCode = 6;
        detailRequestCode = 10;
        retryRequestCode = 5;
    }

    public HistoryAdapter(List<HistroyLog.HistroyData> historyList, Context context,Handler handler,LoadingDialog loadingView) {
        lastDetailRequestCode = 7;
        submitRequestCode = 6;
        detailRequestCode = 10;
        retryRequestCode = 5;
        this.historyList = historyList;
        this.context = context;
        this.handler = handler;
        this.loadingView = loadingView;
        // Read once with an empty default and reused by both requests, so a later change to the
        // stored name needs a new adapter.
        this.username = (String) PreferenceUtils.getPreference(context,"username","");
    }

    @Override
    public int getCount() {
        return historyList != null ? historyList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return this.historyList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class HistoryHolder {
        TextView actionButton;
        TextView analysisButton;
        TextView historyTitle;
        TextView timeText;

        HistoryHolder(View view) {
            historyTitle = (TextView) view.findViewById(R.id.histroy_velue);
            actionButton = (TextView) view.findViewById(R.id.history_do);
            // The tinted background is set when the holder is created, so recycled rows keep it
            // without reapplying.
            actionButton.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.linianzhenti_exeise), R.attr.colorTheme));
            timeText = (TextView) view.findViewById(R.id.history_people);
            analysisButton = (TextView) view.findViewById(R.id.history_look);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        HistoryHolder holder;
        String btnText;
        if(view == null){
            view = AppUtils.inflateWithTheme(R.layout.item_history_execise);
            holder = new HistoryHolder(view);
            view.setTag(holder);
        }else{
            holder = (HistoryHolder)view.getTag();
        }

        holder.historyTitle.setText(historyList.get(position).PaperTitle);
        // Status 0 rows are labelled 未完成; every other status is handled as finished.
        if(historyList.get(position).Status == 0){
            holder.actionButton.setText("继续");
            holder.analysisButton.setText("未完成");
            // Clickability is switched off because a recycled row may still carry a
            // ViewAnalysisListener from an earlier finished item, and a non-clickable view does
            // not deliver clicks to it.
            holder.analysisButton.setClickable(false);
            holder.analysisButton.setBackgroundColor(Color.parseColor("#cccccc"));
            // Shows the first 11 characters of the time; a string shorter than 11 characters
            // throws StringIndexOutOfBoundsException, and a null one a NullPointerException.
            holder.timeText.setText(historyList.get(position).CreateTime.substring(0, 11));
        }else{
            holder.actionButton.setText("重做");
            holder.analysisButton.setText("查看解析");
            holder.analysisButton.setBackgroundColor(Color.parseColor("#F5A623"));
            // Restores clicks that a previous Status 0 binding of this recycled row switched off.
            holder.analysisButton.setClickable(true);
            holder.analysisButton.setOnClickListener(new ViewAnalysisListener(this, position));
            holder.timeText.setText(historyList.get(position).SubmitTime.substring(0, 11));
        }
        // Reads back the label just set, 继续 or 重做, and hands it to the row's listener together
        // with the position.
        btnText = (String) holder.actionButton.getText();
        holder.actionButton.setOnClickListener(new ContinueExerciseListener(this, btnText, position));
        return view;
    }

    /**
     *  查看解析
     */
    protected void viewAnalysis(int position) {
        // Looks the row up by position in the current list, so the list must not have shrunk since
        // the click listener was bound.
        HistroyLog.HistroyData historyData = historyList.get(position);

        ViewAnswerBean.ViewAnsweData viewData = new ViewAnswerBean.ViewAnsweData();
        ViewAnswerBean viewBean = new ViewAnswerBean(viewData);
        viewData.Username = this.username;
        viewData.ID = historyData.ID;
        // The log shows PaperID while the request carries the history ID.
        DebugLog.log("HistoryExeAdapter id:"+historyList.get(position).PaperID);
        // The body is the Gson JSON of the ViewAnswerBean wrapping the username and history ID,
        // sent with doGet and detailRequestCode.
        new HttpRequest(context,handler, "http://exam-api.example/api/PaperHistory/GetDetail", new Gson().toJson(viewBean), detailRequestCode).doGet();
    }


    /**
     * 继续作答
     */
    protected void continueExercise(int position) {
        // The loading dialog is shown before the request is sent; this method does not dismiss it.
        loadingView.showLoadingRes(R.string.msg_load_ing);
        HistroyLog.HistroyData historyData = historyList.get(position);
        //获取试卷做题记录id
        String id = historyData.ID;

        GetLastDetailAndSubmit.GetLastDetailAndSubmitData getLastDetailBean = new GetLastDetailAndSubmit.GetLastDetailAndSubmitData();
        GetLastDetailAndSubmit getLastDetailAndSubmit = new GetLastDetailAndSubmit(getLastDetailBean);
        // Status and UserScore are set to 0 while the other fields are copied from the history
        // row.
        getLastDetailBean.Status = 0;
        getLastDetailBean.Source = historyData.Source;
        getLastDetailBean.PassingScore = historyData.PassingScore;
        getLastDetailBean.Username = this.username;
        getLastDetailBean.PaperID = historyData.PaperID;
        getLastDetailBean.TotalScore = historyData.TotalScore;
        getLastDetailBean.SubjectID = historyData.SubjectID;
        getLastDetailBean.ExamID = historyData.ExamID;
        getLastDetailBean.PaperTitle = historyData.PaperTitle;
        getLastDetailBean.CreateTime = historyData.CreateTime;
        getLastDetailBean.UserScore = 0;

        // Sends the wrapped bean as JSON with lastDetailRequestCode through the same handler used
        // for analysis requests.
        new HttpRequest(context,handler, "http://exam-api.example/api/PaperHistory/GetLastDetail", new Gson().toJson(getLastDetailAndSubmit), lastDetailRequestCode).doGet();
    }
    

    /**
     * Replaces the list reference only; nothing is redrawn until the list view refreshes, for
     * example after notifyDataSetChanged.
     */
    public void setHistoryList(ArrayList<HistroyLog.HistroyData> arrayList) {
        historyList = arrayList;
    }
}
