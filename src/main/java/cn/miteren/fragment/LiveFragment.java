/*
 * Live-course home tab that shows either today's courses or all courses in one list, reloading the
 * chosen one each time the fragment resumes. loadTodayList and loadAllList send the same form
 * request, differing only by the NowTime parameter, and both give HttpRequest the same handler and
 * message id 1. The todaySelected flag records which list is chosen; the two tabs and the VIP list
 * link flip it, restyle the tabs and reload. The title bar's right image shares a link to the live
 * room built from the stored examId.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.miteren.activity.PPLiveVIPActivity;
import cn.miteren.adapter.PPLiveHomeAdapter;
import cn.miteren.bean.PPLiveHomePageInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;

import com.http.request.RequestParams;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends Fragment implements View.OnClickListener{
    private ListView liveList;
    private List<PPLiveHomePageInfo.PPLiveHomePageData> homePageData;
    PPLiveHomeAdapter liveAdapter;
    LoadingDialog loadingDialog;
    private CustomToast helper;
    private View rootView;
    private TextView todayTab,listsTab;
    private boolean todayMode=true;//是否是查看当前日期课程？
    TextView emptyText,vipListTab;
    private String examId,username;
    private final int pageId=1;
    /**
     * True while the today tab is chosen; onResume uses it to decide which list to reload.
     */
    boolean todaySelected=true;
    private boolean visible=false;
    private boolean dataLoaded=false;
    /**
     * Given to every list request, together with message id pageId.
     */
    private Handler handler=new PPLiveHomeHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance rather than each time the view is rebuilt.
        helper=new CustomToast(getActivity());
        loadingDialog=new LoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=AppUtils.inflateInContext(getActivity(),inflater,R.layout.activity_pplive_home_page);
        TitleBar titleBar = new TitleBar(rootView);
        titleBar.setTitle("直播");
        titleBar.getRightImage().setImageResource(R.mipmap.shared_user);
        titleBar.getRightImage().setOnClickListener(this);
        // Starts empty; the same list object is handed to the adapter below.
        homePageData = new ArrayList<>();
        examId=(String) PreferenceUtils.getPreference(AppUtils.getContext(),"examId","");
        TextView vip=(TextView)rootView.findViewById(R.id.pplive_homepage_vip);
        vip.setOnClickListener(this);
        // Tinted icon on the left, indicator on the right; setCompoundDrawables uses each
        // drawable's existing bounds, unlike the WithIntrinsicBounds variant.
        vip.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.vip_pplive_homepage), R.attr.colorPagerText),
                null,AppUtils.getDrawableRes(R.mipmap.vip_pplive_homepage_indicator),null);
        todayTab=(TextView)rootView.findViewById(R.id.pplive_homepage_today);
        todayTab.setOnClickListener(this);
        listsTab=(TextView)rootView.findViewById(R.id.pplive_homepage_lists);
        listsTab.setOnClickListener(this);
        emptyText=(TextView)rootView.findViewById(R.id.liveing_none_tv);
        liveList=(ListView)rootView.findViewById(R.id.pplive_homepage_lv);
        vipListTab=(TextView)rootView.findViewById(R.id.vip_look_list);
        vipListTab.setOnClickListener(this);
        // The adapter starts with todayMode, which is true here; later switches of its time
        // display go through setShortTime.
        liveAdapter = new PPLiveHomeAdapter(getActivity(),homePageData,todayMode,false);
        liveList.setAdapter(liveAdapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume so preference changes made while the fragment was hidden
        // reach the next request.
        examId=(String) PreferenceUtils.getPreference(AppUtils.getContext(),"examId","");
        username=(String)PreferenceUtils.getPreference(AppUtils.getContext(),"username","");
        // Exactly one of the two loads runs, picked by the tab chosen last.
        if(todaySelected)
        loadTodayList();
        if(!todaySelected)
        loadAllList();
    }

    /**
     * 加载今日直播数据
     */
    private void loadTodayList(){
        // The empty text and VIP link are hidden before each request, and no method in this class
        // shows them again.
        emptyText.setVisibility(View.GONE);
        vipListTab.setVisibility(View.GONE);
        RequestParams params = new RequestParams();
        params.add("t","list");
        params.add("sysClassId",examId);
        // Today's date as year-month-day, the only parameter that separates this request from
        // loadAllList.
        params.add("NowTime",AppUtils.formatNow("yyyy-MM-dd"));
        // UserName is left out entirely when no name is stored.
        if(!TextUtils.isEmpty(username))
        params.add("UserName",username);
        params.add("key",AppUtils.getSignKey());
        DebugLog.log("PPLiveActivity 日期:"+AppUtils.formatNow("yyyy-MM-dd"));
        String url="http://api.learning.example/live/LiveActivity.ashx";
        // Both lists use the same message id, so the handler cannot tell them apart by id alone.
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, url,pageId);
        request.doPost(params.build());
    }

    /**
     * 加载全部直播数据
     */
    private void loadAllList(){
        emptyText.setVisibility(View.GONE);
        vipListTab.setVisibility(View.GONE);
        RequestParams params = new RequestParams();
        params.add("t","list");
        params.add("sysClassId",examId);
        if(!TextUtils.isEmpty(username)) 
        params.add("UserName",username);
        params.add("key",AppUtils.getSignKey());
        String url="http://api.learning.example/live/LiveActivity.ashx";
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, url,pageId);
        request.doPost(params.build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pplive_homepage_vip:
                Intent intent=new Intent(AppUtils.getContext(), PPLiveVIPActivity.class);
                startActivity(intent);
                break;
            case R.id.pplive_homepage_today:
               // The chosen tab gets the sliding-block background and the other the strip
               // background.
               todayTab.setBackgroundResource(R.drawable.image_sliding_block);
                listsTab.setBackgroundResource(R.drawable.sliding_tab_strip_background);
                // Padding is set again after each background change because setting a background
                // resource replaces the view's padding with the drawable's own.
                todayTab.setPadding(0,AppUtils.dpToPx(8),0,AppUtils.dpToPx(8));
                listsTab.setPadding(0,AppUtils.dpToPx(8),0,AppUtils.dpToPx(8));
                todaySelected=true;
                loadTodayList();
                break;
            case R.id.pplive_homepage_lists:
                todayTab.setBackgroundResource(R.drawable.sliding_tab_strip_background);
                listsTab.setBackgroundResource(R.drawable.image_sliding_block);
                todayTab.setPadding(0, AppUtils.dpToPx(8),0,AppUtils.dpToPx(8));
                listsTab.setPadding(0, AppUtils.dpToPx(8),0,AppUtils.dpToPx(8));
                todaySelected=false;
                loadAllList();
                break;
            // Works as a toggle: from today it switches to all courses with short time off,
            // otherwise back to today with short time on, restyling the tabs like a tab click.
            case R.id.vip_look_list:
                if(todaySelected){
                    todayTab.setBackgroundResource(R.drawable.sliding_tab_strip_background);
                    listsTab.setBackgroundResource(R.drawable.image_sliding_block);
                    todayTab.setPadding(0, AppUtils.dpToPx(8),0,AppUtils.dpToPx(8));
                    listsTab.setPadding(0, AppUtils.dpToPx(8),0,AppUtils.dpToPx(8));
                    liveAdapter.setShortTime(false);
                    todaySelected=false;
                    loadAllList();
                }else{
                    todayTab.setBackgroundResource(R.drawable.image_sliding_block);
                    listsTab.setBackgroundResource(R.drawable.sliding_tab_strip_background);
                    todayTab.setPadding(0, AppUtils.dpToPx(8),0,AppUtils.dpToPx(8));
                    listsTab.setPadding(0, AppUtils.dpToPx(8),0,AppUtils.dpToPx(8));
                    liveAdapter.setShortTime(true);
                    todaySelected=true;
                    loadTodayList();
                }
                break;
            case R.id.imageView_title_right:// 分享按钮
                // A local examId read fresh from preferences, hiding the field, goes into the
                // shared link.
                String examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
                AppUtils.shareWithDefaults(getActivity(), AppUtils.getStringRes(com.lecloud.skin.R.string.app_name) + "直播间", "我正在" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name) + "直播课学习，你也快来吧", "http://wap.learning.example/Live/Index?sysClassId=" + examId);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng share library so share flows that returned through an
        // activity can finish.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}
