/*
 * Shows a tree of class hours as a flat list: expanding a node inserts its children right after
 * it, and collapsing removes its whole expanded subtree. Taps on a row reach toggleGroup through
 * TestPointItemClickListener2. getView binds each node's ClassHoursList payload, and mode chooses
 * between study-length, grasp-count and download presentations. The row button hands the payload
 * and node to TestPointButtonListener, which reports to the shared handler using the same mode.
 * playingId and the optional download checker only change which button icon a row gets.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.bean.ClassHoursList;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.db.DownloadDatabase;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.TreeNode;

import java.util.LinkedList;
import java.util.List;

public class TestPointGroupAdapter extends BaseAdapter {
    private LayoutInflater       inflater;
    /**
     * Flattened tree in which a checked (expanded) node's children sit directly after it;
     * toggleGroup and collapseNode keep that rule.
     */
    private LinkedList<TreeNode> items;
    Activity                     activity;
    Handler                      handler;
    /**
     * 0 shows study length, 1 shows grasp counts, 2 shows study length plus download state;
     * TestPointButtonListener also reads it.
     */
    int                          mode       = 0;
    private LoadingDialog        progressHelper;
    /**
     * Null until setDownloadChecker is called; mode 2 rows skip download lookups while it is null.
     */
    private DownloadDatabase downloadChecker;
    /**
     * Id compared with ClassHoursList.Id in getView to choose the row that shows the playing icon.
     */
    private String playingId;

    public TestPointGroupAdapter(Activity con, ListView listView, LinkedList<TreeNode> list, Handler handler, int type) {
        this.inflater = LayoutInflater.from(con);
        this.activity = con;
        this.items = list;
        this.handler = handler;
        this.mode = type;
        this.progressHelper = new LoadingDialog(con);

        // Row taps go through TestPointItemClickListener2 to toggleGroup.
        listView.setOnItemClickListener(new TestPointItemClickListener2(this));
    }

    void toggleGroup(int groupPosition) {
        TreeNode group = items.get(groupPosition);
        // Null and leaf nodes are ignored with no redraw. Expanding inserts only the direct
        // children, all collapsed.
        if (group != null && !group.hasNoChildren()) {
            if (group.isChecked()) {
                //先将该条目已经展开的子条目暂时隐藏
                List<TreeNode> children = group.getChildren();
                // Children lie contiguously after the group, so each pass removes index
                // groupPosition+1 after collapsing that child's subtree. Example: G at 2, A at 3
                // (expanded, children a1, a2 at 4 and 5), B at 6. collapseNode(A, 3) removes index
                // 4 twice, then A is removed at 3 and B shifts to 3 and is removed next.
                int size = children.size();
                for (int i = 0; i < size; i++) {
                    TreeNode item = children.get(i);
                    if (item.isChecked()) {
                        collapseNode(item, groupPosition + 1);
                    }
                    items.remove(groupPosition + 1);
                }
            } else {
                //将该条目下的子条目添加到列表中
                items.addAll(groupPosition + 1, group.getChildren());
            }

            // Flipped after the edit, because the branch above was chosen from the old state.
            group.setChecked(!group.isChecked());
            notifyDataSetChanged();
        }
    }

    /**
     * Removes every descendant of item, which sits at index, with the deepest expanded levels
     * removed first. It also marks item collapsed, so a later expand shows only its direct
     * children.
     */
    private void collapseNode(TreeNode item, int index) {
        item.setChecked(false);
        List<TreeNode> children = item.getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            TreeNode subItem = children.get(i);
            if (subItem.isChecked()) {
                collapseNode(subItem, index + 1);
            }
            // After earlier siblings and this child's own subtree are gone, this child is always
            // at index+1.
            items.remove(index + 1);
        }
    }

    @Override
    public int getCount() {
        // Logs on every call.
        DebugLog.log("长度：" + items.size());
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the TreeNode itself, not its payload.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TestPointGroupHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_testpoint_group, null);
            holder = new TestPointGroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TestPointGroupHolder) convertView.getTag();
        }

        final TreeNode group = items.get(position);
        // Every node's payload must be a ClassHoursList, or this cast throws.
        final ClassHoursList group1 = (ClassHoursList) group.getPayload();
        holder.title.setText("" + group1.Title);
        // Example: HasStudyLength 12 and VideoLength 45 give 12/45分 and a bar at 12 of 45 in modes
        // 0 and 2; mode 1 overwrites these below.
        holder.progressBar.setMax(group1.VideoLength);
        holder.progressBar.setProgress(group1.HasStudyLength);

        if (mode==0){
            holder.pBuyText.setVisibility(View.VISIBLE);

            holder.pBuyText.setText(group1.pBuy + "人在学");
            holder.countText.setText(""+group1.HasStudyLength+"/"+group1.VideoLength+"分");
            holder.progressBar.setMax(group1.VideoLength);
            holder.progressBar.setProgress(group1.HasStudyLength);
            holder.chapterTest.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.new_home_live_normal), R.attr.colorTheme));
        }else if (mode == 1){
            holder.pBuyText.setVisibility(View.GONE);
            // Example: TotalHasGraspCount 3 and TotalGraspCount 10 give 3/10个 and a bar at 3 of
            // 10.
            holder.countText.setText(group1.TotalHasGraspCount + "/" + group1.TotalGraspCount + "个");
            holder.progressBar.setMax(group1.TotalGraspCount);
            holder.progressBar.setProgress(group1.TotalHasGraspCount);
            holder.chapterTest.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.handout_select), R.attr.colorTheme));
        }else if (mode == 2){
            holder.chapterTest.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.u_download), R.attr.colorPagerText));
            holder.pBuyText.setVisibility(View.VISIBLE);

            holder.pBuyText.setText(group1.pBuy + "人在学");
            holder.countText.setText(""+group1.HasStudyLength+"/"+group1.VideoLength+"分");
            holder.progressBar.setMax(group1.VideoLength);
            holder.progressBar.setProgress(group1.HasStudyLength);

            // A downloaded class hour gets the already_download icon; otherwise the test text is
            // hidden and the button shown. Without a checker the u_download icon stays.
            if (downloadChecker!=null){
                boolean isExist =  downloadChecker.hasClassHours(group1.Id);
                DebugLog.log("studyPager isExist:" + isExist);
                if (isExist){
                    holder.chapterTest.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.already_download), R.attr.colorPagerText));
                }else {
                    holder.testTextView.setVisibility(View.GONE);
                    holder.chapterTest.setVisibility(View.VISIBLE);
                }
            }


        }
        // Icon resource -1 means the shared centre icon and a 9dp connector line; other nodes get
        // their own icon and a 4dp line. Both lines are 1dp wide with a 20dp left margin.
        if (group.getIconRes() == -1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(1.0), AppUtils.dpToPx(9.0));
            params.leftMargin = AppUtils.dpToPx(20.0);
            holder.upLine.setLayoutParams(params);
            holder.testpointIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.kaodianlianxi_center), R.attr.colorTheme));
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(1.0), AppUtils.dpToPx(4.0));
            params.leftMargin = AppUtils.dpToPx(20.0);
            holder.upLine.setLayoutParams(params);
            holder.testpointIcon.setVisibility(View.VISIBLE);
            holder.testpointIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(group.getIconRes()), R.attr.colorTheme));
        }

        // The group line shows for selectable or expanded nodes; otherwise INVISIBLE keeps its
        // space.
        if (group.isSelectable()) {
            holder.groupLine.setVisibility(View.VISIBLE);
        } else {
            holder.groupLine.setVisibility(View.INVISIBLE);
        }
        if (group.isChecked()) {
            holder.groupLine.setVisibility(View.VISIBLE);
        }

        if (group.isEnabled()) {
            holder.upLine.setVisibility(View.VISIBLE);
        } else {
            holder.upLine.setVisibility(View.INVISIBLE);
        }

        // The button checks from here run in order, and each later one overrides the icon or
        // visibility set before it. The order is lock state, ClassHoursType 0 buy icon,
        // ClassHoursType 1 or 2 visibility, purchase state, and finally the playing marker.
        if (group1.UnlockWay == 1 || group1.UnlockWay == 2) {
            DebugLog.log("list.UnlockWay = " + group1.UnlockWay);
            holder.chapterTest.setVisibility(View.VISIBLE);
            holder.chapterTest.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.unlock), R.attr.colorPagerText));
        }
        if (group1.ClassHoursType == 0) {
            holder.chapterTest.setVisibility(View.VISIBLE);
            holder.chapterTest.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.buy_order), R.attr.colorTheme));
        }
        // For types 1 and 2 the button shows when a VideoUnique exists or UnlockWay is not 0;
        // otherwise it is GONE.
        if (group1.ClassHoursType == 1 || group1.ClassHoursType == 2) {
            if (!TextUtils.isEmpty(group1.VideoUnique) || group1.UnlockWay != 0) {
				/*设置播放按钮*/
                holder.chapterTest.setVisibility(View.VISIBLE);
            } else {
				/*设置隐藏*/
                holder.chapterTest.setVisibility(View.GONE);
            }

        }
        // A bought item gets its mode's icon again, which replaces lock or buy icons. Mode 2
        // repeats the download lookup and falls back to u_download when there is no checker.
        if (group1.HasBuy) {
            if (mode==0){
                holder.chapterTest.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.new_home_live_normal), R.attr.colorTheme));
            }else if (mode == 1){
                holder.chapterTest.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.handout_select), R.attr.colorTheme));
            }else if (mode==2){
                boolean downloaded = downloadChecker != null && downloadChecker.hasClassHours(group1.Id);
                holder.chapterTest.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(downloaded ? R.mipmap.already_download : R.mipmap.u_download), R.attr.colorPagerText));
            }
            if (!TextUtils.isEmpty(group1.VideoUnique)) {
                holder.chapterTest.setVisibility(View.VISIBLE);
            }
        }
        // Only the first row shows the blank spacer; both states are set because rows are
        // recycled.
        if (position == 0)
            holder.blankView.setVisibility(View.VISIBLE);
        else
            holder.blankView.setVisibility(View.GONE);

        // A new listener on each bind carries this row's payload and node.
        holder.chapterTest.setOnClickListener(new TestPointButtonListener(this, group1, group));

        // Checked last so the playing icon overrides all others; TextUtils.isEmpty covers a null
        // or empty id.
        if (!TextUtils.isEmpty(playingId) && playingId.equals(group1.Id)){
            holder.chapterTest.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.playing_zhangjieke), R.attr.colorPagerText));
        }
        return convertView;
    }

    public void setItems(LinkedList<TreeNode> items, int type) {
        // Swaps the list and mode; rows change once notifyDataSetChanged runs.
        this.items = items;
        this.mode = type;
    }

    public void setPlayingId(String id) {
        // Takes effect the next time the matching row is bound.
        this.playingId = id;
    }

    class TestPointGroupHolder {

        public TextView title,testTextView,pBuyText;
        public TextView countText;// 课程信息
        public View groupLine, groupLineGap, blankView,upLine;
        public ProgressBar progressBar;// 进度条
        public RelativeLayout rootLayout;

        public ImageView chapterTest;
        public ImageView testpointIcon;
        public LinearLayout testPointLayout;

        /**
         * Looks up row views once per inflation; pBuyText starts visible and groupLine gets its
         * colour here, not on each bind.
         */
        public TestPointGroupHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.kaodian_sign);
            testPointLayout = (LinearLayout) convertView.findViewById(R.id.ll_test_point);
            countText = (TextView) convertView.findViewById(R.id.testpoint_count);
            groupLine = convertView.findViewById(R.id.testpoint_group_line);
            groupLineGap = convertView.findViewById(R.id.testpoint_group_line_gaop);
            progressBar = (ProgressBar) convertView.findViewById(R.id.testpoint_pb);

            rootLayout = (RelativeLayout) convertView.findViewById(R.id.testpoint_rll);
            chapterTest = (ImageView) convertView.findViewById(R.id.chapter_test);
            testpointIcon = (ImageView) convertView.findViewById(R.id.testpoint_iv);
            pBuyText = (TextView) convertView.findViewById(R.id.study_pBuy);
            blankView = convertView.findViewById(R.id.testpoint_view_blank);
            testTextView = (TextView) convertView.findViewById(R.id.testpoint_group_test_tv);
            upLine = convertView.findViewById(R.id.testpoint_group_upline);

            pBuyText.setVisibility(View.VISIBLE);

            groupLine.setBackgroundColor(AppUtils.getColorRes(R.color.colorAccount));
        }
    }

    public void setDownloadChecker(DownloadDatabase downloadChecker) {
        // Turns on download lookups for mode 2 rows.
        this.downloadChecker = downloadChecker;
    }
}
