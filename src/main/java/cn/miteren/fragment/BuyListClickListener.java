/*
 * Opens the buy-list screen when the related-course fragment's account button is clicked; the
 * intent is started through that fragment, so it launches from the fragment's host activity.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.view.View;

import cn.miteren.activity.Activity_buy_list;
import cn.miteren.utils.AppUtils;

class BuyListClickListener implements View.OnClickListener {

    final RelateCourseFragment fragment;

    BuyListClickListener(RelateCourseFragment relatecoursefragment) {
        this.fragment = relatecoursefragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(AppUtils.getContext(), Activity_buy_list.class);
        fragment.startActivity(intent);
    }
}
