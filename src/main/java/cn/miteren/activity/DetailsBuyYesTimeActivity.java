/*
 * Shows a purchase sheet for time-limited access to a product passed as a serialized
 * GetProductsBean, where the user picks a duration from MonthDiscountList and a payment method.
 * DiscountAdapter lists the durations in a horizontal RecyclerView; binding position 0 highlights
 * it, sets selectedMonth and rewrites the price text, and MonthOptionClickListener is attached to
 * each item view for later taps. onClick then either passes visitor accounts to visitorDialog or
 * builds a PurchaseManager with selectedMonth and empty address fields. It writes the same static
 * ValueCallback.DetailsConstants flags as the untimed sheet.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.bean.GetProductsBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.PurchaseManager;
import cn.miteren.utils.ValueCallback;

import java.text.DecimalFormat;

/**
 * One instance handles clicks and payment radio changes; inner classes read productsBean and write
 * selectedMonth and the price text directly.
 */
public class DetailsBuyYesTimeActivity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{


    private RecyclerView detailsBuyRecycler;
    TextView tvdetailsBuyPrice;
    private TextView tvdetailsBuyRecycler;
    private RadioButton detailsbuyWeixin;
    private RadioButton detailsbuyAlipay;
    private RadioGroup detailsBuyrgZhifu;
    private TextView detailsyesTitle;
    private TextView detailsyesPBuy;
    private LinearLayout details_buy_ll;
    private RelativeLayout rootLayout;
    private RelativeLayout mainLayout;

