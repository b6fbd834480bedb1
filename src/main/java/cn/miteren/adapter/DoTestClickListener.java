/*
 * Routes a tap on an order row's answer button to an answering screen chosen by the product's
 * ProductsType, reading every value from the adapter's product list at the stored position. Each
 * type group sits in its own try block, and the groups test disjoint type values, so at most one
 * screen starts per tap. Every branch checks IsExpired first, and when it is set shows a toast
 * through the adapter's CustomToast instead of launching. Types outside 10 to 16 do nothing.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.miteren.activity.GaoPinActivity;
import cn.miteren.activity.TestDetailActivity;
import cn.miteren.activity.TestPointActivity;
import cn.miteren.activity.TestPointDetailActivity;
import cn.miteren.activity.ZhentiActivity;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class DoTestClickListener implements View.OnClickListener {

    /**
     * Products, activity and toastHelper are read from this adapter on each click; position is the
     * row index captured when the row was bound.
     */
    final MyOrderProductAdapter adapter;
    final int position;

    DoTestClickListener(MyOrderProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log("去答题");
        try {
            // Type 16 passes no product id, so the call uses only fixed arguments.
            if (adapter.products.get(position).ProductsType == 16) {
                if (!adapter.products.get(position).IsExpired) {
                    AppUtils.startByType(AppUtils.getContext(), "", "2", "1", "", "", true);
                } else {
                    adapter.toastHelper.showText("商品已过期");
                }
            }
        } catch (Exception e) {
        }
        try {
            if (adapter.products.get(position).ProductsType == 12
                    || adapter.products.get(position).ProductsType == 13) {
                if (!adapter.products.get(position).IsExpired) {
                    Intent i = new Intent(AppUtils.getContext(), TestPointDetailActivity.class);
                    // Intents built on AppUtils.getContext() carry FLAG_ACTIVITY_NEW_TASK, which
                    // Android needs when an activity is started from a non-Activity context; the
                    // start itself still goes through the adapter's activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("id", adapter.products.get(position).ProductsId);
                    // isChapter is true only for ClassType 6, and any other ClassType sends false.
                    if (adapter.products.get(position).ClassType == 6) {
                        i.putExtra("isChapter", true);
                    } else {
                        i.putExtra("isChapter", false);
                    }
                    adapter.activity.startActivity(i);
                } else {
                    adapter.toastHelper.showText("商品已过期");
                }
            }
        } catch (Exception e) {
        }
        try {
            if (adapter.products.get(position).ProductsType == 10) {
                if (!adapter.products.get(position).IsExpired) {
                    Intent i = new Intent(adapter.activity, TestDetailActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("type", "");
                    // ProductsId travels inside a Bundle as a Serializable extra, alongside an
                    // empty "type" string extra.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ProductsId", adapter.products.get(position).ProductsId);
                    i.putExtras(bundle);
                    adapter.activity.startActivity(i);
                } else {
                    adapter.toastHelper.showText("商品已过期");
                }
            }
        } catch (Exception e) {
        }
        try {
            if (adapter.products.get(position).ProductsType == 11
                    || adapter.products.get(position).ProductsType == 14) {
                if (!adapter.products.get(position).IsExpired) {
                    Intent i = new Intent(AppUtils.getContext(), GaoPinActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Types 11 and 14 open the same screen keyed by SysClassId rather than
                    // ProductsId, with dindaType fixed at 2.
                    i.putExtra("SysClassId", adapter.products.get(position).SysClassId);
                    i.putExtra("dindaType", 2);
                    adapter.activity.startActivity(i);
                } else {
                    adapter.toastHelper.showText("商品已过期");
                }
            }
        } catch (Exception e) {
        }
        try {
            if (adapter.products.get(position).ProductsType == 15) {
                // TagType picks the screen for type 15: 0 opens ZhentiActivity, 1 opens
                // TestPointActivity, and any other TagType does nothing, not even the expired
                // toast.
                if (adapter.products.get(position).TagType == 0) {
                    if (!adapter.products.get(position).IsExpired) {
                        Intent i = new Intent(AppUtils.getContext(), ZhentiActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("typeid", 1);
                        i.putExtra("id", adapter.products.get(position).SysClassId);
                        // Prefixing with an empty string turns TagID into a String extra, so the
                        // receiver has to read it as a string.
                        i.putExtra("TagID", "" + adapter.products.get(position).TagID);
                        i.putExtra("type", adapter.products.get(position).TagName);
                        adapter.activity.startActivity(i);
                    } else {
                        adapter.toastHelper.showText("商品已过期");
                    }
                } else {
                    if (adapter.products.get(position).TagType == 1) {
                        if (!adapter.products.get(position).IsExpired) {
                            Intent i = new Intent(AppUtils.getContext(), TestPointActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("typeid", 1);
                            // For this screen SysClassId is sent under the "ProductsId" key, and
                            // TagName under "mode".
                            i.putExtra("ProductsId", adapter.products.get(position).SysClassId);
                            i.putExtra("TagID", "" + adapter.products.get(position).TagID);
                            i.putExtra("mode", adapter.products.get(position).TagName);
                            adapter.activity.startActivity(i);
                        } else {
                            adapter.toastHelper.showText("商品已过期");
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
