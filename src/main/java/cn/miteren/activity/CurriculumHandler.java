/*
 * Routes all network replies and reload requests for the course list screen by message code. Code
 * 1 is a reload request, posted by CurriculumRefreshListener after it sets pageIndex, and starts
 * loadCourses. Code 2 is the course list reply: it replaces activity.courses on page 1 and appends
 * otherwise. Code 3 builds the filter drawer from the screening reply, code 4 syncs the cart
 * contents, and codes 5 and 6 report adding to and removing from the cart. The handler and the
 * activity share pageIndex, courses, searcher, filterParams and the cart id list.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.miteren.bean.AddShopCarBean;
import cn.miteren.bean.CartBuyBean;
import cn.miteren.bean.ScreeningBean;
import cn.miteren.bean.SubjectLuboBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.view.CustomeGridView;

import com.google.gson.Gson;

import java.util.ArrayList;

class CurriculumHandler extends Handler {
    final CurriculumNewActivity activity;

    CurriculumHandler(CurriculumNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // The dialog stays up until a reply branch below dismisses it. loadCourses
                // receives the current ProOrder sort value from searcher.
                activity.loadingDialog.showLoadingRes(R.string.msg_load_ing);
                activity.loadCourses(activity.searcher.ProOrder);
                break;
            case 2:
                activity.loadingDialog.dismiss();
                String objString2 = (String) msg.obj;
                DebugLog.log("课程列表：" + objString2);
                try {
                    SubjectLuboBean subjectLuboBean = new Gson().fromJson(objString2, SubjectLuboBean.class);
                    if (subjectLuboBean.ResultCode == 0) {
                        // pageIndex 1, set by a pull-down, replaces the list. Any higher page
                        // appends, so courses must already hold the earlier pages.
                        if (activity.pageIndex == 1) {
                            activity.courses = subjectLuboBean.Data;
                        } else {
                            activity.courses.addAll(subjectLuboBean.Data);
                        }
                        activity.adapter.setCourses(activity.courses);
                        activity.adapter.notifyDataSetChanged();
                    } else {
                        activity.activityHelper.show(subjectLuboBean.Message);
                        // On a failed first page the adapter is given the reply's Data, which may
                        // be null or empty, so rows from before the reload are replaced. Failed
                        // later pages keep what is already shown.
                        if (activity.pageIndex == 1) {
                            activity.adapter.setCourses(subjectLuboBean.Data);
                            activity.adapter.notifyDataSetChanged();
                        }

                    }
                } catch (Exception e) {
                    activity.activityHelper.show("请检查网络");
                }
                // Both refresh indicators finish after every code 2 reply, whether it succeeds,
                // fails or cannot be parsed.
                activity.refreshListView.onPullUpRefreshComplete();
                activity.refreshListView.onPullDownRefreshComplete();
                break;
            case 3:
                activity.loadingDialog.dismiss();
                DebugLog.log("课程筛选：" + (String) msg.obj);

                try {
                    ScreeningBean s = new Gson().fromJson((String) msg.obj, ScreeningBean.class);
                    if (s.ResultCode == 0) {
                        // Each group gets one drawer section titled with its Name and appended to
                        // screenContainer. Groups without children get a title but no options and
                        // no click listener.
                        if (s.Data != null && s.Data.size() > 0) {
                            for (int i = 0; i < s.Data.size(); i++) {
                                View view = AppUtils.inflateWithTheme(R.layout.activity_curricu_drawer);
                                TextView curricuDrawerTv = (TextView) view.findViewById(R.id.curricu_drawer_tv); // 筛选分类
                                curricuDrawerTv.setText(s.Data.get(i).Name);
                                if (s.Data.get(i).Chidren != null && s.Data.get(i).Chidren.size() > 0) {
                                    CustomeGridView curricuDrawerLl = (CustomeGridView) view.findViewById(R.id.curricu_drawer_ll); // 筛选选项
                                    ScreeningBean.Data data = s.Data.get(i); // 课程筛选id和屬性
                                    for (int j = 0; j < s.Data.get(i).Chidren.size(); j++) {
                                        View view2 = AppUtils.inflateWithTheme(R.layout.activity_curricu_drawer_saix); // 筛选条件 view
                                        TextView jiage1Rb = (TextView) view2.findViewById(R.id.jiage1_rb); // 筛选的条件
                                        jiage1Rb.setText(data.Chidren.get(j).Name);
                                        curricuDrawerLl.addView(view2);
                                        // Every option starts with the plain background. The
                                        // checks below then tint it if it equals the value already
                                        // held in searcher for its property.
                                        view2.setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.commit_rb_backgroup_shaix));
                                        // 判断当前项是否被选中
                                        if ("TaocanType".equals(s.Data.get(i).ProperName)) {
                                            // Only the properties TaocanType, SubjectType and
                                            // ProductsCourseType can be preselected. A match makes
                                            // the option the grid's selectedView and seeds
                                            // filterParams with that property and value, which
                                            // ScreeningItemClickListener then reads as the current
                                            // selection. Example: if searcher.SubjectType equals a
                                            // child's Value, that child is highlighted and
                                            // SubjectType with that Value goes into filterParams.
                                            if (activity.searcher.TaocanType.equals(s.Data.get(i).Chidren.get(j).Value)) {
                                                view2.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select5), R.attr.colorTheme));
                                                curricuDrawerLl.selectedView = view2;
                                                activity.filterParams.put(data.ProperName, data.Chidren.get(j).Value);
                                            }
                                        }
                                        if ("SubjectType".equals(data.ProperName)) {
                                            if (activity.searcher.SubjectType.equals(data.Chidren.get(j).Value)) {
                                                view2.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select5), R.attr.colorTheme));
                                                curricuDrawerLl.selectedView = view2;
                                                activity.filterParams.put(data.ProperName, data.Chidren.get(j).Value);
                                            }
                                        }
                                        if ("ProductsCourseType".equals(data.ProperName)) {
                                            if (activity.searcher.ProductsCourseType.equals(data.Chidren.get(j).Value)) {
                                                view2.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select5), R.attr.colorTheme));
                                                curricuDrawerLl.selectedView = view2;
                                                activity.filterParams.put(data.ProperName, data.Chidren.get(j).Value);
                                            }
                                        }
                                    }

                                    // One listener per group receives this handler and the group's
                                    // data, so later taps can update activity.filterParams and
                                    // searcher for that property.
                                    curricuDrawerLl.setOnCurriculumClick(new ScreeningItemClickListener(this, data));
                                }
                                activity.screenContainer.addView(view);
                            }
                        }
                    } else {
                        activity.activityHelper.show(s.Message);

                    }
                } catch (Exception e) {
                    activity.activityHelper.show("请检查网络");
                }
                break;
            case 4:  // 查询购物车
                String cartResult = (String) msg.obj;
                DebugLog.log("购物车返回结果:111" + cartResult);
                try {
                    CartBuyBean cartBuyBean = new Gson().fromJson(cartResult, CartBuyBean.class);
                    // On State 1 the cart list replaces cartItems and the title bar badge shows
                    // its item count. selectedProductIds is rebuilt in cart order so the adapter
                    // can mark rows already in the cart. Other States leave all three unchanged.
                    if (cartBuyBean.State == 1) {
                        activity.cartItems = (ArrayList) cartBuyBean.Data;
                        activity.titleBar.getRightTopText().setText(activity.cartItems.size() + "");
                        activity.selectedProductIds.clear();
                        for (int i = 0; i < activity.cartItems.size(); i++) {
                            // After clear, add(i, ...) with i equal to the current size appends,
                            // so the ids keep the cart's order.
                            activity.selectedProductIds.add(i, activity.cartItems.get(i).ProductId);
                        }
                        activity.adapter.setCartProductIds(activity.selectedProductIds);
                        activity.adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 5:
                /*添加购物车*/
                AppUtils.dismissDialog(activity.loadingDialog);
                String objString = (String) msg.obj;
                DebugLog.log("添加购物车返回结果:" + objString);
                try {
                    AddShopCarBean addShopCarBean = new Gson().fromJson(objString, AddShopCarBean.class);
                    // On State 1 the badge takes the server's Count rather than a local tally.
                    // Both outcomes show the server Message, and a parse failure is only logged.
                    if (addShopCarBean.State == 1) {
                        activity.titleBar.getRightTopText().setText(addShopCarBean.Count + "");
                        activity.activityHelper.show(addShopCarBean.Message + "");
                    } else {
                        activity.activityHelper.show(addShopCarBean.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                AppUtils.dismissDialog(activity.loadingDialog);
                String resultString = (String) msg.obj;
                DebugLog.log("取消购物车返回结果:" + resultString);
                try {
                    AddShopCarBean cancelCartBean = new Gson().fromJson(resultString, AddShopCarBean.class);
                    // The removal reply is handled the same way as code 5: the badge follows the
                    // returned Count.
                    if (cancelCartBean.State == 1) {
                        activity.titleBar.getRightTopText().setText(cancelCartBean.Count + "");
                        activity.activityHelper.show(cancelCartBean.Message + "");

                    } else {
                        activity.activityHelper.show(cancelCartBean.Message + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }
}
