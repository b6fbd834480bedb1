/*
 * Shows the details of one order. onCreate binds the views, reads the OrderNumber extra and posts
 * a form request for the order, and the reply goes to the shared handler. The same handler gets
 * the replies from updateOrderStatus, which the reply and delete buttons call, passing 2 instead
 * of 1 as the last HttpRequest argument. Product rows are drawn by the inner OrderProductAdapter,
 * which decides for each row which action links (study, comment, exam, renew) to show from the
 * order status, product type, expiry and comment flags. The pay buttons open OrderBuyActivity with
 * pendingOrderNumber and pendingMoney, and the contact button opens a web view at a stored URL.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.bean.MyOrderDetailsBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.ListViewOnMeasure;

import com.squareup.okhttp.FormEncodingBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的订单详情
 */
public class MyDindanDetailsActivity extends Activity implements View.OnClickListener {

    private TitleBar titleBar;
    private ListViewOnMeasure productListView;
    OrderProductAdapter productAdapter;
    TextView statusText; //状态
    TextView shopNumText; //商品数量
    TextView shopPriceText; //商品金额
    TextView logisticsPriceText; //物流金额
    TextView totalPriceText; //商品实付总价
    TextView orderNumText; //订单编号
    TextView receivingText; //收货方式
    TextView consigneeText; //收货人
    TextView phoneText; //收货人电话
    TextView quantityText; //数量
    TextView orderNumberText; //订单号
    TextView createTimeText; //创建时间
    TextView completionTimeText; //完成时间
    TextView invoiceText; //发票内容
    TextView riseText; //发票抬头
    TextView payButton;   //去支付按钮
    TextView payNowButton; //立即支付
    TextView deleteButton; //删除订单按钮
    TextView contactButton; //联系客服按钮
    TextView replyButton; //回复按钮
    TextView countdownText; //倒计时
    TextView logisticsTitleText; //物流标题
    LinearLayout receiverInfoLayout; //收货人信息

    /**
     * Read from the intent in onCreate and sent as OrderNumber by loadOrderDetails; it is null if
     * the extra is missing.
     */
    private String orderNumber; //订单号
    /**
     * Each loadOrderDetails call overwrites it with AppUtils.getFixedGuid() before sending it.
     */
    private String sysClassId; //接口对应的指定类型ID
    /**
     * updateOrderStatus adds Flag=1 only when its flag equals this value; any other flag, such as
     * the 0 the delete button passes, sends no Flag.
     */
    private static final int FLAG_PAY = 1;
    private static final int FLAG_CANCEL = 2;

    /**
     * The pay buttons and updateOrderStatus read these at click time; they start null and nothing
     * in onCreate sets them.
     */
    String pendingOrderNumber; //待付款订单号
    String pendingMoney; //待付款金额

    /**
     * 加载等待弹框
     */
    LoadingDialog loadingHelper;

