/*
 * Shows the lessons of one course in a pull-to-refresh list, and a full-screen popup from which
 * lessons can be ticked and sent for download. Each server call and each internal step is sent as
 * a numbered message to one handler, so list loading, popup filling, playing and downloading all
 * meet there. The popup adapter keeps its rows in its own list, but it reads each row's Status and
 * tick flag from the activity's courseHours at the same position. The activity also keeps
 * selectedIds, a comma-separated id string, for the download request.
 */
package cn.miteren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.miteren.PullToRefresh.PullToRefreshListView;
import cn.miteren.adapter.CourseHourAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.MyCourseHourBean.Data;
import cn.miteren.bean.VideoPlayBean.VideoPlayData;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.db.DownloadDatabase;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.ContentDialog;
import com.squareup.okhttp.FormEncodingBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("HandlerLeak")
public class Activity_MyCourseDetail extends Activity implements View.OnClickListener {

	/**
	 * Message codes handled by the handler; the HttpRequest calls below pass one of them so each
	 * response can be told apart.
	 */
	private static final int MSG_INIT = 1;
	private static final int MSG_LOAD_LIST = 2;
	private static final int MSG_PLAY_VIDEO = 3;
	private static final int MSG_LETV_VIDEO = 4;
	private static final int MSG_SHOW_POPUP = 5;
	private static final int MSG_LOAD_DOWNLOAD = 6;
	private static final int MSG_DOWNLOAD = 7;
	private static final int MSG_DOWNLOAD_ALL = 8;

	private static final String WEB_KEY_EXTRA = "webkey";

	static final int REQUEST_CODE_11 = 11;
	static final int REQUEST_CODE_12 = 12;
	static final int REQUEST_LOGIN = 13;
	static final int REQUEST_CODE_14 = 14;
	public static final int REQUEST_CODE_100 = 100;

	Context context;
	private String userName;
	private String loginToken;
	private String examId;
	private TitleBar titleBar;
	private FrameLayout titleLayout;
	private LinearLayout bottomBar;
	private TextView selectAllText;
	private TextView downloadText;

	PullToRefreshListView courseRefreshList;
	private ListView courseListView;
	CourseHourAdapter courseAdapter;

	ArrayList<Data> lessons;
	ArrayList<Data> selectedLessons;
	ArrayList<Data> downloadedLessons;
	PopupWindow downloadPopup;
	private View downloadView;
	PullToRefreshListView downloadRefreshList;
	private ListView downloadListView;
	HourAdapter downloadAdapter;

	ArrayList<VideoPlayData> videoPlayList;
	// 加载对话框
	LoadingDialog networkHelper;
	CustomToast toast;

	String courseId;
	String sectionVersion;
	private String courseTitle;
	private ContentDialog loginOutDialog;

	/**
	 * Server pages are counted from 1; the course list and the download popup page separately.
	 */
	int pageIndex = 1;
	int downloadPageIndex = 1;

	ArrayList<Data> courseHours = new ArrayList<Data>();
	DownloadDatabase downloadDb;
	/**
	 * Number of ticked lessons not yet downloaded, recomputed by HourAdapter.updateSelectedCount.
	 */
	int selectedCount = 0;
	String courseName = "";
	/**
	 * Comma-joined Id values of the ticked lessons, built by the download click and sent by
	 * requestDownloadUrls.
	 */
	private String selectedIds = "";
	/**
	 * Position in lessons of the lesson to play; -1 until one is chosen, so requestVideoPlay must
	 * not run before then.
	 */
	int selectedIndex = -1;

