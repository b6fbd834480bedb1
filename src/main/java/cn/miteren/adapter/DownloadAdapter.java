/*
 * Lists downloads with title, progress bar, percent text, a state-driven action button and an
 * optional selection checkbox. Checkbox changes go through CheckChangeListener and button clicks
 * through DownloadActionClickListener. Both reach the shared handler and, for checkboxes, the
 * checkedStates map. Rows whose state is 3 are removed from the list in a posted runnable, and the
 * adapter refreshes.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.db.DownloadDatabase;

import com.lecloud.sdk.download.info.LeDownloadInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadAdapter extends BaseAdapter {
    //handler消息枚举
    public  static  final  int WHAT_DOWNLOAD_ACTION = 20;
    private Context context;
    private List<LeDownloadInfo> downloads;
    private int displayMode = 1; //1表示隐藏选择框，其它值表示显示选择框
    /**
     * Package-visible so the click and check listeners can post messages through it.
     */
    Handler handler;
    /**
     * Keyed by row position rather than by download, so removing a row leaves later positions
     * pointing at shifted entries.
     */
    Map<Integer,Boolean> checkedStates;

    /**
     * Used here only to look up a display title for each download.
     */
    private DownloadDatabase formatter;


    public DownloadAdapter(Context context, Handler handler) {
        this.context = context;
        formatter = new DownloadDatabase(context);
        this.handler = handler;
        checkedStates = new HashMap<Integer, Boolean>();
    }


    /**
     * Sets positions 0 to size-1 of the list the adapter already holds to the given value in a
     * fresh map. When no list has been set, it only refreshes.
     */
    public void setAllChecked(List<LeDownloadInfo> downloads,  boolean checked) {
        if (this.downloads != null) {
            checkedStates = new HashMap<>();
            for (int i = 0; i < this.downloads.size(); i++) {
                checkedStates.put(i, checked);
            }
        }
        this.notifyDataSetChanged();
    }


    public void setDownloads(List<LeDownloadInfo> downlods) {
        // Keeps the caller's list itself, so the posted removal of completed rows also removes
        // them from that list.
        this.downloads = downlods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return downloads != null && downloads.size() != 0 ? downloads.size() : 0;
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getDownloadAt(position);
    }

    /**
     * No bounds check; position must be a valid index into the current list.
     */
    public LeDownloadInfo getDownloadAt(int position) {
        return downloads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DownloadViewHolder downloadViewHolder;
        if (convertView == null) {
            downloadViewHolder = new DownloadViewHolder();
            convertView = LinearLayout.inflate(context, R.layout.item_downloading_list, null);
            downloadViewHolder.title = (TextView) convertView.findViewById(R.id.item_downloading_tv_title);
            downloadViewHolder.progressText = (TextView) convertView.findViewById(R.id.item_downloading_tv_progress);
            downloadViewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.item_downloading_progressbar);
            downloadViewHolder.actionButton = (Button) convertView.findViewById(R.id.item_downloading_btn_download);
            downloadViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_downloading_checkbox);
            convertView.setTag(downloadViewHolder);
        } else {
            downloadViewHolder = (DownloadViewHolder) convertView.getTag();
        }

        //管理区域按钮
        if (displayMode == 1) {
            downloadViewHolder.checkBox.setVisibility(View.INVISIBLE);
        } else {
            downloadViewHolder.checkBox.setVisibility(View.VISIBLE);
        }
        // The listener is attached before setChecked, so a recycled checkbox whose state changes
        // here fires CheckChangeListener. That call stores the same value and sends a message.
        bindCheckListener(downloadViewHolder, position);
        // Positions with no stored entry are shown unchecked.
        downloadViewHolder.checkBox.setChecked(checkedStates.containsKey(position) && checkedStates.get(position));


        //管理区域按钮end

        final LeDownloadInfo leDownloadInfo = downloads.get(position);
        downloadViewHolder.title.setText(formatter.getTitleOf(leDownloadInfo));
        // File length and progress are cast to int before being used as the bar's max and value.
        downloadViewHolder.progressBar.setMax((int) leDownloadInfo.getFileLength());
        downloadViewHolder.progressBar.setProgress((int) leDownloadInfo.getProgress());

        //删除已完成的 (after the layout that is running, so the rows do not shift under it)
        if(downloads!=null&&downloads.size()>0&&downloads.get(position).getDownloadState()==3){
            parent.post(new Runnable() {
                @Override
                public void run() {
                    downloads.remove(leDownloadInfo);
                    notifyDataSetChanged();
                }
            });

        }


        // Percent is progress over length times 100, truncated; for example, 512 of 2048 gives
        // 25%. A length of 0 or less leaves 0% and avoids dividing by zero.
        float tmpProgress = 0;
        if (leDownloadInfo.getFileLength() > 0){
            tmpProgress = (leDownloadInfo.getProgress()/(float)leDownloadInfo.getFileLength())*100;
        }
        downloadViewHolder.progressText.setText(String.valueOf((int)tmpProgress)+"%");

        // States 0 waiting, 1 pause, 2 resume and 3 done set the button text. Only 1, 2 and any
        // unknown state, which shows retry, leave the button enabled.
        if (leDownloadInfo.getDownloadState() == 0) { // 初始化
            downloadViewHolder.actionButton.setText("等待中");
            downloadViewHolder.actionButton.setEnabled(false);
        } else if (leDownloadInfo.getDownloadState() == 1) { //进行中
            downloadViewHolder.actionButton.setText("暂停");
            downloadViewHolder.actionButton.setEnabled(true);
        } else if (leDownloadInfo.getDownloadState() == 2) { // 暂停
            downloadViewHolder.actionButton.setText("继续");
            downloadViewHolder.actionButton.setEnabled(true);
        } else if (leDownloadInfo.getDownloadState() == 3) { //完成
            downloadViewHolder.actionButton.setText("完成");
            downloadViewHolder.actionButton.setEnabled(false);

            // The completed branch also requests a refresh, alongside the posted removal above.
            notifyDataSetChanged();
        } else { //出错
            downloadViewHolder.actionButton.setText("重试");
            downloadViewHolder.actionButton.setEnabled(true);
        }

        // The listener captures this row's LeDownloadInfo object, so a later click reports the
        // download bound here.
        downloadViewHolder.actionButton.setOnClickListener(new DownloadActionClickListener(this,leDownloadInfo));

        return convertView;

    }

    private void bindCheckListener(DownloadViewHolder holder, int position) {
        holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this,position));
    }


    public class DownloadViewHolder {
        public TextView title;
        public TextView progressText;
        public ProgressBar progressBar;
        public Button actionButton;
        public CheckBox checkBox;

    }

}
