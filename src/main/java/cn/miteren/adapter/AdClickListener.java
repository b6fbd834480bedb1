/*
 * Handles a banner tap by finishing the hosting activity and appending ",flag" to a stored
 * preference picked by the adapter's source: "mainFlag" for "study", "kechengFlag" for "course",
 * and nothing for any other source. It then starts the tapped ad's target through
 * AppUtils.startByType with its type, type_action and url_link.
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

class AdClickListener implements View.OnClickListener {
	final AdBannerAdapter adBannerAdapter;
	final int position;
	AdClickListener(AdBannerAdapter adBannerAdapter, int position) {
		this.adBannerAdapter =adBannerAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		DebugLog.log(position + "");

		adBannerAdapter.activity.finish();
		if (adBannerAdapter.source.equals("study")) {
			adBannerAdapter.savedFlag = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "mainFlag", "");
			// Appending keeps earlier flags: a stored "a" with flag "b" becomes "a,b", and an
			// empty store gives ",b".
			PreferenceUtils.putPreference(AppUtils.getContext(), "mainFlag", adBannerAdapter.savedFlag + "," + adBannerAdapter.flag);
		} else if (adBannerAdapter.source.equals("course")) {
			adBannerAdapter.savedFlag = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "kechengFlag", "");
			PreferenceUtils.putPreference(AppUtils.getContext(), "kechengFlag", adBannerAdapter.savedFlag + "," + adBannerAdapter.flag);
		}

		AppUtils.startByType(AppUtils.getContext(),
				"",
				adBannerAdapter.ads.get(position).type + "",
				adBannerAdapter.ads.get(position).type_action + "",
				adBannerAdapter.ads.get(position).url_link,
				"",
				true);

	}
}