	/**
	 * Gets the MSG_* codes, both those posted here and those tagged on HttpRequest responses.
	 */
	public Handler handler = new MyCourseDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置统一样式
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.activity_mycourse);
		SysApplication.getInstance().addActivity(this);
		// The base context is used for the preference reads below.
		context = this.getBaseContext();
		networkHelper = new LoadingDialog(this);
		toast = new CustomToast(this);

		userName = (String) PreferenceUtils.getPreference(context, "username", "");
		courseId = getIntent().getStringExtra("id");
		courseTitle = getIntent().getStringExtra("title");
		sectionVersion = getIntent().getStringExtra("sectionversion");
		examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
		// Views and adapters must exist before MSG_INIT is handled, because the handler is set up
		// to reach them.
		initViews();

		handler.sendEmptyMessage(MSG_INIT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// downloadDb is always set here, since the HourAdapter constructor built in initViews
		// opens it.
		downloadDb.close();
		SysApplication.getInstance().removeActivity(this);
	}

	private void initViews() {
		// Full-width brackets are tried before ASCII ones. The patterns have no capture group, so
		// group(1) throws and the catch strips the brackets from the whole match instead. If there
		// are several bracketed parts, the last one wins. For example, "会计（基础班）" gives "基础班". A
		// title with no brackets is used whole.
		if (courseTitle.indexOf("（") != -1) {
			// 正则：取（）里面的值
			Pattern pattern = Pattern.compile("\\（.*?\\）");
			Matcher matcher = pattern.matcher(courseTitle);
			while (matcher.find()) {
				try {
					courseName = matcher.group(1).replace("（", "").replace("）", "");
				} catch (Exception ex) {
					courseName = matcher.group().replace("（", "").replace("）", "");
				}
			}
		} else if (courseTitle.indexOf("(") != -1) {
			// 正则：取()里面的值
			Pattern pattern = Pattern.compile("\\(.*?\\)");
			Matcher matcher = pattern.matcher(courseTitle);
			while (matcher.find()) {
				try {
					courseName = matcher.group(1).replace("(", "").replace(")", "");
				} catch (Exception ex) {
					courseName = matcher.group().replace("(", "").replace(")", "");
				}
			}
		} else {
			courseName = courseTitle;
		}
		// 标题栏
		titleBar = new TitleBar(this);
		titleBar.setTitle(courseName);
		titleBar.getBackImage().setImageResource(R.mipmap.nav_back);
		titleBar.getBackImage().setOnClickListener(this);
		// 下载图标
		Drawable drawable = AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.u_download), R.attr.colorData);
		titleBar.getRightImage().setImageDrawable(drawable);
		titleBar.getRightImage().setOnClickListener(this);

		// 课次信息
		courseAdapter = new CourseHourAdapter(this);
		titleLayout = (FrameLayout) findViewById(android.support.design.R.id.title);
		courseRefreshList = (PullToRefreshListView) findViewById(R.id.mycourse_lv);
		// Pulling the course list reloads or pages it through CourseListRefreshListener.
		courseRefreshList.setOnRefreshListener(new CourseListRefreshListener(this));

		updateRefreshTime();
		courseListView = courseRefreshList.getRefreshableView();
		courseListView.setSelector(android.R.color.transparent);
		courseListView.setAdapter(courseAdapter);
		courseListView.setDividerHeight(1);
		courseListView.setOnItemClickListener(new CourseItemClickListener(this));
		courseRefreshList.setPullLoadEnabled(true);
		courseRefreshList.setPullRefreshEnabled(true);
		// 下载界面
		downloadView = getLayoutInflater().inflate(R.layout.view_mydload_course, null);
		initDownloadViews();
		// The popup is built once here and reused on each open; it holds the download list and
		// bottom bar.
		downloadPopup = createPopup(downloadView);

	}

	private void initDownloadViews() {
		// 下载界面
		downloadAdapter = new HourAdapter(this);
		downloadRefreshList = (PullToRefreshListView) downloadView.findViewById(R.id.view_dload_lv);
		downloadListView = downloadRefreshList.getRefreshableView();
		downloadListView.setSelector(android.R.color.transparent);
		downloadListView.setAdapter(downloadAdapter);
		downloadListView.setDividerHeight(1);
		downloadRefreshList.setOnRefreshListener(new CourseSecondRefreshListener(this));
		// This stamps the course list header, not the download list.
		updateRefreshTime();
		// Resetting both ends leaves the new download list in its idle state.
		downloadRefreshList.onPullDownRefreshComplete();
		downloadRefreshList.onPullUpRefreshComplete();

		// 底部布局
		bottomBar = (LinearLayout) downloadView.findViewById(android.support.design.R.id.bottom);
		selectAllText = (TextView) downloadView.findViewById(R.id.view_bottom_all);
		downloadText = (TextView) downloadView.findViewById(R.id.view_bottom_dload);
		selectAllText.setOnClickListener(this);
		downloadText.setOnClickListener(this);
	}

	private PopupWindow createPopup(View view) {
		PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		window.update();
		window.setBackgroundDrawable(getResources().getDrawable(R.mipmap.pop_bg));
		window.setAnimationStyle(R.style.AnimBottom);
		return window;
	}

	/**
	 * Both callers stamp the course list header with the current minute.
	 */
	public void updateRefreshTime() {
		String now = AppUtils.formatNow("yyyy-MM-dd HH:mm");
		//头部
		courseRefreshList.setLastUpdatedLabel(now);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.view_bottom_all:
			// 全选
			try {
				// The button label is the toggle state: "全选" means nothing is selected yet.
				if (selectAllText.getText().toString().equals("全选")) {
					setAllChecked(true);
					downloadAdapter.notifyDataSetChanged();
					downloadDb = new DownloadDatabase(this);
					// total starts at the row count and loses one for each lesson whose Status is
					// not 1. already counts downloaded titles of any status. For example, 5 rows
					// with one offline and two downloaded give total 4 and already 2, so the
					// button shows "下载(2)".
					int total = downloadAdapter.getCount();
					int already = 0;
					for(int i=0;i<downloadAdapter.getCount();i++) {
						if (downloadDb.isClassHoursDownloaded(downloadAdapter.getCourseHour(i).Title)) {
							already++;
						}
						if(downloadAdapter.getCourseHour(i).Status!=1){
							total--;
						}
						
					}
					downloadText.setText("下载(" + ((total - already)) + ")");
					
					// If nothing is left to fetch, the labels go back to their unselected text and
					// the user is told the lessons are not online.
					if(total-already==0){
						selectAllText.setText("全选");
						downloadText.setText("下载");
						downloadText.setTextColor(Color.parseColor("#666666"));
						toast.showText("未上线，尚不能提供下载");
					}else{
						selectAllText.setText("取消全选");
						downloadText.setTextColor(Color.RED);
					}
				} else {
					setAllChecked(false);
					downloadAdapter.notifyDataSetChanged();
					selectAllText.setText("全选");
					// selectedIds is cleared so a later download sends nothing stale.
					selectedIds="";
					downloadText.setText("下载");
					downloadText.setTextColor(Color.parseColor("#666666"));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;

		case R.id.view_bottom_dload:
			// 下载选中
			if (courseHours != null && courseHours.size() > 0) {
				selectedIds = "";
				for (int i = 0; i < courseHours.size(); i++) {
					if (courseHours.get(i).Status == 1 && courseHours.get(i).isBl()) {
						selectedIds = selectedIds + courseHours.get(i).Id + ",";
						DebugLog.log("Activity_MyCourseDetail classHoursId:" + selectedIds);
					}
				}
				// MSG_DOWNLOAD is sent only when at least one id was collected.
				if(selectedIds!=null&&selectedIds.length()>0){
				selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
				DebugLog.log("Activity_MyCourseDetail classHoursId:" + selectedIds);
				handler.sendEmptyMessage(MSG_DOWNLOAD);
				}
			}
			break;

			
		case R.id.imageview_title_back:
			finish();
			break;

		// Cancel closes the popup and puts back the download icon in place of the text button,
		// hiding the bottom bar.
		case R.id.textview_title_right:
			// 取消，关闭弹出窗口
			downloadPopup.dismiss();
			titleBar.getRightText().setVisibility(View.GONE);
			titleBar.getRightImage().setImageResource(R.mipmap.u_download);
			titleBar.getRightImage().setOnClickListener(this);
			bottomBar.setVisibility(View.GONE);
			break;

		case R.id.imageView_title_right:
			// 打开弹出窗口
			handler.sendEmptyMessage(MSG_SHOW_POPUP);
			downloadPopup.showAsDropDown(titleLayout);
			titleBar.getRightImage().setVisibility(View.GONE);
			titleBar.getRightText().setText("取消");
			titleBar.getRightText().setBackgroundDrawable(getResources().getDrawable(R.drawable.ask_color_bg));
			titleBar.getRightText().setOnClickListener(this);
			bottomBar.setVisibility(View.VISIBLE);
			break;

		case R.id.login_out_tv:
			// The result comes back under REQUEST_LOGIN; onResume then reloads the new token.
			startActivityForResult(new Intent(AppUtils.getContext(), Activity_Login.class), REQUEST_LOGIN);
			break;
		}
	}

	/**
	 * Ticking all sets the flag only where Status is 1. Unticking clears it on every lesson.
	 */
	private void setAllChecked(boolean isCheckAll) {
		if (isCheckAll) {
			for (int i = 0; i < courseHours.size(); i++) {
				if (courseHours.get(i).Status == 1) {
					courseHours.get(i).setBl(true);
				}
			}
		} else {
			for (int i = 0; i < courseHours.size(); i++) {
				courseHours.get(i).setBl(false);
			}

		}
	}

	/**
	 * The dialog's button goes to onClick, which opens the login screen.
	 */
	public void showLoginOutDialog() {
		// 显示登出提示框
		View view = AppUtils.inflateWithTheme(R.layout.login_out_dialog);
		view.findViewById(R.id.login_out_tv).setOnClickListener(this);
		loginOutDialog = new ContentDialog(this, R.style.customDialog, view);
		loginOutDialog.show();
	}

	/**
	 * 加载课次列表
	 * */
	public void loadCourseHours() {
		// Asks for page pageIndex, 20 lessons per page. The reply comes back as MSG_LOAD_LIST.
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("t", "list");
		params.add("CourseId", courseId);
		params.add("sectionversion", sectionVersion);
		params.add("PageSize", "20");
		params.add("PageIndex", pageIndex + "");
		params.add("key", AppUtils.getTokenSign());
		new HttpRequest(this, handler, "http://api.onlineschool.example/app/CourseHour.ashx", MSG_LOAD_LIST).doPost(params.build());
	}

	/**
	 * 加载可下载的课次列表
	 */
	public void loadDownloadPage() {

		// Same request as loadCourseHours but paged by downloadPageIndex. It is tagged
		// MSG_LOAD_DOWNLOAD so the reply fills the popup instead of the main list.
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("t", "list");
		params.add("CourseId", courseId);
		params.add("sectionversion", sectionVersion);
		params.add("PageSize", "20");
		params.add("PageIndex", downloadPageIndex + "");
		params.add("key", AppUtils.getTokenSign());
		new HttpRequest(this, handler, "http://api.onlineschool.example/app/CourseHour.ashx", MSG_LOAD_DOWNLOAD).doPost(params.build());

	}

	/**
	 * 请求播放地址
	 * */
	public void requestVideoPlay() {
		// Uses lessons.get(selectedIndex), so selectedIndex must be set first. The key is signed
		// from the login token rather than getTokenSign.
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("classHoursId", lessons.get(selectedIndex).Id);
		params.add("username", userName);
		params.add("sysClassId", examId);
		params.add("key", AppUtils.md5WithTime(loginToken));
		new HttpRequest(this, handler, "https://api.onlineschool.example/app/letv.ashx", MSG_LETV_VIDEO).doPost(params.build());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The token is read again on each resume, so a login done on another screen takes effect
		// here.
		loginToken = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "loginToken", "");
		if (loginOutDialog != null && loginOutDialog.isShowing()) {
			loginOutDialog.dismiss();
		}

	}

	/**
	 * 请求下载地址
	 * */
	public void requestDownloadUrls() {
		// Sends the comma-joined selectedIds in one request. The reply is tagged MSG_DOWNLOAD_ALL.
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("classHoursId", selectedIds);
		params.add("username", userName);
		params.add("sysClassId", examId);
		params.add("key", AppUtils.md5WithTime(loginToken));
		new HttpRequest(this, handler, "https://api.onlineschool.example/app/letv.ashx", MSG_DOWNLOAD_ALL).doPost(params.build());
	}

	/**
	 * Rows come from hours, but Status and the tick flag are read from the activity's courseHours
	 * at the same index. courseHours must therefore be at least as long as hours and in the same
	 * order.
	 */
	class HourAdapter extends BaseAdapter {
		final Activity_MyCourseDetail activity = Activity_MyCourseDetail.this;

		private Context context;
		private ArrayList<Data> hours;
		/**
		 * Replaced with an empty map each time setCourseHours is called.
		 */
		private Map<Integer, Integer> positionMap;

		public Object getItem(int position) {

			return getCourseHour(position);
		}

		public HourAdapter(Context context) {
			this.context = context;
			// The adapter opens the activity's shared downloadDb, which onDestroy closes.
			downloadDb = new DownloadDatabase(context);
		}

		/**
		 * Passing a new list also resets positionMap; getCount treats a null list as empty.
		 */
		public void setCourseHours(ArrayList<Data> hours) {
			this.hours = hours;
			positionMap = new HashMap<Integer, Integer>();
		}

		public int getCount() {

			return hours != null ? hours.size() : 0;
		}

		public Data getCourseHour(int index) {

			return hours.get(index);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LinearLayout.inflate(context, R.layout.item_mycoursedetail_list, null);

				holder.indexView = (TextView) convertView.findViewById(R.id.item_mycoursedetail_tv_index);
				holder.titleView = (TextView) convertView.findViewById(R.id.item_mycoursedetail_tv_title);
				holder.playView = (ImageView) convertView.findViewById(R.id.item_mycoursedetail_iv_play);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_mycoursedetail_checkbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The label shows the lesson's Sort number as "[第n课时]"; the play icon is never shown
			// in this list.
			holder.indexView.setText("[第" + hours.get(position).Sort + "课时]");
			holder.titleView.setText(hours.get(position).Title);
			holder.playView.setVisibility(View.GONE);
			// 设置checkbox显示
			if (courseHours.get(position).Status == 1) {
				holder.checkBox.setVisibility(View.VISIBLE);
				
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			
			// This check runs after the Status check and decides the final visibility. A
			// downloaded title is greyed and hides its box, and any other title shows it whatever
			// its Status.
			if (downloadDb.isClassHoursDownloaded(hours.get(position).Title)) {
				holder.titleView.setTextColor(Color.GRAY);
				holder.checkBox.setVisibility(View.GONE);
			} else {
				holder.titleView.setTextColor(Color.BLACK);
				holder.checkBox.setVisibility(View.VISIBLE);
			}

			// checkBox的监听事件
			holder.checkBox.setOnCheckedChangeListener(new MyCourseCheckListener(this, holder, position));
			if (courseHours.get(position).isBl()) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			return convertView;
		}

		/**
		 * Counts ticked lessons in courseHours whose title in hours is not yet downloaded; the
		 * loop reads hours at each courseHours index. For example, three ticked lessons with one
		 * downloaded give "下载(2)" in red. A count of 0 shows plain "下载" in a light grey.
		 */
		final void updateSelectedCount() {
			// 更新下载按钮上面的数字
			selectedCount = 0;
			for (int i = 0; i < courseHours.size(); i++) {
				if (courseHours.get(i).isBl() && !downloadDb.isClassHoursDownloaded(hours.get(i).Title)) {
					selectedCount++;
				}
			}
			if (selectedCount > 0) {
				downloadText.setText("下载(" + selectedCount + ")");
				downloadText.setTextColor(Color.RED);
			} else {
				downloadText.setText("下载");
				downloadText.setTextColor(Color.parseColor("#eeeeee"));
			}
		}

		/**
		 * Caches the row's views in the row's tag, so recycled rows skip findViewById.
		 */
		public class ViewHolder {

			public TextView indexView;
			public TextView titleView;
			public ImageView playView;
			public CheckBox checkBox;
		}

	}

}
