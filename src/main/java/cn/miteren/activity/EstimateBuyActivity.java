/*
 * Purchase screen for a course item: it loads pricing for one of three product kinds, shows
 * month-length discount options in a horizontal list with the computed total, and places the order
 * when the user confirms. The intent extra "type" picks the path in both the price request and the
 * confirm click: "2" posts ProductsBuy and BuyDeal bodies for difficulty or tag products, "1" does
 * the same for chapter products, and any other value uses the GetClassHoursBuy and GetOrder GETs.
 * Every network reply reaches the shared handler tagged with a request code, and MonthAdapter
 * writes the default month choice and total back into activity fields that the confirm click then
 * sends.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.bean.EatimateBuyBean;
import cn.miteren.bean.FrequencyPurchaseBean;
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

import com.google.gson.Gson;

import java.text.DecimalFormat;

public class EstimateBuyActivity extends AppCompatActivity implements View.OnClickListener {
    private String classHoursId;
    private String sysClassId;

    private TextView titleView;
    private String title;
    private RadioGroup radioGroup;

    TextView totalView;

    private String username;
    private String subjectId;
    MonthAdapter adapter;
    private RecyclerView recyclerView;
    private TextView confirmButton;
    LoadingDialog loadingDialog;
    CustomToast toastHelper;

    public ImageView invoiceCheckIv;
    /**
     * Starts true, so the purchase agreement counts as accepted and the icon is tinted as selected
     * until the user taps it; the confirm click is refused while this is false.
     */
    private boolean invoiceChecked = true;
    public LinearLayout invoiceProtocolLayout;
    public WebView protocolWebView;
    //选中的月份
    int buyMonthCount;
    //0为购买单节，1为购买全包
    int buyAllPack;
    //是否勾选买全包
    CheckBox agreeCheckBox;
    /**
     * Index of the highlighted month option; stays -1 until bindItem draws position 1 and sets it
     * to 1, and the all-pack price formula reads the activity's discount list at this index.
     */
    int selectedIndex = -1;

    //需要展示数据
    EatimateBuyBean.Data data;

    /**
     * Request codes passed to HttpRequest so the shared handler can tell which call a reply
     * belongs to; they must stay distinct from one another.
     */
    private final int requestClassHoursBuy = 1;
    private final int requestOrder = 2;
    private final int requestProductsBuy = 3;
    private final int requestBuyDeal = 4;
    private final int requestProtocol = 5;


    /**
     * Receives every HTTP reply started from this activity, and is built around this activity
     * instance.
     */
    private Handler handler = new EstimateBuyHandler(EstimateBuyActivity.this);
    private int extraFlag;
    //标签id
    private String tagId;
    private int difficultType;
    private LoginPromptDialog visitorDialog;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the layout is inflated with the applied theme.
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_estimate_buy);
        // Registered in the app-wide activity list here and removed again in onDestroy; the two
        // calls must stay paired.
        SysApplication.getInstance().addActivity(this);

        loadingDialog = new LoadingDialog(this);
        toastHelper = new CustomToast(this);

        // Both default to an empty string when nothing is stored; subjectId is used in the
        // class-hours URLs only when the SysClassId extra is absent or empty.
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
        try {
            sysClassId = getIntent().getStringExtra("SysClassId");
        } catch (Exception e) {

        }
        classHoursId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        tagId = getIntent().getStringExtra("TagID");
        type = getIntent().getStringExtra("type");
        // Defaults to 0, which matches neither difficulty branch, so ProductsType is then not
        // assigned by this code unless a tag id overrides it.
        difficultType = getIntent().getIntExtra("DifficultType", 0);
        visitorDialog = new LoginPromptDialog(EstimateBuyActivity.this, 2);
        initViews();
    }

    //初始化View
    private void initViews() {

        TitleBar titleBar = new TitleBar(EstimateBuyActivity.this);
        titleBar.setTitle("安全支付");
        titleBar.getBackImage().setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.estimate_buy_title);
        titleView.setText(title + "");
        agreeCheckBox = (CheckBox) findViewById(R.id.estimate_buy_cb);
        agreeCheckBox.setOnCheckedChangeListener(new AllPackCheckListener(EstimateBuyActivity.this));
        totalView = (TextView) findViewById(R.id.estimate_buy_total);
        confirmButton = (TextView) findViewById(R.id.estimate_buy_confirm);
        confirmButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_test_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(EstimateBuyActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MonthAdapter();
        int space = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setAdapter(adapter);
        // The price request must match the branch the confirm click later takes for the same type
        // value: "2" and "1" post JSON, and any other value, including null, goes to the
        // class-hours GET.
        if (!TextUtils.isEmpty(type) && type.equals("2")) {
            requestProductsBuyByDifficulty();
        } else if (!TextUtils.isEmpty(type) && type.equals("1")) {
            requestProductsBuyChapter();
        } else {
            requestClassHoursBuy();
        }
        invoiceCheckIv = (ImageView) findViewById(R.id.invoice_protocol_estimate_iv);

        // Starts tinted as selected to match invoiceChecked being true.
        invoiceCheckIv.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.invoice_select), R.attr.colorTheme));

        invoiceCheckIv.setOnClickListener(this); //发票协议点击事件
        protocolWebView = (WebView) findViewById(R.id.user_protocol_estimate_wb);
        protocolWebView.getSettings().setJavaScriptEnabled(true); //启用JavaScript
        // 0 is a fully transparent ARGB colour, so whatever lies behind the WebView shows through
        // the page.
        protocolWebView.setBackgroundColor(0); //设置背景颜色 透明
        protocolWebView.setWebViewClient(new AgreementWebViewClient(EstimateBuyActivity.this));
        invoiceProtocolLayout = (LinearLayout) findViewById(R.id.invoice_protocol_estimate_ll);
        // Issued only after the protocol views above are assigned; its reply comes back under
        // requestProtocol.
        loadProtocol();

    }

    public void loadProtocol() {
        // The protocol HTML is fetched by a fixed document id together with the app's fixed guid,
        // independent of the item being bought.
        String Url = "http://apimvc.example/api/STExams/GetProtocolHTML?SysClassId=" + AppUtils.getFixedGuid() +
                "&id=ec2a0530-4cf2-4142-9d4a-ee33a3e0479d";
        new HttpRequest(AppUtils.getContext(), handler, Url, requestProtocol).startGet();
    }

    public void requestClassHoursBuy() {
        loadingDialog.showLoading();
        String Url;
        // An explicit SysClassId extra takes precedence over the stored subjectId as the subjectId
        // query value; both URLs are signed with getSignKey.
        if (!TextUtils.isEmpty(sysClassId)) {
            Url = "http://apimvc.example/ZhangJieKeService/GetClassHoursBuy?username=" + username
                    + "&subjectId=" + sysClassId + "&ClassHoursId=" + classHoursId + "&key=" + AppUtils.getSignKey();
        } else {
            Url = "http://apimvc.example/ZhangJieKeService/GetClassHoursBuy?username=" + username
                    + "&subjectId=" + subjectId + "&ClassHoursId=" + classHoursId + "&key=" + AppUtils.getSignKey();
        }

        new HttpRequest(AppUtils.getContext(), handler, Url, requestClassHoursBuy).startGet();

    }

    public void requestProductsBuyByDifficulty() {
        loadingDialog.showLoading();
        FrequencyPurchaseBean postBean = new FrequencyPurchaseBean();
        FrequencyPurchaseBean.FrequencyPurchaseBeanData data = new FrequencyPurchaseBean.FrequencyPurchaseBeanData();

        data.username = username;
        DebugLog.log("difficultType:" + difficultType);
        // difficultType 1 maps to product type 14 and 2 maps to 11; other values leave
        // ProductsType unassigned here.
        if (difficultType == 1) {
            data.ProductsType = 14;
        } else if (difficultType == 2) {
            data.ProductsType = 11;
        }

        // Runs after the difficulty mapping, so a non-empty tag id always wins: product type 15
        // with unlock type 5 and the tag attached.
        if (!TextUtils.isEmpty(tagId)) {
            data.ProductsType = 15;
            data.UnlockType = 5;
            data.TagID = tagId;
        }

        data.Id = classHoursId;
        postBean.Data = data;
        DebugLog.log("章节课数据:" + new Gson().toJson(postBean));

        // The reply uses requestProductsBuy, the same code as the chapter request, so the handler
        // cannot tell the two apart by code alone.
        new HttpRequest(AppUtils.getContext(), handler, "http://tikuapi.example/api/TestPaper/ProductsBuy", new Gson().toJson(postBean), requestProductsBuy).startPost();

    }

    public void requestProductsBuyChapter() {
        loadingDialog.showLoading();
        FrequencyPurchaseBean postBean = new FrequencyPurchaseBean();
        FrequencyPurchaseBean.FrequencyPurchaseBeanData data = new FrequencyPurchaseBean.FrequencyPurchaseBeanData();

        data.username = username;
        // Chapter products are fixed at product type 13 with unlock type 2.
        data.ProductsType = 13;
        data.UnlockType = 2;
        data.Id = classHoursId;
        postBean.Data = data;
        DebugLog.log("章节课数据:" + new Gson().toJson(postBean));

        new HttpRequest(AppUtils.getContext(), handler, "http://tikuapi.example/api/TestPaper/ProductsBuy", new Gson().toJson(postBean), requestProductsBuy).startPost();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair 100/100 is acted on: the result is passed up to this activity's caller
        // before it closes; every other result is ignored.
        if (requestCode == 100 && resultCode == 100) {
            setResult(100);
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.estimate_buy_confirm:
                // Agreement is checked before the visitor flag, so a visitor who unticked the
                // agreement sees the toast rather than the login prompt.
                if (!invoiceChecked) {
                    toastHelper.showText("请先同意购买协议");
                    return;
                }
                // Re-read here rather than reusing the onCreate value, so the order uses the
                // stored username as it is at click time.
                username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
                boolean isVisitor = (boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
                if (isVisitor) {
                    visitorDialog.checkAndShow();
                    return;
                }
                loadingDialog.showLoadingRes(R.string.msg_load_ing);
                visitorDialog.dismissSafely();
                if (!TextUtils.isEmpty(type) && type.equals("2")) {
                    FrequencyPurchaseBean postBean = new FrequencyPurchaseBean();
                    FrequencyPurchaseBean.FrequencyPurchaseBeanData data = new FrequencyPurchaseBean.FrequencyPurchaseBeanData();

                    data.username = username;

                    // Same mapping as requestProductsBuyByDifficulty; the two must stay in step so
                    // the deal refers to the same product type whose price was shown.
                    if (difficultType == 1) {
                        data.ProductsType = 14;
                    } else if (difficultType == 2) {
                        data.ProductsType = 11;
                    }

                    if (!TextUtils.isEmpty(tagId)) {
                        data.ProductsType = 15;
                        data.UnlockType = 5;
                        data.TagID = tagId;
                    }

                    data.Id = classHoursId;
                    // buyMonthCount is the TotalMonth that bindItem wrote for the default option;
                    // buyAllPack is sent as IsByOther.
                    data.BuyMonthCount = buyMonthCount;
                    data.IsByOther = buyAllPack;
                    postBean.Data = data;
                    DebugLog.log("高频数据:" + new Gson().toJson(postBean));


                    new HttpRequest(AppUtils.getContext(), handler, "http://tikuapi.example/api/TestPaper/BuyDeal", new Gson().toJson(postBean), requestBuyDeal).startPost();

                } else if (!TextUtils.isEmpty(type) && type.equals("1")) {
                    FrequencyPurchaseBean postBean = new FrequencyPurchaseBean();
                    FrequencyPurchaseBean.FrequencyPurchaseBeanData data = new FrequencyPurchaseBean.FrequencyPurchaseBeanData();

                    data.username = username;
                    // Unlike the difficulty branch, the chapter deal carries no all-pack flag.
                    data.ProductsType = 13;
                    data.UnlockType = 2;
                    data.Id = classHoursId;
                    data.BuyMonthCount = buyMonthCount;
                    postBean.Data = data;
                    DebugLog.log("章节课数据:" + new Gson().toJson(postBean));


                    new HttpRequest(AppUtils.getContext(), handler, "http://tikuapi.example/api/TestPaper/BuyDeal", new Gson().toJson(postBean), requestBuyDeal).startPost();

                } else {
                    // This local shadows the type field; it only supplies OrderFromType=1 and has
                    // no effect on which branch ran.
                    String type = "1";
                    String AppID = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
                    String AppSign = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "sign", "");
                    // Same subjectId precedence as requestClassHoursBuy, but this URL is signed
                    // with getTokenSign and also carries the stored examId and sign as
                    // AppSysClassID and AppSign.
                    String Url = "http://wap.example/ZhangJieKeService/GetOrder?username=" + username +
                            "&BuyMonthCount=" + buyMonthCount + "&IsBuyAllPack=" + buyAllPack +
                            "&subjectId=" + (TextUtils.isEmpty(sysClassId) ? subjectId : sysClassId) + "&ClassHoursId=" + classHoursId + "&OrderFromType="
                            + type + "&AppSysClassID=" + AppID + "&AppSign=" + AppSign + "&key=" + AppUtils.getTokenSign();
                    DebugLog.log("下订单url:" + Url);
                    new HttpRequest(AppUtils.getContext(), handler, Url, requestOrder).startGet();
                }
                break;
            case R.id.invoice_protocol_estimate_iv:
                // Each tap flips the flag and restyles both the icon and the confirm button, which
                // turns gray while the agreement is unchecked.
                invoiceChecked = !invoiceChecked;
                if (invoiceChecked) {
                    invoiceCheckIv.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.invoice_select), R.attr.colorTheme));
                    confirmButton.setBackgroundColor(AppUtils.getColorRes(R.color.colorAccount));
                } else {
                    invoiceCheckIv.setImageResource(R.mipmap.invoice_unselect);
                    confirmButton.setBackgroundColor(AppUtils.getColorRes(android.R.color.darker_gray));
                }
                break;
            case R.id.imageview_title_back:
                finish();
                break;
        }
    }

    /**
     * Shows one row per entry in the month discount list; setData only stores the data and
     * triggers no redraw, so the caller must refresh the list afterwards.
     */
    class MonthAdapter extends RecyclerView.Adapter {
        final EstimateBuyActivity activity = EstimateBuyActivity.this;
        int selectedMonth = 1;
        EatimateBuyBean.Data data;
        private boolean defaultPending = true;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((MonthViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // A missing level of data (no data yet, or no Discount) throws inside the try and
            // yields 0 rows, so the list stays empty until pricing arrives.
            int count = 0;
            try {
                if (data.Discount.MonthDiscountList != null)
                    count = data.Discount.MonthDiscountList.size();
            } catch (Exception e) {
            }
            return count;
        }

        public void setData(EatimateBuyBean.Data data) {
            this.data = data;
        }

        public MonthViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = AppUtils.inflateWithTheme(R.layout.item_estimate_buy);

            MonthViewHolder holder = new MonthViewHolder(view);
            view.setOnClickListener(new EstimateBuyItemClickListener(MonthAdapter.this, parent));
            return holder;
        }

        public void bindItem(MonthViewHolder holder, int position) {
            holder.discountText.setText(data.Discount.MonthDiscountList.get(position).Discount + "折");
            holder.monthText.setText(data.Discount.MonthDiscountList.get(position).TotalMonth + "个月");
            // The row position is kept on the view as its tag and overwritten on every bind, since
            // rows are recycled.
            holder.root.setTag(position);

            // Only position 1 is treated as the default choice: it is highlighted, and its price
            // and month count are pushed into the activity each time that row is bound. Example:
            // Discount 8, TotalMonth 3 and CurrentPrice 10 give 8 * 3 * 0.1 * 10 = 24.0, shown as
            // "¥ 24.00".
            if (position == 1) {
                defaultPending = false;
                holder.root.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.estimate_buy_select), R.attr.colorTheme));
                double monthCount = data.Discount.MonthDiscountList.get(position).TotalMonth;
                double cost = (data.Discount.MonthDiscountList.get(position).Discount * monthCount) * 0.1 * data.CurrentPrice;
                // With the all-pack flag on, the base is OriginMoney scaled by AllPackDiscount in
                // tenths times the month count, then scaled again by the discount at
                // selectedIndex, read from the activity's data field rather than the adapter's.
                // Example: OriginMoney 100, AllPackDiscount 9 and 3 months give 270; a discount of
                // 8 then gives 8 * 270 * 0.1 = 216.0.
                if (buyAllPack == 1) {
                    double allPackPrice = (data.OriginMoney * data.Discount.AllPackDiscount) * 0.1 * (data.Discount.MonthDiscountList.get(position).TotalMonth);
                    cost = (EstimateBuyActivity.this.data.Discount.MonthDiscountList.get(selectedIndex).Discount) * allPackPrice * 0.1;

                }
                // At least one integer digit and exactly two decimals, so 0.5 prints as 0.50 and
                // 24 prints as 24.00.
                DecimalFormat df = new DecimalFormat("######0.00");
                buyMonthCount = data.Discount.MonthDiscountList.get(position).TotalMonth;
                totalView.setText("¥ " + (df.format(cost)));
                selectedIndex = 1;
            }


        }

        public class MonthViewHolder extends RecyclerView.ViewHolder {
            private TextView discountText;
            private TextView monthText;
            private View root;
            public MonthViewHolder(View itemView) {
                super(itemView);
                root = itemView;
                discountText = (TextView) itemView.findViewById(R.id.estimate_buy_discount);
                monthText = (TextView) itemView.findViewById(R.id.estimate_buy_month);
            }
        }
    }

    /**
     * Gives each item the same gap on top, bottom and left; there is no right offset, so the space
     * between neighbours comes only from each item's left gap.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.top = spacing;
            outRect.bottom = spacing;
            outRect.left = spacing;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the prompt appears or closes according to the visitor flag
        // as stored at the moment the screen returns to the front.
        boolean isVisitor = (boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
        if (isVisitor) {
            visitorDialog.checkAndShow();
        } else {
            visitorDialog.dismissSafely();

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes both the screen and the visitor dialog and consumes the key, so the default
        // back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

            visitorDialog.dismiss();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }
}
