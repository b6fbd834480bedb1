/*
 * Routes a tap on a product in an order's product list to the screen for that product's type. The
 * ProductsType of the product at the stored position picks the target: 12 or 13 open
 * TestPointDetailActivity, 10 opens TestDetailActivity, 11 or 14 open GaoPinActivity, 15 opens
 * ZhentiActivity or TestPointActivity by TagType, and 16 goes through AppUtils.startByType. Each
 * branch checks IsExpired first and shows a message instead of navigating. Other types do nothing.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.miteren.bean.MyOrderDetailsBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class ProductClickListener implements View.OnClickListener {
    /**
     * Adapter whose products list, context and activity are read on every click. The position
     * indexes that list as it stands at click time.
     */
    final MyDindanDetailsActivity.OrderProductAdapter holder;
    final int position;

    ProductClickListener(MyDindanDetailsActivity.OrderProductAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View param) {
        DebugLog.log("去答题");
        
        if (holder.products.get(position).ProductsType == 12 ||
                holder.products.get(position).ProductsType == 13)

        {

            if (!holder.products.get(position).IsExpired ) {
                Intent intent = new Intent(AppUtils.getContext(), TestPointDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", holder.products.get(position).ProductsId);
                // ClassType 6 sends isChapter true and every other ClassType sends false. For
                // example, 5 gives false.
                if (holder.products.get(position).ClassType == 6) {
                    intent.putExtra("isChapter", true);
                } else {
                    intent.putExtra("isChapter", false);
                }

                holder.context.startActivity(intent);
            } else {
                holder.activity.utilsHelper.showMessage("商品已过期");
            }

        }
        
        // The type checks are separate ifs, but each tests a different value, so at most one
        // branch runs per click.
        if (holder.products.get(position).ProductsType == 10) {

            if (!holder.products.get(position).IsExpired) {
                Intent intent = new Intent(holder.context, TestDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", "");

                Bundle bundle = new Bundle();
                // ProductsId goes in through a Bundle as a Serializable, under the key ProductsId
                // rather than id as for types 12 and 13.
                bundle.putSerializable("ProductsId", holder.products.get(position).ProductsId);
                intent.putExtras(bundle);
                holder.context.startActivity(intent);

            } else {
                holder.activity.utilsHelper.showMessage("商品已过期");
            }


        }
        if (holder.products.get(position).ProductsType == 11 ||
                holder.products.get(position).ProductsType == 14) {

            if (!holder.products.get(position).IsExpired ) {

                Intent intent1 = new Intent(AppUtils.getContext(), GaoPinActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("SysClassId", holder.products.get(position).SysClassId);
                // dindaType is always 2 for products of type 11 or 14.
                intent1.putExtra("dindaType", 2);
                holder.context.startActivity(intent1);

            } else {
                holder.activity.utilsHelper.showMessage("商品已过期");
            }
        }
        
        if (holder.products.get(position).ProductsType == 15) {

            // TagType 0 opens ZhentiActivity with the class id under id, and TagType 1 opens
            // TestPointActivity with the same id under ProductsId. Other tag types do nothing, not
            // even the expiry message.
            if (holder.products.get(position).TagType == 0) {
                if (!holder.products.get(position).IsExpired ) {
                Intent intent1 = new Intent(AppUtils.getContext(), ZhentiActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent1.putExtra("typeid", 1);
                    intent1.putExtra("id", holder.products.get(position).SysClassId);
                    // TagID is appended to an empty string so it travels as a String extra.
                    intent1.putExtra("TagID", holder.products.get(position).TagID + "");
                    intent1.putExtra("type", holder.products.get(position).TagName);
                holder.context.startActivity(intent1);
                } else {
                    holder.activity.utilsHelper.showMessage("商品已过期");
                }
            } else if (holder.products.get(position).TagType == 1) {
                if (!holder.products.get(position).IsExpired ) {

                Intent intent1 = new Intent(AppUtils.getContext(), TestPointActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("typeid", 1);
                    intent1.putExtra("ProductsId", holder.products.get(position).SysClassId);
                    intent1.putExtra("TagID", holder.products.get(position).TagID + "");
                    intent1.putExtra("mode", holder.products.get(position).TagName);
                holder.context.startActivity(intent1);
                } else {
                    holder.activity.utilsHelper.showMessage("商品已过期");
                }
            }

        }



        if (holder.products.get(position).ProductsType == 16) {

            if (!holder.products.get(position).IsExpired) {
                // Type 16 starts through AppUtils.startByType with fixed arguments, so none of the
                // product's own ids are passed.
                AppUtils.startByType(AppUtils.getContext(), "", "2", "1", "", "", true);
            } else {
                holder.activity.utilsHelper.showMessage("商品已过期");
            }


        }
        
    }
}
