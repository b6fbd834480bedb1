/*
 * Applies server replies to StudyFragment, switching on msg.what with the JSON string carried in
 * msg.obj. Case 1 parses the subject tree and fills the fragment's parallel name and id lists. It
 * picks a one- or two-level popup layout and settles the current subject in preferences before
 * loading ads. Cases 5 to 11 handle ads, share results, a one-second polling tick, points, the
 * recent and recommended panel, and the cart. Each case parses inside its own try block, so a
 * malformed payload or a null field is printed and the rest of that case is skipped.
 */
package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.CartBuyBean;
import cn.miteren.bean.CartStatusBean;
import cn.miteren.bean.GetSubjectsId;
import cn.miteren.bean.JiFenShareBean;
import cn.miteren.bean.StudyADBean;
import cn.miteren.bean.StudySelfRecommendBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class StudyMessageHandler extends Handler {
	final StudyFragment fragment;

	StudyMessageHandler(StudyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		Gson gson;
		// Any other what value is ignored.
		switch (msg.what) {
			case 1://科目列表
				// Dismissing first means the loading dialog closes even if parsing fails below.
				AppUtils.dismissDialog(fragment.loadingDialog);
				String json = (String) msg.obj;
				DebugLog.log("StudyFragment subject:" + json);
				try {
					gson = new Gson();
					fragment.subjectsData = gson.fromJson(json, GetSubjectsId.class);
					// Both lists are cleared before refilling so a repeated reply does not
					// duplicate entries; kemuNames[i] and groupNameList[i] always describe the
					// same Data[i].
					fragment.kemuNames.clear();
					fragment.groupNameList.clear();
					for (int i = 0; i < fragment.subjectsData.Data.size(); i++) {
						fragment.kemuNames.add(fragment.subjectsData.Data.get(i).Name);
						fragment.groupNameList.add(fragment.subjectsData.Data.get(i).ID);
					}
					//子类-------多级目录时
					fragment.childNames.clear();
					fragment.childIds.clear();
					// selectedPosition must index Data and that entry's Children must be non-null.
					// Otherwise the exception jumps to the catch, skipping the title, preferences
					// and ads below.
					for (int i = 0; i < fragment.subjectsData.Data.get(fragment.selectedPosition).Children.size(); i++) {
						fragment.childNames.add(fragment.subjectsData.Data.get(fragment.selectedPosition).Children.get(i).Name);
						fragment.childIds.add(fragment.subjectsData.Data.get(fragment.selectedPosition).Children.get(i).ID);
					}
					// subjectTitle holds the id of the selected group, not its name.
					fragment.subjectTitle = fragment.subjectsData.Data.get(fragment.selectedPosition).ID;
					// A Message of "group" marks a two-level tree; any other value is handled as a
					// flat list, and a null Message ends the case in the catch.
					if (fragment.subjectsData.Message.equals("group")) {//二级目录
						DebugLog.log("group");
						if (fragment.subjectsData.Data.get(fragment.selectedPosition).Children != null && fragment.subjectsData.Data.get(fragment.selectedPosition).Children.size() > 0) {
							DebugLog.log("group子类可见");
							fragment.childListView.setVisibility(View.VISIBLE);
							fragment.groupAdapter = fragment.new GroupAdapter(fragment.kemuNames, fragment.subjectsData);
							fragment.kemuListView.setAdapter(fragment.groupAdapter);
							// Both lists are 200dp tall, and their weights split the parent's free
							// space in a 0.6 to 0.4 ratio along its orientation.
							LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(200.0), 0.6f);
							fragment.kemuListView.setLayoutParams(para);
							LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(200.0), 0.4f);
							fragment.childListView.setLayoutParams(paras);
						}
						String subjectGroupId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectGroupId", "");
						// A stored group id that is empty or missing from this reply is replaced
						// by the first group's id, so the saved choice always names a group that
						// exists.
						if ((subjectGroupId.equals("") || !fragment.groupNameList.contains(subjectGroupId))) {
							//没有科目id
							PreferenceUtils.putPreference(AppUtils.getContext(), "subjectGroupId", fragment.subjectsData.Data.get(0).ID);
						}
						String subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
						// childSelectMode is 1 once any subject id has been stored, and 0
						// otherwise.
						if (subjectId.equals("")) {
							StudyFragment.childSelectMode = 0;
						} else {
							StudyFragment.childSelectMode = 1;
						}
					} else {
						DebugLog.log("不是group:" + fragment.subjectsData.Data.size());
						// More than five subjects fixes the list height at 200dp; five or fewer
						// let it wrap its content.
						if (fragment.subjectsData.Data.size() > 5) {
							LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(200.0));
							fragment.kemuListView.setLayoutParams(para);
						} else {
							LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							fragment.kemuListView.setLayoutParams(para);
						}//子类不可见
						fragment.childListView.setVisibility(View.GONE);
						// A fresh KemuAdapter is built on each reply; groupAdapter is not replaced
						// on this path.
						fragment.kemuListView.setAdapter(fragment.new KemuAdapter(fragment.kemuNames, fragment.groupNameList));
					}
					List<GetSubjectsId.Data.Children> mData = fragment.subjectsData.Data.get(fragment.selectedPosition).Children;
					// Runs when the selected entry has no children; a null Children list would
					// already have thrown earlier.
					if (fragment.kemuNames.size() > 0 && fragment.subjectsData.Data.get(fragment.selectedPosition).Children.size() == 0) {
						//有科目
						fragment.placeholder = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectName", "");
						// With no stored name, the first subject becomes current, and the title,
						// subjectId and subjectName all come from index 0.
						if (fragment.placeholder.equals("")) {
							fragment.placeholder = fragment.kemuNames.get(0);
							fragment.titleBar.setTitle(fragment.placeholder);
							PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", fragment.groupNameList.get(0));
							PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", fragment.kemuNames.get(0));
						} else {
							fragment.titleBar.setTitle(fragment.placeholder);
							// subjectId is rewritten with its own stored value, so the saved id
							// stays paired with the saved name.
							PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", ""));
							PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", fragment.placeholder);
						}
						fragment.groupAdapter.notifyDataSetChanged();
						fragment.loadAds();
					} else {//有子类
						if (fragment.subjectsData.Data.get(fragment.selectedPosition).Children != null && fragment.subjectsData.Data.get(fragment.selectedPosition).Children.size() > 0) {
							fragment.placeholder = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectName", "");
							if (fragment.placeholder.equals("")) {
								// The default child is taken from Data[0], not from
								// selectedPosition, so the two differ whenever selectedPosition is
								// not 0.
								fragment.placeholder = fragment.subjectsData.Data.get(0).Children.get(0).Name;
								fragment.titleBar.setTitle(fragment.placeholder);
								PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", fragment.subjectsData.Data.get(0).Children.get(0).ID);
								PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", fragment.subjectsData.Data.get(0).Children.get(0).Name);
							} else {
								fragment.titleBar.setTitle(fragment.placeholder);
								PreferenceUtils.putPreference(AppUtils.getContext(), "subjectId", PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", ""));
								PreferenceUtils.putPreference(AppUtils.getContext(), "subjectName", fragment.placeholder);
							}
							fragment.groupAdapter.notifyDataSetChanged();
							fragment.loadAds();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 5://首页广告
				AppUtils.dismissDialog(fragment.loadingDialog);
				String adJson = (String) msg.obj;
				DebugLog.log("StudyFRagment广告位数据:" + adJson);
				try {
					Gson gson2 = new Gson();
					fragment.adData = gson2.fromJson(adJson, StudyADBean.class);
					// Only the first ad in Data is used, in both image views. A State other than
					// 1, or a null Data, hides both ad layouts.
					if (fragment.adData.State == 1 && fragment.adData.Data != null) {
						// Only the first image view gets the logging listener.
						ImageLoader.getInstance().displayImage(fragment.adData.Data.get(0).img, fragment.adImage, new ImageLoadListener(StudyMessageHandler.this));
						ImageLoader.getInstance().displayImage(fragment.adData.Data.get(0).img, fragment.adImageNew);
						fragment.adLayout.setVisibility(View.VISIBLE);
						fragment.adLayoutNew.setVisibility(View.VISIBLE);
					} else {
						fragment.adLayout.setVisibility(View.GONE);
						fragment.adLayoutNew.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 6://分享结果
				AppUtils.dismissDialog(fragment.loadingDialog);
				String shareJson = (String) msg.obj;
				DebugLog.log("分享结果：" + shareJson);
				try {
					gson = new Gson();
					AppointmentInfo shareInfo = gson.fromJson(shareJson, AppointmentInfo.class);
					// ResultCode 0 means the share was accepted, and the chapters are reloaded;
					// any other code changes nothing.
					if (shareInfo.ResultCode == 0) {
						DebugLog.log("requestChapterData WEB_CHAPTER_DATA 分享成功请求章节课:");
						fragment.loadChapter();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Polling tick: while waitingShare is true, each tick adds one to shareWaitCount and
			// reposts itself after 1000 ms, so clearing the flag ends the loop. For example, three
			// ticks with the flag set leave the count three higher.
			case 7:
				if (fragment.waitingShare) {
					fragment.shareWaitCount++;
					fragment.messageHandler.sendEmptyMessageDelayed(7, 1000);
				}
				break;
			case 8://插入积分返回
				DebugLog.log("插入积分返回:" + msg.obj);
				try {
					gson = new Gson();
					JiFenShareBean shareBean = gson.fromJson((String) msg.obj, JiFenShareBean.class);
					if (shareBean.ResultCode == 0) {
						// Appending "" turns a null Message into the text "null" instead of
						// passing null.
						fragment.toastHelper.show(shareBean.Message + "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 9://自考数据
				String recommendJson = (String) msg.obj;
				DebugLog.log("自考学习数据:" + recommendJson);
				try {
					// rootLayout is hidden before parsing, so it stays hidden even when the JSON
					// fails.
					fragment.rootLayout.setVisibility(View.GONE);
					gson = new Gson();
					fragment.recommendData = gson.fromJson(recommendJson, StudySelfRecommendBean.class);
					// A non-zero ResultCode hides both the recent-study row and the
					// recommendations, and no cart request is made.
					if (fragment.recommendData.ResultCode == 0) {
						fragment.loadCart();
						if (fragment.recommendData.Data.Recent == null) {
							fragment.lastLayout.setVisibility(View.GONE);
						} else {
							fragment.lastLayout.setVisibility(View.VISIBLE);
							fragment.lastNameText.setText("最近学习:" + fragment.recommendData.Data.Recent.ProductsTitle);
							ImageLoader.getInstance().displayImage(fragment.recommendData.Data.Recent.Img, fragment.lastRecordImage);
							// Html.fromHtml turns the br into a line break. For example, a
							// Progress of 40 shows "已完成40%" above the section title.
							fragment.lastProgressText.setText(Html.fromHtml("已完成" + fragment.recommendData.Data.Recent.Progress + "%<br/>" + fragment.recommendData.Data.Recent.SectionTitle));
							fragment.lastProgressBar.setProgress(fragment.recommendData.Data.Recent.Progress);
						}
						//3.为您推荐
						if (fragment.recommendData.Data.Recommend == null || fragment.recommendData.Data.Recommend.size() <= 0) {
							fragment.customOrderRecycler.setVisibility(View.GONE);
						} else {
							fragment.customOrderRecycler.setVisibility(View.VISIBLE);
							fragment.customOrderAdapter.setRecommends(fragment.recommendData.Data.Recommend);
							fragment.customOrderAdapter.notifyDataSetChanged();
						}
					} else {
						fragment.lastLayout.setVisibility(View.GONE);
						fragment.customOrderRecycler.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 10://自考购物车
				String cartInfo = (String) msg.obj;
				try {
					Gson gson2 = new Gson();
					CartBuyBean cartBuyBean = gson2.fromJson(cartInfo, CartBuyBean.class);
					// A State other than 1, or a null Data, leaves the cart label and the adapter
					// untouched.
					if (cartBuyBean.State == 1 && cartBuyBean.Data != null) {
						// The count shown is the number of cart entries; for example, three
						// entries display 已选3件.
						fragment.cartView.setText(Html.fromHtml("<font color='#333333'><big>购物车</big></font><br><font color='#999999'><small>已选" + cartBuyBean.Data.size() + "件商品点我结算</small></font>"));
						String productIds = "";
						// Builds a comma-joined id string with a trailing comma; for example, ids
						// 12 and 15 give "12,15,".
						for (int i = 0; i < cartBuyBean.Data.size(); i++) {
							productIds += cartBuyBean.Data.get(i).ProductId + ",";
						}
						fragment.customOrderAdapter.setProductIds(productIds);
						fragment.customOrderAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 11://返回自考购物车状态
				String cartStatus = (String) msg.obj;
				DebugLog.log("返回购物车信息:" + cartStatus);
				try {
					Gson gson2 = new Gson();
					CartStatusBean cartBuyBean = gson2.fromJson(cartStatus, CartStatusBean.class);
					// Status 0 reports removal and 1 reports addition; any other status only
					// updates the count.
					if (cartBuyBean.ResultCode == 0) {
						fragment.cartView.setText(Html.fromHtml("<font color='#333333'><big>购物车</big></font><br><font color='#999999'><small>已选" + cartBuyBean.Data.Count + "件商品点我结算</small></font>"));
						if (cartBuyBean.Data.Status == 0) {//删除
							fragment.toastHelper.show("移除购物车成功");
						} else if (cartBuyBean.Data.Status == 1) {//增加
							fragment.toastHelper.show("加入购物车成功");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}
}
