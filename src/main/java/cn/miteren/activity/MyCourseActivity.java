/*
 * Shows the signed-in user's courses as a two-level expandable list, with groups taken from the
 * bean's Data list and children from each group's Children list. onCreate applies the theme,
 * registers the activity with SysApplication, shows a loading dialog and reads the stored
 * username. It then builds the list around an empty MyCourseTaoCanBean and sends one request,
 * whose reply goes to MyCourseHandler with request type 1. CourseTreeAdapter reads every row
 * through its courseBean reference, so new data appears once setCourseBean replaces that bean and
 * the list is refreshed. Group and child rows share one row layout and one holder class, and each
 * kind of bind hides the parts it does not use.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.bean.MyCourseTaoCanBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

/**
 * @描述 我的课程
 */
public class MyCourseActivity extends Activity implements View.OnClickListener{
	/**
	 * 用户名
	 */
	private String userName;
	/**
	 * Tag passed along with the request to the handler; this screen only sends requests of type 1.
	 */
	private final int requestType = 1;
	LoadingDialog loadingDialog;
	CourseTreeAdapter adapter;// 加载分类列表
	CustomToast dialogHelper;// 提示工具
	/**
	 * Starts out as an empty bean so the adapter can be built before any reply arrives; if its
	 * Data is null, getGroupCount reports zero groups.
	 */
	MyCourseTaoCanBean courseBean;// 获取课程返回实体类
	private ExpandableListView courseList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.activity_my_course);
		SysApplication.getInstance().addActivity(this);
		dialogHelper = new CustomToast(this);
		courseBean = new MyCourseTaoCanBean();
		loadingDialog = new LoadingDialog(this);
		// The dialog is shown before initView sends the request.
		loadingDialog.showLoadingRes(R.string.msg_load_ing);
		// Falls back to an empty string when no username is stored; the cast assumes the stored
		// value is a String.
		userName = (String) PreferenceUtils.getPreference(MyCourseActivity.this, "username", "");
		initView();
	}
	
	private void initView(){
		TitleBar titleBar=new TitleBar(this);
		titleBar.setTitle("我的课程");
		titleBar.getBackImage().setOnClickListener(this);
		courseList = (ExpandableListView) findViewById(R.id.mycourse_elv);
		adapter = new CourseTreeAdapter(this, courseBean, courseList);
		courseList.setAdapter(adapter);
		loadCourseTree();
	}
	
	/**
	 * 加载课程列表
	 */
	private void loadCourseTree() {
		// Uri.encode percent-escapes the name so spaces or & cannot break the query; for example
		// "a b" becomes "a%20b".
		String url = "http://api.learning.example/app/Course.ashx?t=tree&username=" + Uri.encode(userName);
		DebugLog.log("请求课程:" + url);
		// The reply is delivered to the handler field with requestType 1.
		new HttpRequest(MyCourseActivity.this, handler, url, requestType).doPostJson();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageview_title_back:
			MyCourseActivity.this.finish();
			break;
		}
	}
	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this handler
	 * already exists when loadCourseTree sends the request.
	 */
	private Handler handler = new MyCourseHandler(MyCourseActivity.this);
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addActivity call in onCreate so the application's activity registry does not
		// keep this finished screen.
		SysApplication.getInstance().removeActivity(this);
	}

    /**
     * Holder for one row of item_mycourse_list; child binds fill view but not groupUpLine, while
     * group binds fill groupUpLine but not view.
     */
    class CourseViewHolder {
		public TextView title;// 课程名称
		public Button preButton;// 往期按钮
		public Button newsButton;// 本期按钮
		public View view;// 红点分割线
		public ImageView dot;// 点
		public View line;// 分割线
		public View groupUpLine;// 分组上分割线
	}
    
    class CourseTreeAdapter extends BaseExpandableListAdapter {
		Context context;
		MyCourseTaoCanBean courseBean;
		private ExpandableListView listView;

		public CourseTreeAdapter(Context context, MyCourseTaoCanBean courseBean, ExpandableListView listView) {
			super();
			this.context = context;
			this.courseBean = courseBean;
			this.listView = listView;
		}
		/**
		 * Swaps only the data source; the list redraws after notifyDataSetChanged is called.
		 */
		public void setCourseBean(MyCourseTaoCanBean courseBean){
			this.courseBean=courseBean;
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Assumes Data and the group's Children are non-null and that both indexes are in
			// range.
			return courseBean.Data.get(groupPosition).Children.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions; because hasStableIds returns false, the list does not rely
			// on them across data changes.
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			CourseViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = AppUtils.inflateWithTheme(R.layout.item_mycourse_list);
				viewHolder = new CourseViewHolder();
				viewHolder.title = (TextView) convertView.findViewById(R.id.item_mycourse_tv_title);
				viewHolder.preButton = (Button) convertView.findViewById(R.id.bt_pre_course);
				viewHolder.newsButton = (Button) convertView.findViewById(R.id.bt_news_course);
				viewHolder.line=convertView.findViewById(R.id.mycourse_line);
				viewHolder.view=convertView.findViewById(R.id.mycourse_view);
				viewHolder.dot=(ImageView) convertView.findViewById(R.id.mycourse_imagedot);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CourseViewHolder) convertView.getTag();
			}
			// The centre dot is tinted again on every bind, using the theme's colorPagerText
			// attribute.
			Drawable dot = AppUtils.getDrawableRes(R.mipmap.kaodianlianxi_center);
			dot=AppUtils.tintDrawable(dot, R.attr.colorPagerText);
			viewHolder.dot.setImageDrawable(dot);
			// The red divider is never shown on child rows.
			viewHolder.view.setVisibility(View.GONE);
			// The connector below the dot is hidden on a group's last child, so the line ends at
			// that row.
			if(isLastChild){
				viewHolder.line.setVisibility(View.GONE);
			}else{
				viewHolder.line.setVisibility(View.VISIBLE);
			}
			viewHolder.title.setText(courseBean.Data.get(groupPosition).Children.get(childPosition).Title);
			// New listeners are attached on every bind, so a recycled row acts on the positions it
			// now shows rather than the ones it was created for.
			viewHolder.preButton.setOnClickListener(new OldCourseClickListener(CourseTreeAdapter.this,groupPosition,childPosition));
			viewHolder.newsButton.setOnClickListener(new NewCourseClickListener(CourseTreeAdapter.this,groupPosition,childPosition));
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return courseBean.Data.get(groupPosition).Children.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return courseBean.Data.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// A null Data list counts as zero groups; the other methods index Data without this
			// check.
			return courseBean.Data != null ? courseBean.Data.size() : 0;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Runs when a group opens: for each other index, if the list reports the opened group as
		 * expanded, the group at that index is collapsed, so opening one group closes the rest.
		 */
		@Override
		public void onGroupExpanded(int groupPosition) {
			for (int i = 0; i < courseBean.Data.size(); i++) {
				if (groupPosition != i) {
					if (courseList.isGroupExpanded(groupPosition)) {
						courseList.collapseGroup(i);
					}
				}
			}
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			CourseViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = AppUtils.inflateWithTheme(R.layout.item_mycourse_list);
				viewHolder = new CourseViewHolder();
				viewHolder.title = (TextView) convertView.findViewById(R.id.item_mycourse_tv_title);
				viewHolder.preButton = (Button) convertView.findViewById(R.id.bt_pre_course);
				viewHolder.newsButton = (Button) convertView.findViewById(R.id.bt_news_course);
				viewHolder.line=convertView.findViewById(R.id.mycourse_line);
				viewHolder.dot=(ImageView) convertView.findViewById(R.id.mycourse_imagedot);
				viewHolder.groupUpLine=convertView.findViewById(R.id.mycourse_group_upline);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CourseViewHolder) convertView.getTag();
			}
			// The upper connector keeps its 1 by 8 dp space but is not drawn.
			viewHolder.groupUpLine.setVisibility(View.INVISIBLE);
			LinearLayout.LayoutParams grouplParams=new LinearLayout.LayoutParams(AppUtils.dpToPx(1.0), AppUtils.dpToPx(8.0));
			viewHolder.groupUpLine.setLayoutParams(grouplParams);
			// Group rows reuse the course layout but hide both course buttons.
			viewHolder.preButton.setVisibility(View.GONE);
			viewHolder.newsButton.setVisibility(View.GONE);
			// Appending "" turns a null Title into the text "null" instead of passing null.
			viewHolder.title.setText(courseBean.Data.get(groupPosition).Title+"");
			viewHolder.title.setTextSize(17);
			RelativeLayout.LayoutParams lParams=new RelativeLayout.LayoutParams(AppUtils.dpToPx(1.0), AppUtils.dpToPx(30.0));
			lParams.leftMargin=AppUtils.dpToPx(17.0);
			lParams.addRule(RelativeLayout.BELOW,R.id.mycourse_group_ll);
			viewHolder.line.setLayoutParams(lParams);
			viewHolder.line.setBackgroundColor(getResources().getColor(R.color.colorAccount));
			// Expanded groups show the connector down to their children and the second dot image;
			// collapsed groups hide the connector and show the first dot image.
			if (isExpanded == true) {
				viewHolder.line.setVisibility(View.VISIBLE);
				Drawable dot = AppUtils.getDrawableRes(R.mipmap.kaodianlianxi_second);
				dot=AppUtils.tintDrawable(dot, R.attr.colorPagerText);
				viewHolder.dot.setImageDrawable(dot);
			} else {
				Drawable dot = AppUtils.getDrawableRes(R.mipmap.kaodianlianxi_first);
				dot=AppUtils.tintDrawable(dot, R.attr.colorPagerText);
				viewHolder.dot.setImageDrawable(dot);
				viewHolder.line.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows report as selectable, and their two buttons carry their own click
			// listeners.
			return true;
		}
	}

}
