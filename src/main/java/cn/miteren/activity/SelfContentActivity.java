/*
 * Course catalogue for one product, whose ID and type come from the launching intent. Each resume
 * posts a request for the product list through the shared handler. Given that list, showProducts
 * flattens the three nested levels into ClassItem nodes with levels 0, 1 and 2, lets TreeBuilder
 * turn them into a tree and hands the tree to the adapter, which also receives the handler.
 * addToCart sends cart changes as JSON. On restart the screen measures the time since
 * UnlockDialog.lastRateTime and either records an unlock or shows a toast.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.miteren.adapter.RecordGroupAdapter;
import cn.miteren.bean.AddCartNewBean;
import cn.miteren.bean.ChildrenSingle;
import cn.miteren.bean.SelfDetailBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.ClassItem;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.TreeBuilder;
import cn.miteren.utils.TreeNode;
import cn.miteren.utils.UnlockDialog;
import cn.miteren.utils.CourseUtils;
import cn.miteren.titlebar.TitleBar;

import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import com.squareup.okhttp.FormEncodingBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 自学的课程目录
 */
public class SelfContentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The tree shown by the adapter; the same list goes to the adapter's constructor and to
     * setItems, and buildItems clears it before each rebuild.
     */
    private LinkedList<TreeNode> items = new LinkedList<>();
    /**
     * Scratch list of flattened nodes that TreeBuilder turns into the tree.
     */
    private List<TreeNode> flatItems = new ArrayList<>();
    /**
     * 加载页面数据的消息类型
     */
    private final int productsWhat = 1;
    /**
     * 添加课程到购物车的消息类型
     */
    private final int addCartWhat = 2;
    /**
     * Codes 16 and 20 join 1 and 2 on the shared handler, so all four must stay distinct.
     */
    private final int shareWhat = 16;
    private final int commentWhat = 20;

    CustomToast progressHelper;
    LoadingDialog loadingDialog;

    private RecyclerView contentRecycler;

    private RecordGroupAdapter contentAdapter;

    String productsId;

    private int type;

    private Handler handler=new SelfContentHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_content);
        loadingDialog = new LoadingDialog(this);
        progressHelper=new CustomToast(this);
        // Extras are read before initViews because the adapter is built with productsId and type;
        // a missing type defaults to 0.
        if(getIntent()!=null){
            productsId=getIntent().getStringExtra("ProductsId");
            type=getIntent().getIntExtra("type",0);
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the catalogue after returning from another screen;
        // buildItems clearing both lists keeps repeated loads from piling up duplicates.
        loadProducts();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从好评页面返回时，停留超过10秒才记录
        if(UnlockDialog.lastRateTime>0){
            // Whole seconds since the rating time, truncated by integer division. Example: 15.4 s
            // gives 15, which records an unlock with codes 6 and 2; 10.9 s gives 10, which is not
            // above 10, so at least 11 whole seconds are needed.
            long interval= (new Date().getTime()-UnlockDialog.lastRateTime)/1000;
            if(interval>10){
                CourseUtils.insertUnlockHistory(UnlockDialog.shareContent,6,2,handler);
            } else {
                progressHelper.showText("啊哦，时间太短，没收到您的好评哦~");
                UnlockDialog.shareContent="";
            }
            // Resetting to -1 makes the check run once per rating visit, so a later restart does
            // nothing.
            UnlockDialog.lastRateTime=-1;
        }
    }

    final void loadProducts(){
        // The form carries the product ID, the saved username, a fixed class GUID and the signed
        // key; the reply is tagged productsWhat.
        loadingDialog.showLoading();
        String username= (String) PreferenceUtils.getPreference(AppUtils.getContext(),"username","");
        FormEncodingBuilder params=new FormEncodingBuilder();
        params.add("ProductsId",productsId);
        params.add("username",username);
        params.add("SysClassId", AppUtils.getFixedGuid());
        params.add("key",AppUtils.getTokenSign());
        HttpRequest request=new HttpRequest(AppUtils.getContext(),handler,"http://apimvc.examhub.example/api/STExams/GetProductsList",productsWhat);
        request.doPost(params.build());
    }

    private void initViews() {
        TitleBar bar=new TitleBar(this);
        bar.setTitle("课程目录");
        bar.getBackImage().setOnClickListener(this);
        contentRecycler= (RecyclerView) findViewById(R.id.activity_self_content_lv);
        contentRecycler.setLayoutManager(new LinearLayoutManager(this));
        contentAdapter=new RecordGroupAdapter(this,items,handler,productsId,type);
        contentRecycler.setAdapter(contentAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_title_back:
                finish();

                break;

        }
    }

    /**
     * 添加到购物车
     */
    void addToCart(String id,int action) {
        loadingDialog.showLoading();
        String username= (String) PreferenceUtils.getPreference(AppUtils.getContext(),"username","");
        AddCartNewBean bean=new AddCartNewBean();
        bean.Action=action;
        // A comma-separated id becomes an array: "a,b" gives two IDs, and an id with no comma
        // gives one.
        bean.ProductsIds=id.split(",");
        bean.username=username;
        Gson gson = new Gson();
        DebugLog.log("提交数组啊:" + gson.toJson(bean));
        // The JSON body goes out through doGet tagged addCartWhat; the loading dialog is already
        // showing by this point.
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, "http://apimvc.examhub.example/api/Course/ProductsCarts", gson.toJson(bean), addCartWhat);
        request.doGet();
    }


    public void showProducts(List<SelfDetailBean.Data.ProductsList> data) {
        buildItems(data);
        // buildItems has already emptied items, so addAll fills it with only this reply's tree.
        items.addAll(TreeBuilder.buildTree(flatItems));
        contentAdapter.setItems(items);
        contentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to the share SDK lets it receive the results of screens it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Build the child's TreeNode's data
     */
    private void buildItems(List<SelfDetailBean.Data.ProductsList> data){
        flatItems.clear();
        items.clear();
        for(int i=0;i<data.size();i++){
            // Top-level nodes get level 0; ParentId + "" turns the parent ID into its string form,
            // so a null ParentId becomes "null".
            flatItems.add(new ClassItem(data.get(i).Id, data.get(i).ParentId + "", data.get(i), 0));
            addSecondLevel(data.get(i).Children);
        }
    }

    private void addSecondLevel(List<SelfDetailBean.Data.ProductsList.ChildrenSecond> subItems){
        for(int i=0;i<subItems.size();i++){
            // isEnd marks the last child at this level. Example: with three second-level items
            // only the third gets true, and that flag is also passed down to its leaves.
            boolean isEnd=(i==subItems.size()-1);
            flatItems.add(new ClassItem(subItems.get(i).Id,subItems.get(i).ParentId+"",subItems.get(i),1,isEnd));
            addLeafItems(subItems.get(i).Children, isEnd);
        }
    }

    private void addLeafItems(List<ChildrenSingle> beanList,boolean hasNext){
        for(int i=0;i<beanList.size();i++){
            boolean isEnd=(i==beanList.size()-1);
            // Leaves get level 2, false for the first flag, the parent's end flag (hasNext) and
            // their own end flag; an empty list adds nothing.
            flatItems.add(new ClassItem(beanList.get(i).Id,beanList.get(i).ParentId+"",beanList.get(i),2,false,hasNext,isEnd));
        }
    }



}
