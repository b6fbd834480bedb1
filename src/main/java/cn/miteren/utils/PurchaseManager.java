package cn.miteren.utils;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.miteren.bean.BuyProductsInfo;
import cn.miteren.bean.FrequencyPurchaseBean;
import cn.miteren.bean.GetProductsBean;

import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Orders a pushed product from the live-room purchase sheets and pays for it. Creating it sends the
 * order at once; OrderMessageHandler takes the reply (what 3 product order, what 4 paper order) and
 * calls payByOrderNumber, which pays from the balance when it covers the price, otherwise through
 * Alipay (H5 page in orderWebView) or WeChat.
 */
public class PurchaseManager {

    Activity activity;
    LoadingDialog loadingDialog;
    IWXAPI wxApi;
    Handler handler;
    CustomToast toast;
    View payLayout;
    /**
     * Boxed so that null means not known yet. While either value is null, payment skips the
     * balance.
     */
    Double balance;
    Double price;

    private WebView orderWebView;
    private boolean payAlipay;

    public PurchaseManager(Activity activity, WebView orderWebView, boolean payAlipay, int productsType, String productsId,
                           GetProductsBean productsBean, String address, String consignee, String mobile, String postcode,
                           String orderRemark, String orderNote, RelativeLayout rootLayout, int months, String liveActivityId) {
        this.activity = activity;
        this.orderWebView = orderWebView;
        this.payAlipay = payAlipay;
        this.payLayout = rootLayout;
        loadingDialog = new LoadingDialog(activity);
        toast = new CustomToast(activity);
        handler = new OrderMessageHandler(this);
        String appId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "WXAppID", "");
        wxApi = WXAPIFactory.createWXAPI(activity, appId, false);
        // Registered with the WXAppID preference, which defaults to "".
        wxApi.registerApp(appId);

        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        loadingDialog.showLoadingMessage("请稍等");
        // Paper products (15, 11, 14) are ordered like the other paper purchases; the others are
        // course products ordered with the delivery address.
        if (productsType == 15 || productsType == 11 || productsType == 14) {
            FrequencyPurchaseBean bean = new FrequencyPurchaseBean();
            FrequencyPurchaseBean.FrequencyPurchaseBeanData data = new FrequencyPurchaseBean.FrequencyPurchaseBeanData();
            data.username = username;
            data.Id = productsId;
            data.ProductsType = productsType;
            // BuyMonthCount is set only for a positive month count and is otherwise left at its
            // bean default.
            if (months > 0) {
                data.BuyMonthCount = months;
            }
            data.LiveActivityId = liveActivityId;
            data.AppSign = AppUtils.getSignValue();
            data.AppSysClassID = AppUtils.getFixedGuid();
            bean.Data = data;
            DebugLog.log("推送商品订单:" + new Gson().toJson(bean));
            new HttpRequest(AppUtils.getContext(), handler, "http://tikuapi.example/api/TestPaper/BuyDeal", new Gson().toJson(bean), 4).doGet();
        } else {
            BuyProductsInfo info = new BuyProductsInfo();
            info.username = username;
            info.ProductsId = productsId;
            info.SysClassId = AppUtils.getFixedGuid();
            info.AppSysClassID = AppUtils.getFixedGuid();
            info.LiveActivityId = liveActivityId;
            info.OrderFromType = 1;
            info.AppSign = AppUtils.getSignValue();
            info.key = AppUtils.getTokenSign();
            // orderRemark is the chosen coupon's number; orderNote is "true" while one is chosen
            if ("true".equals(orderNote)) {
                info.YhNumber = orderRemark;
            }
            // The delivery address is sent only when address is non-empty. Consignee, mobile and
            // postcode go only with it.
            if (!TextUtils.isEmpty(address)) {
                info.UserAddress = new BuyProductsInfo.UserAddress();
                info.UserAddress.Address = address;
                info.UserAddress.Consignee = consignee;
                info.UserAddress.Mobile = mobile;
                info.UserAddress.Postcode = postcode;
            }
            DebugLog.log("推送商品订单:" + new Gson().toJson(info));
            new HttpRequest(AppUtils.getContext(), handler, "http://apimvc.courses.example/api/Course/BuyProducts", new Gson().toJson(info), 3).doGet();
        }
    }

    /**
     * Pays the created order. balance and price are set by OrderMessageHandler before this call.
     */
    void payByOrderNumber(String orderNumber) {
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        // Pays from the balance only when both values are known and the balance is at least the
        // price; an equal amount counts as covering.
        if (balance != null && price != null && balance >= price) {
            // 余额支付; OrderMessageHandler case 5 leaves the loading dialog alone, so none is shown
            String url = "http://api.example/app/user.ashx?t=open&username=" + username + "&ordernumber=" + orderNumber;
            DebugLog.log("余额支付链接url:" + url);
            new HttpRequest(AppUtils.getContext(), handler, url, 5).doPostJson();
        } else if (payAlipay) {
            String url = "http://pay.example/PayAli/mobilealipay.aspx?ordernumber=" + orderNumber;
            DebugLog.log("支付宝支付url:" + url);
            // The client is set before loading, so the page's first redirect is already handled by
            // it.
            orderWebView.setWebViewClient(new AlipayWebViewClient());
            orderWebView.loadUrl(url);
        } else if (wxApi.isWXAppInstalled()) {
            loadingDialog.showLoadingMessage("请稍等");
            String examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
            String url = "http://pay.example/quizbank/WeiXinGetPara.aspx?ordernumber=" + orderNumber + "&classID=" + examId;
            DebugLog.log("微信支付url:" + url);
            // The reply arrives in handler as what 1.
            new HttpRequest(AppUtils.getContext(), handler, url, 1).doPostJson();
        } else {
            toast.showToast("请先安装微信...");
        }
    }

    /**
     * Hands http(s) links that carry an Alipay order to the Alipay SDK; other links load in the
     * WebView.
     */
    class AlipayWebViewClient extends WebViewClient {
        final PurchaseManager purchaseManager = PurchaseManager.this;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http") || url.startsWith("https")) {
                com.alipay.sdk.app.PayTask task = new com.alipay.sdk.app.PayTask(activity);
                String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
                // An empty result means the link is not an Alipay order, so it loads in the
                // WebView.
                if (!TextUtils.isEmpty(orderInfo)) {
                    // The Alipay SDK's payment call blocks, so it runs on its own thread.
                    new Thread(new AlipayTaskRunnable(this, orderInfo, task, view)).start();
                } else {
                    view.loadUrl(url);
                }
            }
            // Returns true for every URL, so the WebView never loads a link by itself. Links of
            // other schemes are ignored.
            return true;
        }
    }
}
