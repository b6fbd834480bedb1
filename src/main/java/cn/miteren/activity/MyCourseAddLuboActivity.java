/*
 * Lists the user's recorded courses, each row showing a cover image, title, class-hour count,
 * completion percentage and coloured tags. onCreate attaches an empty LuboAdapter, and
 * loadCourseList then posts a form with the class id, the stored username and a signed key. The
 * reply goes to MyCourseLuboHandler with request type 1. The adapter holds no rows until setItems
 * is called, and every row click is handed to LuboItemClickListener together with the row's
 * position.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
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

import cn.miteren.bean.SubjectLuboBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;

import com.squareup.okhttp.FormEncodingBuilder;

import java.util.List;

/**
 * @描述 我的录播课程列表
 */
public class MyCourseAddLuboActivity extends Activity implements View.OnClickListener{
	private static final int requestType = 1;
	RelativeLayout showLayout;
	LoadingDialog loadingDialog;
	ListView listView;// 加载列表控件
	LuboAdapter adapter;
	CustomToast dialogHelper;
	/**
	 * Created during construction with this activity, so it exists before onCreate sends the
	 * request.
	 */
	Handler handler = new MyCourseLuboHandler(this);
	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courseaddlubo);
		adapter = new LuboAdapter();
		dialogHelper = new CustomToast(this);
		loadingDialog = new LoadingDialog(this);
		listView = (ListView) findViewById(R.id.courselubo_lv);
		showLayout = (RelativeLayout) findViewById(R.id.courselubo_show);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		loadCourseList();// 进入页面加载视频列表请求网络
		initTitleBar();
	}
	
	private void initTitleBar(){
		titleBar=new TitleBar(this);
		titleBar.setTitle("我的课程");
		titleBar.getBackImage().setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageview_title_back:
			MyCourseAddLuboActivity.this.finish();
			break;
		}
		
	}

	public void loadCourseList() {
		// The loading dialog is shown here, before the request is built.
		loadingDialog.showLoadingRes(R.string.msg_load_ing);
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("SysClassId", AppUtils.getFixedGuid());
		// An empty string is sent when no username is stored.
		params.add("username", (String) PreferenceUtils.getPreference(MyCourseAddLuboActivity.this, "username", ""));
		params.add("key", AppUtils.getTokenSign());
		DebugLog.log("我的课程列表::" + AppUtils.getFixedGuid() + "：username：" + PreferenceUtils.getPreference(MyCourseAddLuboActivity.this, "username", ""));
		// The reply is delivered to handler with requestType 1.
		new HttpRequest(AppUtils.getContext(), handler, "http://apimvc.learning.example/api/Course/GetUserCourse", requestType).doPost(params.build());
	}

	class LuboAdapter extends BaseAdapter {
		final MyCourseAddLuboActivity activity = MyCourseAddLuboActivity.this;
		/**
		 * Null until setItems is called; getCount and getView rely on catching the exceptions this
		 * causes.
		 */
		List<SubjectLuboBean.SubjectLuboData> items;
		/**
		 * Scratch reference to the tag list of the row being bound, overwritten on every getView
		 * call.
		 */
		private List<SubjectLuboBean.SubjectLuboData.Tags> tags;

		public class LuboViewHolder {
			public LinearLayout tagsLayout;
			public ImageView image;// 左图
			public TextView teacher;// 课时数
			public ImageView playIcon;
			public TextView title;// 课程名字
			public TextView progressText;// 完成百分比
			public ProgressBar progressBar;// 百分比进度条
		}

		@Override
		public int getCount() {
			// A null items list throws here and is reported as zero rows, so the list shows
			// nothing before data arrives.
			try {
				if (items.size() > 0) {
					return items.size();
				} else {
					return 0;
				}
			} catch (Exception e) {
				return 0;
			}
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself, not the course entry.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			LuboViewHolder holder;
			if (view == null) {
				holder = new LuboViewHolder();
				view = LayoutInflater.from(MyCourseAddLuboActivity.this).inflate(R.layout.item_courseaddlubo, null);
				holder.tagsLayout=(LinearLayout) view.findViewById(R.id.courselubo_tags);
				holder.image = (ImageView) view.findViewById(R.id.cours_iv);
				holder.teacher = (TextView) view.findViewById(R.id.courseupter_tv);
				holder.playIcon = (ImageView) view.findViewById(R.id.coursebofang_iv);
				holder.title = (TextView) view.findViewById(R.id.courselubo_title);
				holder.progressText = (TextView) view.findViewById(R.id.courselubo_tv);
				holder.progressBar = (ProgressBar) view.findViewById(R.id.courselubo_zhuce);
				view.setTag(holder);
			} else {
				holder = (LuboViewHolder) view.getTag();
			}
			// Any exception in this block, such as a null items or Tags list or an unreadable
			// colour, is swallowed, and the row keeps whatever was set before the failure.
			try {
				// Recycled rows still hold the previous item's tag views, so those are removed
				// before new ones are added.
				holder.tagsLayout.removeAllViews();
				AppUtils.loadImageWithError(holder.image, items.get(position).Img, R.mipmap.u_default);
				holder.title.setText(items.get(position).Title);
				holder.teacher.setText(items.get(position).ClassHoursCount);
				// Progress is a percentage: a value of 40 shows 已完成40% and fills 40 of the bar's
				// 100 steps.
				holder.progressText.setText("已完成" + items.get(position).Progress + "%");
				holder.progressBar.setMax(100);
				holder.progressBar.setProgress(items.get(position).Progress);
				tags=items.get(position).Tags;
				for(int i=0;i<tags.size();i++){
					View tagsView=AppUtils.inflateWithTheme(R.layout.item_tags_curriculun);
					TextView tagsTextView=(TextView) tagsView.findViewById(R.id.taocan_tv);
					tagsTextView.setText(tags.get(i).Title);
					// Each tag's background is cast to GradientDrawable and given a 0.5 dp outline
					// in the tag's Color, the same colour as its text; Color.parseColor throws on
					// text it cannot read, and a null Color becomes the string "null", which also
					// throws.
					GradientDrawable drawable = (GradientDrawable)tagsTextView.getBackground();
					drawable.setStroke(AppUtils.dpToPx(0.5), Color.parseColor(tags.get(i).Color+""));
					tagsTextView.setTextColor(Color.parseColor(tags.get(i).Color+""));
					holder.tagsLayout.addView(tagsView);
				}
			} catch (Exception e) {
			}
			// The click listener is attached outside the try, so a row stays clickable even when
			// binding failed.
			view.setOnClickListener(new LuboItemClickListener(this,position));
			return view;
		}

		/**
		 * Only stores the list; callers must call notifyDataSetChanged for the rows to refresh.
		 */
		final void setItems(List<SubjectLuboBean.SubjectLuboData> items) {
			this.items = items;
		}
	}
}
