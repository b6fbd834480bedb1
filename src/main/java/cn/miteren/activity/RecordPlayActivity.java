/*
 * Shows a recorded course: it fetches the course detail from the server, builds a tabbed pager
 * whose layout depends on whether the user has bought the course, and plays the chosen class hour
 * in a player view created in code. Every server call is an HttpRequest handed messageHandler and
 * a distinct integer; the playing class hour's progress is uploaded on pause and before switching
 * videos. A bottom popup lets the user tick class hours and request their download info. Purchase
 * flows branch on the detail's BuyType and on the playing class hour's status. refreshTabs,
 * playVideo and the buy handlers all read recordDetail, so they need a loaded detail first.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.miteren.adapter.FragmentListAdapter;
import cn.miteren.adapter.RecordListAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.RecordDetailBean;
import cn.miteren.bean.RecordDetailBean.RecordDetailData.Subjects;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.db.DownloadDatabase;
import cn.miteren.fragment.EstimateCourseFragment;
import cn.miteren.fragment.HandoutsFragment;
import cn.miteren.fragment.RecordContentFragment;
import cn.miteren.fragment.RelateCourseFragment;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CourseUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.GivenBuyDialog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.LoginPromptDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.PagerScrollViewpager;
import cn.miteren.view.PagerSlidingTabStrip;
import cn.miteren.utils.VodPlayerView;

import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.network.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class RecordPlayActivity extends FragmentActivity implements View.OnClickListener {
	private FragmentListAdapter pagerAdapter;
	/**
	 * Latest course detail; stays null until a detail response has been stored, and most handlers
	 * dereference it.
	 */
	RecordDetailBean recordDetail;
	RecordContentFragment catalogFragment;
	RecordListAdapter downloadAdapter;
	/**
	 * Resume position in seconds; taken from the caller in playVideo and refreshed from the player
	 * in onPause.
	 */
	private long lastTime;
	/**
	 * Read while building the progress upload and the share link, and only replaced in playVideo
	 * after the previous hour's progress has been sent.
	 */
	private String classHourId;// 播放的课时的ID
	/**
	 * Set in buyClassHour so onActivityResult can remove that hour from the catalog when request
	 * 110 returns success.
	 */
	private String selectedClassHourId;// 选中的课时ID
	LoginPromptDialog loginDialog;
	private RelativeLayout rootView;
	VodPlayerView videoView;
	private PagerSlidingTabStrip tabStrip;
	private PagerScrollViewpager viewPager;
	// 下载弹窗组件
	private PopupWindow downloadPopup;
	private View downloadView; // 下载选课窗口
	private View placeholderView;
	private String examId;
	private String username;
	CustomToast toast;
	LoadingDialog loadingDialog;
	DownloadDatabase dataHelper;
	List<Subjects> subjects;
	TextView downloadButton;
	TextView selectAllButton;
	private ListView downloadListView;
	TextView priceView;
	private TextView buyButton;
	private String registerPrompt = "该课时需要报名后才能观看，是否现在报名？";// 提示报名的文字
	private String registerHint = "您尚未报名该课程，立即报名即可下载课程";
	private String productsId = "";
	/**
	 * Each of these values matches an integer passed to one of this class's HttpRequest calls.
	 */
	private final int stateOne = 1;
	private final int stateTwo = 2;
	private final int stateThree = 3;
	private final int stateFive = 5;
	private final int stateSix = 6;
	private final int stateSeven = 7;
	private final int stateEight = 8;
	String shareSource = "";
	/**
	 * Every request in this class is handed this handler; onDestroy clears its queue and nulls it.
	 */
	private Handler messageHandler = new RecordPlayHandler(this);
	RelateCourseFragment relatedFragment = null;// 相关课程
	EstimateCourseFragment commentFragment = null;// 评价
	/**
	 * Comma-terminated list of class hour ids such as "12,34,"; downloadSelectedClasses drops the
	 * last character before sending.
	 */
	public String selectedIds = "";
	VideoViewListener videoListener = new RecordPlayerListener(this);// 播放器事件监听

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity is shown so playback is not interrupted by the
		// display timeout.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_record_play);
		// 获取考试ID
		examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
		// Cached so onResume can detect a login or logout and reload the detail for the new user.
		username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
		toast = new CustomToast(this);
		loadingDialog = new LoadingDialog(this);
		dataHelper = new DownloadDatabase(this);
		loginDialog = new LoginPromptDialog(this, 1);
		subjects = new ArrayList<Subjects>();
		// Views and the download popup must exist before the first request, because
		// requestCourseDetail and the response path touch them.
		initViews();
		initDownloadPopup();
		// 加载课程详情数据
		loadCourseFromIntent();
	}

	// 初始化下载弹窗
	private void initDownloadPopup() {
		// 1:下载弹出框
		downloadView = AppUtils.inflateWithTheme(R.layout.record_download_view);
		selectAllButton = (TextView) downloadView.findViewById(R.id.record_select_all);
		downloadButton = (TextView) downloadView.findViewById(R.id.record_download_class);
		selectAllButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		downloadView.findViewById(R.id.record_download_tv_dismiss).setOnClickListener(this);
		downloadView.findViewById(R.id.record_dowbload_cancel).setOnClickListener(this);
		downloadListView = (ListView) downloadView.findViewById(R.id.record_download_rcv);

		downloadAdapter = new RecordListAdapter(this, 1, toast, loadingDialog);
		downloadListView.setAdapter(downloadAdapter);

	}

	/**
	 * Wraps the given view in a full-screen popup over a translucent dark background and anchors
	 * it at the bottom of the content root; focusable plus outside-touchable lets a tap outside or
	 * Back dismiss it.
	 */
	public void showPopWindow(View root_view) {
		// 创建弹窗布局款髙
		downloadPopup = new PopupWindow(root_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		downloadPopup.setAnimationStyle(R.style.AnimBottom);
		downloadPopup.setFocusable(true);
		downloadPopup.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x50000000);
		downloadPopup.setBackgroundDrawable(dw);

		View rootview = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
		downloadPopup.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		downloadPopup.setOnDismissListener(new RecordPlayDismissListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 获取考试ID
		examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
		String newUserName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
		// A changed username means the purchase state and progress may differ, so the whole detail
		// is requested again.
		if (!newUserName.equals(username)) {// 用户已经登录或者者注销
			username = newUserName;
			loadCourseFromIntent();
		}
		if (videoView != null) {
			videoView.onResume();
		}
		
		// Any download popup or login prompt left open is closed on return, so the user sees the
		// refreshed screen.
		if (downloadPopup != null && downloadPopup.isShowing()) {
			downloadPopup.dismiss();
		}
		if (loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Uses the Id extra the activity was started with; an absent extra yields null, which
	 * requestCourseDetail then leaves out of the request.
	 */
	final void loadCourseFromIntent() {
		String Id = getIntent().getStringExtra("Id");
		requestCourseDetail(Id);
	}
	
	/**
	 * Same request as the initial load, but with a class hour id supplied by the caller instead of
	 * the intent's Id.
	 */
	public void reloadCourseDetail(String classHourId){
		requestCourseDetail(classHourId);
	}

	/**
	 * 请求录播课程详情
	 */

	public void requestCourseDetail(String Id) {
		// Empties the catalog first so stale class hours are not shown while the new detail loads.
		loadingDialog.showLoading();
		if (catalogFragment != null) {
			catalogFragment.setContent(new ArrayList<Subjects>(), false, "");
		}
		productsId = getIntent().getStringExtra("ProductsId");
		RequestParams rp = new RequestParams();
		// An empty or null Id is left out, so the server gets no Id field at all.
		if (!TextUtils.isEmpty(Id)) {
			rp.add("Id", Id);
		}
		rp.add("ProductsId", productsId + "");
		rp.add("ExamID", examId);
		rp.add("username", username);
		rp.add("SysClassId", AppUtils.getFixedGuid());
		// Only the extra value 1 adds the flag; a missing extra defaults to 0 and is skipped.
		if (getIntent().getIntExtra("APPLiveToVod", 0) == 1) {// 来自直播
			rp.add("APPLiveToVod", "1");
		}
		rp.add("key", AppUtils.getTokenSign());
		DebugLog.log("套餐详情ProductsId:" + productsId + ";Id:" + Id + ";examID:" + examId + ";SysClassId:" + AppUtils.getFixedGuid());
		new HttpRequest(AppUtils.getContext(), messageHandler, "http://apimvc.courses.example/api/Course/Detail", 1).doPost(rp.build());
	}

	/**
	 * View初始化
	 */
	private void initViews() {
		rootView = (RelativeLayout) findViewById(R.id.record_play_rootview);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabstrip);
		viewPager = (PagerScrollViewpager) findViewById(R.id.pager_viewpager);
		priceView = (TextView) findViewById(R.id.record_pbuy);
		buyButton = (TextView) findViewById(R.id.record_productbuy);
		findViewById(R.id.record_shared).setOnClickListener(this);
		findViewById(R.id.record_download).setOnClickListener(this);
		buyButton.setOnClickListener(this);
		// 播放器
		videoView = new VodPlayerView(this);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		rootView.addView(videoView, lp);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, AppUtils.dpToPx(200.0));
		videoView.setLayoutParams(params);
	}
	
	/**
	 * Rebuilds the tabs only when their count disagrees with the purchase state: 4 tabs once
	 * bought, 5 otherwise, with an extra HandoutsFragment at index 1 for the course intro. Because
	 * of that shift, handouts sit at index 1 or 2 and the related and review tabs at 2/3 or 3/4;
	 * playVideo relies on the same indices. When the count already matches, the stored fragment
	 * references from the earlier build are reused.
	 */
	final void refreshTabs() {
		int classHoursStatus = recordDetail.Data.CoursePlayClassHours.ClassHoursStatus;
		// 如果说已经报名更新选项卡
		if (recordDetail.Data.IsBuyProducts && tabStrip.getTabCount() != 4) {
			tabStrip.clearTabs();
			tabStrip.setTabTitles(new String[] { "目录", "讲义", "相关课程", "评价" }, this, tabStrip);
			List<Fragment> fragments = new ArrayList<Fragment>();
			fragments.add(new RecordContentFragment());
			fragments.add(new HandoutsFragment());
			fragments.add(new RelateCourseFragment());
			fragments.add(new EstimateCourseFragment());
			// For the bought layout an existing adapter is kept and given the new fragment list
			// instead of being replaced.
			if (pagerAdapter == null) {
				pagerAdapter = new FragmentListAdapter(this, getSupportFragmentManager(), fragments);
				viewPager.setAdapter(pagerAdapter);
				viewPager.setOffscreenPageLimit(4);
				tabStrip.setViewPager(viewPager);
			} else {
				pagerAdapter.setFragments(fragments);
				pagerAdapter.offsetItemIds(1);
				pagerAdapter.notifyDataSetChanged();
			}
			// Kept in fields so later refreshes and onActivityResult can reach these fragments
			// without looking them up.
			catalogFragment = (RecordContentFragment) pagerAdapter.getItem(0);
			relatedFragment = (RelateCourseFragment) pagerAdapter.getItem(2);
			commentFragment = (EstimateCourseFragment) pagerAdapter.getItem(3);
		} else if (!recordDetail.Data.IsBuyProducts && tabStrip.getTabCount() != 5) {
			tabStrip.clearTabs();
			tabStrip.setTabTitles(new String[] { "目录", "课程介绍", "讲义", "相关课程", "评价" }, this, tabStrip);
			List<Fragment> fragments = new ArrayList<Fragment>();
			fragments.add(new RecordContentFragment());
			fragments.add(new HandoutsFragment());
			fragments.add(new HandoutsFragment());
			fragments.add(new RelateCourseFragment());
			fragments.add(new EstimateCourseFragment());
			pagerAdapter = new FragmentListAdapter(this, getSupportFragmentManager(), fragments);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOffscreenPageLimit(5);
			tabStrip.setViewPager(viewPager);
			HandoutsFragment fragment = (HandoutsFragment) pagerAdapter.getItem(1);
			// The intro and gift list are shown only in the not-bought layout, on the tab at index
			// 1.
			if (!TextUtils.isEmpty(recordDetail.Data.ProductIntro)) {
				fragment.showProductIntro(recordDetail.Data.ProductIntro);
			}
			if (recordDetail.Data.Gifts != null && recordDetail.Data.Gifts.size() > 0) {
				fragment.setGifts(recordDetail.Data.Gifts);
			}
			catalogFragment = (RecordContentFragment) pagerAdapter.getItem(0);
			relatedFragment = (RelateCourseFragment) pagerAdapter.getItem(3);
			commentFragment = (EstimateCourseFragment) pagerAdapter.getItem(4);
		}

		if (recordDetail.Data.Subjects != null && recordDetail.Data.Subjects.size() > 0) {
			// Status 0 or 5 passes the playing class hour's Id to the catalog; any other status
			// passes an empty id.
			if (classHoursStatus != 0 && classHoursStatus != 5) {
				catalogFragment.setContent(recordDetail.Data.Subjects, recordDetail.Data.IsBuyProducts, "");
			} else {
				catalogFragment.setContent(recordDetail.Data.Subjects, recordDetail.Data.IsBuyProducts, recordDetail.Data.CoursePlayClassHours.Id);
			}
		}
		 
		if (recordDetail.Data.RecommendCourse != null && recordDetail.Data.RecommendCourse.size() > 0) {
			relatedFragment.setCourses(recordDetail.Data.RecommendCourse);
		}
		if (commentFragment != null) {
			commentFragment.setRecordData(productsId, true, recordDetail.Data.IsBuyProducts);
		}
		DebugLog.log("相关课程::" + recordDetail.Data.RecommendCourse);
	}

	/**
	 * 更新购买状态
	 * 
	 * @param state
	 *            购买状态 0：隐藏购买按钮 1、2或3：立即报名（显示价格） 4：已售罄 5：已停售
	 */
	void updatePriceButton(int state) {
		if (state == 0) {
			buyButton.setVisibility(View.GONE);
		} else {
			buyButton.setVisibility(View.VISIBLE);
			// States 1 to 3 share the same label, price plus the enroll text; 4 and 5 also grey
			// the background.
			if (state == 1 || state == 2 || state == 3) {
				buyButton.setText("¥" + recordDetail.Data.Price + "\n立即报名");
			} else if (state == 4) {
				buyButton.setText("¥" + recordDetail.Data.Price + "\n已售罄");
				buyButton.setBackgroundColor(Color.parseColor("#bbbbbb"));
			} else if (state == 5) {
				buyButton.setText("¥" + recordDetail.Data.Price + "\n已停售");
				buyButton.setBackgroundColor(Color.parseColor("#bbbbbb"));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 returning result 100 reloads the whole detail, so tabs and catalog reflect
		// the new purchase.
		if (requestCode == 100 && resultCode == 100) {
			DebugLog.log("录播课程购买成功");
			toast.showText("恭喜您报名成功...");
			loadCourseFromIntent();
		}
		// Request 110 only removes the single class hour chosen in buyClassHour, without reloading
		// the detail.
		if (requestCode == 110 && resultCode == 100) {
			DebugLog.log("录播单课时课程购买成功");
			catalogFragment.removeItem(selectedClassHourId);
			toast.showText("恭喜您报名课时成功...");
		}
	}
	 
	
	/**
	 * Passes an empty first argument to the download center; any exception it throws is only
	 * printed, so the caller gets no failure signal.
	 */
	void downloadVideo2(String uu, String vu) {
		DebugLog.log("uu:" + uu + ";vu:" + vu);
		try {
			DownloadCenter.getInstances(AppUtils.getContext()).downloadVideo("", uu, vu);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 观看视频
	 * 
	 * @param uu
	 * @param vu
	 * @param videoTitle
	 * @param lastTime
	 * @param classHoursID
	 * @param ProductIntro
	 */
	public void playVideo(String uu, String vu, String videoTitle, long lastTime, String classHoursID, String ProductIntro) {
		DebugLog.log("获取到的lastTime：" + lastTime + ";classHourID:" + classHoursID + ";uu:" + uu + ";vu:" + vu);
		this.lastTime = lastTime;

		// The handouts tab is at index 1 when bought and 2 otherwise, matching the layouts built
		// in refreshTabs.
		if (recordDetail.Data.IsBuyProducts) {
			HandoutsFragment handoutsFragment = (HandoutsFragment) pagerAdapter.getItem(1);
			handoutsFragment.showJiangYi(ProductIntro);
		} else {
			HandoutsFragment handoutsFragment = (HandoutsFragment) pagerAdapter.getItem(2);
			handoutsFragment.showJiangYi(ProductIntro);
		}
		// 1.上个播放提交历史记录
		if (videoView != null) {
			String url = "http://wap.courses.example/ZhangJieKeService/UpdateClassHoursHistory?username=" + username + "&ClassHoursId=" + classHourId + "&Time=" + videoView.getPlayer().getCurrentPosition() / 1000;
			long currentTime = videoView.getPlayer().getCurrentPosition() / 1000;
			DebugLog.log("保存进度url:" + url);
			new HttpRequest(AppUtils.getContext(), messageHandler, url, 2).doPostJson();
			videoView.onDestroy();
		}
		classHourId = classHoursID;
		// 2.加载新的播放地址，移除之前的播放器后重新生成进行播放
		rootView.removeAllViews();
		videoView = new VodPlayerView(this);
		LayoutParams rllp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		rootView.addView(videoView, rllp);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, AppUtils.dpToPx(200.0));
		videoView.setLayoutParams(params); 
		Bundle bundle = AppUtils.buildPlayBundle(uu, vu);
		videoView.setDataSource(bundle);
		// Starts at lastTime, the position the caller supplied for this class hour.
		videoView.startPlayback(bundle, this.lastTime);
		// 3.更新标题和事件监听
		videoView.setVideoTitle(videoTitle);
		videoView.setVideoViewListener(videoListener);
	}

	/**
	 * Only message 208 is acted on, and only while a player exists; every other code is ignored.
	 */
	void dispatchMessage(int what, Bundle bundle) {
		switch (what) {
		case 208:// 播放准备好了
			if (videoView != null) {
				videoView.onStart();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Fills the popup with every subject and pre-selects the playing class hour, so "12"
		// becomes selectedIds "12," and the button reads one item. If recordDetail has not loaded,
		// dereferencing it throws, and the catch turns that into a toast instead of a crash.
		case R.id.record_download:
			// 下载视频
			try {
				downloadAdapter.setSubjects(recordDetail.Data.Subjects, false);
				downloadAdapter.setDisplayMode(1);
				if (!TextUtils.isEmpty(classHourId)) {
					selectedIds = classHourId + ",";
					setSelectedIds(selectedIds);
				}
				downloadAdapter.setSelectedIds(selectedIds);
				downloadAdapter.notifyDataSetChanged();
				showPopWindow(downloadView);
			} catch (Exception e) {
				e.printStackTrace();
				toast.showText("数据还未加载成功，请稍后试一下哦~");
			}

			break;
		case R.id.record_shared:
			String Sign = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "sign", "");
			// This local examId hides the field and is read fresh from preferences for the share
			// link.
			String examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
			AppUtils.shareWithListener(this, "给你分享个不错的视频课", "我正在" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name) + "学习课程，和我一起来听课吧！", "http://wap.courses.example/Course/ExamTaocan/?s=" + examId + "&ClassHoursId=" + classHourId,
					new RecordShareListener(this));
			break;
		case R.id.record_productbuy:
			buyProducts();
			break;
		// These cases fall through to the dismiss below, so every close and cancel control only
		// hides the popup.
		case R.id.course_pop_bg_tv:
			// 点击背景、点击取消，不做操作，关闭PopWindow
		case R.id.course_pop_cancel_iv:
			// 点击关闭按钮
		case R.id.course_pop_cancel:
			// 点击取消按钮
		case R.id.record_download_tv_dismiss:
		case R.id.record_dowbload_cancel:
			if (downloadPopup != null && downloadPopup.isShowing()) {
				downloadPopup.dismiss();
			}
			break;	 

		case R.id.course_pop_totalprice:
			buyProducts();
			break;

		case R.id.record_select_all:
			toggleSelectAll();
			break;
		case R.id.record_download_class:
			// 下载
			downloadSelectedClasses();
			break;
		case R.id.record_rightnow_buy:
			DebugLog.log("点击立即购买按钮ClassHoursStatus：" + recordDetail.Data.CoursePlayClassHours.ClassHoursStatus);
			// Status 1 or 6 goes to purchase, 2 asks for the live detail, 9 shows the enroll
			// prompt for that hour, 3 reloads the course and 11 opens a web page at the stored
			// customer service URL; any other status does nothing.
			if (recordDetail.Data.CoursePlayClassHours.ClassHoursStatus == 1 || recordDetail.Data.CoursePlayClassHours.ClassHoursStatus == 6) {
				buyProducts();
			} else if (recordDetail.Data.CoursePlayClassHours.ClassHoursStatus == 2 || recordDetail.Data.CoursePlayClassHours.ClassHoursStatus == 9) {
				if (recordDetail.Data.CoursePlayClassHours.ClassHoursStatus == 2) {
					requestLiveDetail(recordDetail.Data.CoursePlayClassHours.Id);
				} else {
					shareClassHour("该直播需要报名才能观看\n是否现在报名?", recordDetail.Data.CoursePlayClassHours.Id, recordDetail.Data.CoursePlayClassHours.IsSupportSingleBuy);
				}
			} else if (recordDetail.Data.CoursePlayClassHours.ClassHoursStatus == 3) {
				loadCourseFromIntent();
			} else if (recordDetail.Data.CoursePlayClassHours.ClassHoursStatus == 11) {
				Intent intent = new Intent(AppUtils.getContext(), Activity_WebView.class);
				String chatUrl = (String) PreferenceUtils.getPreference(
						AppUtils.getContext(), "CCUrl", "");
				intent.putExtra("title", "联系客服");
				intent.putExtra("url", chatUrl);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The button label doubles as the toggle state: while it reads "全选" the adapter's selection is
	 * adopted, otherwise the selection is emptied.
	 */
	private void toggleSelectAll() {

		if (selectAllButton.getText().toString().toString().equals("全选")) {
			selectedIds = downloadAdapter.getSelectedIds();
			selectAllButton.setText("取消全选");
		} else {
			// 	取消全选
			selectAllButton.setText("全选");
			selectedIds = "";
		}
		// Trailing empty strings are dropped by split, so "12,34," counts 2; "" still splits into
		// one element, which is why an empty selection then replaces the label with the plain
		// text.
		String[] ids = selectedIds.split(",");
		downloadButton.setText("下载(" + ids.length + ")");
		if (TextUtils.isEmpty(selectedIds)) {
			downloadButton.setText("下载");
		}
		downloadAdapter.setSelectedIds(selectedIds);
		downloadAdapter.notifyDataSetChanged();
	}

	// 下载课程
	private void downloadSelectedClasses() {
		DebugLog.log("下载downloadClassID：" + selectedIds);
		if (!TextUtils.isEmpty(selectedIds)) {
			loadingDialog.showLoading();
			selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
			DebugLog.log("请求下载url:" + "http://apimvc.courses.example/api/Course/GetDownloadClassHours");
			RequestParams rp = new RequestParams();
			// 根据ID批量获取下载课程信息
			rp.add("Ids", selectedIds);
			rp.add("username", username);
			rp.add("sysClassId", AppUtils.getFixedGuid());
			rp.add("key", AppUtils.getTokenSign());
			DebugLog.log("ClassHoursId:" + selectedIds);
			new HttpRequest(AppUtils.getContext(), messageHandler, "http://apimvc.courses.example/api/Course/GetDownloadClassHours", 5).doPost(rp.build());
			// The selection and label are reset right after sending, without waiting for the
			// response.
			selectedIds = "";
			downloadButton.setText("下载");
			downloadAdapter.setSelectedIds(selectedIds);
			downloadAdapter.notifyDataSetChanged();
		} else {
			toast.showText("请先选择需要下载的视频...");
		}
	}

	/**
	 * Both this and shareClassHour open the same buy popup; this one passes the course title and
	 * an empty class hour id.
	 */
	public void shareCourse(String courseTitle) {
		CourseUtils.showBuyPopup(this, courseTitle, true, false, "", shareSource, productsId, "");
	}

	/**
	 * 购买课时
	 * 
	 * @param registerHint
	 * @param buyClassHourId
	 * @param isSupportSingle
	 */
	public void shareClassHour(String registerHint, String buyClassHourId, boolean isSupportSingle) {
		CourseUtils.showBuyPopup(this, registerHint, false, isSupportSingle, "", shareSource, productsId, buyClassHourId);
	}

	/**
	 * Visitors get the login prompt and nothing else. Otherwise BuyType 1 posts a direct
	 * enrollment, 2 opens a dialog listing the subject types, 3 adds the product to the cart, and
	 * 4 or 5 only show a toast; other values do nothing.
	 */
	public void buyProducts() {
		boolean IsVisitor = (boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
		if (IsVisitor) {
			loginDialog.checkAndShow();
			return;
		}
		//BuyType为1时为直接报名
		if (recordDetail.Data.BuyType == 1) {
			loadingDialog.showLoading();
			RequestParams rp = new RequestParams();
			String AppSign = AppUtils.getSignValue();
			rp.add("ProductsId", productsId);
			rp.add("OrderFromType", "1");
			rp.add("AppSign", AppSign);
			rp.add("AppSysClassID", AppUtils.getFixedGuid());
			rp.add("username", username);
			DebugLog.log("ProductsId=" + productsId + "&AppSysClassID=" + AppUtils.getFixedGuid() + "&username=" + username);
			new HttpRequest(AppUtils.getContext(), messageHandler, "http://apimvc.courses.example/api/Course/BuyProducts", 8).doPost(rp.build());
		} else if(recordDetail.Data.BuyType==2){
			GivenBuyDialog givenDialog = new GivenBuyDialog(this);
			givenDialog.showDialog();
			givenDialog.loadCourseTypes(recordDetail.Data.CoursePlaySubjectType);
		}else if (recordDetail.Data.BuyType == 3) {
			String urlBuy = "http://api.courses.example/app/cart.ashx?t=add&productid=" + productsId + "&username=" + username;
			DebugLog.log("立即购买urlBuy:" + urlBuy);
			new HttpRequest(AppUtils.getContext(), messageHandler, urlBuy, 3).doPostJson();
		} else if (recordDetail.Data.BuyType == 4) {
			toast.showText("已售罄");
		} else if (recordDetail.Data.BuyType == 5) {
			toast.showText("已停售");
		}
	}

	/**
	 * 直播详情
	 * 
	 * @param Id
	 */
	private void requestLiveDetail(String Id) {
		loadingDialog.showLoading();
		String url = "http://api.courses.example/live/LiveActivity.ashx?t=detail&id=" + Id + "&username=" + (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "") + "&ClassID="
				+ (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "") + "&IsNewVersion=1&ProductsId=" + productsId;
		DebugLog.log("请求直播url:" + url);
		new HttpRequest(AppUtils.getContext(), messageHandler, url, 6).doPostJson();
	}

	@Override
	protected void onPause() {
		// Pauses the player, then records and uploads the current position so returning to this
		// class hour can resume from it.
		super.onPause();
		if (videoView != null) {
			videoView.onPause();
		}
		 
		if (videoView != null) {
			// 提交播放进度
			String url = "http://wap.courses.example/ZhangJieKeService/UpdateClassHoursHistory?username=" + username + "&ClassHoursId=" + classHourId + "&Time=" + videoView.getPlayer().getCurrentPosition() / 1000;
			lastTime = videoView.getPlayer().getCurrentPosition() / 1000;
			DebugLog.log("lastTime:" + lastTime);
			new HttpRequest(AppUtils.getContext(), messageHandler, url, 2).doPostJson();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoView != null) {
			videoView.onDestroy();
		}
		// Drops queued messages and the reference so responses that arrive later are not
		// processed.
		messageHandler.removeCallbacksAndMessages(null);
		messageHandler = null;
		tabStrip.destroyDrawingCache();
		viewPager.destroyDrawingCache();	 
		SysApplication.getInstance().removeActivity(this);
	}

	// 适配横竖屏（屏幕旋转）
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape gives the player the whole window; portrait restores the 200 dp height used at
		// creation.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			DebugLog.log("横屏啦");
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			videoView.setLayoutParams(params);
		} else {
			DebugLog.log("竖屏哦！");
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, AppUtils.dpToPx(200.0));
			videoView.setLayoutParams(params);
		}
		// The tab strip takes the shorter screen side as its width, so a 1080 by 1920 screen keeps
		// it 1080 wide in either orientation.
		int width = getScreenWidth() > getScreenHeight() ? getScreenHeight() : getScreenWidth();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		tabStrip.setLayoutParams(params);
	}

	/* 获取屏幕宽度 */

	private int getScreenWidth() {
		return getWindowManager().getDefaultDisplay().getWidth();
	}
  
	private int getScreenHeight() {
		return getWindowManager().getDefaultDisplay().getHeight();
	}
	
	/**
	 * Stores the comma-terminated selection and updates the download label with its count, falling
	 * back to the plain label when empty.
	 */
	public void setSelectedIds(String selectedIds) {
		this.selectedIds = selectedIds;
		String[] ids = selectedIds.split(",");
		downloadButton.setText("下载(" + ids.length + ")");
		if (TextUtils.isEmpty(selectedIds)) {
			downloadButton.setText("下载");
		}
	}

	public String getProductsId() {
		return productsId;
	}
	 

	public String getShareSource() {
		return shareSource;
	}

	/**
	 * 购买单个课时
	 * 
	 * @param classHourId
	 */
	public void buyClassHour(String classHourId) {
		// Visitors get the login prompt; otherwise the id is remembered for onActivityResult and
		// the purchase is posted with a username re-read from preferences.
		boolean isVisitor = (boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
		if (isVisitor) {
			loginDialog.checkAndShow();
		} else {
			this.selectedClassHourId = classHourId;
			loadingDialog.showLoading();			
			 username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
			String AppSign = AppUtils.getSignValue();
			RequestParams rp = new RequestParams();
			rp.add("Id", classHourId);
			rp.add("username", username);
			rp.add("OrderFromType", "1");
			rp.add("AppSign", AppSign);
			rp.add("AppSysClassID", AppUtils.getFixedGuid());
			rp.add("ProductsId", productsId);
			rp.add("key", AppUtils.getTokenSign());
			new HttpRequest(AppUtils.getContext(), messageHandler, "http://apimvc.courses.example/api/Course/BuyClassHours", 7).doPost(rp.build());
		}
	}
}
