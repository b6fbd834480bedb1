/*
 * Toggles one related-course product in or out of the cart when its button is tapped. Removal
 * needs only the product id. Adding first checks the sale limit and the stop-sale date, then
 * updates the adapter's cartIds, asks the fragment to add the product and plays the fly-to-cart
 * animation. The adapter is refreshed at the end so the row redraws from cartIds.
 */
package cn.miteren.fragment;

import android.text.TextUtils;
import android.view.View;

import cn.miteren.bean.SubjectLuboBean;
import cn.miteren.utils.DebugLog;

import java.text.ParseException;

class ProductSelectClickListener implements View.OnClickListener {
  final RelateCourseFragment.CourseAdapter adapter;
  final int position;
  final RelateCourseFragment.CourseAdapter.ViewHolder viewHolder;

  ProductSelectClickListener(RelateCourseFragment.CourseAdapter adapter, int position, RelateCourseFragment.CourseAdapter.ViewHolder viewHolder) {
    this.adapter = adapter;
    this.position = position;
    this.viewHolder = viewHolder;
  }

  public void onClick(View view) {
    // Membership in cartIds decides the direction of the toggle, so cartIds must stay in step with
    // the fragment's addToCart and removeFromCart calls made here.
    if(this.adapter.cartIds.contains(this.adapter.fragment.courses.get(this.position).ProductsId)) {
      this.adapter.cartIds.remove(this.adapter.fragment.courses.get(this.position).ProductsId);
      this.adapter.fragment.removeFromCart(this.adapter.fragment.courses.get(this.position).ProductsId);
    } else {
      try {
        DebugLog.log("当前时间::" + System.currentTimeMillis());
        // A LimitSaleCount of 0 or less means unlimited; with a positive limit, CanSaleCount must
        // be above 0, e.g. limit 50 with 0 left shows the sold-out toast.
        if(this.adapter.fragment.courses.get(this.position).LimitSaleCount <= 0 || this.adapter.fragment.courses.get(this.position).LimitSaleCount > 0 && this.adapter.fragment.courses.get(this.position).CanSaleCount > 0) {
          // An empty StopSaleDate can always be added; otherwise the parsed date in milliseconds
          // must still lie after the current time, or the stopped-sale toast is shown.
          if(TextUtils.isEmpty(this.adapter.fragment.courses.get(this.position).StopSaleDate)) {
            this.adapter.cartIds.add(this.adapter.fragment.courses.get(this.position).ProductsId);
            this.adapter.fragment.addToCart(this.adapter.fragment.courses.get(this.position).ProductsId);
            this.viewHolder.cartButton.animateToTarget(this.adapter.fragment.getActivity(), this.adapter.fragment.rootView, this.viewHolder.cartButton, this.adapter.fragment.accountButton);
          } else if(RelateCourseFragment.parseTimestamp(this.adapter.fragment.courses.get(this.position).StopSaleDate) > System.currentTimeMillis()) {
            this.adapter.cartIds.add(this.adapter.fragment.courses.get(this.position).ProductsId);
            this.adapter.fragment.addToCart(this.adapter.fragment.courses.get(this.position).ProductsId);
            this.viewHolder.cartButton.animateToTarget(this.adapter.fragment.getActivity(), this.adapter.fragment.rootView, this.viewHolder.cartButton, this.adapter.fragment.accountButton);
          } else {
            this.adapter.fragment.toast.showText("商品已停售");
          }
        } else {
          this.adapter.fragment.toast.showText("商品已售罄");
        }
      } catch (ParseException e) {
        // A StopSaleDate that cannot be parsed is only logged, so the tap neither adds the product
        // nor shows a toast.
        e.printStackTrace();
      }
    }

    // Runs on every path, including the toast paths, so the row is always redrawn from the current
    // cartIds.
    this.adapter.notifyDataSetChanged();
  }
}
