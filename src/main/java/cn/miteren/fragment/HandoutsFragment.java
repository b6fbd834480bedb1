/*
 * Shows a class's handout page in two alternative modes. loadHandouts sends a request with
 * HandoutHandler as the reply target, and HandoutHandler passes the handout HTML back to
 * showJiangYi, which hides the intro scroll area and renders it. showProductIntro does the
 * reverse, showing the scroll area with intro HTML and hiding the handout view. setGifts fills a
 * two-column grid of gift items apart from either mode. Every display method touches views found
 * in onCreateView, so none may run before it, and loadHandouts relies on the username and
 * subjectId read in onCreate.
 */
package cn.miteren.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.adapter.RecordGiftAdapter;
import cn.miteren.bean.ClassHoursList;
import cn.miteren.bean.RecordDetailBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.MyScrollView;
import cn.miteren.view.SelfPagerScrollViewPager;

import java.util.List;

/**
 * 听课笔记
 */
public class HandoutsFragment extends Fragment {
	private List<RecordDetailBean.RecordDetailData.Gifts> gifts;
    private WebView introWebView;//详情介绍
    private TextView emptyText,titleView;
    private RecyclerView handoutsRecycler;
    private RecordGiftAdapter handoutsAdapter;
    private LinearLayout giftsLayout,detailLayout,rootLayout;
    private WebView jiangYiWebView;
    private MyScrollView rootScrollView;
    private String username,subjectId;
    private final int pageType=1;
    private List<ClassHoursList> classHoursList;
    private String introHtml;
    /**
     * Bound to this fragment so replies with message id 1 reach showJiangYi; its pending messages
     * are cleared in onDestroy.
     */
    private Handler handler=new HandoutHandler(this);
    private SelfPagerScrollViewPager pager;
    private int position;
    /**
     * Stores the pager and position it is given; the annotation silences the lint check against
     * fragments with non-default constructors.
     */
    @SuppressLint("ValidFragment")
	public HandoutsFragment(SelfPagerScrollViewPager pager, int type) {
		super();
		this.pager=pager;
        this.position=type;
	}
   /**
    * Public no-argument constructor, which the framework needs when it recreates the fragment;
    * pager and position then stay unset.
    */
   public HandoutsFragment(){

   }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log("HandoutsFragment onCreate");
        // Both fall back to an empty string when nothing is stored, and the request URL then
        // carries empty values.
        username=(String)PreferenceUtils.getPreference(AppUtils.getContext(),"username","");
        subjectId=(String)PreferenceUtils.getPreference(AppUtils.getContext(),"subjectId","");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.log("HandoutsFragment onCreateView");
        View view=AppUtils.inflateWithTheme(R.layout.fragment_handouts);
        introWebView=(WebView)view.findViewById(R.id.fragment_handout_webview);
        emptyText=(TextView)view.findViewById(R.id.handout_fragment_tv);
        handoutsRecycler=(RecyclerView)view.findViewById(R.id.handouts_rcv);
        giftsLayout=(LinearLayout)view.findViewById(R.id.handout_gitfs_ll);
        detailLayout=(LinearLayout)view.findViewById(R.id.handout_detail_ll);
        rootLayout=(LinearLayout)view.findViewById(R.id.handout_rootview_ll);
        jiangYiWebView=(WebView)view.findViewById(R.id.fragment_handout_jiangyi);
        rootScrollView=(MyScrollView)view.findViewById(R.id.rootview_sv);
        handoutsAdapter=new RecordGiftAdapter(getActivity());
        handoutsRecycler.setAdapter(handoutsAdapter);
        handoutsRecycler.setLayoutManager(new GridLayoutManager(getActivity(),2, GridLayoutManager.VERTICAL, false));
        // Renders the intro only when introHtml already holds content.
        if(!TextUtils.isEmpty(introHtml))
        showProductIntro(introHtml);
        return view;
    }

   public void loadHandouts(String classId){
       // Query values are appended as they are, and the request is given handler with message id
       // 1, the case HandoutHandler handles.
       String url="http://wap.learning.example/ZhangJieKeService/GetGrasp?username="+username+"&subjectId="+subjectId+"&ClassHoursId="+classId+"&key="+AppUtils.getTokenSign();
       DebugLog.log("handouts url:"+url);
       HttpRequest request=new HttpRequest(AppUtils.getContext(),handler,url,1);
       request.doPostJson();
   }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending message so HandoutHandler cannot call showJiangYi on views of a
        // destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        introWebView.destroy();
    }

    /**
     *设置讲义
     */
    public void showJiangYi(String jiangYiHtml) {
        DebugLog.log("HandoutsFragment setJiangYi");
        rootScrollView.setVisibility(View.GONE);
        // A null or empty string switches to the empty-state text instead; rootLayout is made
        // visible only on the non-empty path.
        if (!TextUtils.isEmpty(jiangYiHtml)) {
            jiangYiWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            jiangYiWebView.loadDataWithBaseURL(null, jiangYiHtml, "text/html", "UTF-8", null);
            emptyText.setVisibility(View.GONE);
            jiangYiWebView.setVisibility(View.VISIBLE);
            jiangYiWebView.getSettings().setJavaScriptEnabled(true);
            jiangYiWebView.getSettings().setBuiltInZoomControls(true);
            rootLayout.setVisibility(View.VISIBLE);
        } else {
            jiangYiWebView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);

        }
    }


    //详情
    public void showProductIntro(String jiangYiHtml) {
        DebugLog.log("HandoutsFragment setProductIntro");
        // Mirror image of showJiangYi: the intro scroll area and detail section become visible and
        // the handout WebView is hidden.
        detailLayout.setVisibility(View.VISIBLE);
        rootScrollView.setVisibility(View.VISIBLE);
        jiangYiWebView.setVisibility(View.GONE);
        introWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        introWebView.loadDataWithBaseURL(null, jiangYiHtml, "text/html", "UTF-8", null);
        emptyText.setVisibility(View.GONE);
        introWebView.setVisibility(View.VISIBLE);
        introWebView.getSettings().setJavaScriptEnabled(true);
        rootLayout.setVisibility(View.VISIBLE);
        //去掉横向滚动条
        introWebView.getSettings().setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //去掉滚动条
        introWebView.setVerticalScrollBarEnabled(false);
        introWebView.setVerticalScrollbarOverlay(false);
        introWebView.setHorizontalScrollBarEnabled(false);
        introWebView.setHorizontalScrollbarOverlay(false);
        // Measuring with two unspecified specs of size 0 lets the WebView report its natural size
        // with no limit from a parent, so it can lay out at full height inside the scroll view.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        //重新测量
        introWebView.measure(w, h);
    }

    public void setGifts(List<RecordDetailBean.RecordDetailData.Gifts> gifts) {
        // All three containers are made visible on every call; gifts must be non-null because its
        // size is logged before it is stored.
        rootLayout.setVisibility(View.VISIBLE);
        handoutsRecycler.setVisibility(View.VISIBLE);
        giftsLayout.setVisibility(View.VISIBLE);
        DebugLog.log("setGifts size:"+gifts.size());
        this.gifts=gifts;
        // The adapter gets the same list object, and notifyDataSetChanged redraws the grid.
        handoutsAdapter.setGifts(this.gifts);
        handoutsAdapter.notifyDataSetChanged();
    }



}
