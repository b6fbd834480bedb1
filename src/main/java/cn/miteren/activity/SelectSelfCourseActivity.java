/*
 * Course-selection screen: a RecyclerView of recommended courses with pull-to-refresh and a scroll
 * listener for further pages, under a title bar whose back icon closes the screen and whose cart
 * icon opens the buy list. Page loads and the cart query go through HttpRequest to one shared
 * handler and are told apart by their what codes. The title bar's right-top text is handed to the
 * course adapter along with that handler. The first page is requested when the views are set up,
 * and the cart is queried again on every resume.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.adapter.RecommendAdapter;
import cn.miteren.bean.SelectSelfCourseCommitBean;
import cn.miteren.bean.StudySelfRecommendBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.EndlessScrollListener;
import cn.miteren.titlebar.TitleBar;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择自学课程界面
 */
public class SelectSelfCourseActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * 课程列表的LinearLayoutManager
     */
    private LinearLayoutManager layoutManager;
    /**
     * 加载页面数据的消息类型
     */
    private final int initWhat=1;
    /**
     * 请求购物车数据的消息类型
     */
    private final int cartWhat=2;

    /**
     * A further message code on the shared handler; it must differ from initWhat and cartWhat.
     */
    private final int submitWhat=11;

    RecommendAdapter courseAdapter;

    /**
     * 请求获取页面数据的页码
     */
    int pageIndex=1;
    CustomToast progressHelper;
    LoadingDialog loadingDialog;
    List<StudySelfRecommendBean.Data.Recommend> recommendList;
    EndlessScrollListener scrollListener;

    SwipeRefreshLayout refreshLayout;

    TextView titleText;

    private Handler handler=new SelectCourseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_self_course);
        recommendList=new ArrayList<>();
        progressHelper=new CustomToast(this);
        loadingDialog=new LoadingDialog(this);
        initViews();
    }

    private void initViews(){
        TitleBar bar=new TitleBar(this);
        bar.setTitle("选课中心");
        bar.getBackImage().setOnClickListener(this);
        bar.getRightImage().setImageResource(R.mipmap.titel_shop_noyuan);
        bar.getRightImage().setOnClickListener(this);
        titleText=bar.getRightTopText();

        refreshLayout= (SwipeRefreshLayout) this.findViewById(R.id.select_self_course_srl);
        RecyclerView selfRecyclerView=(RecyclerView)this.findViewById(R.id.select_self_course_rcv);
        RelativeLayout rootView= (RelativeLayout) findViewById(R.id.select_self_rootview);
        layoutManager=new LinearLayoutManager(this);
        selfRecyclerView.setLayoutManager(layoutManager);

        // The adapter receives the shared handler, the root layout and the title bar's right-top
        // text, so it can only be created after the title bar exists.
        courseAdapter=new RecommendAdapter(this,handler,rootView,titleText);
        selfRecyclerView.setAdapter(courseAdapter);
        refreshLayout.setColorSchemeResources(R.color.colorAccount);
        scrollListener=new SelfCourseScrollListener(this,layoutManager);
        selfRecyclerView.addOnScrollListener(scrollListener);
        refreshLayout.setOnRefreshListener(new SelfCourseRefreshListener(this));
        // The first page is requested only after the adapter and both listeners are attached.
        loadPage(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on each resume keeps the cart count current after returning from the buy list
        // or any other screen.
        loadCart();
    }

    /**
     * 加载购物车数量
     */
    public void loadCart(){
        // With no saved username the default is empty, and the request is still sent.
        String username= (String) PreferenceUtils.getPreference(AppUtils.getContext(),"username","");
        String requestAddress="http://api.examhub.example/app/cart.ashx?t=gets&username="+username;
        HttpRequest request=new HttpRequest(AppUtils.getContext(),handler,requestAddress,cartWhat);
        request.doPostJson();
    }

    final void loadPage(int pageIndex){
        // Only the first page shows the blocking loading dialog; later pages load silently.
        // Example: loadPage(3) skips the dialog and sends PageIndex 3.
        if(pageIndex==1){
            loadingDialog.showLoading();
        }
        DebugLog.log("加载的是第几页："+pageIndex);
        SelectSelfCourseCommitBean commitBean=new SelectSelfCourseCommitBean();
        SelectSelfCourseCommitBean.PageInfo info=new SelectSelfCourseCommitBean.PageInfo();
        info.PageIndex=pageIndex;
        commitBean.PageInfo=info;
        commitBean.SpecialtyId="663c3863-26d6-486c-bf46-6a35e7833b4f";
        // Gson serializes the bean with its declared field names, giving keys such as PageInfo,
        // PageIndex and SpecialtyId; the JSON goes out through doGet tagged initWhat.
        HttpRequest request=new HttpRequest(AppUtils.getContext(),handler,"http://apimvc.examhub.example/api/STExams/GetCourseList",new Gson().toJson(commitBean),initWhat);
        request.doGet();
    }

    @Override
    public void onClick(View v) {
        // The back and cart icons share this listener and are told apart by view id; any other id
        // does nothing.
        switch (v.getId()){
            case R.id.imageview_title_back:
                finish();
                break;

            case R.id.imageView_title_right:
                startActivity(new Intent(AppUtils.getContext(),Activity_buy_list.class));
                break;
        }
    }
}
