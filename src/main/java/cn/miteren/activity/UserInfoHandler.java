/*
 * Applies server replies to ChangeUserInfoActivity's screen, each message carrying a JSON String
 * in msg.obj. Code 1 answers a profile change, 2 fills the profile view, 3 answers a head image
 * upload, 4 reads the WeChat nickname and starts binding, and 5 and 6 answer binding and
 * unbinding. Codes 4 and 5 form a chain: the nickname saved in 4 is shown once 5 reports success.
 * Each reply is parsed inside its own try, so a malformed reply is only printed.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.CartMessBean;
import cn.miteren.bean.UserAllInfoBean;
import cn.miteren.bean.UserInfoHeadBean;
import cn.miteren.cpazhuntiku.R;

import com.google.gson.Gson;

import org.json.JSONObject;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

class UserInfoHandler extends Handler {
    final ChangeUserInfoActivity owner;

    UserInfoHandler(ChangeUserInfoActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        String result;
        switch (msg.what) {
            case 1:
                result = (String) msg.obj;
                DebugLog.log("用户修改信息界面：" + result);
                try {
                    CartMessBean cartMessBean = new Gson().fromJson(result, CartMessBean.class);
                    // A successful change is silent; only a failure toasts the server Message.
                    if (cartMessBean.State != 1)
                        owner.toastUtils.showToast("" + cartMessBean.Message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2://详细信息
                AppUtils.dismissDialog(owner.loadingDialog);
                result = (String) msg.obj;
                DebugLog.log("用户信息详细：" + result);
                try {
                    UserAllInfoBean userAllInfoBean = new Gson().fromJson(result, UserAllInfoBean.class);
                    if (userAllInfoBean.State == 1) {
                        // An empty nickname shows a placeholder. A null one throws and skips the
                        // rest of this case, leaving the other fields as they were.
                        if (userAllInfoBean.Data.NickName.equals(""))
                            owner.nicknameView.setText("还未设置昵称");
                        else
                            owner.nicknameView.setText(userAllInfoBean.Data.NickName);

                        // Sex 0 checks the female button and any other value checks the male one.
                        // Both buttons are set explicitly, so exactly one shows as checked.
                        if (userAllInfoBean.Data.Sex == 0) {
                            owner.femaleRadio.setChecked(true);
                            owner.manRadio.setChecked(false);
                        } else {
                            owner.femaleRadio.setChecked(false);
                            owner.manRadio.setChecked(true);
                        }

                        // Only a ThirdSign of "qqweixin" counts as bound. The grey name comes from
                        // ThUserName, or a bound label is shown when that is empty.
                        if (!TextUtils.isEmpty(userAllInfoBean.Data.ThirdSign) && userAllInfoBean.Data.ThirdSign.equals("qqweixin")) {
                            owner.bound = true;
                            if (!TextUtils.isEmpty(userAllInfoBean.Data.ThUserName)) {
                                owner.weixinView.setText(Html.fromHtml("微信 <font color='#999999'>(" + userAllInfoBean.Data.ThUserName + ")</font>"));
                            } else {
                                owner.weixinView.setText(Html.fromHtml("微信 <font color='#999999'>(已绑定)</font>"));
                            }
                        } else {
                            owner.weixinView.setText(Html.fromHtml("微信 <font color='#999999'>(未绑定)</font>"));
                        }

                        // The image is loaded only for a non-empty HeadPic, with the default head
                        // as the error image.
                        if (!userAllInfoBean.Data.HeadPic.equals("")) {
                            AppUtils.loadImageWithError(owner.headerImage, userAllInfoBean.Data.HeadPic, R.mipmap.comment_default_head);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                result = (String) msg.obj;
                DebugLog.log("上传头像返回信息:" + result);
                try {
                    UserInfoHeadBean userInfoHeadBean = new Gson().fromJson(result, UserInfoHeadBean.class);
                    // When the returned HeadPic is not empty, it replaces the shown image right
                    // away without a full profile reload.
                    if (userInfoHeadBean.State == 1) {
                        owner.toastUtils.showToast("上传头像成功");
                        if (!userInfoHeadBean.Data.HeadPic.equals("")) {
                            AppUtils.loadImageWithError(owner.headerImage, userInfoHeadBean.Data.HeadPic, R.mipmap.comment_default_head);
                        }
                    } else {
                        owner.toastUtils.showToast("上传头像失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                result = (String) msg.obj;
                DebugLog.log("微信返回:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The nickname is kept on the activity so case 5 can show it; accessToken and
                    // openId come from ThirdPartyAuthListener.
                    owner.nickName = (String) jsonObject.get("nickname");
                    owner.bindThirdParty(owner.accessToken, owner.openId, owner.nickName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                // Only codes 2 and 5 dismiss the loading dialog; the other codes never touch it.
                AppUtils.dismissDialog(owner.loadingDialog);
                result = (String) msg.obj;
                DebugLog.log("绑定微信返回:" + result);
                try {
                    AppointmentInfo bindInfoBean = new Gson().fromJson(result, AppointmentInfo.class);
                    if (bindInfoBean.State == 1) {
                        owner.weixinView.setText(Html.fromHtml("微信号 <font color='#999999'>(" + owner.nickName + ")</font>"));
                        owner.bound = true;
                    } else {
                        // IsReLogin shows the logout dialog in addition to the toast with the
                        // server Message.
                        if (bindInfoBean.IsReLogin) {
                            owner.logoutDialog.show();
                        }
                        owner.toastUtils.showToast("" + bindInfoBean.Message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    owner.toastUtils.showToast("绑定失败，请检查网络设置");
                }

                break;
            case 6:
                result = (String) msg.obj;
                try {
                    // The unbind dialog is dismissed before parsing, so it closes even when the
                    // reply cannot be read.
                    owner.unbindDialog.dismiss();
                    AppointmentInfo specialInfoBean = new Gson().fromJson(result, AppointmentInfo.class);
                    if (specialInfoBean.State == 1) {
                        owner.weixinView.setText(Html.fromHtml("微信号 <font color='#999999'>(未绑定)</font>"));
                        owner.bound = false;
                    } else {
                        if (specialInfoBean.IsReLogin) {
                            owner.logoutDialog.show();
                        }
                        owner.toastUtils.showToast("" + specialInfoBean.Message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    owner.toastUtils.showToast("解绑失败，请检查网络设置");
                }
                break;
        }
    }
}
