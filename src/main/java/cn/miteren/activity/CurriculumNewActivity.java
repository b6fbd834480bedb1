/*
 * Shows a paged course list in a pull-to-refresh list, with a sort bar, a filter drawer and a cart
 * button on each course. Each network call is an HttpRequest that reports to the shared handler
 * under a message code: 2 for the course list, 3 for filter rules, and 4 to 6 for cart get, add
 * and delete. Results therefore arrive later on that handler rather than as return values.
 * onCreate wires the views and fetches the filter rules; onResume fetches the cart and posts
 * message 1; the sort tabs and the drawer's confirm button call loadCourses from page 1. Each
 * query merges baseline filters from the launching Intent, held in searcher, with drawer choices
 * in filterParams, which take precedence.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.PullToRefresh.PullToRefreshListView;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.CartBuyBean;
import cn.miteren.bean.SubjectLuboBean;
import cn.miteren.bean.SubjectLuboInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.LoginPromptDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.CartImageView;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程列表activoty
 */
public class CurriculumNewActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout screenContainer;
    PullToRefreshListView refreshListView;
    CourseAdapter adapter;
    RelativeLayout curriculumLayout;
    LoadingDialog loadingDialog;
    TitleBar titleBar;
    /**
     * Activity-level course list, separate from the list the adapter renders; the adapter only
     * sees what is passed to CourseAdapter.setCourses.
     */
    List<SubjectLuboBean.SubjectLuboData> courses;
    /**
     * Baseline filter values taken from the Intent in onCreate and blanked by the reset button;
     * loadCourses copies its three type fields into each new query before filterParams overrides
     * them.
     */
    SubjectLuboInfo.Data.Searcher searcher;
    CustomToast activityHelper;

    private RelativeLayout screenButton;
    private DrawerLayout drawerLayout;

    private RelativeLayout zonheButton;
    private View zonheIndicator;
    private RelativeLayout renqiButton;
    private View renqiIndicator;
    private RelativeLayout priceButton;
    private ImageView priceUpIcon;
    private ImageView priceDownIcon;
    private View priceIndicator;

    private TextView clearButton;
    private TextView confirmButton;
    private ListView listView;
    private static final int SORT_PRICE_ASC = 1;
    private static final int SORT_PRICE_DESC = 2;
    private static final int SORT_POPULAR = 3;
    private static final int CART_GET = 4;
    private static final int CART_ADD = 5;
    private static final int CART_DEL = 6;
    /**
     * Price toggle: 1 means the next price tap sorts ascending, 0 means it sorts descending. The
     * combined and popularity tabs put it back to 1.
     */
    private int priceSortState = 1;

    /**
     * Page number sent with the next course query; every new sort or filter sets it back to 1
     * before calling loadCourses.
     */
    int pageIndex = 1;
    /**
     * Drawer choices keyed by query field name; loadCourses reads only the keys SubjectType,
     * TaocanType, SysClassIds, CoursePriceRange and ProductsCourseType and ignores any other key.
     */
    final Map<String, String> filterParams = new HashMap<String, String>();
    List<String> selectedProductIds = new ArrayList<String>();
    ArrayList<CartBuyBean.CartBuyData> cartItems;
    private LoginPromptDialog visitorHelper;

    /**
     * Builds the list, sort bar and drawer views, then starts the filter-rule request and seeds
     * searcher from the Intent. No course query is sent here; the list fills only after a sort
     * tab, confirm, or the refresh listener triggers loadCourses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_curriculum);
        SysApplication.getInstance().addActivity(this);
        activityHelper = new CustomToast(this);
        loadingDialog = new LoadingDialog(this);
        refreshListView = (PullToRefreshListView) findViewById(R.id.curriculum_lv);
        adapter = new CourseAdapter();
        // Pull gestures go to a listener holding this activity, so paging and refresh are driven
        // from outside this class.
        refreshListView.setOnRefreshListener(new CurriculumRefreshListener(this));
        updateRefreshTime();
        listView = refreshListView.getRefreshableView();
        listView.setSelector(android.R.color.transparent);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        refreshListView.initHeaderStyle();
        refreshListView.initFooterStyle();
        courses = new ArrayList<SubjectLuboBean.SubjectLuboData>();
        //筛选
        screenButton = (RelativeLayout) findViewById(R.id.rl_screen);
        screenButton.setOnClickListener(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        //综合
        zonheButton = (RelativeLayout) findViewById(R.id.rl_zonhe);
        zonheIndicator = findViewById(R.id.zonhe_view);
        zonheButton.setOnClickListener(this);
        //人气
        renqiButton = (RelativeLayout) findViewById(R.id.rl_renqi);
        renqiIndicator = findViewById(R.id.renqi_view);
        renqiButton.setOnClickListener(this);
        //价格
        priceButton = (RelativeLayout) findViewById(R.id.rl_jiage);
        priceUpIcon = (ImageView) findViewById(R.id.top_iv);
        priceDownIcon = (ImageView) findViewById(R.id.button_iv);
        priceIndicator = findViewById(R.id.jiage_view);
        priceButton.setOnClickListener(this);

        // Only the popularity and price underlines are hidden at start, so the combined tab
        // appears selected by default.
        zonheButton.setVisibility(View.VISIBLE);
        renqiIndicator.setVisibility(View.GONE);
        priceIndicator.setVisibility(View.GONE);

        //重置和确认
        clearButton = (TextView) findViewById(R.id.cunnclos_tv);
        confirmButton = (TextView) findViewById(R.id.tv_cunnclosok);
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        findViewById(R.id.free_dismiss).setOnClickListener(this);
        screenContainer = (LinearLayout) findViewById(R.id.ll_curricu);
        curriculumLayout = (RelativeLayout) findViewById(R.id.rl_curriculun);
        initTitleBar();

        // The drawer container is emptied before the rule request so the filter views are rebuilt
        // from scratch; the reset button repeats the same pair of steps.
        screenContainer.removeAllViews();
        loadScreenRules();
        searcher = new SubjectLuboInfo.Data.Searcher();
        // A missing extra gives -1, which is stored as the string "-1" rather than as an empty
        // value.
        searcher.TaocanType = getIntent().getIntExtra("TaocanType", -1) + "";
        searcher.SubjectType = getIntent().getIntExtra("SubjectType", -1) + "";
        searcher.ProductsCourseType = getIntent().getIntExtra("ProductsCourseType", -1) + "";
        // Defaults to order 7, the same order the combined tab and the confirm button request.
        searcher.ProOrder = getIntent().getIntExtra("ProOrder", 7);
        visitorHelper = new LoginPromptDialog(this, 1);
    }

    /**
     * Stamps the pull-to-refresh header with the current time to the minute.
     */
    public void updateRefreshTime() {
        String s = AppUtils.formatNow("yyyy-MM-dd HH:mm");
        refreshListView.setLastUpdatedLabel(s);
    }

    /**
     * The right icon opens the cart, and the small text over it starts at "0" until cart data
     * arrives.
     */
    public void initTitleBar() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("课程列表");
        titleBar.getBackImage().setOnClickListener(this);
        titleBar.getRightImage().setImageResource(R.mipmap.titel_shop_noyuan);
        titleBar.getRightImage().setOnClickListener(this);
        titleBar.getRightTopText().setText("0");
    }

    //从购物车中加载
    public void loadCart() {
        // No loading dialog is shown for this fetch, since it runs quietly on every onResume; a
        // missing username is sent as an empty value.
        String url = "http://api.courses.example/app/cart.ashx?t=gets&username="
                + (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, url, CART_GET);
        request.doPostJson();
    }

    /**
     * Adds exactly one unit of the product; the loading dialog is shown here and must be dismissed
     * by whoever handles CART_ADD on the handler.
     */
    public void addToCart(String productId) {
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        String url = "http://api.courses.example/app/cart.ashx?t=add&Username="
                + PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        String urlSuccess = url + "&ProductId=" + productId + "&Count=1";
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, urlSuccess, CART_ADD);
        request.doPostJson();
    }

    /**
     * Deletes the product from the cart by id; like addToCart, it leaves the loading dialog open
     * for the CART_DEL handler to close.
     */
    public void removeFromCart(String productId) {
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        String url = "http://api.courses.example/app/cart.ashx?t=del&username="
                + PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        String urlSuccess = url + "&productid=" + productId;
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, urlSuccess, CART_DEL);
        request.doPostJson();

    }

    /**
     * Sort tabs swap which underline is visible and reload from page 1. Reset only clears filters,
     * and confirm is what reloads with them. The cart icon is blocked for visitor accounts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_zonhe: //综合
                loadingDialog.showLoadingRes(R.string.msg_load_ing);
                zonheIndicator.setVisibility(View.VISIBLE);
                renqiIndicator.setVisibility(View.GONE);
                priceIndicator.setVisibility(View.GONE);
                pageIndex = 1;
                loadCourses(7);
                priceDownIcon.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.jiagexia1));
                priceUpIcon.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.jiagetop1));
                priceSortState = 1;
                break;
            case R.id.rl_renqi: //人气
                loadingDialog.showLoadingRes(R.string.msg_load_ing);
                renqiIndicator.setVisibility(View.VISIBLE);
                zonheIndicator.setVisibility(View.GONE);
                priceIndicator.setVisibility(View.GONE);
                priceSortState = 1;
                pageIndex = 1;
                loadCourses(3);
                priceDownIcon.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.jiagexia1));
                priceUpIcon.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.jiagetop1));
                break;
            case R.id.rl_jiage: //价格
                loadingDialog.showLoadingRes(R.string.msg_load_ing);
                priceIndicator.setVisibility(View.VISIBLE);
                zonheIndicator.setVisibility(View.GONE);
                renqiIndicator.setVisibility(View.GONE);
                pageIndex = 1;
                // Toggle trace: with state 1 the first tap requests order 1 (ascending) and sets
                // 0; the next tap requests order 2 (descending) and sets 1 again. The icon for the
                // active direction is tinted with the theme colour.
                if (priceSortState == 1) {
                    priceDownIcon.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.jiagexia1));
                    priceUpIcon.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.jiagetop), R.attr.colorTheme));

                    pageIndex = 1;
                    loadCourses(SORT_PRICE_ASC);
                    priceSortState = 0;
                } else {
                    priceDownIcon.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.jiagexia), R.attr.colorTheme));
                    priceUpIcon.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.jiagetop1));
                    priceSortState = 1;
                    loadCourses(SORT_PRICE_DESC);
                }
                break;
            case R.id.rl_screen: //筛选
                drawerLayout.openDrawer(GravityCompat.END);
                break;
            // Clears drawer choices and the Intent baselines, then refetches the rules so the
            // drawer is redrawn unselected; the list itself is not reloaded until confirm.
            case R.id.cunnclos_tv: //重置
                filterParams.clear();
                searcher.TaocanType = "";
                searcher.SubjectType = "";
                searcher.ProductsCourseType = "";
                screenContainer.removeAllViews();
                loadScreenRules();
                break;
            // Closes the drawer and reloads page 1 in order 7 with the current filterParams.
            case R.id.tv_cunnclosok: //确认
                loadingDialog.showLoadingRes(R.string.msg_load_ing);
                drawerLayout.closeDrawers();
                DebugLog.log("list::" + filterParams);
                pageIndex = 1;
                loadCourses(7);
                break;
            case R.id.free_dismiss: //消失
                drawerLayout.closeDrawers();
                break;
            case R.id.taocan_gv: //套餐的
                drawerLayout.openDrawer(GravityCompat.END);
                break;
            case R.id.imageview_title_back: //返回
                finish();
                break;
            case R.id.imageView_title_right: //购物车
                // The IsVisitor preference defaults to false, so only an explicitly stored true
                // blocks the cart screen and shows the login prompt instead.
                if ((Boolean) PreferenceUtils.getPreference(this, "IsVisitor", false)) {
                    visitorHelper.checkAndShow();
                } else {
                    Intent intent = new Intent(this, Activity_buy_list.class);
                    visitorHelper.dismissSafely();
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Refreshes cart state on every return to the screen so the cart buttons and badge can reflect
     * changes made on the cart page. It also posts message 1, whose meaning lies with the handler.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadCart();
        handler.sendEmptyMessage(1);
    }

    /**
     * Builds a fresh query object on every call. Page comes from pageIndex, order from the
     * argument, ProductsTypes from the Intent, and subject and exam ids from preferences. The
     * three type fields start from the activity's searcher and are then overridden by any matching
     * filterParams entry.
     */
    void loadCourses(int proOrder) {
        SubjectLuboInfo.Data data = new SubjectLuboInfo.Data();
        SubjectLuboInfo.Data.PageInfo pageInfo = new SubjectLuboInfo.Data.PageInfo();
        // This local deliberately shadows the field, so the baseline in this.searcher is never
        // modified by a query.
        SubjectLuboInfo.Data.Searcher searcher = new SubjectLuboInfo.Data.Searcher();
        data.ExamID = (String) PreferenceUtils.getPreference(this, "examId", "");
        pageInfo.pageIndex = pageIndex;
        searcher.ProductsTypes = getIntent().getIntArrayExtra("ProductsTypes");
        searcher.ProOrder = proOrder;
        searcher.SubjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
        searcher.TaocanType = this.searcher.TaocanType;
        searcher.SubjectType = this.searcher.SubjectType;
        searcher.ProductsCourseType = this.searcher.ProductsCourseType;

        // A filter entry replaces the baseline. For example, a baseline SubjectType of "-1" with a
        // filterParams SubjectType of "2" sends "2"; SysClassIds and CoursePriceRange are set only
        // from filterParams.
        for (Map.Entry<String, String> entry : filterParams.entrySet()) {
            if (entry.getKey().equals("SubjectType")) {
                searcher.SubjectType = entry.getValue();
            }
            if (entry.getKey().equals("TaocanType")) {
                searcher.TaocanType = entry.getValue();
            }
            if (entry.getKey().equals("SysClassIds")) {
                searcher.SysClassIds = entry.getValue();
            }
            if (entry.getKey().equals("CoursePriceRange")) {
                searcher.CoursePriceRange = entry.getValue();
            }
            if (entry.getKey().equals("ProductsCourseType")) {
                searcher.ProductsCourseType = entry.getValue();
            }
        }
        data.Searcher = searcher;
        data.pageInfo = pageInfo;
        DebugLog.log("课程列表::" + new Gson().toJson(data));
        // The JSON body is serialized with Gson and passed alongside the URL; the reply is
        // delivered to the handler as message 2.
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler,
                "http://apimvc.courses.example/api/course/list", new Gson().toJson(data), 2);
        request.doGet();
    }

    /**
     * Requests the filter rules for the stored subject and exam ids; the reply arrives as message
     * 3, which is where the drawer contents are built.
     */
    private void loadScreenRules() {
        //获取当前考试ID和课程Sybject
        String path = "http://apimvc.courses.example/api/course/GetScreeningRule?SubjectId="
                + PreferenceUtils.getPreference(this, "subjectId", "")
                + "&ExamID=" + PreferenceUtils.getPreference(this, "examId", "");
        DebugLog.log("筛选：" + path);
        HttpRequest httpRequest = new HttpRequest(AppUtils.getContext(), handler, path, 3);
        httpRequest.doPostJson();
    }

    /**
     * Unregisters from the application-wide activity list, pairing with addActivity in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }

    /**
     * The span covers the whole string; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end
     * from being struck through.
     */
    private SpannableString strikeThrough(String string) {
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new StrikethroughSpan(), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch
     * milliseconds. A new formatter is made on each call, and text in any other layout throws
     * ParseException to the caller.
     */
    public static Long parseLimitTime(String string) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = simpleDateFormat.parse(string).getTime();
        DebugLog.log("限购时间::" + time);
        return time;
    }

    /**
     * Renders course rows from the list given to setCourses and marks courses whose ProductsId is
     * in the list given to setCartProductIds. Both lists must be set before rows are drawn.
     */
    class CourseAdapter extends BaseAdapter {
        final CurriculumNewActivity activity = CurriculumNewActivity.this;

        List<SubjectLuboBean.SubjectLuboData> courses;
        private List<SubjectLuboBean.SubjectLuboData.Tags> tags;
        List<String> cartProductIds;

        @Override
        public int getCount() {
            int size = 0;
            // A null course list throws here and is caught, so the count is 0 until setCourses is
            // called.
            try {
                if (courses.size() > 0) {
                    size = courses.size();
                }
            } catch (Exception e) {

            }
            return size;
        }

        /**
         * Returns the position itself, not the course, so callers must index into the course list
         * themselves.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the ViewHolder stored as the view's tag. Any exception while
         * binding is caught and ignored, so fields set before it keep their new values while the
         * rest keep what the recycled row showed.
         */
        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            final ViewHolder holder;
            View coView = convertView;
            if (coView == null) {
                holder = new ViewHolder();
                coView = LayoutInflater.from(CurriculumNewActivity.this).inflate(R.layout.item_curriculun, null);
                holder.coverImage = (ImageView) coView.findViewById(R.id.kecheng_iv);
                holder.titleText = (TextView) coView.findViewById(R.id.title_tv);
                holder.currentPriceText = (TextView) coView.findViewById(R.id.currentprice_tv);
                holder.classHoursText = (TextView) coView.findViewById(R.id.ClassHoursCount_tv);
                holder.buyCountText = (TextView) coView.findViewById(R.id.pBuy_tv);
                holder.tagsLayout = (LinearLayout) coView.findViewById(R.id.tags_ll);
                holder.strikePriceText = (TextView) coView.findViewById(R.id.tv_strike_span);
                holder.shopButton = (CartImageView) coView.findViewById(R.id.curricu_iv_shop);
                holder.limitText = (TextView) coView.findViewById(R.id.curricu_tv_limit);
                holder.stopSaleText = (TextView) coView.findViewById(R.id.curricu_tv_stopSaleDate);
                holder.saleCountText = (TextView) coView.findViewById(R.id.curricu_tv_cansalecount);
                coView.setTag(holder);
            } else {
                holder = (ViewHolder) coView.getTag();
            }
            // Recycled rows still hold tag views from their previous course, so they are removed
            // before new ones are added.
            holder.tagsLayout.removeAllViews();

            //数据
            try {
                AppUtils.loadImageWithError(holder.coverImage, courses.get(position).Img, R.mipmap.u_default);
                holder.titleText.setText(courses.get(position).Title);
                holder.currentPriceText.setText("¥" + courses.get(position).CurrentPrice);
                holder.strikePriceText.setText(strikeThrough("¥" + courses.get(position).Price));

                holder.classHoursText.setText(courses.get(position).ClassHoursCount);
                holder.buyCountText.setText(courses.get(position).pBuy + "人已购买");
                holder.buyCountText.setVisibility(View.INVISIBLE);
                // A limit of 0 hides the seat line. Otherwise, for example, CanSaleCount 3 and
                // LimitSaleCount 10 give "剩余3席  限售10席", with the 3 drawn in orange.
                if (courses.get(position).LimitSaleCount == 0) {
                    holder.saleCountText.setVisibility(View.GONE);
                } else {
                    holder.saleCountText.setVisibility(View.VISIBLE);
                    holder.saleCountText.setText(Html.fromHtml("剩余<font color='#FF6700'>" + courses.get(position).CanSaleCount + "</font>席  限售"
                            + courses.get(position).LimitSaleCount + "席"));
                }

                if (TextUtils.isEmpty(courses.get(position).StopSaleDate)) {
                    holder.stopSaleText.setVisibility(View.GONE);
                } else {
                    holder.stopSaleText.setVisibility(View.VISIBLE);
                    // Keeps the first 10 characters, the yyyy-MM-dd part of the stop-sale
                    // timestamp, and adds "停售".
                    holder.stopSaleText.setText(courses.get(position).StopSaleDate.substring(0, 10) + "停售");
                }
                tags = courses.get(position).Tags;
                // The icon offers removal when the product is already in the cart and adding
                // otherwise; contains compares id strings with equals.
                if (cartProductIds.contains(courses.get(position).ProductsId)) {
                    holder.shopButton.setImageResource(R.mipmap.cancel_shop);
                } else {
                    holder.shopButton.setImageResource(R.mipmap.add_shop);
                }
                //标签
                if (tags.size() > 0 && tags != null) {
                    // Each tag inflates its own themed view. Its shape outline (0.5dp) and its
                    // text take the tag's Color string through Color.parseColor. An unparseable
                    // colour throws and is caught, which stops the remaining tags of that row.
                    for (int i = 0; i < tags.size(); i++) {
                        View view = AppUtils.inflateWithTheme(R.layout.item_tags_curriculun_sizesmall);
                        TextView textView = (TextView) view.findViewById(R.id.taocan_tv);
                        textView.setText(tags.get(i).Title);
                        GradientDrawable drawables = (GradientDrawable) textView.getBackground();
                        drawables.setStroke(AppUtils.dpToPx(0.5), Color.parseColor(tags.get(i).Color + ""));
                        textView.setTextColor(Color.parseColor(tags.get(i).Color + ""));
                        holder.tagsLayout.addView(view);
                    }
                }
            } catch (Exception e) {

            }

            //点击事件
            holder.shopButton.setOnClickListener(new SubjectItemClickListener(this, position, holder));
            // Listeners are set on every bind, not only when the row is created, so a recycled row
            // always acts on its current position.
            coView.setOnClickListener(new RecordPlayClickListener(this, position));

            return coView;
        }

        /**
         * Stores the reference without copying, so later changes to that list appear on the next
         * redraw.
         */
        public void setCourses(List<SubjectLuboBean.SubjectLuboData> courses) {
            this.courses = courses;
        }

        /**
         * Ids are matched against each course's ProductsId to choose the cart icon.
         */
        public void setCartProductIds(List<String> cartProductIds) {
            this.cartProductIds = cartProductIds;
        }

        /**
         * Caches the row's child views so getView avoids repeated findViewById calls on recycled
         * rows.
         */
        class ViewHolder {
            private ImageView coverImage;
            private TextView titleText;
            private TextView currentPriceText;
            private TextView classHoursText;
            private TextView buyCountText;
            private LinearLayout tagsLayout;
            private TextView strikePriceText;
            CartImageView shopButton;
            private TextView limitText;
            private TextView stopSaleText;
            private TextView saleCountText;
        }

    }

    /**
     * Created during field initialization, before onCreate runs, so it already exists when
     * onCreate builds the first HttpRequest; every request in this class reports to it.
     */
    Handler handler = new CurriculumHandler(this);
    int pageStart = 1;
}
