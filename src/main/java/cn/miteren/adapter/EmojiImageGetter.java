/*
 * Html.ImageGetter that takes each img src produced by replaceEmoji as a decimal drawable id and
 * loads it through AppUtils.getDrawableRes; a non-numeric src throws NumberFormatException.
 */
package cn.miteren.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class EmojiImageGetter implements Html.ImageGetter{


	final ChatAdapter adapter;

	EmojiImageGetter(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public Drawable getDrawable(String source) {
		DebugLog.log("source:"+source);
		return AppUtils.getDrawableRes(Integer.parseInt(source));
	}
}
