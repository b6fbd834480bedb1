/*
 * Shows an order-confirmation screen. It reads the order total from the launching intent and asks
 * the server for order data each time the screen resumes. On submit it checks the agreement flag
 * and the invoice and address inputs, then posts the order. Both requests go to the same endpoint
 * with a "t" field of "gets" or "add", and each is tagged with requestTypeGets or requestTypeAdd
 * so the shared handler can tell the replies apart. Fields such as needInvoice, invoiceType,
 * couponNumber and needAddress are package-visible, and this class only reads them after their
 * initial values.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.miteren.adapter.CouponAdapter2;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.UserCommitOrderBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.ListViewOnMeasure;

import net.tsz.afinal.FinalBitmap;

import com.squareup.okhttp.FormEncodingBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交订单
 *
 */
public class Activity_InputInfo extends Activity implements View.OnClickListener {
    /**
     * Receives the replies to both requests and is given this activity so it can reach its fields
     * and views.
     */
    private Handler handler = new OrderInputHandler(this);
    /**
     * Tag for the "gets" request that loads order data; it must differ from requestTypeAdd for the
     * handler to route replies.
     */
    private final int requestTypeGets = 1;
    private final int requestTypeAdd = 2;

    public double payAmount;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 用户协议
     */
    public WebView protocolWebView;
    /**
     * 选择协议状态
     */
    private boolean protocolAgreed = true;

    // UI
    LinearLayout rootLayout;// 根布局
    /**
     * Agreement checkbox image; onClick swaps its drawable and the commit button colour whenever
     * protocolAgreed flips.
     */
    private ImageView invoiceProtocolView; // 提交Button是否可用的按钮
    TextView invoicePriceView; // 发票金额

    // action bar
    private TitleBar titleBar;

    LoadingDialog loadingDialog;
    CustomToast toaster; // 提示

    LinearLayout addressLayout; // 收货地址布局
    LinearLayout couponLayout; // 优惠券布局
    /**
     * Custom list view shown inside the scrolling page; the coupon list and the goods list both
     * use it.
     */
    private ListViewOnMeasure couponListView; // 优惠券列表
    CouponAdapter2 couponAdapter; // 优惠券适配器

    private ListViewOnMeasure goodsListView; // 购买商品列表
    OrderGoodsAdapter goodsAdapter; // 购买的 商品列表适配器

    Button commitButton; // 提交按钮
    TextView totalMoneyView; // 实付款
    TextView totalCountView; // 合计数（商品个数）

    // 发票信息
    RadioButton noInvoiceRadio; // 不需要发票
    RadioButton personInvoiceRadio; // 个人发票
    RadioButton unitInvoiceRadio; // 单位发票
    private EditText invoiceTitleInput; // 单位发票抬头

    /**
     * Invoice on/off switch; its change listener gets this activity through InvoiceSwitchListener.
     */
    ToggleButton invoiceToggle; // 是否需要发票的切换按钮
    LinearLayout invoiceLayout; // 发票布局
    private RadioGroup invoiceRadioGroup; // 发票类型点击监听
    LinearLayout invoiceTitleLayout; // 发票抬头布局

    // 收货地址信息
    private String username;
    private EditText companyInput; // 公司名称编辑框
    EditText addressInput; // 收货地址编辑框
    private String address;
    EditText consigneeInput; // 收件人
    private String consignee;
    EditText mobileInput; // 联系方式
    private String mobile;
    EditText postcodeInput;

    // 总金额
    Double totalMoney = 0.0;
    // 用户付款方式
    private int payType = 0;
    // 是否需要发票
    int needInvoice = 0;
    // 发票类型
    int invoiceType = 1;
    // 发票抬头
    private String invoiceTitle = "";

    // 优惠券编号
    String couponNumber = "";
    // 可用优惠券列表
    List<UserCommitOrderBean.Data.VyhList> couponList = new ArrayList<>();

    // 是否需要填写收货地址
    boolean needAddress = true;