    private WebView orderWebView;
    GetProductsBean productsBean;
    private ValueCallback visitorDialog;
    private CustomToast toaster;
    private DiscountAdapter discountAdapter;
    /**
     * Written only when position 0 is bound: the first entry's TotalMonth for ExpiresType 3,
     * otherwise 0; onClick passes it to PurchaseManager.
     */
    int selectedMonth;//默认是0：表示永久有效
    /**
     * False by default to match the button drawn as selected; only onCheckedChanged flips it.
     */
    private boolean payAlipay = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_buyyestime);

        // The extras must hold this serialized callback and "productsBeanData", or onCreate
        // throws.
        visitorDialog = (ValueCallback) getIntent().getExtras().getSerializable("DetailsBuyYesTimeActivity");
        productsBean = (GetProductsBean) getIntent().getExtras().getSerializable("productsBeanData");
        toaster = new CustomToast(this);

        detailsBuyRecycler = (RecyclerView) findViewById(R.id.details_buy_recycler);
        detailsBuyrgZhifu = (RadioGroup) findViewById(R.id.details_buyrg_zhifu);
        detailsbuyWeixin = (RadioButton) findViewById(R.id.detailsbuy_weixin);
        detailsbuyAlipay = (RadioButton) findViewById(R.id.detailsbuy_alipay);

        //按钮绑定
        rootLayout = (RelativeLayout) findViewById(R.id.ll_detailsyes);
        mainLayout= (RelativeLayout) findViewById(R.id.rl_main_detailsyes);
        mainLayout.setOnClickListener(this);

        detailsyesTitle= ((TextView) findViewById(R.id.detailsyes_title));

        tvdetailsBuyPrice = ((TextView) findViewById(R.id.tvdetails_buy_price));

        details_buy_ll = ((LinearLayout) findViewById(R.id.details_buy_ll));




        //radiobutton
        detailsBuyrgZhifu.check(R.id.xuebi_weixin);
        // Attached after the default check, so that check does not fire onCheckedChanged; the next
        // line paints the selected state by hand.
        detailsBuyrgZhifu.setOnCheckedChangeListener(this);
        detailsbuyWeixin.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_select_orange));

        //铺设recyclerVIew
        LinearLayoutManager detailManager=new LinearLayoutManager(this);
        // Horizontal, so the duration options scroll sideways in one row.
        detailManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        detailsBuyRecycler.setLayoutManager(detailManager);
        discountAdapter = new DiscountAdapter();
        // R.dimen.space resolved to pixels and used as the gap around each duration item.
        int space = getResources().getDimensionPixelSize(R.dimen.space);
        detailsBuyRecycler.addItemDecoration(new ItemSpacingDecoration(space));
        detailsBuyRecycler.setAdapter(discountAdapter);

        //立即购买按钮
        tvdetailsBuyRecycler = ((TextView) findViewById(R.id.tvdetails_buy_recycler));
        tvdetailsBuyRecycler.setOnClickListener(this);

        detailsyesPBuy= ((TextView) findViewById(R.id.detailsyes_pBuy));

        orderWebView = (WebView) findViewById(R.id.detailyes_order_webview);
        WebSettings settings = orderWebView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染优先级
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true); // 设置允许运行Javascript
        settings.setSavePassword(false); // 设置是否保存密码
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 设置js可以直接打开窗口，如window.open()
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8); // 设置WebView的最小字号
        settings.setAllowFileAccess(false); // 禁止访问文件
        settings.setTextSize(WebSettings.TextSize.NORMAL);// 设置WebView默认字体大小


        // Flags reset to 1 here and again in both IsBuy branches below, so they read 1 once
        // onCreate ends.
        ValueCallback.DetailsConstants.stateTwo=1;
        ValueCallback.DetailsConstants.stateThree=1;
        ValueCallback.DetailsConstants.stateOne=1;
        rootLayout.setOnClickListener(this);

        detailsyesTitle.setText("" + productsBean.Data.Title);
        tvdetailsBuyPrice.setText("¥" + productsBean.Data.Price + "");
        // pBuy is shown as the number of buyers.
        detailsyesPBuy.setText("已有"+productsBean.Data.pBuy+"人购买");
        if(!productsBean.Data.IsBuy){
            tvdetailsBuyRecycler.setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.details_text_corner));
            ValueCallback.DetailsConstants.stateThree=1;
            ValueCallback.DetailsConstants.stateOne=1;
            ValueCallback.DetailsConstants.stateTwo=1;
        }else {
            tvdetailsBuyRecycler.setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.details_text_corner_buy));
            ValueCallback.DetailsConstants.stateThree=1;
            ValueCallback.DetailsConstants.stateOne=1;
            ValueCallback.DetailsConstants.stateTwo=1;
        }

        // ExpiresType 0 hides the duration row; the adapter stays attached whatever the type.
        if(productsBean.Data.ExpiresType==0){
            details_buy_ll.setVisibility(View.GONE);
        }else {
            details_buy_ll.setVisibility(View.VISIBLE);
        }



    }



    /**
     * Reads MonthDiscountList from the outer productsBean and writes selectedMonth and
     * tvdetailsBuyPrice while binding; selectedPosition starts at 0 to match the item highlighted
     * on bind.
     */
    class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.DiscountViewHolder> {
        final DetailsBuyYesTimeActivity activity = DetailsBuyYesTimeActivity.this;
        int selectedPosition = 0;

        @Override
        public void onBindViewHolder(DiscountViewHolder holder, int position) {
            bindDiscountHolder(holder, position);
        }

        @Override
        public DiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createDiscountHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            // 有可能未获取到数据，当未获取到数据时，返回0项
            try {
                // The catch returns 0 when productsBean or Data is null, so an empty list is drawn
                // instead of a crash.
                if (productsBean.Data.MonthDiscountList != null && productsBean.Data.MonthDiscountList.size() > 0)
                    return productsBean.Data.MonthDiscountList.size();
                else
                    return 0;
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * The click listener is set once per created view with this adapter and the parent;
         * bindDiscountHolder stores the current position in the view's tag.
         */
        public DiscountViewHolder createDiscountHolder(ViewGroup parent, int viewType) {
            int layoutId = R.layout.item_detailtimate_buy;
            View view = AppUtils.inflateWithTheme(layoutId);
            DiscountViewHolder holder = new DiscountViewHolder(view);
            view.setOnClickListener(new MonthOptionClickListener(this, parent));
            return holder;
        }


        public void bindDiscountHolder(DiscountViewHolder holder, int position) {
            // Same null/empty guard as getItemCount, so binding never indexes an absent list.
            if (productsBean.Data.MonthDiscountList != null && productsBean.Data.MonthDiscountList.size() > 0) {
                // ExpiresType 3 labels entries as months with their discount; other types label
                // them as days and hide the discount.
                if(productsBean.Data.ExpiresType==3){
                    holder.monthText.setText(productsBean.Data.MonthDiscountList.get(position).TotalMonth + "个月");
                    holder.discountText.setText(productsBean.Data.MonthDiscountList.get(position).Discount + "折");
                }else {
                    holder.monthText.setText(productsBean.Data.MonthDiscountList.get(position).TotalMonth + "天");
                    holder.discountText.setVisibility(View.GONE);//隐藏折扣
                }


                // The tag is set on every bind, so it follows the view when it is recycled to
                // another position.
                holder.itemRoot.setTag(position);
                // 默认选择第一个
                if(productsBean.Data.ExpiresType==3){
                    // Only position 0 is given the highlighted, theme-tinted background while
                    // binding.
                    if (position == 0) {
                        selectedMonth = productsBean.Data.MonthDiscountList.get(0).TotalMonth;
                        holder.itemRoot.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.estimate_buy_select_botton), R.attr.colorTheme));


                        //默认选中时改变下面的价格
                        double total=productsBean.Data.MonthDiscountList.get(position).TotalMonth;
                        double discount=productsBean.Data.MonthDiscountList.get(position).Discount;
                        double mainPrice=productsBean.Data.Price;
                        // Discount is in tenths, so for TotalMonth 6, Discount 8 and Price 100 the
                        // result is 6*8*0.1*100 = 480, shown as "¥ 480.00"; the pattern keeps two
                        // decimals and at least one integer digit, so 0.5 shows as "0.50".
                        double resultPrice= total*discount*0.1*mainPrice;
                        DecimalFormat df = new DecimalFormat("######0.00");
                        tvdetailsBuyPrice.setText("¥ "+df.format(resultPrice));
                    }
                }else {
                    if (position == 0) {
                        // Types other than 3 pass 0 as the month and show the base price
                        // unchanged.
                        selectedMonth = 0;
                        holder.itemRoot.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.estimate_buy_select_botton), R.attr.colorTheme));
                        //默认选中时改变下面的价格
                        tvdetailsBuyPrice.setText("¥ "+productsBean.Data.Price);
                    }
                }
            }

        }

        /**
         * Caches the item root and its two labels so binding avoids repeated findViewById.
         */
        public class DiscountViewHolder extends RecyclerView.ViewHolder {
            private View itemRoot;
            private TextView monthText;
            private TextView discountText;

            public DiscountViewHolder(View itemView) {
                super(itemView);
                itemRoot = itemView;
                monthText = (TextView) itemView.findViewById(R.id.datail_timate_buy_month);
                discountText = (TextView) itemView.findViewById(R.id.datail_timate_buy_discount);
            }
        }
    }

    /**
     * Adds space on top, left and bottom with no right offset, so neighbouring items in the
     * horizontal row are one spacing apart.
     */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


            outRect.top = spacing;
            outRect.left = spacing;
            outRect.bottom = spacing;


        }
    }

    @Override
    public void onCheckedChanged( RadioGroup group, int checkedId) {
        if (checkedId == detailsbuyWeixin.getId()) {
            DebugLog.log("微信");
            detailsbuyWeixin.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_select_orange));
            detailsbuyAlipay.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));

            payAlipay = false;

        } else if (checkedId == detailsbuyAlipay.getId()) {
            DebugLog.log("支付宝");

            detailsbuyWeixin.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_unselect));
            detailsbuyAlipay.setBackgroundDrawable(AppUtils.getDrawableRes(R.mipmap.order_select_orange));

            payAlipay = true;

        }
    }

    @Override
    public void onClick( View v) {
        switch (v.getId()) {
            case R.id.rl_main_detailsyes:
                finish();
                break;
            case R.id.tvdetails_buy_recycler:
                if(!productsBean.Data.IsBuy){
                    // Visitors are sent to visitorDialog and get stateThree set to 0, where the
                    // untimed sheet sets stateOne to 0.
                    if((Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor",false)){
                        visitorDialog.onValueChanged(1, 0.0F, -90.0F);
                        ValueCallback.DetailsConstants.stateThree=0;
                        ValueCallback.DetailsConstants.stateOne=1;
                        ValueCallback.DetailsConstants.stateTwo=1;
                    }else {
                        DebugLog.log("不是游客点击选择时间购买"+getIntent().getStringExtra("LiveActivityId"));
                        // No address is collected here, so the four address fields, remark and
                        // note are empty strings; selectedMonth is the value written by the last
                        // bind of position 0.
                        new PurchaseManager(this,orderWebView,payAlipay,productsBean.Data.ProductsType,productsBean.Data.Id,productsBean,"","","","","","",rootLayout,selectedMonth,getIntent().getStringExtra("LiveActivityId"));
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
            DebugLog.log("不是游客选择时间点击购买返回键");
            finish();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
