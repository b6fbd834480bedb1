package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.AppUserStateResultBean;
import cn.miteren.bean.DefiniteBean;
import cn.miteren.bean.UserAllInfoBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import com.google.gson.Gson;

/**
 * 顶部信息Handler
 */
class InformStateHandler extends Handler {

    final MyselfFragment fragment;

    InformStateHandler(MyselfFragment myselfFragment) {
        this.fragment = myselfFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String itemResults = (String) msg.obj;
                DebugLog.log("消息信息："+itemResults);
                try {
                    AppUserStateResultBean appUserStateResultBean = new Gson().fromJson(itemResults, AppUserStateResultBean.class);
                    if (appUserStateResultBean.ResultCode == 0) {
                        //给首页的我的信息标题栏<未读消息数量>赋值
                        PreferenceUtils.putPreference(AppUtils.getContext(),"InformNoReadCount",appUserStateResultBean.Data.AppUserState.Count);
                        PreferenceUtils.putPreference(AppUtils.getContext(),"InformNoReadCountType", appUserStateResultBean.Data.AppUserState.ShowState);

                        PreferenceUtils.putPreference(AppUtils.getContext(),"MySelfDindan",appUserStateResultBean.Data.Order.Count);
                        //刷新首页的我的数量
                        fragment.mainActivity.updateUnreadBadge();

                        //系统消息
                        if (appUserStateResultBean.Data.Inform.ShowState == 0) {
                            fragment.noticeRotImage.setVisibility(View.INVISIBLE);
                            fragment.noticeRotText.setVisibility(View.INVISIBLE);
                        } else if (appUserStateResultBean.Data.Inform.ShowState == 1) {
                            fragment.noticeRotImage.setVisibility(View.VISIBLE);
                            fragment.noticeRotText.setVisibility(View.INVISIBLE);
                        } else if (appUserStateResultBean.Data.Inform.ShowState == 2) {
                            fragment.noticeRotImage.setVisibility(View.INVISIBLE);
                            fragment.noticeRotText.setVisibility(View.VISIBLE);
                            fragment.noticeRotText.setText("" + appUserStateResultBean.Data.Inform.Count);
                        }

                        //客服消息
                        if (appUserStateResultBean.Data.Message.ShowState == 0) {
                            fragment.messageRotImage.setVisibility(View.INVISIBLE);
                            fragment.messageRotText.setVisibility(View.INVISIBLE);
                        } else if (appUserStateResultBean.Data.Message.ShowState == 1) {
                            fragment.messageRotImage.setVisibility(View.VISIBLE);
                            fragment.messageRotText.setVisibility(View.INVISIBLE);
                        } else if (appUserStateResultBean.Data.Message.ShowState == 2) {
                            fragment.messageRotImage.setVisibility(View.INVISIBLE);
                            fragment.messageRotText.setVisibility(View.VISIBLE);
                            fragment.messageRotText.setText("" + appUserStateResultBean.Data.Message.Count);
                        }

                        //参与活动状态
                        if (appUserStateResultBean.Data.Participation.ShowState == 0) {
                            fragment.partakeRotImage.setVisibility(View.INVISIBLE);
                            fragment.partakeRotText.setVisibility(View.INVISIBLE);
                        } else if (appUserStateResultBean.Data.Participation.ShowState == 1) {
                            fragment.partakeRotImage.setVisibility(View.VISIBLE);
                            fragment.partakeRotText.setVisibility(View.INVISIBLE);
                        } else if (appUserStateResultBean.Data.Participation.ShowState == 2) {
                            fragment.partakeRotImage.setVisibility(View.INVISIBLE);
                            fragment.partakeRotText.setVisibility(View.VISIBLE);
                            fragment.partakeRotText.setText("" + appUserStateResultBean.Data.Participation.Count);
                        }

                        //点单信息
                        if (appUserStateResultBean.Data.Order.ShowState == 0) {
                            fragment.dindanRotImage.setVisibility(View.INVISIBLE);
                            fragment.dindanRotText.setVisibility(View.INVISIBLE);
                        } else if (appUserStateResultBean.Data.Order.ShowState == 1) {
                            fragment.dindanRotImage.setVisibility(View.VISIBLE);
                            fragment.dindanRotText.setVisibility(View.INVISIBLE);
                        } else if (appUserStateResultBean.Data.Order.ShowState == 2) {
                            fragment.dindanRotImage.setVisibility(View.INVISIBLE);
                            fragment.dindanRotText.setVisibility(View.VISIBLE);
                            fragment.dindanRotText.setText("" + appUserStateResultBean.Data.Order.Count);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                String informResult = (String) msg.obj;
                DebugLog.log("用户信息详细："+informResult);
                try {
                    UserAllInfoBean userAllInfoBean = new Gson().fromJson(informResult, UserAllInfoBean.class);
                    if (userAllInfoBean.State == 1) {
                        if (!userAllInfoBean.Data.HeadPic.equals("")) {
                            AppUtils.loadImageWithError(fragment.avatarView, userAllInfoBean.Data.HeadPic, R.mipmap.comment_default_head);
                        }
                        PreferenceUtils.putPreference(AppUtils.getContext(), "IsVisitor", userAllInfoBean.Data.IsVisitor);
                        PreferenceUtils.putPreference(AppUtils.getContext(), "NickName", userAllInfoBean.Data.NickName + "");
                        fragment.showNickname();
                        PreferenceUtils.putPreference(AppUtils.getContext(), "ThAccount", userAllInfoBean.Data.ThAccount + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                String item = (String) msg.obj;
                DebugLog.log("请求自定义数据:"+item);
                try {
                    DefiniteBean definiteBean = new Gson().fromJson(item, DefiniteBean.class);
                    if (definiteBean.ResultCode == 0) {
                        if (definiteBean.Data != null) {
                            if (definiteBean.Data.size() > 0) {
                                fragment.addMenuItems(definiteBean.Data);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
