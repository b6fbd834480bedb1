/*
 * Opens the practice screen that matches the product at a fixed row position in MyOrderAdapter
 * when its answer button is tapped. The product is read from adapter.products at click time, not
 * at bind time. Five separate try blocks each test ProductsType, and their type sets do not
 * overlap, so one tap starts at most one screen or shows the expired toast once. Each block
 * catches and discards its own exceptions, so a throw in one block does not stop the blocks after
 * it.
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

/**
 * MyOrderAdapter.getView creates a new instance on every bind, so the stored position is the row
 * index the button was last bound to.
 */
class AnswerClickListener implements View.OnClickListener {
    final int position;
    final MyOrderAdapter adapter;

    AnswerClickListener(MyOrderAdapter adapter, int position) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Logged before any type check, so taps on types that no block handles are still logged.
        DebugLog.log("去答题");
        //考点练习
        try {
            // Types 12 and 13 open TestPointDetailActivity keyed by ProductsId. An expired product
            // shows the expired-product toast instead of navigating.
            if (adapter.products.get(position).ProductsType == 12 || adapter.products.get(position).ProductsType == 13) {

                if (!adapter.products.get(position).IsExpired) {
                    // The intent is built from AppUtils' context but started through the adapter's
                    // activity, with FLAG_ACTIVITY_NEW_TASK added as in every branch here.
                    Intent intent = new Intent(AppUtils.getContext(), TestPointDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", adapter.products.get(position).ProductsId);
                    // A ClassType of 6 sends isChapter true. Any other value, such as 5, sends
                    // false, so the extra is present in both cases.
                    if (adapter.products.get(position).ClassType == 6) {
                        intent.putExtra("isChapter", true);
                    } else {
                        intent.putExtra("isChapter", false);
                    }
                    adapter.activity.startActivity(intent);
                } else {
                    adapter.toaster.showText("商品已过期");
                }
            }
        } catch (Exception e) {

        }

        try {
            // Type 10 sends an empty "type" extra. It packs ProductsId into a Bundle with
            // putSerializable, which putExtras merges in under the key "ProductsId".
            if (adapter.products.get(position).ProductsType == 10) {
                if (!adapter.products.get(position).IsExpired) {
                    Intent intent = new Intent(adapter.activity, TestDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("type", "");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ProductsId", adapter.products.get(position).ProductsId);
                    intent.putExtras(bundle);
                    adapter.activity.startActivity(intent);
                } else {
                    adapter.toaster.showText("商品已过期");
                }

            }
        } catch (Exception e) {

        }
        //高频易错，高频考点
        try {
            // Types 11 and 14 are not told apart here. Both send SysClassId rather than
            // ProductsId, along with a fixed dindaType of 2.
            if (adapter.products.get(position).ProductsType == 11 || adapter.products.get(position).ProductsType == 14) {
                if (!adapter.products.get(position).IsExpired) {
                    Intent intent = new Intent(AppUtils.getContext(), GaoPinActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("SysClassId", adapter.products.get(position).SysClassId);
                    intent.putExtra("dindaType", 2);
                    adapter.activity.startActivity(intent);
                } else {
                    adapter.toaster.showText("商品已过期");
                }
            }
        } catch (Exception e) {

        }

        try {
            if (adapter.products.get(position).ProductsType == 15) {
                // TagType 0 opens ZhentiActivity and TagType 1 opens TestPointActivity. Any other
                // TagType does nothing and shows no toast.
                if (adapter.products.get(position).TagType == 0) {
                    if (!adapter.products.get(position).IsExpired) {
                        Intent intent = new Intent(AppUtils.getContext(), ZhentiActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("typeid", 1);
                        intent.putExtra("id", adapter.products.get(position).SysClassId);
                        // Concatenating with "" makes TagID a string extra, so a TagID of 42
                        // arrives as "42".
                        intent.putExtra("TagID", adapter.products.get(position).TagID + "");
                        intent.putExtra("type", adapter.products.get(position).TagName);
                        adapter.activity.startActivity(intent);
                    } else {
                        adapter.toaster.showText("商品已过期");
                    }
                }

                if (adapter.products.get(position).TagType == 1) {
                    if (!adapter.products.get(position).IsExpired) {
                        Intent intent = new Intent(AppUtils.getContext(), TestPointActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("typeid", 1);
                        // This branch puts SysClassId under the key "ProductsId" and TagName under
                        // "mode", whereas the TagType 0 branch uses "id" and "type".
                        intent.putExtra("ProductsId", adapter.products.get(position).SysClassId);
                        intent.putExtra("TagID", adapter.products.get(position).TagID + "");
                        intent.putExtra("mode", adapter.products.get(position).TagName);

                        adapter.activity.startActivity(intent);
                    } else {
                        adapter.toaster.showText("商品已过期");
                    }
                }
            }
        } catch (Exception e) {

        }

        try {
            // The only product field used here is the expiry flag; every startByType argument is
            // fixed.
            if (adapter.products.get(position).ProductsType == 16) {
                if (!adapter.products.get(position).IsExpired) {
                    AppUtils.startByType(AppUtils.getContext(),
                            "", "2", "1", "", "", true);
                } else {
                    adapter.toaster.showText("商品已过期");
                }
            }
        } catch (Exception e) {


        }
    }
}
