/*
 * Shows a subject picker in one of two layouts, chosen by the GetSubjectsId passed as an intent
 * extra. When its Message is "group" and a group has children, the main list shows names through
 * TabAdapter and a second list shows the first group's children through ChildAdapter. Otherwise
 * the child list stays hidden and the main list shows the passed subject names through
 * ChildListAdapter. Row clicks go to GroupItemClickListener, ChildSubjectClickListener or
 * SubjectSelectListener, each given the adapter and the row position. selectedPosition marks the
 * highlighted group, and saveSelection writes the IDs in selectedMap to "userKemuId".
 */
package cn.miteren.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.miteren.application.SysApplication;
import cn.miteren.bean.GetSubjectsId;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述： 真题试卷筛选子列表的Activity
 */
public class Activity_ZhentiTitle_Children extends Activity implements View.OnClickListener {

    /**
     * onCreate reads Data.get(0) and its Children before the try block, so the extra needs at
     * least one group whose Children list is present.
     */
    GetSubjectsId subjects;
    ListView childListView;
    //进入这个类的传递的参数
    ArrayList<String> subjectNames;
    ArrayList<String> subjectIds;

    private TitleBar titleBar;
    //科目列表所在的listView
    private ListView mainListView;
    private ListView groupListView;
    private ChildAdapter childAdapter;
    private String groupId;
    /** 进度条 */
    private LoadingDialog loadingDialog;
    private TabAdapter tabAdapter;
    private ArrayList<String> selectedNames = new ArrayList<String>();
    private Map<String, Integer> selectedMap = new HashMap<>();
    /**
     * Names and IDs of the children in the right-hand list, index-aligned. ChildAdapter holds
     * these same list objects, so refilling them in place changes what that adapter shows once it
     * is told the data changed.
     */
    final List<String> childNames = new ArrayList<String>();
    final List<String> nchildIds = new ArrayList<String>();
    /**
     * Index of the highlighted row in TabAdapter; 0 matches the first group, whose children
     * onCreate loads.
     */
    int selectedPosition = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.item_zhenti_popwindown_children);
        loadingDialog = new LoadingDialog(this);
        subjects = (GetSubjectsId) getIntent().getSerializableExtra("cn.miteren.bean.GetSubjectsId");
        subjectNames = new ArrayList<String>();
        subjectIds = new ArrayList<String>();
        subjectNames = getIntent().getStringArrayListExtra("subjectName");
        subjectIds = getIntent().getStringArrayListExtra("subjectId");
        childListView = (ListView) findViewById(R.id.item_zhenti_lv_children);
        // The child list starts hidden and becomes visible only when a group with children is
        // found below.
        childListView.setVisibility(View.GONE);
        mainListView = (ListView) findViewById(R.id.item_zhenti_lv);
        childNames.clear();
        nchildIds.clear();
        //通过for 循环取出第一组的子科目
        for (int i = 0; i < subjects.Data.get(0).Children.size(); i++) {
            childNames.add(subjects.Data.get(0).Children.get(i).Name);
            nchildIds.add(subjects.Data.get(0).Children.get(i).ID);
        }
        groupId = subjects.Data.get(0).ID;
        try {
            //需要有Children 跟Children数量
            if (subjects.Message.equals("group")) {
                // Each group with children sets both adapters with the same arguments, so one such
                // group is enough to show the two-list layout. With none, neither list gets an
                // adapter and the child list stays hidden.
                for (int j = 0; j < subjects.Data.size(); j++) {
                    //需要判断数据不为空
                    boolean isNotNullChildren = subjects.Data.get(j).Children != null;
                    //bool类型的 & 按位与 结果
                    boolean hasChildren =  isNotNullChildren & (subjects.Data.get(j).Children.size() > 0);
                    //确保用户有  Children 才显现列表
                    if (hasChildren) {
                        childListView.setVisibility(View.VISIBLE);
                        tabAdapter = new TabAdapter(subjectNames, subjects);
                        mainListView.setAdapter(tabAdapter);
                        childAdapter = new ChildAdapter(childNames, nchildIds, groupId);
                        childListView.setAdapter(childAdapter);
                    }
                }
            } else {
                childListView.setVisibility(View.GONE);
                mainListView.setAdapter(new ChildListAdapter(subjectNames, subjectIds));
            }
        }catch (Exception e){
        }
        initTitleBar();
    }

    @Override
    public void onClick(View view) {

        // Only the back image is handled here; it closes the page without saving.
        switch (view.getId()) {
            // 返回
            case R.id.imageview_title_back:
                finish();
                break;
        }
    }

    /**
     * 名称：saveSelection()
     * 描述： 存储 选择 的考试科目 并关闭页面
     */
    public void saveSelection() {
        // Follows the same flow as the flat subject page. It sorts selectedMap, rewrites
        // "userKemuId" one ID at a time, returns result 0 and closes. When nothing is selected it
        // shows a toast and the page stays open.
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        //收集选择的
        collectSelected(selectedMap);
        if (selectedNames.size() > 0) {
            //清除数据
            PreferenceUtils.clearPreferences(AppUtils.getContext(),"userKemuId");
            for(int i=0;i<selectedNames.size();i++) {
                //保存科目ID在本地key值为userKemuId
                PreferenceUtils.addToStringList(selectedNames.get(i).toString(),AppUtils.getContext(),"userKemuId");
                DebugLog.log("-----保存的数据ID---"+selectedNames.toString());
            }
            setResult(0);
            finish();
        } else {
            Toast.makeText(AppUtils.getContext(), "至少选择一个", Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
        }
    }
    /**
     * 名称：collectSelected(Map<String, Integer> map)
     * 描述：收集选择的模块
     */
    private void collectSelected(Map<String, Integer> map) {
        // Sorts selectedMap's entries with ChildrenEntryComparator and appends their IDs to
        // selectedNames, keeping whatever the list already held.
        List<Map.Entry<String, Integer>> infoIds =
                new ArrayList<Map.Entry<String, Integer>>(map.entrySet());
        //对选择的Map进行排序
        Collections.sort(infoIds, new ChildrenEntryComparator(this));
        Map<Object, Object> newMap = new LinkedHashMap<Object, Object>();
        for (int i = 0; i < infoIds.size(); i++) {
            selectedNames.add(infoIds.get(i).getKey());
            newMap.put(infoIds.get(i).getKey(), infoIds.get(i).getValue());
        }
    }

    /**
     * Group list on the left. Its rows show the names list, which onCreate supplies from the
     * subjectName extra. The highlight follows the activity's selectedPosition, so changing that
     * field and refreshing this adapter moves the highlight.
     */
    public class TabAdapter extends BaseAdapter {
        final Activity_ZhentiTitle_Children activity = Activity_ZhentiTitle_Children.this;
        List<String> names;
        GetSubjectsId subjects;
        TabAdapter(List<String> names, GetSubjectsId subjects) {
            super();
            this.names = names;
            this.subjects = subjects;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(Activity_ZhentiTitle_Children.this).inflate(
                        R.layout.item_mainkemu1, null);
                viewHolder.textView = (TextView) convertView
                        .findViewById(R.id.tv_kemu_title1);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //列表的背景颜色
            mainListView.setBackgroundColor(Color.parseColor("#eeeeee"));
            //选中项高亮显示
            try{
                // The selected row gets the accent text colour and the theme's colorData
                // background. Every other row is reset to grey with the default text colour.
                // Recycled views need that reset because they may have been the highlighted row. A
                // failed colour lookup is dropped and leaves the row's previous colours.
                if (position == selectedPosition) {
                    viewHolder.textView.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
                    convertView.setBackgroundColor(AppUtils.getThemeColor(AppUtils.getContext(),R.attr.colorData));
                } else {
                    convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
                    viewHolder.textView.setTextColor(AppUtils.getThemeColor(AppUtils.getContext(),R.attr.colorTextDefault));
                }
            }catch(Exception e){
            }
            viewHolder.textView.setText(names.get(position).toString());
            // The listener is replaced on each bind with this adapter and the current position,
            // since views are recycled.
            convertView.setOnClickListener(new GroupItemClickListener(this,position));
            return convertView;
        }
        public class ViewHolder {
            private TextView textView;
        }
    }
    /**
     * Children of one group, shown in the right-hand list. groupId is only stored here. The row
     * icon is hidden because this adapter shares item_mainkemu1 with the group list.
     */
    public class ChildAdapter extends BaseAdapter {
        final Activity_ZhentiTitle_Children activity = Activity_ZhentiTitle_Children.this;
        List<String> names;
        List<String> ids;
        String groupId;
        ChildAdapter(List<String> names, List<String> ids, String groupId) {
            super();
            this.names = names;
            this.ids = ids;
            this.groupId = groupId;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(Activity_ZhentiTitle_Children.this).inflate(
                        R.layout.item_mainkemu1, null);
                viewHolder.textView = (TextView) convertView
                        .findViewById(R.id.tv_kemu_title1);
                viewHolder.imageView = (ImageView)convertView.findViewById(R.id.iv_kemu_title);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.textView.setText(names.get(position));
            convertView.setOnClickListener(new ChildSubjectClickListener(this,position));
            return convertView;
        }

        public class ViewHolder {
            private TextView textView;
            private ImageView imageView;
        }
    }
    /**
     * Single-list layout used when Message is not "group". It shows one row per passed subject
     * name, keeps ids aligned by index, and hands each click to SubjectSelectListener with the
     * position.
     */
    public class ChildListAdapter extends BaseAdapter {
        final Activity_ZhentiTitle_Children activity = Activity_ZhentiTitle_Children.this;
        List<String> names;
        List<String> ids;
        ChildListAdapter(List<String> names, List<String> ids) {
            super();
            this.names = names;
            this.ids = ids;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(Activity_ZhentiTitle_Children.this).inflate(
                        R.layout.item_mainkemu2, null);
                viewHolder.textView = (TextView) convertView
                        .findViewById(R.id.tv_kemu_title2);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(names.get(position));
            convertView.setOnClickListener(new SubjectSelectListener(this,position));
            return convertView;
        }

        public class ViewHolder {
            private TextView textView;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }
    /**
     * Only the back image gets a listener; unlike the flat subject page, no right-hand text or
     * action is configured.
     */
    public void initTitleBar() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("考试科目管理");
        titleBar.getBackImage().setOnClickListener(this);
    }
}
