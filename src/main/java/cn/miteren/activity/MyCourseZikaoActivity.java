/*
 * Lists the user's courses from the STExams course endpoint, each row showing an image, a title
 * and a completion percentage. onCreate attaches an empty ZikaoAdapter and reads the fixed class
 * id once into sysClassId. loadCourseList then posts that id, the stored username and a signed
 * key, and the reply goes to ZikaoCourseHandler with request type 1. Rows stay empty until
 * setItems supplies the list, and each row click is passed to ZikaoItemClickListener with its
 * position.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.bean.ZikaoMySubjectBean;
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
 * @描述 自考我的课程列表
 */
public class MyCourseZikaoActivity extends Activity implements View.OnClickListener{
	private static final int requestType = 1;
	RelativeLayout showLayout;
	LoadingDialog loadingDialog;
	ListView listView;// 加载列表控件
	ZikaoAdapter adapter;
	CustomToast dialogHelper;
	/**
	 * Built at construction with this activity, so it exists before onCreate sends the request.
	 */
	Handler handler = new ZikaoCourseHandler(this);
	private TitleBar titleBar;
	/**
	 * Read once in onCreate so the request and its log line use the same value.
	 */
	private String sysClassId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coursezikao);
		adapter = new ZikaoAdapter();
		dialogHelper = new CustomToast(this);
		loadingDialog = new LoadingDialog(this);
		listView = (ListView) findViewById(R.id.coursezikao_lv);
		showLayout = (RelativeLayout) findViewById(R.id.coursezikao_show);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		sysClassId=AppUtils.getFixedGuid();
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
			MyCourseZikaoActivity.this.finish();
			break;
		}
		
	}

	public void loadCourseList() {
		loadingDialog.showLoadingRes(R.string.msg_load_ing);
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("SysClassId", sysClassId);
		// An empty string is sent when no username is stored.
		params.add("username", (String) PreferenceUtils.getPreference(MyCourseZikaoActivity.this, "username", ""));
		params.add("key", AppUtils.getTokenSign());
		DebugLog.log("自考我的课程列表::" + sysClassId + "：username：" + PreferenceUtils.getPreference(MyCourseZikaoActivity.this, "username", ""));
		// The reply is delivered to handler with requestType 1.
		new HttpRequest(AppUtils.getContext(), handler, "http://apimvc.learning.example/api/STExams/GetUserCourse", requestType).doPost(params.build());
	}

	class ZikaoAdapter extends BaseAdapter {
		final MyCourseZikaoActivity activity = MyCourseZikaoActivity.this;
		/**
		 * Null until setItems is called; getCount and getView catch the exceptions this causes.
		 */
		List<ZikaoMySubjectBean.Data> items;

		public class ZikaoViewHolder {
			public ImageView image;// 左图
			public TextView title;// 考试名字
			public TextView progressText;// 完成百分比
			public ProgressBar progressBar;// 百分比进度条
		}

		@Override
		public int getCount() {
			// A null list throws here and is reported as zero rows.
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
			// Returns the position, not the entry.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ZikaoViewHolder holder;
			if (view == null) {
				holder = new ZikaoViewHolder();
				view = LayoutInflater.from(MyCourseZikaoActivity.this).inflate(R.layout.item_coursezikao, null);
				holder.image = (ImageView) view.findViewById(R.id.courszikao_iv);
				holder.title = (TextView) view.findViewById(R.id.coursezikao_title);
				holder.progressText = (TextView) view.findViewById(R.id.coursezikao_tv);
				holder.progressBar = (ProgressBar) view.findViewById(R.id.coursezikao_zhuce);
				view.setTag(holder);
			} else {
				holder = (ZikaoViewHolder) view.getTag();
			}
			// Any failure while binding, such as a null list or entry, is swallowed, and a
			// recycled row can then keep values from the item it showed before.
			try {
				AppUtils.loadImageWithError(holder.image, items.get(position).Img, R.mipmap.u_default);
				holder.title.setText(items.get(position).Title);
				// Progress 75 shows 已完成75% and fills 75 of the bar's 100 steps.
				holder.progressText.setText("已完成" + items.get(position).Progress + "%");
				holder.progressBar.setMax(100);
				holder.progressBar.setProgress(items.get(position).Progress);
			} catch (Exception e) {
			}
			// Attached outside the try, so the row stays clickable even when binding failed.
			view.setOnClickListener(new ZikaoItemClickListener(this,position));
			return view;
		}

		/**
		 * Only stores the list; callers must call notifyDataSetChanged for the rows to refresh.
		 */
		final void setItems(List<ZikaoMySubjectBean.Data> items) {
			this.items = items;
		}
	}
}
