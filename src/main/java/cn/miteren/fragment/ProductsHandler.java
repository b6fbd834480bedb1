/*
 * Handles the product-detail reply for DetailBuyFrament and embeds the matching detail screen
 * inside it. A reply with ResultCode 0 stores the expiry type, product type and bean on the host,
 * then picks the screen by ProductsType; other result codes, unknown types and exceptions end the
 * host. The chosen screen is started through the host's local activity manager, and its window's
 * decor view is added to the host's contentLayout.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import cn.miteren.activity.DetailsBuyNoTimeActivity;
import cn.miteren.activity.DetailsBuyYesTimeActivity;
import cn.miteren.bean.GetProductsBean;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class ProductsHandler extends Handler {
    final DetailBuyFrament fragment;

    ProductsHandler(DetailBuyFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:     //获取商品细节
                String getProducts = (String) msg.obj;
                DebugLog.log("推送商品：" + getProducts);
                try {
                    GetProductsBean productsBean = new Gson().fromJson(getProducts, GetProductsBean.class);
                    if (productsBean.ResultCode == 0) {
                        Intent intent;
                        Bundle bundle;
                        // ExpiresType goes into buyStep; these fields are set before the type
                        // check, so they hold the reply even when the host then finishes.
                        fragment.buyStep = productsBean.Data.ExpiresType;
                        fragment.productsType = (productsBean.Data.ProductsType);
                        fragment.productsBean = (productsBean);
                        // Types 15, 11 and 14 open DetailsBuyYesTimeActivity; types 1, 8, 6 and 7
                        // open DetailsBuyNoTimeActivity, which also gets IsHasReal; any other type
                        // finishes the host.
                        if (productsBean.Data.ProductsType == 15 || productsBean.Data.ProductsType == 11 ||
                                productsBean.Data.ProductsType == 14) {
                            // The host serves as the Intent's context and is itself put in the
                            // bundle under the child's simple class name, together with the bean
                            // and LiveActivityId.
                            intent = new Intent(fragment, DetailsBuyYesTimeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            bundle = new Bundle();
                            bundle.putSerializable(DetailsBuyYesTimeActivity.class.getSimpleName(), fragment);
                            bundle.putSerializable("productsBeanData", productsBean);
                            bundle.putSerializable("LiveActivityId", fragment.liveActivityId);
                            intent.putExtras(bundle);
                            // The simple class name is the id under which the local activity
                            // manager tracks the child.
                            fragment.currentView = fragment.getLocalActivityManager().startActivity(DetailsBuyYesTimeActivity.class.getSimpleName(), intent)
                                    .getDecorView();
                            //将View加载到contentLayout
                            fragment.contentLayout.addView(fragment.currentView);
                            fragment.contentLayout.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
                        } else if (productsBean.Data.ProductsType == 1 ||
                                productsBean.Data.ProductsType == 8 ||
                                productsBean.Data.ProductsType == 6 ||
                                productsBean.Data.ProductsType == 7) {
                            intent = new Intent(fragment, DetailsBuyNoTimeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            bundle = new Bundle();
                            bundle.putSerializable(DetailsBuyNoTimeActivity.class.getSimpleName(), fragment);
                            bundle.putBoolean("IsHasReal", productsBean.Data.IsHasReal);
                            bundle.putSerializable("productsBeanData", productsBean);
                            bundle.putString("LiveActivityId", fragment.liveActivityId);
                            intent.putExtras(bundle);
                            fragment.currentView = fragment.getLocalActivityManager().startActivity(DetailsBuyNoTimeActivity.class.getSimpleName(), intent)
                                    .getDecorView();
                            //将View加载到contentLayout
                            fragment.contentLayout.addView(fragment.currentView);
                            fragment.contentLayout.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
                        } else {
                            fragment.finish();
                        }

                    } else {
                        // A non-zero ResultCode finishes the host and shows the server's Message
                        // text.
                        fragment.finish();
                        fragment.loadingDialog.showText(productsBean.Message);
                    }
                } catch (Exception e) {
                    // Any exception, including a null Data on a zero result, finishes the host
                    // with the network hint.
                    fragment.finish();
                    fragment.loadingDialog.showText("请检查网络");
                }
                break;
        }
    }
}
