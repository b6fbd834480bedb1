/*
 * Lets the user tick which exam subjects to keep, and stores the ticked subject IDs in preferences
 * under "userKemuId". The caller passes index-aligned lists of subject names and IDs as intent
 * extras. KemuAdapter shows one checkbox row per name and records ticked rows in the shared
 * selectedMap, keyed by subject ID with the row position as the value. The back key, the title-bar
 * back image and the "完成" text all lead to saveSelection. It orders selectedMap through
 * ZhentiTitleEntryComparator, rewrites the stored list and finishes with result 0, or keeps the
 * page open while nothing is selected.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.miteren.application.SysApplication;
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 描述： 真题试卷 标题 的筛选
 */
public class Activity_ZhentiTitle extends Activity implements View.OnClickListener {
    /**
     * Index-aligned with subjectIds: the adapter shows subjectNames at a position and keys that
     * row's selection by subjectIds at the same position, so both lists need the same length.
     */
    ArrayList<String> subjectNames;
    ArrayList<String> subjectIds;
    private ListView kemuListView;
    private KemuAdapter adapter;
    private TitleBar titleBar;
    /**
     * collectSelected appends the sorted keys of selectedMap here, and nothing in this class
     * removes entries.
     */
    private ArrayList<String> selectedNames = new ArrayList<String>();
    /**
     * Subject ID to row position for ticked rows; in this class only getView adds entries, and it
     * does so on a row's first bind.
     */
    Map<String, Integer> selectedMap = new HashMap<>();
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加主题
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_zhentititle_popuptwindow);
        loadingDialog = new LoadingDialog(this);
        subjectNames = new ArrayList<String>();
        subjectIds = new ArrayList<String>();
        //获取传递过来的值
        subjectNames = getIntent().getStringArrayListExtra("subjectName");
        subjectIds = getIntent().getStringArrayListExtra("subjectId");
        kemuListView = (ListView) findViewById(R.id.kemu_lv);
        adapter = new KemuAdapter(this, subjectNames, subjectIds);
        kemuListView.setAdapter(adapter);
        initTitleBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.imageview_title_back:
                // The back arrow saves as well, so it behaves like the 完成 text; with nothing
                // ticked the page stays open.
                saveSelection();
                break;
            //完成 用于保存考试科目
            case R.id.textview_title_right:
                //保存当前选择
                saveSelection();
                break;
            default:
                break;
        }
    }

    /**
     * 名称：saveSelection()
     * 描述： 存储 选择 的考试科目 并关闭页面
     */
    public void saveSelection() {
        // The dialog is dismissed only on the empty-selection branch; on success the activity
        // finishes instead.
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
            // Result code 0 goes back to the starting activity before the page closes.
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
        // Copies the entries into a list because a HashMap has no order, sorts them with
        // ZhentiTitleEntryComparator, then appends each subject ID to selectedNames in that order.
        List<Map.Entry<String, Integer>> infoIds =
                new ArrayList<Map.Entry<String, Integer>>(map.entrySet());
        //对选择的Map进行排序
        Collections.sort(infoIds, new ZhentiTitleEntryComparator(this));
        Map<Object, Object> newMap = new LinkedHashMap<Object, Object>();
        for (int i = 0; i < infoIds.size(); i++) {
            selectedNames.add(infoIds.get(i).getKey());
            newMap.put(infoIds.get(i).getKey(), infoIds.get(i).getValue());
        }
    }

    /**
     * 按返回键时保存当前选择
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the system does not close the page directly; saveSelection
        // decides whether it closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveSelection();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Row i shows names[i] with a checkbox for ids[i]. savedIds is read once in the constructor,
     * so preference changes made while the page is open do not reach it.
     */
    class KemuAdapter extends BaseAdapter {
        final Activity_ZhentiTitle activity = Activity_ZhentiTitle.this;
        ArrayList<String> ids;
        private Context context;
        private ArrayList<String> names;
        private List<String> savedIds;
        /**
         * Positions bound at least once. Set.add returns false for a repeat, which switches a row
         * from its first-time state to mirroring selectedMap.
         */
        private Set<Integer> boundPositions = new HashSet<Integer>();

        public KemuAdapter(Context context, final ArrayList<String> names,
                           final ArrayList<String> ids) {
            super();
            this.context = context;
            this.names = names;
            this.ids = ids;
            //通过key获取value的list
            savedIds = PreferenceUtils.getStringList(AppUtils.getContext(),"userKemuId");
        }
        @Override
        public boolean hasStableIds() {
            return true;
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
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_zhenti_popuptwindow, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.kemu_tv);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.kumutype_cb);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(names.get(position));
            // The first bind of a position takes its state from savedIds or the defaults and seeds
            // selectedMap. Later binds, such as scrolling back or recycled views, tick the row
            // only if its ID is in selectedMap. Rows never scrolled into view add nothing to
            // selectedMap.
            if(!boundPositions.add(position)){
                viewHolder.checkBox.setChecked(selectedMap.containsKey(ids.get(position)));
            }else if(savedIds!=null&&savedIds.size()>0) {
                if(savedIds.contains(ids.get(position))){
                    viewHolder.checkBox.setChecked(true);
                    selectedMap.put(ids.get(position),position);
                }else{
                    viewHolder.checkBox.setChecked(false);
                }
            }else{
                // With no saved IDs the first three rows start ticked. Example: five subjects and
                // an empty stored list give rows 0, 1 and 2 ticked, and selectedMap holds those
                // three IDs with values 0, 1 and 2.
                if(position==0||position==1||position==2){
                    selectedMap.put(ids.get(position),position);
                    viewHolder.checkBox.setChecked(true);
                }else{
                    viewHolder.checkBox.setChecked(false);
                }
            }
            //条目点击事件
            convertView.setOnClickListener(new CheckToggleListener(this, viewHolder, position));
            //CheckBox的点击事件
            viewHolder.checkBox.setOnClickListener(new ReverseCheckToggleListener(this, viewHolder, position));
            return convertView;
        }

        public class ViewHolder {
            private TextView textView;
            CheckBox checkBox;
        }
    }
    /**
     * The right text and the back image both route to onClick, which saves in either case.
     */
    public void initTitleBar() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("考试科目管理");
        titleBar.getRightText().setText("完成");
        titleBar.getRightText().setOnClickListener(this);
        titleBar.getBackImage().setOnClickListener(this);
        titleBar.getRightText().setTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes this activity out of the SysApplication activity list when it is destroyed.
        SysApplication.getInstance().removeActivity(this);
    }

}
