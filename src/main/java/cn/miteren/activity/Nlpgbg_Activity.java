/*
 * Shows an ability-assessment report screen: onCreate reads the stored username and subjectId,
 * builds the title bar and list, and requests that user's subject statistics straight away. Both
 * request methods put SubjectID and Username into a bean and serialise it to JSON with Gson. They
 * then pass it, the handler and request type 1 to HttpRequest.doGet. The activity is added to
 * SysApplication in onCreate and removed in onDestroy.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import cn.miteren.adapter.SubjectAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.NengTestBean;
import cn.miteren.bean.NlPGCP_Bean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * 能力评估
 */
public class Nlpgbg_Activity extends Activity {
	private ListView listView;
	/**
	 * Tag sent with each request; both request methods use 1, so replies from either carry the
	 * same tag.
	 */
	private final int requestType = 1;

	/**
	 * Filled from preferences in onCreate, where a missing value becomes an empty string rather
	 * than null.
	 */
	private String subjectId = null;
	String username = null;

	private String cachedTitle;
	private String cachedName;
	private String subjectName;

	private SubjectAdapter listAdapter ;
	private TitleBar titleBar;
	List<Map<String, Object>> statisticsList;
	Map<String,Object > statisticsMap;
	/**
	 * Created during field initialisation with this activity, before onCreate runs, and handed to
	 * every HttpRequest here.
	 */
	private Handler handler=new NlpgbgHandler(Nlpgbg_Activity.this);
    String pageTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.nlpgbg);

        SysApplication.getInstance().addActivity(this);
		// Preferences must be read before initViews, because initViews sends the request that
		// carries these two values.
		username = (String) PreferenceUtils.getPreference(Nlpgbg_Activity.this, "username", "");
        subjectId = (String) PreferenceUtils.getPreference(Nlpgbg_Activity.this, "subjectId", "");
        initViews();
	}

	public void initViews(){
        titleBar=new TitleBar(Nlpgbg_Activity.this);
        titleBar.setTitle("能力评估报告");
		titleBar.getBackImage().setImageResource(R.mipmap.nav_back);
        titleBar.getBackImage().setOnClickListener(new NlpgbgBackClickListener(this));
		listView=(ListView) findViewById(R.id.LV_View);

		listView.setOnItemClickListener(new NlpgbgItemClickListener(this));

        // The request fires as soon as the views exist, so each creation of the screen makes one
        // network call.
        requestStatistics();
	}

    public void requestStatistics(){
		NengTestBean nlPGCP_bean=new NengTestBean();
		NengTestBean.NengTestData detail=new NengTestBean.NengTestData();
        detail.SubjectID=subjectId;
        detail.Username=username;
        nlPGCP_bean.Data=detail;
        // Passes the application context, whereas requestReport passes the activity itself.
        new HttpRequest(AppUtils.getContext(), handler, "http://tikuapi.example/api/UserSubjectStatistics/GetUserSubjectStatistics", new Gson().toJson(nlPGCP_bean), requestType).doGet();
    }

	/**
	 * 重新请求数据
	 */
	public void requestReport(){
		NlPGCP_Bean nlPGCP_bean=new NlPGCP_Bean();
		NlPGCP_Bean.NLPGCP_Detail detail=new NlPGCP_Bean.NLPGCP_Detail();
		detail.SubjectID=subjectId;
		detail.Username=username;
		nlPGCP_bean.Data=detail;
		// Same endpoint, GET method and request type as requestStatistics; only the body type
		// differs, an NlPGCP_Bean instead of a NengTestBean.
		new HttpRequest(Nlpgbg_Activity.this, handler, "http://tikuapi.example/api/UserSubjectStatistics/GetUserSubjectStatistics", new Gson().toJson(nlPGCP_bean), requestType).doGet();
		DebugLog.log("能力评估测评AAAA:"+new Gson().toJson(nlPGCP_bean));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the addActivity call made in onCreate.
		SysApplication.getInstance().removeActivity(this);
	}
}
