/*
 * Restores the subject selector's end-side arrow icon, tinted with the theme's data colour,
 * whenever the popup window is dismissed.
 */
package cn.miteren.fragment;

import android.widget.PopupWindow;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

class ArrowResetDismissListener implements PopupWindow.OnDismissListener {
	final StudyFragment fragment;

	ArrowResetDismissListener(StudyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		// Left, top and bottom drawables are cleared; only the right-hand arrow is set.
		fragment.selectClassText.setCompoundDrawables(null, null, AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.select_arrorw), R.attr.colorData), null);
	}
}
