/*
 * Feeds a list view with a three-level tree of subjects, courses and class hours, using each
 * node's getCount as its level (0, 1, 2). setSubjects flattens the bean data into allItems, and
 * TreeBuilder turns that into the starting root rows of visibleItems. toggleExpand,
 * collapseChildren, changeClass and addRecentHours then splice nodes in and out of visibleItems by
 * row index. getView picks a bind method by level. Network calls for live detail, appointment,
 * cancellation and the class-hour list all report to one RecordHandler that holds this adapter.
 * loadingHours and loadingPosition connect a requestClassHours call to the later addRecentHours
 * that attaches its results.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.miteren.activity.LivingActivity;
import cn.miteren.activity.RecordPlayActivity;
import cn.miteren.bean.RecentClassHours;
import cn.miteren.bean.RecordDetailBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.db.DownloadDatabase;
import cn.miteren.holder.RecordViewHolder;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.ClassItem;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.TreeBuilder;
import cn.miteren.utils.TreeNode;
import com.squareup.okhttp.FormEncodingBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RecordListAdapter extends BaseAdapter{
    Context context;
    CustomToast toast;
    /**
     * Comma-separated class-hour ids with a trailing comma, the same format getSelectedIds builds.
     * bindHours puts a comma in front before matching so only whole ids match: with "12,34," the
     * text becomes ",12,34,", which contains ",34," but not ",3,".
     */
    String selectedIds;
    //显示模式
    int displayMode;
    /**
     * Only modeSingle is ever compared; any other displayMode value, modeDouble and modeTriple
     * included, takes the else branches.
     */
    private final int modeSingle = 1;
    private final int modeDouble = 2;
    private final int modeTriple = 3;
    LoadingDialog progress;
    /**
     * Each class-hour row reads its download state from here every time it binds.
     */
    private DownloadDatabase db;


    /**所有节点*/
    private List<TreeNode> allItems = new ArrayList<>();
    /**可见的所有条目*/
    LinkedList<TreeNode> visibleItems = new LinkedList<TreeNode>();
    /**当前播放的课时Id*/
    private String classHourId;
    /**选择了直播但未预约的时候，保存该Id为了预约之用。*/
    private String pendingAppointId;
    private Boolean isRecentOnly;


    /**
     * Lets only one class-hour list request run at a time; loadingPosition is the row that
     * addRecentHours attaches the returned hours to.
     */
    boolean loadingHours = false;
    int loadingPosition = -1;
    /**
     * Request type codes tell responses apart in the handler: 1 is live detail, 2 is appoint, 3 is
     * cancel and 4 is this class-hour list.
     */
    private final int requestTypeHours = 4;



    /**
     * Every HttpRequest built below posts its result to this handler, which holds a reference back
     * to the adapter.
     */
    private Handler handler = new RecordHandler(this);


    /**
     * type becomes the starting displayMode and can be changed later with setDisplayMode.
     */
    public RecordListAdapter(Context context,int type,CustomToast toast,LoadingDialog progress) {
        this.context = context;
        this.displayMode = type;
        this.toast = toast;
        this.progress = progress;
        db = new DownloadDatabase(context);
    }


    @Override
    public int getCount() {
        return visibleItems == null ? 0 : visibleItems.size();
    }

    @Override
    public  Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, so they change whenever rows are inserted or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder viewHolder;
        // Row views are recycled, so every bind method must reset each widget it touches;
        // otherwise state left from a different level of row stays visible.
        if(convertView==null){
            convertView = AppUtils.inflateWithTheme(R.layout.item_record_group);
            viewHolder = new RecordViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (RecordViewHolder)convertView.getTag();
        }
        try{

            // 当前行的数据
            TreeNode item = visibleItems.get(position);
            // Clears the pieces that only hour rows set, in case this recycled view last showed an
            // hour.
            viewHolder.classTypeImage.setVisibility(View.GONE);
            viewHolder.titleText.setCompoundDrawables(null,null,null,null);


            // The level matches the number passed to ClassItem when building: 0 is a subject, 1 a
            // course and 2 a class hour.
            if(item.getCount()==0){
                bindSubject(viewHolder,position);
            }else if(item.getCount()==1){
                bindCourse(viewHolder,position);
            }else if(item.getCount()==2){
                if(displayMode==modeSingle){
                    viewHolder.groupStatusImage.setVisibility(View.GONE);
                    viewHolder.classTypeImage.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.groupStatusImage.setVisibility(View.VISIBLE);
                    viewHolder.classTypeImage.setVisibility(View.GONE);
                }
                bindHours(viewHolder,position);
            }
            // A new listener is made on each bind so that it holds the row's current position.
            convertView.setOnClickListener(new RecordItemClickListener(this,position));
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * 绑定套餐
     */
    private void bindSubject(RecordViewHolder viewHolder, int position) {
        // 套餐
        TreeNode item = visibleItems.get(position);
        DebugLog.log("套餐");
        viewHolder.upLine.setVisibility(View.GONE);
        viewHolder.expireText.setVisibility(View.GONE);
        viewHolder.preRadio.setVisibility(View.GONE);
        viewHolder.currentRadio.setVisibility(View.GONE);
        viewHolder.groupStatusImage.setVisibility(View.GONE);
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.classDividerView.setVisibility(View.GONE);
        viewHolder.groupView.setVisibility(View.VISIBLE);
        viewHolder.downloadStatusText.setVisibility(View.GONE);
        LinearLayout.LayoutParams indicateParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(0.5),AppUtils.dpToPx(30));
        indicateParams.leftMargin = AppUtils.dpToPx(8);
        viewHolder.downLine.setLayoutParams(indicateParams);

        RecordDetailBean.RecordDetailData.Subjects subjectObj = (RecordDetailBean.RecordDetailData.Subjects)item.getTag();
        viewHolder.titleText.setText(""+subjectObj.Name);
        // A checked node is an expanded one, so this picks the connector line and the arrow icon.
        if(item.isChecked()){
            viewHolder.downLine.setVisibility(View.VISIBLE);
            viewHolder.indicateImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.record_expand_icon), R.attr.colorTheme));
        }else{
            if(displayMode==modeSingle){
                // In single mode the line keeps its space (INVISIBLE), so these rows stay aligned
                // with the selection icons of the hour rows.
                viewHolder.downLine.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.downLine.setVisibility(View.GONE);
            }

            viewHolder.indicateImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.record_inexpand_icon), R.attr.colorTheme));
        }


        // Auto-expands a subject flagged IsSpread the first time it binds while collapsed. The
        // flag is cleared before toggleExpand so the rebind caused by notifyDataSetChanged does
        // not expand it again.
        if(!item.isChecked()&&subjectObj.IsSpread){
            DebugLog.log("dealPackage:"+subjectObj.Name);
            subjectObj.IsSpread = false;
            visibleItems.get(position).setData(subjectObj);
            toggleExpand(position);
            viewHolder.downLine.setVisibility(View.VISIBLE);
            viewHolder.indicateImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.record_expand_icon), R.attr.colorTheme));
        }
    }

    private void bindCourse(RecordViewHolder viewHolder, int position) {
        // 班次
        TreeNode item = visibleItems.get(position);
        DebugLog.log("班次");
        RecordDetailBean.RecordDetailData.Subjects.Courses coursesObj = (RecordDetailBean.RecordDetailData.Subjects.Courses)item.getTag();

        viewHolder.upLine.setVisibility(View.VISIBLE);
        // Short 3dp upper connector for course rows; hour rows use 7dp.
        RelativeLayout.LayoutParams upParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(0.5),AppUtils.dpToPx(3));
        upParams.leftMargin = AppUtils.dpToPx(8);
        viewHolder.upLine.setLayoutParams(upParams);
        viewHolder.upLine.setBackgroundColor(AppUtils.getColorRes(R.color.colorAccount));

        viewHolder.expireText.setVisibility(View.VISIBLE);
        viewHolder.groupView.setVisibility(View.GONE);
        viewHolder.groupStatusImage.setVisibility(View.GONE);
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.expireText.setText(""+coursesObj.ExpireTime);
        viewHolder.titleText.setText(""+coursesObj.Title);

        viewHolder.preRadio.setVisibility(View.GONE);
        viewHolder.currentRadio.setVisibility(View.GONE);

        // Course rows use a 60dp connector, twice the subject row's height.
        LinearLayout.LayoutParams indicateParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(0.5),AppUtils.dpToPx(60));
        indicateParams.leftMargin = AppUtils.dpToPx(8);
        viewHolder.downLine.setLayoutParams(indicateParams);
        viewHolder.downloadStatusText.setVisibility(View.GONE);


        if(item.isChecked()){
            viewHolder.downLine.setVisibility(View.VISIBLE);
            viewHolder.classDividerView.setVisibility(View.VISIBLE);
            viewHolder.indicateImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.record_expand_icon), R.attr.colorTheme));
        }else{
            viewHolder.classDividerView.setVisibility(View.GONE);
            viewHolder.downLine.setVisibility(View.INVISIBLE);
            viewHolder.indicateImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.record_inexpand_icon),R.attr.colorTheme));
        }

        // The tabs for old and recent hours appear only on an expanded course, and only for lists
        // that have entries.
        if(item.isChecked()){
            if(coursesObj.OldClassHours!=null&&coursesObj.OldClassHours.size()>0){
                viewHolder.preRadio.setVisibility(View.VISIBLE);
            }

            if(coursesObj.RecentClassHours!=null&&coursesObj.RecentClassHours.size()>0){
                viewHolder.currentRadio.setVisibility(View.VISIBLE);
            }
        }
        // A course that is not the last one keeps its line and divider so the connector reaches
        // the next sibling.
        if(!item.isLastLevel()){
            viewHolder.downLine.setVisibility(View.VISIBLE);
            viewHolder.classDividerView.setVisibility(View.VISIBLE);
        }

        // isLeafType picks the highlighted tab: when true preRadio, the old-hours tab, is orange;
        // otherwise currentRadio is.
        if(item.isLeafType()){
            viewHolder.preRadio.setTextColor(AppUtils.getColorRes(R.color.orange));
            viewHolder.preRadio.setBackgroundResource(R.drawable.item_record_current_bg);
            viewHolder.currentRadio.setTextColor(Color.parseColor("#aaaaaa"));
            viewHolder.currentRadio.setBackgroundResource(R.drawable.item_record_pre_bg);
        }else{
            viewHolder.preRadio.setTextColor(Color.parseColor("#aaaaaa"));
            viewHolder.preRadio.setBackgroundResource(R.drawable.item_record_pre_bg);
            viewHolder.currentRadio.setTextColor(AppUtils.getColorRes(R.color.orange));
            viewHolder.currentRadio.setBackgroundResource(R.drawable.item_record_current_bg);
        }

        // Tab switches are handed to a listener that knows this row's position, so it can call
        // changeClass for it.
        viewHolder.radioGroup.setOnCheckedChangeListener(new RecordTabCheckListener(this,position));

        // Same one-time auto-expand as for subjects. The tab visibility above was worked out while
        // the item was still collapsed, so it is set again here.
        if(!item.isChecked()&&coursesObj.IsSpread){
            DebugLog.log("dealPackage courses:"+coursesObj.Title);
            coursesObj.IsSpread = false;
            visibleItems.get(position).setData(coursesObj);
            toggleExpand(position);
            viewHolder.downLine.setVisibility(View.VISIBLE);
            viewHolder.classDividerView.setVisibility(View.VISIBLE);
            viewHolder.indicateImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.record_expand_icon),R.attr.colorTheme));

            if(coursesObj.OldClassHours!=null&&coursesObj.OldClassHours.size()>0){
                viewHolder.preRadio.setVisibility(View.VISIBLE);
            }

            if(coursesObj.RecentClassHours!=null&&coursesObj.RecentClassHours.size()>0){
                viewHolder.currentRadio.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindHours(RecordViewHolder viewHolder, int position) {
        // 课时
        TreeNode item = visibleItems.get(position);
        RecentClassHours classHoursObj = (RecentClassHours)item.getTag();
        // 设置连接线
        if(item.isLastLevel()&&item.isVisible()){
            viewHolder.downLine.setVisibility(View.GONE);
        }else{
            viewHolder.downLine.setVisibility(View.VISIBLE);
        }
        viewHolder.classDividerView.setVisibility(View.GONE);

        // Database states 0, 1 and 2 map to not downloaded, downloading and downloaded; each
        // comparison runs a fresh lookup.
        if(db.getDownloadState(classHoursObj.Id)==0){
            viewHolder.downloadStatusText.setText("未下载");
        }else if(db.getDownloadState(classHoursObj.Id)==1){
            viewHolder.downloadStatusText.setText("下载中...");
        }else if(db.getDownloadState(classHoursObj.Id)==2){
            viewHolder.downloadStatusText.setText("下载完成");
        }
        // Statuses 2, 3 and 4 also get a tag drawable on the right of the title.
        if(classHoursObj.ClassHoursStatus==2||classHoursObj.ClassHoursStatus==3||classHoursObj.ClassHoursStatus==4){
            viewHolder.titleText.setCompoundDrawables(null,null,AppUtils.getDrawableRes(R.mipmap.record_list_tags),null);
        }else{
            viewHolder.titleText.setCompoundDrawables(null,null,null,null);
        }
        viewHolder.downloadStatusText.setVisibility(View.VISIBLE);
        viewHolder.upLine.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams upParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(0.5),AppUtils.dpToPx(7));
        upParams.leftMargin = AppUtils.dpToPx(8);
        viewHolder.upLine.setLayoutParams(upParams);
        viewHolder.upLine.setBackgroundColor(AppUtils.getColorRes(R.color.colorAccount));
        viewHolder.indicateImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.record_noexpand_icon), R.attr.colorTheme));


        viewHolder.expireText.setVisibility(View.VISIBLE);
        viewHolder.expireText.setText(""+classHoursObj.VideoLength);

        viewHolder.preRadio.setVisibility(View.GONE);
        viewHolder.currentRadio.setVisibility(View.GONE);
        viewHolder.groupView.setVisibility(View.GONE);
        viewHolder.groupStatusImage.setVisibility(View.VISIBLE);
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        viewHolder.titleText.setText(""+classHoursObj.Title);

        // Progress is shown as a percentage out of 100.
        viewHolder.progressBar.setMax(100);
        viewHolder.progressBar.setProgress(classHoursObj.Progress);

        LinearLayout.LayoutParams indicateParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(0.5), AppUtils.dpToPx(60));
        indicateParams.leftMargin = AppUtils.dpToPx(8);
        viewHolder.downLine.setLayoutParams(indicateParams);
        // The status icon depends on ClassHoursStatus; status 1 also depends on
        // IsSupportSingleBuy, and status 9 hides the icon entirely.
        if(classHoursObj.ClassHoursStatus==0){
            viewHolder.groupStatusImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.new_home_live_normal), R.attr.colorTheme));
        }else if(classHoursObj.ClassHoursStatus==1){
            if(!classHoursObj.IsSupportSingleBuy){
                viewHolder.groupStatusImage.setImageResource(R.mipmap.no_play_video);
            }else{
                viewHolder.groupStatusImage.setImageResource(R.mipmap.purchasenotext);
            }
        }else if(classHoursObj.ClassHoursStatus==2){
            viewHolder.groupStatusImage.setImageResource(R.mipmap.pplive_homepage_ing);
        }else if(classHoursObj.ClassHoursStatus==3){
            viewHolder.groupStatusImage.setImageResource(R.mipmap.pplive_homepage_unappoint);
        }else if(classHoursObj.ClassHoursStatus==4){
            viewHolder.groupStatusImage.setImageResource(R.mipmap.pplive_homepage_appoint);
        }else if(classHoursObj.ClassHoursStatus==5){
            viewHolder.groupStatusImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.new_home_live_normal), R.attr.colorTheme));

        }else if(classHoursObj.ClassHoursStatus==6||classHoursObj.ClassHoursStatus==9){
            viewHolder.groupStatusImage.setImageResource(R.mipmap.no_play_video);
            if(classHoursObj.ClassHoursStatus==9){
                viewHolder.groupStatusImage.setVisibility(View.GONE);
            }
        }

        DebugLog.log("recentClassHours.Id:"+classHoursObj.Id+";classHourID:"+classHourId);
        //标记正在播放的课时
        if(classHoursObj.Id.equals(classHourId)){
            viewHolder.groupStatusImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.playing_zhangjieke),R.attr.colorPagerText));
        }
        // Handles a pending appointment when its row binds. With status 1 the host activity
        // reloads its detail. With status 3 the appointment is posted and the status set to 4 in
        // place, so the rebind from notifyDataSetChanged matches neither branch and the post is
        // sent once.
        if(classHoursObj.Id.equals(pendingAppointId)){
            if(classHoursObj.ClassHoursStatus==1){
                if(context instanceof RecordPlayActivity){
                    ((RecordPlayActivity)context).reloadCourseDetail(classHoursObj.Id);
                }
                if(context instanceof LivingActivity){
                    ((LivingActivity)context).fetchLiveDetail();
                }
            }else if(classHoursObj.ClassHoursStatus==3){
                toast.showText("预约成功");
                appointHour(classHoursObj.Id);
                classHoursObj.ClassHoursStatus = 4;
                visibleItems.get(position).setData(classHoursObj);
                notifyDataSetChanged();
            }
        }
        // The icon view is captured so the click listener can change it later.
        final ImageView statusIcon = viewHolder.groupStatusImage;

        // In single mode hours show a selection mark instead of the status icon. Only status 0 or
        // 5 can be selected, the same statuses getSelectedIds collects.
        if(displayMode ==modeSingle){
            viewHolder.groupStatusImage.setVisibility(View.GONE);
            viewHolder.classTypeImage.setVisibility(View.VISIBLE);
            if(classHoursObj.ClassHoursStatus==0||classHoursObj.ClassHoursStatus==5){
                DebugLog.log("视频可下载:"+classHoursObj.Title+";"+classHoursObj.ClassHoursStatus+";type:"+ displayMode);
                if(("," + selectedIds).contains("," + classHoursObj.Id + ",")){
                    viewHolder.classTypeImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.radiotype_yes),R.attr.colorPagerText));
                    DebugLog.log("有色:"+classHoursObj.Title+";"+classHoursObj.ClassHoursStatus);
                }else{
                    viewHolder.classTypeImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.radiotype_no),R.attr.colorPagerText));
                    DebugLog.log("可选:"+classHoursObj.Title+";"+classHoursObj.ClassHoursStatus);
                }
            }else{
                viewHolder.classTypeImage.setImageResource(R.mipmap.radiotype_default);
                DebugLog.log("不可选:"+classHoursObj.Title+";"+classHoursObj.ClassHoursStatus);
            }
        }else{
            // Outside single mode, status 9 hides the icon again because the modeSingle check in
            // getView may have shown it.
            if(classHoursObj.ClassHoursStatus==9){
                viewHolder.groupStatusImage.setVisibility(View.GONE);
            }else{
                viewHolder.groupStatusImage.setVisibility(View.VISIBLE);
            }

            viewHolder.classTypeImage.setVisibility(View.GONE);
        }
        // The listener gets the bean, the icon and the position so a click can act on this hour.
        viewHolder.groupStatusImage.setOnClickListener(new RecordHoursButtonListener(this,classHoursObj,statusIcon,position));
    }

    public void setClassHourId(String classHourId) {
        DebugLog.log("setClassHourID classHourID:"+classHourId);
        // Only stores the id; rows show the playing marker the next time they bind.
        this.classHourId = classHourId;
    }


    public void setSubjects(List<RecordDetailBean.RecordDetailData.Subjects> list,Boolean isRecentOnly) {
        // buildItems clears both lists, so the tree is rebuilt from scratch. This method does not
        // call notifyDataSetChanged itself.
        this.isRecentOnly = isRecentOnly;
        buildItems(list);
        visibleItems.addAll(TreeBuilder.buildTypedTree(allItems));
    }



    /**
     * 展开与收起操作。
     */
    public void toggleExpand(final int position) {

        TreeNode node = visibleItems.get(position);
        // Rows with no children, such as hour rows, ignore the toggle.
        if (node == null ||node.hasNoChildren()) {
            return;
        }
        boolean expended = node.isChecked();
        // When collapsing, the direct children sit at position+1 onward. Each expanded child first
        // has its own rows removed, then the child itself is removed at position+1. Example:
        // S,A,h1,h2,B with A expanded: collapseChildren(A,1) removes index 2 twice, giving S,A,B;
        // then remove(1) twice gives S.
        if (expended) {
            List<TreeNode> compareData = node.getChildren();
            DebugLog.log("子类有："+compareData.size());
            for (int index = 0, size = compareData.size(); index < size; index++) {
                TreeNode children = compareData.get(index);
                if (children.isChecked()) {
                    collapseChildren(children, position + 1);
                }
                DebugLog.log("expandOrCollapse remove position:"+position);
                visibleItems.remove(position+1);
            }

        } else {
            // Expanding inserts only direct children. Their descendants were collapsed and
            // unchecked when this node last closed, so they appear closed.
            visibleItems.addAll(position + 1, node.getChildren());

        }
        // The checked flag flips only after the list has been spliced, so the rebind draws the new
        // state.
        node.setChecked(!expended);
        notifyDataSetChanged();
    }

    /**
     * 收起子节点
     */
    private void collapseChildren(TreeNode node, int choicePosition) {
        // 设置收起
        node.setChecked(false);
        // 获取所有的子节点
        List<TreeNode> childrenList = node.getChildren();
        // choicePosition is this node's row; its children follow at choicePosition+1, and each is
        // removed there after its own expanded descendants.
        for (int index = 0, size = childrenList.size(); index < size; index++) {
            TreeNode chid = childrenList.get(index);
            // 如果是展开的，收起
            if (chid.isChecked()) {
                collapseChildren(chid,choicePosition+1);
            }
            // 从显示的节点中移除
            visibleItems.remove(choicePosition+1);
        }
    }

    /**
     * 设置选中了的课时
     */
    public void setSelectedIds(String ids){
        // Read by bindHours to mark selected hours; expects the comma-terminated format of
        // getSelectedIds.
        this.selectedIds = ids;
    }







    /**
     * 跳转直播
     */
    void requestLive(String id,String offset) {
        // Shows the loading dialog before the request starts. The id, stored username and examId
        // are put into the query string, offset is sent as ProductsId, and the result arrives as
        // request type 1.
        progress.showLoading();
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        String examId=(String)PreferenceUtils.getPreference(AppUtils.getContext(),"examId","");
        String url = "http://api.lessons.example/live/LiveActivity.ashx?t=detail&id="+id+"&username="+username+"&ClassID="+examId+"&IsNewVersion=1"+"&ProductsId="+offset;
        DebugLog.log("请求直播url:"+url);
        new HttpRequest(AppUtils.getContext(),handler,url,1).doPostJson();
    }

    /**
     * 直播预约到后台
     */
    final void appointHour(String id) {
        String username = (String)PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("t","add");
        // 直播Id
        params.add("ActivityID", id);
        // 用户name
        params.add("UserName",username);
        params.add("key", AppUtils.getSignKey());
        new HttpRequest(context, handler, "http://api.lessons.example/live/LiveActivityAppointment.ashx", 2).doPost(params.build());
    }

    /**
     * 取消直播预约
     */
    final void cancelAppointment(String id) {

        // Same form as appointHour but with t=delete, reported as request type 3.
        String username = (String)PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("t","delete");
        // 直播Id
        params.add("ActivityID", id);
        // 用户name
        params.add("UserName", username);
        params.add("key",AppUtils.getSignKey());
        new HttpRequest(context, handler, "http://api.lessons.example/live/LiveActivityAppointment.ashx", 3).doPost(params.build());
    }

    //切换显示模式时
    public void setDisplayMode(int displayMode) {
        // Only stores the mode; the list changes after the next notifyDataSetChanged.
        this.displayMode = displayMode;
    }

    /**
     * 请求课时列表
     *
     */
    public void requestClassHours(String classHoursId,int position) {
        // A call made while another is loading is dropped without any feedback. position is saved
        // so addRecentHours knows which row to attach the result to.
        if(!loadingHours){
            progress.showLoading();
            loadingHours = true;
            loadingPosition = position;
            String examID = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
            String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
            FormEncodingBuilder params = new FormEncodingBuilder();
            params.add("ExamID", examID);
            params.add("key",AppUtils.getTokenSign());
            params.add("SysClassId", AppUtils.getFixedGuid());
            params.add("username", username);
            params.add("Id",classHoursId);
            new HttpRequest(AppUtils.getContext(), handler, "http://apimvc.lessons.example/api/Course/GetClassHoursList", requestTypeHours).doPost(params.build());
        }
    }

    /**
     * 添加最近课时
     */
    final void addRecentHours(List<RecentClassHours> data,boolean isOld,boolean isLastClass) {
        // Attaches hours to the row at loadingPosition. Old hours go only into its extra children;
        // recent hours go into both the all-children and current-children lists. The nodes are not
        // added to visibleItems, so they appear only after an expand or a changeClass. isLastHours
        // is true only for the final element.
        for (int i = 0; i < data.size(); i++) {
            boolean isLastHours = false;
            if(i==data.size()-1){
                isLastHours = true;
            }
            TreeNode<String> disItem = new ClassItem(""+data.get(i).Id, ""+data.get(i).ParentId,
                    data.get(i),2,isOld,isLastClass,isLastHours);
            if(isOld){
                visibleItems.get(loadingPosition).getExtraChildren().add(disItem);
                disItem.setParent(visibleItems.get(loadingPosition));
            }else{
                visibleItems.get(loadingPosition).getAllChildren().add(disItem);
                visibleItems.get(loadingPosition).getChildren().add(disItem);
                disItem.setParent(visibleItems.get(loadingPosition));
            }

        }
    }

    /**
     * 切换显示内容
     */
    public void changeClass(int position, boolean isOld) {
        // Swaps the course's shown hours between its old list (extra children) and its recent list
        // (all children). removeAll drops the current children from anywhere in visibleItems. The
        // chosen list then becomes the children and is inserted after the course row, and
        // setSelected stores which tab is active.
        DebugLog.log("changeClass position:"+position+";isLastClass:"+isOld);
        visibleItems.removeAll(visibleItems.get(position).getChildren());
        if(isOld){
            visibleItems.get(position).setChildren(visibleItems.get(position).getExtraChildren());
        }else{
            visibleItems.get(position).setChildren(visibleItems.get(position).getAllChildren());
        }
        visibleItems.addAll(position+1, visibleItems.get(position).getChildren());
        visibleItems.get(position).setSelected(isOld);
        notifyDataSetChanged();
    }



    /**
     * 由数据构造ClassItem, 并添加到 allItems 中去。
     */
    private void buildItems(List<RecordDetailBean.RecordDetailData.Subjects> data) {
        // Builds allItems flat: each subject is followed by its courses, and each course by its
        // recent hours and then its old hours. The level argument 0, 1 or 2 becomes the node's
        // getCount, and the Id and ParentId strings let TreeBuilder link nodes.
        allItems.clear();
        visibleItems.clear();
        for (int i = 0; i < data.size(); i++) {
            allItems.add(new ClassItem(data.get(i).Id, ""+data.get(i).ParentId, data.get(i), 0));
            addCourses(data.get(i).Courses);
        }
    }

    private void addCourses(List<RecordDetailBean.RecordDetailData.Subjects.Courses> data) {
        // isLastClass stays false until the final index, so only the last course and its hours are
        // marked as last.
        boolean isLastClass = false;
        for (int i = 0; i < data.size(); i++) {
            if(i==data.size()-1){
                isLastClass = true;
            }
            allItems.add(new ClassItem(data.get(i).Id, ""+data.get(i).ParentId, data.get(i),1, isLastClass));
            // 添加当前列表课时
            if(data.get(i).RecentClassHours!=null){
                addHours(data.get(i).RecentClassHours,false,isLastClass);
            }

            // 添加往期回顾课时
            if(data.get(i).OldClassHours!=null){
                addHours(data.get(i).OldClassHours,true,isLastClass);
            }
        }
    }

    private void addHours(List<RecentClassHours> data,boolean isOld,boolean isLastClass) {
        // isLastHours is true only for the final hour of this list; recent and old lists are
        // counted separately.
        for (int i = 0; i < data.size(); i++) {
            boolean isLastHours = false;
            if(i==data.size()-1){
                isLastHours = true;
            }
            TreeNode<String> disItem = new ClassItem(""+data.get(i).Id, ""+data.get(i).ParentId,
                    data.get(i),2,isOld,isLastClass,isLastHours);
            allItems.add(disItem);
        }
    }

    /**
     * Walks the subject rows in visibleItems and their course children, and collects ids of hours
     * with status 0 or 5 from both the extra-children and all-children lists. Each id is followed
     * by a comma, for example "12,34,"; with no matches the result is empty.
     */
    public String getSelectedIds() {
        String ids = "";
        for (int i = 0; i < visibleItems.size(); i++) {
            TreeNode node = visibleItems.get(i);
            if(node.getCount()==0){
                List<TreeNode> data = node.getChildren();
                for (int j = 0; j < data.size(); j++) {
                    TreeNode classNode = data.get(j);
                    if(classNode.getCount()==1){
                        List<TreeNode> extraData = classNode.getExtraChildren();
                        List<TreeNode> allData = classNode.getAllChildren();
                        if(extraData!=null&&extraData.size()>0){
                            for (int k = 0; k < extraData.size(); k++) {
                                TreeNode childrenNode = extraData.get(k);
                                if(childrenNode.getTag() instanceof RecentClassHours){
                                    RecentClassHours recentClassHours = (RecentClassHours)childrenNode.getTag();
                                    if(recentClassHours.ClassHoursStatus==0||recentClassHours.ClassHoursStatus==5){
                                        ids+=recentClassHours.Id+",";
                                    }
                                }
                            }
                        }
                        if(allData!=null&&allData.size()>0){
                            for (int k = 0; k < allData.size(); k++) {
                                TreeNode childrenNode = allData.get(k);
                                if(childrenNode.getTag() instanceof RecentClassHours){
                                    RecentClassHours recentClassHours = (RecentClassHours)childrenNode.getTag();
                                    if(recentClassHours.ClassHoursStatus==0||recentClassHours.ClassHoursStatus==5){
                                        ids+=recentClassHours.Id+",";
                                    }
                                }
                            }
                        }

                    }

                }

            }

        }
        return ids;
    }

    /**
     * Only stored; bindHours acts on it when the matching hour row binds.
     */
    public void setPendingAppointId(String id) {
        pendingAppointId = id;
    }


}
