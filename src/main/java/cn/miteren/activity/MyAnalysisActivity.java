/*
 * Lists the signed-in user's own analyses in a pull-to-refresh list. onCreate sends MSG_INIT_LIST
 * to responseHandler, an AnalysisHandler. loadAnalysisPage serialises the page number and username
 * with Gson and sends them to the analysis page service, with the reply reaching the same handler
 * as MSG_LIST_RESULT. AnalysisAdapter draws each row from its rules list, colouring the approve
 * and disapprove counts by AnalysisStatus. loadDetail asks for one question by ID, with the reply
 * coming back as MSG_DETAIL_RESULT.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.miteren.PullToRefresh.PullToRefreshListView;
import cn.miteren.bean.GetOneBean;
import cn.miteren.bean.GetUserAnalysisPageBean;
import cn.miteren.bean.GetUserAnalysisPageRules;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.HtmlTextView;
import cn.miteren.titlebar.TitleBar;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyAnalysisActivity extends Activity implements View.OnClickListener{


	/**
	 * what codes for responseHandler: MSG_INIT_LIST comes from onCreate, while MSG_LIST_RESULT and
	 * MSG_DETAIL_RESULT tag the replies of the two requests.
	 */
	private static final int MSG_INIT_LIST = 0x01;
	private static final int MSG_LIST_RESULT = 0x2;
	private static final int MSG_REFRESH = 0x3;
	private static final int MSG_DETAIL_RESULT = 0x4;
	PullToRefreshListView listView;
	private ListView refreshableListView;
	 AnalysisAdapter analysisAdapter;
	 LoadingDialog sessionHelper;
	 CustomToast toastHelper;
	 GetUserAnalysisPageRules analysisRules;
	 List<GetUserAnalysisPageRules.Data> analysisList;
	 private TitleBar titleBar;
	 /**
	  * Points at the content view of whichever row getView built last.
	  */
	 TextView contentView;
	 /**
	  * Page number sent by loadAnalysisPage, starting at 1.
	  */
	 int currentPage = 1;
	 Handler responseHandler = new AnalysisHandler(this);
	 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.applyTheme(this);
		// requestWindowFeature must come before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activity_my_analysis);
		sessionHelper = new LoadingDialog(this);
		toastHelper = new CustomToast(this);
		analysisAdapter = new AnalysisAdapter();
		listView = (PullToRefreshListView) findViewById(R.id.lv_my_analysis);
		listView.setOnRefreshListener(new AnalysisRefreshListener(MyAnalysisActivity.this));
		analysisList = new ArrayList<>();
		// Needs listView, so it follows findViewById.
		setRefreshTime();
		refreshableListView = listView.getRefreshableView();
		refreshableListView.setSelector(android.R.color.transparent);
		// The adapter has no rules yet, so getCount gives 0 and the list stays empty until
		// setRules is called.
		refreshableListView.setAdapter(analysisAdapter);
		refreshableListView.setDividerHeight(1);
        initTitleBar();
		responseHandler.sendEmptyMessage(MSG_INIT_LIST);
		listView.initRefreshState();
        listView.initLoadState();
	}

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = new TitleBar(MyAnalysisActivity.this);
        titleBar.setTitle("我的笔记");
        // onClick finishes the activity only for a view whose id is imageview_title_back.
        titleBar.getBackImage().setOnClickListener(this);
    }
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
        case R.id.imageview_title_back:
            this.finish(); // 点击返回图标事件
            break;
        default:
            break;
		 }
		}
	public void setRefreshTime() { // 设置刷新时间
		// The label shows the current time to the minute.
		String strTime = AppUtils.formatNow("yyyy-MM-dd HH:mm");
		listView.setLastUpdatedLabel(strTime);
	}

	/**
	 * Builds the body Data{PageInfo{CurrentPage}, Query{username}}; with no stored username the
	 * preference default "" is sent.
	 */
	public void loadAnalysisPage() {
		GetUserAnalysisPageBean getPageBean = new GetUserAnalysisPageBean();
		GetUserAnalysisPageBean.GetUserAnalysisPageBeanData data = new GetUserAnalysisPageBean.GetUserAnalysisPageBeanData();
		GetUserAnalysisPageBean.GetUserAnalysisPageBeanQuery query = new GetUserAnalysisPageBean.GetUserAnalysisPageBeanQuery();
		GetUserAnalysisPageBean.GetUserAnalysisPageBeanPageInfo pageInfo = new GetUserAnalysisPageBean.GetUserAnalysisPageBeanPageInfo();
		pageInfo.CurrentPage = currentPage;
		query.username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
		data.PageInfo = pageInfo;
		data.Query = query;
		getPageBean.Data = data;
		DebugLog.log("解析的试题::" + new Gson().toJson(getPageBean));
		// The JSON body is handed to doGet, and the reply reaches responseHandler as
		// MSG_LIST_RESULT.
		new HttpRequest(AppUtils.getContext(), responseHandler, "http://tikuapi.learning.example/api/QuestionAnalysis/GetUserAnalysisPage", new Gson().toJson(getPageBean), MSG_LIST_RESULT).doGet();
	}
	
	class AnalysisAdapter extends BaseAdapter {
		final MyAnalysisActivity activity = MyAnalysisActivity.this;
		List<GetUserAnalysisPageRules.Data> rules;
		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return rules != null ? rules.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself, not the row's data.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			ViewHolder holder = null;
			// A row is inflated and its ViewHolder stored as the tag only when there is no view to
			// recycle; a recycled row reuses its holder.
			if (view == null) {
				view = LayoutInflater.from(MyAnalysisActivity.this).inflate(R.layout.item_my_analysis, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// AnalysisStatus：0 默认样式，1 赞，2 踩，3 赞踩都有
			if(rules.get(i).AnalysisStatus == 0){
				holder.zanView.setTextColor(getResources().getColor(R.color.txt_prompt));
				holder.caiView.setTextColor(getResources().getColor(R.color.txt_prompt));
			}else if(rules.get(i).AnalysisStatus == 1){
				holder.zanView.setTextColor(getResources().getColor(R.color.red));
				holder.caiView.setTextColor(getResources().getColor(R.color.txt_prompt));
			}else if(rules.get(i).AnalysisStatus == 2){
				holder.zanView.setTextColor(getResources().getColor(R.color.txt_prompt));
				holder.caiView.setTextColor(getResources().getColor(R.color.red));
			}else if(rules.get(i).AnalysisStatus == 3){
				holder.zanView.setTextColor(getResources().getColor(R.color.red));
				holder.caiView.setTextColor(getResources().getColor(R.color.red));
			}
			contentView = holder.contentView;
			holder.contentView.setHtmlFromString(rules.get(i).QuestionContent);
			holder.jiexiView.setText("我的解析："+ rules.get(i).content);
			// The counts are turned into strings, as setText with an int would be read as a
			// resource id.
			holder.zanView.setText(rules.get(i).ApproveCount +"");
			holder.caiView.setText(rules.get(i).NoApproveCount +"");
			holder.timeView.setText("发布时间 "+ rules.get(i).ReleaseTime);
			// The row and its content view each get a listener holding this adapter and the row
			// position.
			view.setOnClickListener(new QuestionClickListener(this, i));
			holder.contentView.setOnClickListener(new AnalysisItemClickListener(this, i));
			return view;
		}
		
		/**
		 * Keeps the caller's list by reference rather than copying it.
		 */
		void setRules(List<GetUserAnalysisPageRules.Data> rules) {
			this.rules = rules;
		}
		
		/**
		 * Sends {Data:{ID}} to the question service; the reply comes back as MSG_DETAIL_RESULT.
		 */
		public void loadDetail(String ID) {
			GetOneBean getPageBean =new GetOneBean();
			GetOneBean.GetOneBeanDate date = new GetOneBean.GetOneBeanDate();
			date.ID=ID;
			getPageBean.Data=date;
	        DebugLog.log("解析详情::"+new Gson().toJson(getPageBean));
	        new HttpRequest(AppUtils.getContext(), responseHandler, "http://tikuapi.learning.example/api/Question/GetOne", new Gson().toJson(getPageBean),MSG_DETAIL_RESULT).doGet();
		}
		
		  /**
		   * Looks up a row's child views once, when the row is inflated.
		   */
		  class ViewHolder {
		        private LinearLayout myCenterLayout;
		        private TextView caiView;
		        private HtmlTextView contentView;
		        private TextView jiexiView;
		        private TextView timeView;
		        private TextView zanView;
		        public ViewHolder(View view) {
		        	 caiView = (TextView)view.findViewById(R.id.analysis_cai);
			         jiexiView = (TextView)view.findViewById(R.id.analysis_jiexi);
			         zanView = (TextView)view.findViewById(R.id.analysis_zan);
			         timeView = (TextView)view.findViewById(R.id.analysis_time);
					 contentView = (HtmlTextView) view.findViewById(R.id.analysis_title);
			         myCenterLayout = (LinearLayout)view.findViewById(R.id.ll_mycenter);
					
		        }
		    }
		
	}

}
