/*
 * Exam-selection screen: on creation it attaches a category list and a subject grid to their
 * adapters, then asks the config service for the app configuration. That request is tagged
 * requestConfig so the shared handler can tell its reply from the class-list reply tagged
 * requestClasses. Both HTTP calls report back through the one handler built from this activity,
 * and the click listeners on the two lists are built from this activity too. Picking an exam with
 * sub-items opens SubjectActivity for a result, and a result code of 100 closes this screen as
 * well. The inner ExamCategoryAdapter draws each category as a titled row with an icon and a
 * nested, non-scrolling grid of child exams, highlighting the one whose ClassID matches the saved
 * examId preference.
 */
package cn.miteren.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.miteren.adapter.ExamRightAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.AppConfigBean;
import cn.miteren.bean.ZDWXExamBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.NoScrollGridView;
import cn.miteren.titlebar.TitleBar;

import com.squareup.okhttp.FormEncodingBuilder;

import java.util.List;

/**
 * 选择考试界面
 */
public class SelectExamActivity extends AppCompatActivity{
    ListView examList;
    private ListView categoryList;
    private GridView subjectGrid;
    CustomToast toastHelper;
    ZDWXExamBean examBean;
    List<ZDWXExamBean.Data> examData;
    ExamCategoryAdapter categoryAdapter;
    cn.miteren.adapter.ExamCategoryAdapter leftAdapter;
    ExamRightAdapter rightAdapter;
    LoadingDialog loadingDialog;
    /**
     * Message codes handed to HttpRequest; the handler tells the config reply (1) from the
     * class-list reply (2) by them, so they must stay distinct.
     */
    private final int requestConfig=1;
    private final int requestClasses=2;
    /**
     * One handler for every request on this screen; it is built from the activity during field
     * initialization, before onCreate runs.
     */
    private Handler handler=new SelectExamHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_select_exam);
        // Registered with the application-wide activity list here and removed again in onDestroy,
        // so the two calls must stay paired.
        SysApplication.getInstance().addActivity(this);
        try {
            toastHelper=new CustomToast(this);
            examList= (ListView) findViewById(R.id.select_exam_lv);
            categoryList= (ListView) findViewById(R.id.lv_selectxam_left);
            subjectGrid= (GridView) findViewById(R.id.lv_selectxam_right);
            loadingDialog=new LoadingDialog(this);
            categoryAdapter=new ExamCategoryAdapter(this);
            leftAdapter=new cn.miteren.adapter.ExamCategoryAdapter(this);
            rightAdapter=new ExamRightAdapter(this);
            categoryList.setAdapter(leftAdapter);
            subjectGrid.setAdapter(rightAdapter);

            TitleBar titleBar=new TitleBar(this);
            titleBar.setTitle("选择考试");


            // Started only after every view and adapter field above is assigned; the reply comes
            // back on the handler built from this activity.
            loadConfig();
        } catch (Exception e){
            e.printStackTrace();
        }

        categoryList.setOnItemClickListener(new CategoryItemClickListener(this));

        subjectGrid.setOnItemClickListener(new ExamItemClickListener(this));


    }

    private void loadConfig(){
        try {
            // The loading dialog is shown before the request is built, and the whole sequence sits
            // in a try, so a failure here only prints the stack trace.
            loadingDialog.showLoadingRes(R.string.msg_load_ing);
            String requestUrl="http://appconfig.examhub.example/service/GetAppConfigs?classID=c17f7aa6-e95e-468a-9863-45c2aa9d5f91&deviceType=0&versionNo="+ AppUtils.getVersionName(this);
            DebugLog.log("MainActivity  url:"+requestUrl);
            HttpRequest request=new HttpRequest(AppUtils.getContext(),handler,requestUrl,requestConfig);
            request.doPostJson();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts a form with PID 1 and the signed key from AppUtils.getTokenSign; unlike loadConfig it
     * shows no loading dialog and catches nothing, and its reply reaches the handler tagged
     * requestClasses.
     */
    public void loadClasses(){
        FormEncodingBuilder params=new FormEncodingBuilder();
        params.add("PID","1");
        params.add("key",AppUtils.getTokenSign());
        HttpRequest request=new HttpRequest(AppUtils.getContext(),handler,"http://api.examhub.example/app/class.ashx",requestClasses);
        request.doPost(params.build());
    }

    /**
     *  打开有子节点的科目选择
     * @param guid
     */
    final void openSubject(String guid){
        // Type 3 and request code 100 mark this launch; onActivityResult closes this screen only
        // for that request code paired with result code 100.
        Intent intent=new Intent(AppUtils.getContext(),SubjectActivity.class);
        intent.putExtra("title","选择科目");
        intent.putExtra("examID",guid);
        intent.putExtra("type",3);
        startActivityForResult(intent,100);
        DebugLog.log("type==3de id:::"+guid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: SubjectActivity finishing with result code 100 closes this screen too, so the
        // user returns past both; any other result, such as the cancelled result of a back press,
        // leaves this screen open.
        if(requestCode==100&&resultCode==100){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }

    /**
     * 选择考试界面分类
     */
    class ExamCategoryAdapter extends BaseAdapter{
        final SelectExamActivity activity = SelectExamActivity.this;
        private List<AppConfigBean.Data.AppAppliaction.Children> categories;
        private Context context;
        private String selectedId;

        public ExamCategoryAdapter(Context context){
            this.context=context;
        }

        @Override
        public int getCount() {
            // Returns 0 until setData supplies a non-empty list, so the list never asks getItem or
            // getView for a row before then; null and empty both give 0.
            return (categories==null||categories.size()<=0)?0:categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            // Holder pattern: a new row is inflated with the current theme and its holder stored
            // in the tag, while a recycled row reuses that holder, so every field below must be
            // rewritten on each bind.
            ParentViewHolder holder;
            if (contentView==null){
                contentView= AppUtils.inflateWithTheme(R.layout.item_select_exam);
                holder=new ParentViewHolder(contentView);
                contentView.setTag(holder);
            } else {
                holder= (ParentViewHolder) contentView.getTag();
            }
            holder.titleView.setText(categories.get(position).Title);
            // Each bind gives the nested grid a new ChildExamAdapter over this category's
            // Children, so a recycled row never shows the previous category's exams.
            holder.childGrid.setAdapter(new ChildExamAdapter(context,categories.get(position).Children));
            // The icon is resized to 60 dp square, and the two memory policies make Picasso
            // neither read it from nor write it to its memory cache.
            com.squareup.picasso.Picasso.with(context).load(categories.get(position).TypeIco).resize(AppUtils.dpToPx(60.0),AppUtils.dpToPx(60.0))
                    .memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE
                    , new com.squareup.picasso.MemoryPolicy[]{com.squareup.picasso.MemoryPolicy.NO_STORE}).into(holder.iconView);


            return contentView;
        }

        /**
         * Replaces the categories, records the selected guid, then notifies the list so every row
         * is redrawn.
         */
        public void setData(List<AppConfigBean.Data.AppAppliaction.Children> data,String guid){
            categories=data;
            selectedId=guid;
            notifyDataSetChanged();
        }

        class ParentViewHolder{
            public TextView titleView;
            public ImageView iconView;
            public NoScrollGridView childGrid;

            public ParentViewHolder(View view){
                titleView= (TextView) view.findViewById(R.id.item_parentname);
                iconView= (ImageView) view.findViewById(R.id.item_parent_image);
                childGrid= (NoScrollGridView) view.findViewById(R.id.select_exam_gv);
            }
        }

        class ChildExamAdapter extends BaseAdapter{
            final ExamCategoryAdapter parentAdapter = ExamCategoryAdapter.this;
            List<AppConfigBean.Data.AppAppliaction.Children> children;
            private Context context;

            public ChildExamAdapter(Context context,List<AppConfigBean.Data.AppAppliaction.Children> children){
                this.context=context;
                this.children=children;
            }

            @Override
            public int getCount() {
                // A category whose Children is null gets an empty grid rather than an error.
                return children!=null?children.size():0;
            }

            @Override
            public Object getItem(int position) {
                return children.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View contentView, ViewGroup parent) {
                ChildViewHolder holder;
                if (contentView==null) {
                    contentView= AppUtils.inflateWithTheme(R.layout.item_select_exam_child);
                    holder = new ChildViewHolder(contentView);
                    contentView.setTag(holder);
                } else {
                    holder= (ChildViewHolder) contentView.getTag();
                }

                // 当前已选中的考试高亮显示
                String currentID= (String) PreferenceUtils.getPreference(AppUtils.getContext(),"examId","");
                // The preference is read on every bind, so a newly saved exam is highlighted the
                // next time rows are drawn; an empty stored ID highlights nothing. Example: a
                // stored examId equal to this child's ClassID gives the accent color.
                if (!TextUtils.isEmpty(currentID)&&children.get(position).ClassID.equals(currentID)){
                    holder.titleView.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
                } else {
                    // The gray reset is needed because rows are recycled: without it a row that
                    // once showed the highlighted exam would keep the accent color.
                    holder.titleView.setTextColor(Color.parseColor("#444444"));
                }

                holder.titleView.setText(children.get(position).Title);
                // A fresh listener per bind carries this adapter and the current position,
                // replacing the one left from the row's earlier position.
                contentView.setOnClickListener(new ExamChildClickListener(this,position));

                return contentView;
            }

            class ChildViewHolder{
                public TextView titleView;

                public ChildViewHolder(View view){
                    titleView= (TextView) view.findViewById(R.id.select_exam_child);
                }
            }
        }

    }

}
