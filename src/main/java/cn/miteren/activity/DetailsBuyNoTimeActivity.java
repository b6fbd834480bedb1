/*
 * Shows a purchase sheet for one product passed in the launching Intent as a serialized
 * GetProductsBean, with its title, price, teachers, seat counts, tags, coupons and any saved
 * shipping address. onCreate reads the extras and binds every view once. onCheckedChanged keeps
 * payAlipay in step with the chosen payment radio button. onClick checks the shipping fields when
 * hasRealAddress is true, then either passes visitor accounts to visitorDialog or builds a
 * PurchaseManager from the WebView, root layout and entered address. Buy attempts and creation
 * also write the static ValueCallback.DetailsConstants flags, which live outside this activity.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.adapter.CouponAdapter3;
import cn.miteren.bean.GetProductsBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.PurchaseManager;
import cn.miteren.utils.ValueCallback;

/**
 * One instance is the click listener for ll_details and details_buy and the change listener for
 * the payment RadioGroup, so onClick and onCheckedChanged switch on view ids.
 */
public class DetailsBuyNoTimeActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private LinearLayout llDetails;
    private LinearLayout datailsLl;
    private TextView dataileNoTitie;
    private LinearLayout dizhiSelsetLl;
    private EditText edDatailsAddress;
    private EditText edDatailsConsignee;
    private EditText edDatailsMobile;
    private EditText edDatailsPostcode;
    private RadioGroup detailsRgZhifu;
    private TextView detailsBuy;

    private WebView orderWebView;


    TextView detailsPrice;
    private RadioButton detailsWeixin;
    private RadioButton detailsAlipay;
    private TextView datailsTeachers;
    private TextView datailsCanSaleCount;
    private TextView datailsUpdateClassHoursCount;
    private String mobile;
    private String postcode;
    private ListView couponList;
    CouponAdapter3 couponAdapter;
    private LoadingDialog loadingHelper;
    public RelativeLayout detailsRoot;
    public  double price;
    private String selectedLiveId;
    private ValueCallback visitorDialog;
    /**
     * Unboxed in onCreate and onClick; it is filled from getBoolean, which gives false when the
     * "IsHasReal" key is absent, so it is never null after onCreate.
     */
    private Boolean hasRealAddress;//当课程下有实物的时候，有此字段做判断
    GetProductsBean productsBean;
    CustomToast toaster;
    /**
     * Starts false to match the button shown as selected in onCreate; only onCheckedChanged
     * changes it.
     */
    private boolean payAlipay = false;
    /**
     * orderRemark and orderNote stay empty here and are handed unchanged to PurchaseManager.
     */
    String orderRemark = "";
    String orderNote = "";
    private String address;
    private String consignee;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView(R.layout.activity_details_buynotime);
        toaster = new CustomToast(this);
        loadingHelper = new LoadingDialog(this);
        // getExtras() must not be null: the launcher must supply this serialized callback, the
        // "IsHasReal" flag and "productsBeanData", or onCreate throws.
        visitorDialog = (ValueCallback) getIntent().getExtras().getSerializable("DetailsBuyNoTimeActivity");
        hasRealAddress = getIntent().getExtras().getBoolean("IsHasReal");
        productsBean = (GetProductsBean) getIntent().getExtras().getSerializable("productsBeanData");

        detailsRoot = (RelativeLayout) findViewById(R.id.ll_detailsno);
        llDetails = (LinearLayout) findViewById(R.id.ll_details);
        llDetails.setOnClickListener(this);
        datailsLl = (LinearLayout) findViewById(R.id.datails_ll);
        detailsRgZhifu = (RadioGroup) findViewById(R.id.details_rg_zhifu);
        detailsWeixin = (RadioButton) findViewById(R.id.details_weixin);
        detailsAlipay = (RadioButton) findViewById(R.id.details_alipay);
        dizhiSelsetLl = (LinearLayout) findViewById(R.id.dizhi_selset_ll);
        dataileNoTitie = (TextView) findViewById(R.id.datailsno_title);
        detailsPrice = (TextView) findViewById(R.id.details_price);
        datailsTeachers = (TextView) findViewById(R.id.datails_teachers);
        datailsCanSaleCount = (TextView) findViewById(R.id.datails_canSaleCount);
        datailsUpdateClassHoursCount = (TextView) findViewById(R.id.datails_updateClassHoursCount);
        edDatailsAddress = (EditText) findViewById(R.id.ed_datails_address);
        edDatailsConsignee = (EditText) findViewById(R.id.ed_datails_consignee);
        edDatailsMobile = (EditText) findViewById(R.id.ed_datails_mobile);
        edDatailsPostcode = (EditText) findViewById(R.id.ed_datails_postcode);

        couponList= (ListView) findViewById(R.id.details_youhui_lv);
        //加载优惠券列表数据
        couponAdapter = new CouponAdapter3(this);
        // With a null or empty YHCard the adapter is set without coupons, so the list shows
        // nothing.
        if (productsBean.Data.YHCard != null && productsBean.Data.YHCard.size()>0) {
            couponAdapter.setCoupons(productsBean.Data.YHCard);
        }
        couponList.setAdapter(couponAdapter);

        orderWebView = (WebView) findViewById(R.id.detail_order_webview);
        // Settings for the WebView handed to PurchaseManager: JavaScript and window.open are
        // allowed, file access is off, and the minimum font is 8 above the default.
        WebSettings settings = orderWebView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染优先级
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true); // 设置允许运行Javascript
        settings.setSavePassword(false); // 设置是否保存密码
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 设置js可以直接打开窗口，如window.open()
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8); // 设置WebView的最小字号
        settings.setAllowFileAccess(false); // 禁止访问文件
        settings.setTextSize(WebSettings.TextSize.NORMAL); // 设置WebView默认字体大小

        // The listener is attached after the initial check, so the check does not reach
        // onCheckedChanged; the next line sets the selected background by hand.
        detailsRgZhifu.check(R.id.xuebi_weixin);
        detailsRgZhifu.setOnCheckedChangeListener(this);
        detailsWeixin.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_select_orange));

        //课程标签
        datailsLl.removeAllViews();
        detailsBuy = (TextView) findViewById(R.id.details_buy);
        detailsBuy.setOnClickListener(this);
        if (productsBean.Data.Tags!=null){
            for (int i=0;i<productsBean.Data.Tags.size();i++){
                int layoutId=R.layout.item_tags_curriculun;
                View view = AppUtils.inflateWithTheme(layoutId);
                TextView textView= (TextView) view.findViewById(R.id.taocan_tv);
                textView.setText(productsBean.Data.Tags.get(i).Title+"");
                // The cast needs the item layout's background to be a GradientDrawable; the stroke
                // is 0.5dp converted to pixels.
                GradientDrawable shape = (GradientDrawable) textView.getBackground();
                // Color must be a string Color.parseColor accepts, such as "#RRGGBB", or
                // parseColor throws IllegalArgumentException.
                shape.setStroke(AppUtils.dpToPx(0.5), Color.parseColor(productsBean.Data.Tags.get(i).Color+""));
                textView.setTextColor(Color.parseColor(productsBean.Data.Tags.get(i).Color+""));
                datailsLl.addView(view);
            }
        }

        // The address form is shown only for products with physical goods; the same flag decides
        // whether onClick checks the fields.
        if(hasRealAddress){
            dizhiSelsetLl.setVisibility(View.VISIBLE);
        }else {
            dizhiSelsetLl.setVisibility(View.GONE);
        }

        price = productsBean.Data.Price;
        dataileNoTitie.setText(productsBean.Data.Title + "");
        detailsPrice.setText("¥" + productsBean.Data.Price+"");
        datailsTeachers.setText("授课老师：" + productsBean.Data.Teachers);
        // Only the remaining count is wrapped in an orange font tag; for CanSaleCount 12 and
        // LimitSaleCount 50, just "12" is highlighted.
        datailsCanSaleCount.setText(Html.fromHtml("剩余" + "<font color='#FF6700'>" + productsBean.Data.CanSaleCount + "</font>" + "席  限售" + productsBean.Data.LimitSaleCount + "席"));

        //收货人信息
        if(productsBean.Data.UserAddress!=null) {
            edDatailsAddress.setText(productsBean.Data.UserAddress.Address);
            edDatailsConsignee.setText(productsBean.Data.UserAddress.Consignee);
            edDatailsMobile.setText(productsBean.Data.UserAddress.Mobile);
            edDatailsPostcode.setText(productsBean.Data.UserAddress.Postcode);
        }

        // A null count clears the text instead of showing "null"; a count of 8 reads "已更新8课时".
        if (productsBean.Data.UpdateClassHoursCount == null) {
            datailsUpdateClassHoursCount.setText("");
        } else {
            datailsUpdateClassHoursCount.setText("已更新" + productsBean.Data.UpdateClassHoursCount + "课时");
        }
        // Every flag is set to 1 before the branch, and both arms write 1 again, so IsBuy only
        // changes the button drawable.
        ValueCallback.DetailsConstants.stateThree=1;
        ValueCallback.DetailsConstants.stateOne=1;
        ValueCallback.DetailsConstants.stateTwo=1;
        if(!productsBean.Data.IsBuy){
            detailsBuy.setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.details_text_corner));
            ValueCallback.DetailsConstants.stateThree=1;
            ValueCallback.DetailsConstants.stateOne=1;
            ValueCallback.DetailsConstants.stateTwo=1;
        }else {
            detailsBuy.setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.details_text_corner_buy));
            ValueCallback.DetailsConstants.stateThree=1;
            ValueCallback.DetailsConstants.stateOne=1;
            ValueCallback.DetailsConstants.stateTwo=1;
        }

        // Taps on coupon rows go to VoucherItemClickListener, which receives this activity.
        couponList.setOnItemClickListener(new VoucherItemClickListener(this));
    }

    @Override
    public void onCheckedChanged( RadioGroup group, int checkedId) {
        if (checkedId == detailsWeixin.getId()) {
            DebugLog.log("微信");
            detailsWeixin.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_select_orange));
            detailsAlipay.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));

            payAlipay = false;

        } else if (checkedId == detailsAlipay.getId()) {
            DebugLog.log("支付宝");

            detailsWeixin.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
            detailsAlipay.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_select_orange));

            payAlipay = true;

        }
    }


    @Override
    public void onClick( View v) {
        switch (v.getId()){
            case R.id.ll_details:
                finish();
                break;

            case R.id.details_buy:
                address=edDatailsAddress.getText().toString();
                consignee=edDatailsConsignee.getText().toString();
                mobile=edDatailsMobile.getText().toString();
                postcode=edDatailsPostcode.getText().toString();
                // Fields are checked in order address, consignee, mobile, postcode; the first
                // empty one shows a toast and returns, so one prompt appears per press. Only
                // emptiness is tested, so whitespace passes.
                if (hasRealAddress) {
                    if (address.isEmpty()) {
                        toaster.showText("请添加收货地址");
                        return;
                    }
                    if (consignee.isEmpty()) {
                        toaster.showText("请添加联系人");
                        return;
                    }
                    if(mobile.isEmpty()){
                        toaster.showText("请添加联系方式");
                        return;
                    }
                    if(postcode.isEmpty()){
                        toaster.showText("请添加邮编");
                        return;
                    }


                }
                // A bought product only shows the "already bought" toast and never reaches
                // PurchaseManager.
                if (!productsBean.Data.IsBuy) {
                    // The IsVisitor preference defaults to false; visitors get
                    // visitorDialog.onValueChanged(1, 0.0F, -90.0F) and stateOne set to 0, the
                    // only 0 this activity writes.
                    if((Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor",false)){
                        visitorDialog.onValueChanged(1, 0.0F, -90.0F);
                        ValueCallback.DetailsConstants.stateThree=1;
                        ValueCallback.DetailsConstants.stateOne=0;
                        ValueCallback.DetailsConstants.stateTwo=1;
                    }else {
                        DebugLog.log("不是游客点击购买"+getIntent().getStringExtra("LiveActivityId"));
                        // The address strings are read from the EditTexts again, holding the same
                        // text as the fields just checked; 0 fills the slot where the timed sheet
                        // passes selectedMonth, and LiveActivityId is null if the Intent lacks it.
                        // The instance is not kept in a field.
                        new PurchaseManager(this, orderWebView, payAlipay, productsBean.Data.ProductsType, productsBean.Data.Id, productsBean, edDatailsAddress.getText() + "", edDatailsConsignee.getText() + "", edDatailsMobile.getText() + "", edDatailsPostcode.getText() + "", orderRemark, orderNote,detailsRoot,0,getIntent().getStringExtra("LiveActivityId"));
                        ValueCallback.DetailsConstants.stateThree=1;
                        ValueCallback.DetailsConstants.stateOne=1;
                        ValueCallback.DetailsConstants.stateTwo=1;
                    }
                }else {
                    //点击了立即购买，并且判断系统已购买
                    toaster.showText("您已购买");
                    ValueCallback.DetailsConstants.stateThree=1;
                    ValueCallback.DetailsConstants.stateOne=1;
                    ValueCallback.DetailsConstants.stateTwo=1;
                }
                break;


        }


    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DebugLog.log("不是游客点击购买返回键");
            finish();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

}