    /**
     * OnCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any theme it applies is already in place when the layout
        // is inflated.
        ThemeUtils.applyTheme(Activity_InputInfo.this);
        setContentView(R.layout.activity_commitinfo);
        // Registers the activity with the application; onDestroy removes it again, so the two
        // calls stay paired.
        SysApplication.getInstance().addActivity(this);

        // 初始化View
        initViews();
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("确认订单");
        titleBar.getTitle().setVisibility(View.VISIBLE);
        titleBar.getBackImage().setVisibility(View.VISIBLE);
        titleBar.getBackImage().setImageResource(R.mipmap.nav_back);
        // Back taps reach onClick, which finishes the activity for the title back id.
        titleBar.getBackImage().setOnClickListener(this);

        goodsListView = (ListViewOnMeasure) findViewById(R.id.lv_goods_list);
        goodsAdapter = new OrderGoodsAdapter(this);
        goodsListView.setAdapter(goodsAdapter);

        couponLayout = (LinearLayout) findViewById(R.id.coupon_info_ll);
        couponAdapter = new CouponAdapter2(this);
        couponListView = (ListViewOnMeasure) findViewById(R.id.coupon_list);
        couponListView.setAdapter(couponAdapter);

        invoiceTitleLayout = (LinearLayout) findViewById(R.id.invoice_title_ll);

        addressInput = (EditText) findViewById(R.id.commit_user_address);
        consigneeInput = (EditText) findViewById(R.id.commit_user_username);
        mobileInput = (EditText) findViewById(R.id.commit_user_tel);
        postcodeInput = (EditText) findViewById(R.id.input_postalcode);

        totalMoneyView = (TextView) findViewById(R.id.total_money);
        totalCountView = (TextView) findViewById(R.id.total_thing_havebuy);

        companyInput = (EditText) findViewById(R.id.input_company_et);

        rootLayout = (LinearLayout) findViewById(R.id.commitinfo_root_ll);

        commitButton = (Button) findViewById(R.id.order_commit);
        commitButton.setOnClickListener(this);

        noInvoiceRadio = (RadioButton) findViewById(R.id.no_invoice);
        personInvoiceRadio = (RadioButton) findViewById(R.id.person_invoice);
        unitInvoiceRadio = (RadioButton) findViewById(R.id.unit_invoice);

        invoicePriceView = (TextView) findViewById(R.id.invoice_price); // 发票金额
        invoiceLayout = (LinearLayout) findViewById(R.id.commit_invoice_ll);

        invoiceToggle = (ToggleButton) findViewById(R.id.input_invoice_toggle_button);

        protocolWebView = (WebView) findViewById(R.id.user_protocol_wb);

        invoiceTitleInput = (EditText) findViewById(R.id.invoice_input_et);

        invoiceProtocolView = (ImageView) findViewById(R.id.invoice_protocol_iv);

        addressLayout = (LinearLayout) findViewById(R.id.user_address_rootview);

        // JavaScript is turned on for the agreement page shown in this WebView.
        protocolWebView.getSettings().setJavaScriptEnabled(true);

        // A colour of 0 is fully transparent, so the page background behind the WebView shows
        // through.
        protocolWebView.setBackgroundColor(0);

        // The starting icon is the selected, theme-tinted one, which matches protocolAgreed
        // starting as true.
        invoiceProtocolView.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.invoice_select), R.attr.colorTheme));
        invoiceProtocolView.setOnClickListener(this);

        invoiceToggle.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.colose2));
        invoiceToggle.setButtonDrawable(AppUtils.getDrawableRes(R.mipmap.colose1));
        noInvoiceRadio.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.invoice_select_bg), R.attr.colorTheme));

        // 获取基本数据
        context = getBaseContext();
        loadingDialog = new LoadingDialog(Activity_InputInfo.this);
        toaster = new CustomToast(Activity_InputInfo.this);
        Intent intent = getIntent();
        // When the "totalMoney" extra is missing the total stays 0, so the label reads "¥0.0"; a
        // passed 128.5 shows as "¥128.5".
        if (intent != null) {
            totalMoney = intent.getDoubleExtra("totalMoney", 0);
            totalMoneyView.setText("¥" + totalMoney);
        }

        // 以下代码是跟发票相关
        invoiceRadioGroup = (RadioGroup) findViewById(R.id.commit_invoice_rg); // 发票类型切换处理
        // The three listeners built below each receive this activity rather than holding their own
        // copy of the order state.
        invoiceRadioGroup.setOnCheckedChangeListener(new InvoiceTypeChangeListener(this));

        couponListView.setOnItemClickListener(new InvoiceVoucherItemClickListener(this)); // 优惠券点击处理

        invoiceToggle.setOnCheckedChangeListener(new InvoiceSwitchListener(this)); // 发票开关处理

        // 设置用户协议WEB
        protocolWebView.setWebViewClient(new InputInfoWebViewClient(this));
    }

    @Override
    protected void onResume() {
        // Order data is fetched again on every resume, so coming back from another screen reloads
        // the goods and coupons.
        super.onResume();

        // 获取当前登录用户的用户名
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");

        // 加载订单提交信息
        loadData();
    }

    /**
     * Button Click Listener
     */
    @Override
    public void onClick(View v) {
        // Only three view ids are handled; clicks on any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.imageview_title_back: // 返回
                finish();
                break;

            case R.id.invoice_protocol_iv: // 协议选取按钮
                // Because the flag starts true, the first tap clears the agreement, shows the
                // unselected icon and greys the commit button; a second tap restores both.
                protocolAgreed = !protocolAgreed;
                if (protocolAgreed) {
                    invoiceProtocolView.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.invoice_select), R.attr.colorTheme));
                    commitButton.setBackgroundColor(AppUtils.getColorRes(R.color.colorAccount));
                } else {
                    invoiceProtocolView.setImageResource(R.mipmap.invoice_unselect);
                    commitButton.setBackgroundColor(AppUtils.getColorRes(android.R.color.darker_gray));
                }
                break;

            case R.id.order_commit: // 提交按钮
                // 验证是否以同意用户协议
                if (!protocolAgreed) {
                    toaster.showText("请先同意协议");
                    break;
                }

                // 验证发票抬头和收货信息
                if (needAddress || needInvoice == 1) {
                    // The form values are read into fields only inside this block. submitOrder
                    // sends them under the same condition, so only checked values are ever posted.
                    invoiceTitle = invoiceTitleInput.getText().toString().trim(); // 发票抬头
                    address = addressInput.getText().toString().trim(); // 收货地址
                    consignee = consigneeInput.getText().toString().trim(); // 收件人姓名
                    mobile = mobileInput.getText().toString().trim();
                    // 是否需要发票
                    if (needInvoice == 1 && TextUtils.isEmpty(invoiceTitle)) {
                        // Only reached when an invoice is wanted; an address is still required
                        // afterwards even if needAddress is false.
                        toaster.showText("请输入发票抬头内容...");
                        break;
                    }
                    // 验证收货地址
                    if (TextUtils.isEmpty(address)) {
                        toaster.showText("请输入完整的收货地址...");
                        break;
                    }

                    // 验证收件人
                    if (TextUtils.isEmpty(consignee)) {
                        toaster.showText("请输入收件人姓名...");
                        break;
                    }

                    // 验证收件人联系方式
                    if (TextUtils.isEmpty(mobile)) {
                        toaster.showText("请输入联系方式...");
                        break;
                    }
                }

                // 准备提交订单项数据
                submitOrder();
                break;
        }
    }

    /**
     * Builds the "add" form from the activity's fields and posts it; the reply is delivered to the
     * handler under requestTypeAdd.
     */
    private void submitOrder() {
        loadingDialog.showLoading();

        if ("1".equals("2")) {

        }

        // Stored sign string, or an empty string when none has been saved.
        String sign = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "sign", "");
        FormEncodingBuilder rt = new FormEncodingBuilder();
        rt.add("t", "add");
        rt.add("Username", username);
        rt.add("namePayType", payType + "");
        rt.add("orderFromType", "1");
        // Integers are sent as text, so needInvoice 0 becomes "0" and 1 becomes "1".
        rt.add("nameIsReceiptDemand", needInvoice + "");
        // The receipt type is added only when needInvoice is non-zero.
        if (needInvoice != 0) {
            rt.add("nameReceiptType", invoiceType + "");
        }
        if (invoiceType == 1) {
            rt.add("nameReceiptTitle", invoiceTitle);
        }
        // Uses the same condition as the checks in onClick, so Consignee, Mobile and Address are
        // never sent unchecked or unread.
        if (needAddress || needInvoice == 1) {
            rt.add("Consignee", consignee);
            rt.add("Mobile", mobile);
            rt.add("Address", address);
        }
        rt.add("AppSysClassID", "YOUR_APP_SYS_CLASS_ID");
        rt.add("AppSign", sign);
        // The coupon number is sent only once it is non-empty.
        if (!TextUtils.isEmpty(couponNumber)) {
            rt.add("YhNumber", couponNumber);
        }
        // The postcode is optional and, unlike the other address inputs, is never checked; a blank
        // entry is left out of the form.
        if (!TextUtils.isEmpty(postcodeInput.getText().toString().trim())) {
            rt.add("Postcode", postcodeInput.getText().toString().trim());
        }
        // Token from AppUtils; both requests in this class attach it as "key".
        rt.add("key", AppUtils.getTokenSign());
        new HttpRequest(AppUtils.getContext(), handler, "http://api.edu-platform.example/app/CreateOrder.ashx", requestTypeAdd).doPost(rt.build());
    }

    /**
     * Strikes through the whole string; for "99.0" all four characters are crossed out. getView
     * uses it for the original price beside the current one.
     */
    private SpannableString strikeThrough(String str) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new StrikethroughSpan(), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 加载优惠券列表
     */
    public void loadData() {
        // The loading dialog is shown here; this class never hides it, so closing it depends on
        // the reply handling.
        loadingDialog.showLoading();
        // The username is read again even though onResume has just read it, so direct calls also
        // get the current value.
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        FormEncodingBuilder rts = new FormEncodingBuilder();
        rts.add("t", "gets");
        rts.add("username", username);
        rts.add("key", AppUtils.getTokenSign());
        // Same endpoint as submitOrder; only "t" and the tag differ, and here the tag is
        // requestTypeGets.
        new HttpRequest(AppUtils.getContext(), handler, "http://api.edu-platform.example/app/CreateOrder.ashx", requestTypeGets).doPost(rts.build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child started with request code 100 that returns result 100 makes this screen pass 100
        // to its own caller and close, so the result moves up the chain of screens.
        if (requestCode == 100 && resultCode == 100) {
            setResult(100);
            finish();
        }
    }

    // 待购商品适配器
    class OrderGoodsAdapter extends BaseAdapter {

        /**
         * Starts as an empty list and is replaced as a whole by setOpList; getCount also copes
         * with a null list and reports 0.
         */
        private List<UserCommitOrderBean.Data.OpList> opList;
        private Context context;

        public OrderGoodsAdapter(Context ctx) {
            this.context = ctx;
            opList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return null != opList ? opList.size() : 0;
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
        public View getView(final int position, View view, final ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is given; its child views are
            // cached in a ViewHolder stored as the row's tag.
            if (view == null) {
                holder = new ViewHolder();
                view = AppUtils.inflateWithTheme(R.layout.item_readytobuy_list);
                holder.itemImage = (ImageView) view.findViewById(R.id.item_myorder_linear_iv);
                holder.discountView = (TextView) view.findViewById(R.id.item_buy_linear_tv_discount);
                holder.moneyView = (TextView) view.findViewById(R.id.item_buy_linear_tv_money);
                holder.nameView = (TextView) view.findViewById(R.id.item_buy_linear_tv_name);
                holder.countView = (TextView) view.findViewById(R.id.item_buy_tv_count);
                holder.deleteButton = (Button) view.findViewById(R.id.delete);
                view.setTag(holder);
            } else {
                // A recycled row reuses its cached holder, so every field below is overwritten to
                // clear values left from the row's earlier position.
                holder = (ViewHolder) view.getTag();
            }

            /**
             * 参数和赋值
             */
            holder.discountView.setText(strikeThrough(opList.get(position).Price + ""));
            // The current price gets a "¥" prefix, while the struck-through original price above
            // has none.
            holder.moneyView.setText("¥" + opList.get(position).CurrentPrice);
            String productTitle = opList.get(position).ProductTitle;
            // Titles longer than 30 characters are cut to their first 30; a 45-character title
            // shows characters 0 to 29 with no ellipsis.
            if (productTitle.length() > 30) {
                holder.nameView.setText(productTitle.subSequence(0, 30));
            } else {
                holder.nameView.setText(productTitle);
            }

            // Null and empty image URLs both get the default picture; the else branch also keeps a
            // recycled row from showing the previous item's image.
            if (opList.get(position).ProductImage != null && !opList.get(position).ProductImage.equals("")) {
                FinalBitmap.create(context).display(holder.itemImage, opList.get(position).ProductImage);
            } else {
                holder.itemImage.setImageResource(R.mipmap.u_default);
            }
            return view;
        }

        /**
         * Only swaps the list reference; callers need to call notifyDataSetChanged for the goods
         * list to redraw.
         */
        public void setOpList(List<UserCommitOrderBean.Data.OpList> opList) {
            this.opList = opList;
        }

        /**
         * Caches the row's child views so getView does not look them up again when a row is
         * reused.
         */
        public class ViewHolder {
            public ImageView itemImage;
            public TextView discountView;
            public TextView moneyView;
            public TextView nameView;
            public TextView countView;
            public Button deleteButton;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry added in onCreate, so the application's activity list does not keep
        // this finished activity.
        SysApplication.getInstance().removeActivity(this);
    }

}