    /**
     * 提示工具类
     */
    CustomToast utilsHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        // The layout must be set before the findViewById calls below, which return null without
        // it.
        setContentView(R.layout.activity_zikao_details);
        productListView = (ListViewOnMeasure) findViewById(R.id.itemlv_zikao_details);
        // The adapter starts with no products, so getCount returns 0 until setProducts supplies a
        // list.
        productAdapter = new OrderProductAdapter(this);
        productListView.setAdapter(productAdapter);
        loadingHelper = new LoadingDialog(this);
        utilsHelper = new CustomToast(this);
        statusText = (TextView) findViewById(R.id.tv_details_zhuangtai);
        shopNumText = (TextView) findViewById(R.id.tv_details_shopnum);
        shopPriceText = (TextView) findViewById(R.id.tv_details_shopPrice);
        logisticsPriceText = (TextView) findViewById(R.id.tv_details_logisticsPrice);
        totalPriceText = (TextView) findViewById(R.id.tv_details_Price);
        orderNumText = (TextView) findViewById(R.id.tv_details_oddnum);
        receivingText = (TextView) findViewById(R.id.tv_details_oddReceiving);
        consigneeText = (TextView) findViewById(R.id.tv_details_consignee);
        phoneText = (TextView) findViewById(R.id.tv_details_telephone);
        quantityText = (TextView) findViewById(R.id.tv_details_number);
        orderNumberText = (TextView) findViewById(R.id.tv_details_Ordernumber);
        createTimeText = (TextView) findViewById(R.id.tv_details_create_time);
        completionTimeText = (TextView) findViewById(R.id.tv_details_Completiontime);
        invoiceText = (TextView) findViewById(R.id.tv_details_invoice);
        riseText = (TextView) findViewById(R.id.tv_details_rise);
        payButton = (TextView) findViewById(R.id.an_details_zhuangtai);
        payNowButton = (TextView) findViewById(R.id.tvgo_details_fukuan);
        deleteButton = (TextView) findViewById(R.id.tvgo_details_delect);
        contactButton = (TextView) findViewById(R.id.tvgo_details_lianxi);
        replyButton = (TextView) findViewById(R.id.tvgo_details_huifu);
        countdownText = (TextView) findViewById(R.id.an_details_jishi);
        logisticsTitleText = (TextView) findViewById(R.id.tv_details_wuliutitle);
        receiverInfoLayout = (LinearLayout) findViewById(R.id.details_shouhuo_info);
        payButton.setOnClickListener(this);
        payNowButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        replyButton.setOnClickListener(this);
        initTitleBar();
        // Must be read before loadOrderDetails, which sends it as the OrderNumber field.
        orderNumber = getIntent().getStringExtra("OrderNumber");
        DebugLog.log("OrderNumber::"+orderNumber);
        loadOrderDetails();
    }

    //头部
    private void initTitleBar() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("我的订单");
        titleBar.getBackImage().setOnClickListener(new OrderDetailsBackListener(this));
    }

    /**
     * 加载订单详情
     */
    final void loadOrderDetails() {
        loadingHelper.showLoadingRes(R.string.msg_load_ing);
        sysClassId = AppUtils.getFixedGuid();
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("SysClassId",sysClassId);
        params.add("OrderNumber",orderNumber);
        params.add("username", (String) PreferenceUtils.getPreference(this, "username", ""));
        params.add("key", AppUtils.getTokenSign());
        DebugLog.log("自考我的订单详情::"+sysClassId+"；username："+PreferenceUtils.getPreference(this, "username", ""));
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, "http://apimvc.examsite.example/api/STExams/GetOrderInfo", 1);
        request.doPost(params.build());
    }

    /**
     * As a field initializer it is created during construction, before onCreate, so it already
     * exists when loadOrderDetails hands it to HttpRequest. Both requests in this class report to
     * this one handler.
     */
    Handler handler = new OrderDetailsHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both pay cases build the same intent, so the two buttons behave the same way; they
            // pass pendingOrderNumber and pendingMoney as they stand, which are null if never
            // assigned.
            case R.id.an_details_zhuangtai:
                //去支付
                Intent intent = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
                intent.putExtra("OrderNumber", pendingOrderNumber);
                intent.putExtra("money", pendingMoney);
                startActivity(intent);
                break;
            case R.id.tvgo_details_fukuan:
                //立即支付
                Intent intent1 = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
                intent1.putExtra("OrderNumber", pendingOrderNumber);
                intent1.putExtra("money", pendingMoney);
                startActivity(intent1);
                break;
            // The reply button sends the status change with FLAG_PAY, so the form gains Flag=1.
            case R.id.tvgo_details_huifu:
                updateOrderStatus(pendingOrderNumber, FLAG_PAY);
                break;
            case R.id.tvgo_details_delect:
                //删除订单
                updateOrderStatus(pendingOrderNumber, 0);
                break;
            case R.id.tvgo_details_lianxi:
                //联系客服
                Intent mIntent = new Intent(AppUtils.getContext(), Activity_WebView.class);
                // An empty string is passed on as the url if no CCUrl preference has been saved.
                String ccUrl = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "CCUrl", "");
                mIntent.putExtra("title", "联系客服");
                mIntent.putExtra("url", ccUrl);
                startActivity(mIntent);
                break;
        }
    }

    /**
     * 更改订单状态，flag为1时附带Flag参数
     */
    private void updateOrderStatus(String orderNumber, int flag) {
        loadingHelper.showLoadingRes(R.string.msg_load_ing);
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("t", "cannel");
        if (flag == FLAG_PAY) {
            params.add("Flag", "1");
        }
        params.add("username", (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", ""));
        params.add("ordernum", orderNumber);
        HttpRequest req = new HttpRequest(AppUtils.getContext(), handler, "http://api.examsite.example/app/order.ashx", 2);
        req.doPost(params.build());
    }

    /**
     * getView indexes products directly, so getCount returning zero for a null list is what keeps
     * rows from being drawn without data.
     */
    class OrderProductAdapter extends BaseAdapter {
        final MyDindanDetailsActivity activity = MyDindanDetailsActivity.this;
        Context context;
        List<MyOrderDetailsBean.Data.Products> products;

        public OrderProductAdapter(Context con) {
            this.context = con;
        }

        /**
         * 设置商品信息
         */
        public void setProducts(List<MyOrderDetailsBean.Data.Products> list) {
            // Stores only the reference; getCount and getView read it on every call.
            this.products = list;
        }

        @Override
        public int getCount() {
            // Null and empty both give 0; otherwise the result is the list size.
            return products != null && products.size() > 0 ? products.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductViewHolder holder = null;
            // A row is inflated and its views cached in a ProductViewHolder tag only when no
            // recycled view is given; recycled rows reuse the cached holder.
            if (convertView == null) {
                holder = new ProductViewHolder();
                LayoutInflater inflater = LayoutInflater.from(AppUtils.getContext());
                convertView = inflater.inflate(R.layout.item_mydindan_details, null);
                holder.productImage = (ImageView) convertView.findViewById(R.id.ivshop_details);
                holder.nameText = (TextView) convertView.findViewById(R.id.tvshop_detailsname);
                holder.numText = (TextView) convertView.findViewById(R.id.tvshop_detailsnum);
                holder.moneyText = (TextView) convertView.findViewById(R.id.tvshop_detailsmoney);
                holder.renewText = (TextView) convertView.findViewById(R.id.tvshop_detailsxufei);
                holder.commentText = (TextView) convertView.findViewById(R.id.tvshop_detailsgopinjia);
                holder.studyText = (TextView) convertView.findViewById(R.id.tvshop_details_gostudey);
                holder.examText = (TextView) convertView.findViewById(R.id.tvshop_details_godati);
                holder.operationLayout = (LinearLayout) convertView.findViewById(R.id.ll_details_shopoperation);
                holder.expireTimeText = (TextView) convertView.findViewById(R.id.tvguoqi_detailsxufei);
                holder.validityText = (TextView) convertView.findViewById(R.id.tvshop_youxiaoqi);
                holder.divider = convertView.findViewById(R.id.view_details);
                convertView.setTag(holder);
            } else {
                holder = (ProductViewHolder) convertView.getTag();
            }

            // Recycled rows keep the visibility of an earlier product, so all four action links
            // are hidden before the rules below turn some back on.
            holder.studyText.setVisibility(View.GONE);
            holder.commentText.setVisibility(View.GONE);
            holder.examText.setVisibility(View.GONE);
            holder.renewText.setVisibility(View.GONE);
            //订单状态为1
            if (products.get(position).OrderStatus == 1) {
                //这些类型的商品不显示操作项
                if (products.get(position).ProductsType == 3 || products.get(position).ProductsType == 5 ||
                        products.get(position).ProductsType == 20 || products.get(position).ProductsType == 21 ||
                        products.get(position).ProductsType == 17) {
                    // These rules apply only when the order status is 1. Types 3, 5, 17, 20 and 21
                    // hide the whole action area; for other types the area keeps the recycled
                    // row's visibility unless a rule below sets it visible.
                    holder.operationLayout.setVisibility(View.GONE);
                }

                // Types 1 and 6 to 9 show study while not expired and comment while not yet
                // commented, and the two tests are independent. For example, an unexpired type 7
                // that has already been commented shows study only.
                if (products.get(position).ProductsType == 1 || products.get(position).ProductsType == 6 ||
                        products.get(position).ProductsType == 7 || products.get(position).ProductsType == 8 ||
                        products.get(position).ProductsType == 9) {
                    //未过期显示“去学习”
                    if (!products.get(position).IsExpired) {
                        holder.studyText.setVisibility(View.VISIBLE);
                        holder.operationLayout.setVisibility(View.VISIBLE);
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                    //未评价显示“去评价”
                    if (!products.get(position).IsComment) {
                        holder.commentText.setVisibility(View.VISIBLE);
                        holder.operationLayout.setVisibility(View.VISIBLE);
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                }
                //未过期显示“去学习”
                if (products.get(position).ProductsType == 18 || products.get(position).ProductsType == 19) {
                    // Types 18 and 19 offer only study, and only while not expired.
                    if (!products.get(position).IsExpired) {
                        holder.operationLayout.setVisibility(View.VISIBLE);
                        holder.studyText.setVisibility(View.VISIBLE);
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                }
                //未过期显示“去做题”
                if (products.get(position).ProductsType == 10 || products.get(position).ProductsType == 11 ||
                        products.get(position).ProductsType == 12 || products.get(position).ProductsType == 13 ||
                        products.get(position).ProductsType == 14 || products.get(position).ProductsType == 15 ||
                        products.get(position).ProductsType == 16) {
                    // Types 10 to 16 offer exam while not expired.
                    if (!products.get(position).IsExpired) {
                        holder.operationLayout.setVisibility(View.VISIBLE);
                        holder.examText.setVisibility(View.VISIBLE);
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                }

                //有效期类型为2或3的这些套餐显示“去续费”
                if (products.get(position).OrderStatus == 1 &&
                        (products.get(position).ProductsType == 9 || products.get(position).ProductsType == 11 ||
                                products.get(position).ProductsType == 12 || products.get(position).ProductsType == 13 ||
                                products.get(position).ProductsType == 14 || products.get(position).ProductsType == 15) &&
                        (products.get(position).ExpiresType == 2 || products.get(position).ExpiresType == 3)) {
                    holder.operationLayout.setVisibility(View.VISIBLE);
                    holder.renewText.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
            // The text fields below are filled for every status; only the action links depend on
            // status 1.
            ImageLoader.getInstance().displayImage(products.get(position).Img, holder.productImage);
            holder.nameText.setText(products.get(position).Title);
            holder.numText.setText("数量×" + products.get(position).Count);
            holder.moneyText.setText("¥" + products.get(position).Price);
            // expireTimeText shows ExpireTime, while its visibility below is decided by
            // ExpiryDate.
            holder.expireTimeText.setText((products.get(position).ExpireTime));
            holder.validityText.setText(products.get(position).ExpiryDate);

            //套餐过期时间文字
            if(!TextUtils.isEmpty(products.get(position).ExpiryDate)&&products.get(position).OrderStatus == 1){
                // This runs last, so it overrides the divider visibility set by the action rules.
                // With status 1 but an empty ExpiryDate, the divider ends up hidden even if a link
                // was shown.
                holder.divider.setVisibility(View.VISIBLE);
                holder.expireTimeText.setVisibility(View.VISIBLE);
            }else {
                holder.divider.setVisibility(View.GONE);
                holder.expireTimeText.setVisibility(View.GONE);
            }
            //点击去续费
            holder.renewText.setOnClickListener(new OrderContinueClickListener(this, position));
            //点击去学习
            holder.studyText.setOnClickListener(new OrderStudyClickListener(this, position));
            //点击去评价
            holder.commentText.setOnClickListener(new OrderCommentClickListener(this, position));
            //点击去做题
            holder.examText.setOnClickListener(new ProductClickListener(this, position));
            // The four listeners above are created on every bind with the current position, so a
            // recycled row acts on the product it now shows rather than the one it was inflated
            // for.
            return convertView;
        }

        /**
         * Holds a row's views, found once at inflation and kept as the row's tag so rebinding
         * skips findViewById.
         */
        class ProductViewHolder {
            private TextView nameText;
            private TextView numText;
            private TextView moneyText;
            private TextView renewText;
            private TextView commentText;
            private TextView studyText;
            private TextView examText;
            private LinearLayout operationLayout;
            private TextView expireTimeText; //套餐过期时间
            private TextView validityText; //套餐有效期
            /**
             * Made visible by any action link and by the expiry text, but the final ExpiryDate
             * check decides its last state.
             */
            private View divider;
            private ImageView productImage;
        }
    }
}
