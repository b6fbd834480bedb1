/*
 * When the popup it is attached to closes, puts the subject spinner back to showing the select
 * arrow as its right-hand drawable, tinted with the colorData attribute.
 */
package cn.miteren.fragment;

import android.widget.PopupWindow;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final StudyFragment2 fragment;

    PopupDismissListener(StudyFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.subjectSpinner.setCompoundDrawables(null, null, AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.select_arrorw), R.attr.colorData), null);
    }
}
