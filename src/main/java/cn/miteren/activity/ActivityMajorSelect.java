/*
 * Lets the user browse and search a three-level tree of categories, sub-categories and majors,
 * received as the "dataChildren" intent extra. loadMajors flattens the tree into allItems, with a
 * parallel list of header flags. MajorListAdapter draws that list and marks the leaf whose ID
 * equals the stored "examId" preference. The search button rebuilds a filtered pair of lists from
 * leaf names and swaps them into the same adapter; an empty keyword swaps the full lists back. The
 * top categories also feed a horizontal strip and a full-screen grid popup, which the arrow layout
 * toggles.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.adapter.TopCategoryAdapter;
import cn.miteren.bean.STExamsBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HorizontalListView;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ScreenSize;
import cn.miteren.utils.ThemeUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ActivityMajorSelect extends Activity implements View.OnClickListener {

    ListView majorListView;
    TextView searchButton, majorTitle;
    private TextView gridTitleRight;
    MajorListAdapter majorAdapter;
    HorizontalListView horizontalList;// 横向的ListView   (适配器类是TopCategoryAdapter类)
    private GridView gridView;
    private GridMajorAdapter gridAdapter;
    private LinearLayout arrowLayout;
    private EditText searchEdit;
    private CustomToast toastUtils;
    PopupWindow popupWindow;
    private TitleBar titleBar;
    int selectedIndex;
    int lastIndex;
    InputMethodManager inputMethodManager;
    boolean imeActive;
    private ImageView searchBack, searchIcon;
    private RelativeLayout emptyLayout;
    TopCategoryAdapter horizontalAdapter;
    String searchKeyword;
    /**
     * allItems holds sub-category header rows and their leaf rows in display order; headerItems
     * holds only the headers; filteredItems holds the current search result in the same layout.
     */
    List<STExamsBean.Data.Children> headerItems,filteredItems,allItems;
    /**
     * Holds only third-level entries, and search scans only this list.
     */
    private List<STExamsBean.Data.Children> leafItems;
    List<STExamsBean.Data.Children> dataChildren;
    /**
     * Each flag list runs parallel to its item list (itemIsHeader to allItems, filteredIsHeader to
     * filteredItems). getView reads the flag at every position up to the item count, so both lists
     * of a pair must always grow and clear together.
     */
    List<Boolean> itemIsHeader,filteredIsHeader;
    int scrollState = 0;
    int searchMode = 0; // 1 while search results are listed
    private LinearLayout horizontalScrollLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_major_select);

        arrowLayout = (LinearLayout)findViewById(R.id.ll_major_select_jiantou);
        arrowLayout.setOnClickListener(this);
        majorTitle=(TextView)findViewById(R.id.zhuanyeitem_majortitle_text);
        majorListView = (ListView) findViewById(R.id.lv_major);
        emptyLayout = (RelativeLayout)findViewById(R.id.rl_zhuanye_no);
        horizontalList = (HorizontalListView) findViewById(R.id.hs);
        searchButton = (TextView) findViewById(R.id.textview_sousuotitle_right);
        searchEdit = (EditText) findViewById(R.id.et_sousuo_context);
        horizontalScrollLayout=(LinearLayout) findViewById(R.id.ll_HorizontalScroll);
        searchBack = (ImageView) findViewById(R.id.imageview_sousuotitle_back);
        searchIcon = (ImageView) findViewById(R.id.sousuo_iv);
        searchIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.sousuo_magnifier), R.attr.colorTheme));

        searchBack.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        allItems = new ArrayList();
        itemIsHeader = new ArrayList();
        headerItems=new ArrayList();
        leafItems=new ArrayList();
        filteredIsHeader = new ArrayList();
        filteredItems = new ArrayList();
        toastUtils=new CustomToast(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        loadMajors();
    }

    private void loadMajors() {
        try {
            // The whole load sits in a try whose catch is empty, so any exception here stops the
            // load silently and leaves both adapters unset.
            dataChildren = (List<STExamsBean.Data.Children>) getIntent().getSerializableExtra("dataChildren");
            DebugLog.log("传递的值dataChildren::" + dataChildren.size() + "值：" + dataChildren.toString());
            if (dataChildren.size() > 0&&dataChildren!=null) {
                emptyLayout.setVisibility(View.GONE);
                // Top categories themselves are not listed. Example: a category whose first child
                // has leaves L1 and L2 and whose second child has isTitle() false gives allItems
                // [C1, L1, L2, C2] and itemIsHeader [true, false, false, true].
                for (int i = 0; i < dataChildren.size(); i++) {
                    for (int j = 0; j < dataChildren.get(i).Children.size(); j++) {
                        allItems.add(dataChildren.get(i).Children.get(j));
                        headerItems.add(dataChildren.get(i).Children.get(j));
                        itemIsHeader.add(true);
                        // A middle node without a leaf list (isTitle() false) is listed with no leaves.
                        for (int k = 0; dataChildren.get(i).Children.get(j).isTitle() && k < dataChildren.get(i).Children.get(j).Children.size(); k++) {
                            allItems.add(dataChildren.get(i).Children.get(j).Children.get(k));
                            itemIsHeader.add(false);
                            leafItems.add(dataChildren.get(i).Children.get(j).Children.get(k));
                        }
                    }
                }
                // The adapter keeps references to allItems and itemIsHeader, the same list objects
                // the search later passes back to update().
                majorAdapter = new MajorListAdapter(this, allItems, itemIsHeader); // 创建adapter适配器
                majorListView.setAdapter(majorAdapter); // 加载adapter适配器到listview控件上
                horizontalAdapter = new TopCategoryAdapter(this, dataChildren);
                horizontalList.setAdapter(horizontalAdapter);
                horizontalList.setOnTouchListener(new KeyboardHideTouchListener(this));
                horizontalList.setOnItemClickListener(new MajorSelectItemListener(this));
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        // This lies outside the try, so the scroll listener is attached even when loading failed.
        majorListView.setOnScrollListener(new CategoryScrollListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_major_select_jiantou:
                // The keyboard is hidden only when the input method manager reports itself active,
                // before the popup covers the screen.
                imeActive = inputMethodManager.isActive();
                if (imeActive) {
                    inputMethodManager.hideSoftInputFromWindow(searchButton.getWindowToken(), 0);
                }
                toggleMajorPopup(view);
                break;
            case R.id.imageview_sousuotitle_back:
                finish();
                break;
            case R.id.textview_sousuotitle_right:
                imeActive = inputMethodManager.isActive();
                if (imeActive) {
                    inputMethodManager.hideSoftInputFromWindow(searchButton.getWindowToken(), 0);
                }
                // Results from the previous search are cleared before new matches are collected,
                // and searchMode is set to 1 up front. The two branches below that show no results
                // set it back to 0.
                searchEdit.clearFocus();
                filteredIsHeader.clear();
                filteredItems.clear();
                searchMode = 1;
                String keywords = searchEdit.getText().toString();
                String temp = "";
                String tempLeft = "";
                // Name matching uses String.contains, so it is case-sensitive. Example: two
                // matching leaves with IDs "12" and "3" under parent "A" give temp "12,3," and
                // tempLeft "A,A,".
                for (int i = 0; i < leafItems.size(); i++) {
                    if (leafItems.get(i).Name.contains(keywords)) {
                        temp += leafItems.get(i).ID + ",";
                        tempLeft += leafItems.get(i).ParentID + ",";
                    }
                }
                // This check comes before the match test because every name contains the empty
                // string. An empty keyword would otherwise list every leaf as a result, so it
                // restores the full list and the horizontal strip instead.
                if(TextUtils.isEmpty(keywords)){
                    searchMode = 0;
                    horizontalScrollLayout.setVisibility(View.VISIBLE);
                    majorAdapter.update(this, allItems, itemIsHeader);
                    majorAdapter.notifyDataSetChanged();
                }else if (!TextUtils.isEmpty(temp)) {
                    // Membership is then tested with contains on these joined strings, lowercased
                    // on both sides. Leaf IDs are wrapped in commas so that only whole IDs match.
                    temp = "," + temp.toLowerCase();
                    tempLeft = tempLeft.toLowerCase();
                    if (dataChildren.size() > 0&&dataChildren!=null) {
                        for (int i = 0; i < dataChildren.size(); i++) {
                            // Each leaf's ParentID is compared against the ID of each top-level
                            // category.
                            if (tempLeft.contains(dataChildren.get(i).ID.toLowerCase())) {
                                // Only the first sub-category of each matching category becomes a
                                // result header, and only that sub-category's leaves are tested
                                // against the matched IDs.
                                filteredItems.add(dataChildren.get(i).Children.get(0));
                                filteredIsHeader.add(true);
                                for (int j = 0; dataChildren.get(i).Children.get(0).isTitle() && j < dataChildren.get(i).Children.get(0).Children.size(); j++) {
                                    if(temp.contains("," + dataChildren.get(i).Children.get(0).Children.get(j).ID.toLowerCase() + ",")){
                                        filteredItems.add(dataChildren.get(i).Children.get(0).Children.get(j));
                                        filteredIsHeader.add(false);
                                    }
                                }
                            }
                        }
                        // The category strip is hidden while results are listed, and the list
                        // jumps back to its first row.
                        horizontalScrollLayout.setVisibility(View.GONE);
                        majorAdapter.update(this, filteredItems, filteredIsHeader);
                        majorAdapter.notifyDataSetChanged();
                        majorListView.setSelection(0);
                    }
                } else {
                    // When no leaf name matches, the adapter is not updated, and a toast reports
                    // that no related major was found.
                    searchMode = 0;
                    toastUtils.showText("没有相关专业");
                }
                break;

        }
    }

    Handler taskHandler=new MajorSelectHandler(this);
    Handler uiHandler =new MajorSelectHandler2(this);
    Runnable showTask=new SelectParentRunnable(this);
    Runnable hideTask=new MajorSelectScrollRunnable(this);
    /**
     * Both show and hide post with zero delay after cancelTasks removes any pending task, so of
     * several quick calls only the last one's runnable runs.
     */
    public void show(){
        cancelTasks();
        uiHandler.postDelayed(showTask,0);
    }
    public void hide(){
        cancelTasks();
        uiHandler.postDelayed(hideTask,0);
    }
    public void cancelTasks(){
        uiHandler.removeCallbacks(hideTask);
        uiHandler.removeCallbacks(showTask);
    }

    /**
     * A non-null popupWindow means this method showed the popup; it is dismissed and nulled so the
     * next click builds a fresh one.
     */
    private void toggleMajorPopup(View anchorView) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            showMajorPopup(anchorView);
        }
    }

    protected void showMajorPopup(View anchorView) {
        ScreenSize screenSize = new ScreenSize(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_major_gridview, null);
        gridView = (GridView) contentView.findViewById(R.id.liebie_lv_major); // 找到GridView控件
        gridTitleRight = (TextView) contentView.findViewById(R.id.tvleibie_title_right);
        try {
            // Any exception while building the grid adapter is ignored, and the popup is shown
            // without it.
            gridAdapter = new GridMajorAdapter(this,dataChildren);
            gridView.setAdapter(gridAdapter);
        } catch (Exception e) {
        }
        // The popup is focusable and sized to the full screen width by the screen height minus the
        // status bar. It is placed at y equal to the status bar height. Example: a 1920 px screen
        // with a 75 px status bar gives a 1845 px popup starting at y 75. Clipping is turned off
        // so this placement is kept as given.
        popupWindow = new PopupWindow(contentView, screenSize.getWidth(), screenSize.getHeight() - getStatusBarHeight(), true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, getStatusBarHeight());
        gridTitleRight.setOnClickListener(new MajorDialogDismissListener(this));
    }

    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform's "status_bar_height" dimension by name; getIdentifier returns 0
        // when it is absent, so the method then returns 0 px.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Draws a flat list of header and leaf rows. The row type at each position comes from the
     * isHeader flag list at the same index.
     */
    class MajorListAdapter extends BaseAdapter {
        final ActivityMajorSelect activity = ActivityMajorSelect.this;
        Context context;
        List<STExamsBean.Data.Children> items;
        List<Boolean> isHeader;
        private int selectedPosition;

        public MajorListAdapter(Context context, List<STExamsBean.Data.Children> items, List<Boolean> isHeader) {
            this.context = context;
            this.items = items;
            this.isHeader = isHeader;
        }

        @Override
        public int getCount() {
            return items.size() > 0 && items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the item.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ListViewHolder holder;
            if (convertView == null) {
                holder = new ListViewHolder(); // 零散布局优化代码
                convertView = LayoutInflater.from(context).inflate(R.layout.item_major_zhuanye, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_zhuanyeitem_majorname);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_zhuanyeitem_select);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }
            // The check icon is re-tinted with the theme colour on every bind, because rows are
            // recycled.
            holder.checkIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.major_select), R.attr.colorTheme));
            // Header rows get the header background and no check icon. Leaf rows read "examId"
            // from preferences on every bind. The leaf with an equal ID gets the accent text
            // colour and a visible check icon; every other leaf gets the default text colour and
            // no icon.
            if (isHeader.get(position)) {
                convertView.setBackgroundResource(R.color.zhunyecolor);
                DebugLog.log("listview专业名字：" + items.get(position).Name);
                holder.nameText.setText(items.get(position).Name);
                holder.checkIcon.setVisibility(View.GONE);
            } else {
                holder.checkIcon.setVisibility(View.VISIBLE);
                convertView.setBackgroundResource(com.lecloud.skin.R.color.white);
                String examid = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
                if(!TextUtils.isEmpty(examid)&& items.get(position).ID.equals(examid)){
                    holder.nameText.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
                    holder.nameText.setText(items.get(position).Name);
                    holder.checkIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.major_select), R.attr.colorTheme));
                    holder.checkIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.nameText.setTextColor(AppUtils.getColorRes(R.color.txt_default6));
                    holder.nameText.setText(items.get(position).Name);
                    holder.checkIcon.setVisibility(View.GONE);
                }

            }
            // A new click listener is attached on each bind, carrying the current position and
            // holder, since a recycled view may now show a different row.
            convertView.setOnClickListener(new MajorSelectClickListener(this,position,holder));
            return convertView;
        }
        class ListViewHolder {
            public TextView nameText;
            ImageView checkIcon;
        }
        /**
         * Only swaps the list references; callers must call notifyDataSetChanged afterwards, as
         * the search branches do.
         */
        final void update(
                Context context,
                List<STExamsBean.Data.Children> items,
                List<Boolean> isHeader
        ) {
            this.context = context;
            this.items = items;
            this.isHeader = isHeader;
        }
    }

    // #################################自定义 gridview的适配器开始###############################################
    class GridMajorAdapter extends BaseAdapter {
        final ActivityMajorSelect activity = ActivityMajorSelect.this;

        private Context context;
        private List<STExamsBean.Data.Children> items;
        /**
         * Backs the popup grid with one cell per top-level category, showing its name and its Ico
         * image.
         */
        public GridMajorAdapter(Context context,List<STExamsBean.Data.Children> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {

            return items.size() > 0 && items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {

            // Unlike the list adapter, returns the category object at the position.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GridViewHolder holder = null;
            if (convertView == null) {
                holder = new GridViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_majorleilie_select, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.item_leilieiv);
                holder.name = (TextView) convertView.findViewById(R.id.item_leiliename);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }


            holder.name.setText(items.get(position).Name);
            DebugLog.log("图片：："+items.get(position).Ico);
            // Universal Image Loader fetches Ico into the cell's icon on every bind, so a recycled
            // cell gets the image for its new category.
            ImageLoader.getInstance().displayImage(items.get(position).Ico, holder.icon);
            // Each bind attaches a fresh cell listener that carries the current position.
            convertView.setOnClickListener(new MajorSelectItemClickListener(this,position));
            return convertView;
        }

        class GridViewHolder {
            public ImageView icon;
            public TextView name;
        }
    }

    // #################################自定义 gridview的适配器结束###############################################

}
