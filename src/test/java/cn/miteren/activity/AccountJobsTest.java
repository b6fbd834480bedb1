/*
 * Robolectric tests that walk the account flows through the app's screens against the local
 * BackendServer: password and WeChat sign-in, phone registration, SMS password reset, guest
 * upgrade, profile edits, password change, account switching and logging out. Tests seed and read
 * server.store directly (its users map and last SMS code per phone) to set up accounts and check
 * what the server ended with. App.pref reads what the app kept in its preferences. Backend.await
 * bridges the asynchronous HTTP replies by idling the main looper until a condition holds, and
 * Backend.sent must be called before the click whose URLs it should record.
 */
package cn.miteren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;
import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.LoginPromptDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    static final String CPA = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";
    BackendServer server;

    @Before
    public void start() {
        server = Backend.start();
        // Set before any screen opens, so the app starts with this exam already chosen.
        App.setPref("examId", CPA);
    }

    @Test
    public void j07_guestSignsInWithNameAndPasswordFromThePrompt() {
        Activity main = App.launchToMain(CPA);
        // The guest prompt only shows after the server replies, hence the wait.
        Backend.await(() -> prompt() != null);
        prompt().findViewById(R.id.btn_login).performClick();
        // startedOf skips whatever else the main screen started before the sign-in screen.
        Activity login = App.open(Activity_Login.class, startedOf(main, Activity_Login.class));
        type(login, R.id.login_et_usernum, "xiaoming");
        type(login, R.id.login_et_userpwd, "123456");
        // Installed just before the click, so the sign-in request is among the recorded URLs.
        List<String> sent = Backend.sent();
        App.click(login, R.id.login_btn_login);
        Backend.await(login::isFinishing);
        assertEquals("登录成功", shown());
        // Result code 1 tells the calling screen that sign-in succeeded.
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals("xiaoming", App.pref("username", ""));
        // The password goes out over https only, and is not kept on the device.
        assertTrue(sent.contains("https://api.examapp.example/app/user.ashx"));
        // An empty value after a successful sign-in shows the password was never written to
        // preferences.
        assertEquals("", App.pref("password", ""));
    }

    @Test
    public void signInRefusesEmptyFieldAndWrongPassword() {
        // An empty password is refused on the device before any request, so the toast is already
        // there without waiting.
        Activity login = logIn("xiaoming", "");
        assertEquals("密码不能为空!", shown());
        type(login, R.id.login_et_userpwd, "wrong-pass");
        App.click(login, R.id.login_btn_login);
        // A wrong password needs the server's reply, so the test waits for the toast; the sign-in
        // screen stays open.
        Backend.await(() -> "用户名或密码错误".equals(shown()));
        assertFalse(login.isFinishing());
        assertEquals("", App.pref("password", ""));
    }

    @Test
    public void j08_weChatSignInBindsToAccountThenSignsIn() {
        // With no user holding the WeChat account, the first WeChat sign-in finds no bound user
        // and the screen switches to bind mode.
        freeWeChat();
        Store.User u = user("wxbind", "13912340008");
        Activity login = App.open(Activity_Login.class);
        App.click(login, R.id.login_tv_wechat);
        // The button text changes once the server has answered that the WeChat account is unbound.
        Backend.await(() -> "立即绑定".equals(text(login, R.id.login_btn_login)));
        assertEquals("绑定登录", text(login, R.id.textview_title_bar));
        type(login, R.id.login_et_usernum, "wxbind");
        type(login, R.id.login_et_userpwd, "secret1");
        List<String> sent = Backend.sent();
        App.click(login, R.id.login_btn_login);
        Backend.await(login::isFinishing);
        // Binding wrote the WeChat id and sign onto the server's record for wxbind.
        assertEquals("weixin-openid", u.ThAccount);
        assertEquals("qqweixin", u.ThirdSign);
        assertTrue(sent.contains("https://api.examapp.example/app/third.ashx"));
        assertEquals("", App.pref("password", ""));

        // Clearing the name means the second sign-in must take it from the server's answer.
        App.setPref("username", "");
        Activity again = App.open(Activity_Login.class);
        App.click(again, R.id.login_tv_wechat);
        // Now the account is bound, so a WeChat click alone signs in and closes the screen.
        Backend.await(again::isFinishing);
        assertEquals(1, shadowOf(again).getResultCode());
        assertEquals("wxbind", App.pref("username", ""));

        Activity bind = App.open(Activity_Login.class);
        // This button switches the same screen into bind mode without a WeChat round trip.
        App.click(bind, R.id.callphone_btn_bind);
        assertEquals("绑定登录", text(bind, R.id.textview_title_bar));
        assertEquals("立即绑定", text(bind, R.id.login_btn_login));
    }

    @Test
    public void j09_registerByPhoneWithCodeThenLogIn() {
        Activity login = App.open(Activity_Login.class);
        App.click(login, R.id.callphone_btn_reg);
        // App.started takes this intent off the queue, so the next App.started returns the
        // register-link intent.
        assertEquals(Activity_Register.class.getName(), App.started(login).getComponent().getClassName());
        App.click(login, R.id.login_tv_register);
        Intent toRegister = App.started(login);
        // The "login" type marks that registration was opened from the sign-in screen.
        assertEquals("login", toRegister.getStringExtra("type"));
        Activity reg = App.open(Activity_Register.class, toRegister);
        // The fields come in the order they are filled: phone, code, then the button.
        assertTrue(reg.findViewById(R.id.register_et_phonenum).getTop() < reg.findViewById(R.id.register_et_verifycode).getTop()
                && reg.findViewById(R.id.register_et_verifycode).getTop() < reg.findViewById(R.id.register_btn_reg).getTop());
        String phone = "13912340009";
        type(reg, R.id.register_et_phonenum, phone);
        App.click(reg, R.id.register_tv_getcode);
        // The countdown text appears once the server has accepted the code request.
        Backend.await(() -> "60s".equals(text(reg, R.id.register_tv_getcode)));
        // The code is read from the server's store, where it was issued for this phone.
        type(reg, R.id.register_et_verifycode, server.store.lastSmsCode(phone));
        App.click(reg, R.id.register_btn_reg);
        Backend.await(reg::isFinishing);
        // Handing the registration result back to the sign-in screen makes it close as well.
        shadowOf(login).receiveResult(toRegister, shadowOf(reg).getResultCode(), null);
        assertTrue(login.isFinishing());

        // Registration goes on to a second screen for choosing name and password.
        Activity confirm = App.follow(reg);
        type(confirm, R.id.regconfirm_et_username, "newbie9");
        type(confirm, R.id.regconfirm_et_pwd, "pass999");
        type(confirm, R.id.regconfirm_et_confirm, "pass999");
        App.click(confirm, R.id.regconfirm_submit);
        Backend.await(confirm::isFinishing);
        assertEquals("newbie9", App.pref("username", ""));
        assertEquals("", App.pref("password", ""));
        // The default is true, so false proves the app wrote that the user is no longer a guest.
        assertEquals(false, App.pref("IsVisitor", true));
        assertEquals(phone, server.store.users.get("newbie9").Mobile);

        App.setPref("username", "");
        // The new account must also sign in by name and password.
        Activity again = logIn("newbie9", "pass999");
        Backend.await(again::isFinishing);
        assertEquals("newbie9", App.pref("username", ""));
    }

    @Test
    public void registerRefusesTakenPhoneAndWrongCode() {
        Activity reg = App.open(Activity_Register.class);
        // The server is expected to report this number as already registered.
        type(reg, R.id.register_et_phonenum, "13800000001");
        App.click(reg, R.id.register_tv_getcode);
        Backend.await(() -> "该手机号已注册".equals(shown()));
        type(reg, R.id.register_et_phonenum, "13912340010");
        App.click(reg, R.id.register_tv_getcode);
        Backend.await(() -> "发送成功，请注意查收".equals(shown()));
        // A code other than the one issued must be refused by the server.
        type(reg, R.id.register_et_verifycode, "0");
        App.click(reg, R.id.register_btn_reg);
        Backend.await(() -> "验证失败!".equals(shown()));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void j10_resetForgottenPasswordBySms() {
        Store.User u = user("forgot10", "13912340017");
        Activity login = App.open(Activity_Login.class);
        App.click(login, R.id.get_back_pass);
        Activity reset = App.follow(login);
        assertEquals("密码找回", text(reset, R.id.textview_title_bar));
        type(reset, R.id.getback_et_phonenum, u.Mobile);
        App.click(reset, R.id.getback_tv_getcode);
        // Nothing on screen changes when the code is sent, so the test waits on the server's store
        // instead.
        Backend.await(() -> server.store.lastSmsCode(u.Mobile) != null);
        type(reset, R.id.getback_et_verifycode, server.store.lastSmsCode(u.Mobile));
        type(reset, R.id.getback_newpass_et, "fresh10");
        App.click(reset, R.id.getback_confirm);
        Backend.await(reset::isFinishing);
        assertEquals("密码已重置 请登录", shown());
        // The server's record now holds the new password.
        assertEquals("fresh10", u.Password);
    }

    @Test
    public void j11_guestUpgradesByBindingPhone() {
        Activity main = App.launchToMain(CPA);
        // Waits both for the app to have signed in as a guest and for the prompt to show.
        Backend.await(() -> (Boolean) App.pref("IsVisitor", false) && prompt() != null);
        // The guest name comes from the server, so it is read back from preferences to find the
        // record later.
        String guest = (String) App.pref("username", "");
        prompt().findViewById(R.id.btn_perfect).performClick();
        Intent next = startedOf(main, GetBackPassActivity.class);
        // Type "1" opens GetBackPassActivity in bind-phone mode rather than password reset.
        assertEquals("1", next.getStringExtra("type"));
        Activity bind = App.open(GetBackPassActivity.class, next);
        assertEquals("绑定手机", text(bind, R.id.textview_title_bar));
        String phone = "13912340012";
        type(bind, R.id.getback_et_phonenum, phone);
        App.click(bind, R.id.getback_tv_getcode);
        // The password area only becomes visible once the server reports the phone as new.
        Backend.await(() -> bind.findViewById(R.id.back_pass_ll).getVisibility() == View.VISIBLE);
        type(bind, R.id.getback_et_verifycode, server.store.lastSmsCode(phone));
        type(bind, R.id.getback_newpass_et, "member11");
        App.click(bind, R.id.getback_confirm);
        Backend.await(bind::isFinishing);
        assertEquals(false, App.pref("IsVisitor", true));
        // The guest's own record is upgraded in place: same name, now with phone and password.
        Store.User u = server.store.users.get(guest);
        assertFalse(u.IsVisitor);
        assertEquals(phone, u.Mobile);
        assertEquals("member11", u.Password);
    }

    @Test
    public void guestWithRegisteredPhoneSignsInByCodeAlone() {
        user("member11", "13912340018");
        // A guest account that the app already holds in its preferences.
        user("yk11", "").IsVisitor = true;
        App.setPref("username", "yk11");
        App.setPref("IsVisitor", true);
        Activity bind = App.open(GetBackPassActivity.class, new Intent(RuntimeEnvironment.getApplication(), GetBackPassActivity.class).putExtra("type", "1"));
        type(bind, R.id.getback_et_phonenum, "13912340018");
        App.click(bind, R.id.getback_tv_getcode);
        Backend.await(() -> "短信已发送，输入验证码登录".equals(shown()));
        // For a phone that already has an account, the password area stays hidden and the code
        // alone signs in.
        assertEquals(View.GONE, bind.findViewById(R.id.back_pass_ll).getVisibility());
        type(bind, R.id.getback_et_verifycode, server.store.lastSmsCode("13912340018"));
        App.click(bind, R.id.getback_confirm);
        Backend.await(bind::isFinishing);
        // Signing in switches the device to the phone's existing account, not the guest's.
        assertEquals("member11", App.pref("username", ""));
        assertEquals(false, App.pref("IsVisitor", true));
    }

    @Test
    public void j12_editNicknameAndSexFromMeTab() {
        Store.User u = user("profile12", "13912340013");
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<ChangeUserInfoActivity> c = profileFromMeTab("profile12");
        ChangeUserInfoActivity info = c.get();
        Backend.await(() -> "profile12".equals(text(info, R.id.username_niket)));
        App.click(info, R.id.change_nicket);
        Activity nick = App.follow(info);
        type(nick, R.id.input_new_nicket, "阿明");
        App.click(nick, R.id.textview_title_right);
        Backend.await(nick::isFinishing);
        assertEquals("阿明", u.NickName);
        // Pausing and resuming makes the profile screen load the nickname again.
        c.pause().resume();
        Backend.await(() -> "阿明".equals(text(info, R.id.username_niket)));
        App.click(info, R.id.sex_change_female);
        // Choosing a sex is sent at once, with no save button; the server then holds 0.
        Backend.await(() -> u.Sex == 0);
        // A fresh main screen must show the new nickname on the Me tab.
        Activity back = meTab("profile12");
        Backend.await(() -> "阿明".equals(text(back, R.id.myself_nickname)));
    }

    @Test
    public void profileUploadsAvatarAndBindsThenUnbindsWeChat() throws Exception {
        freeWeChat();
        Store.User u = user("avatar12", "13912340014");
        // Empty, as set by user(); compared afterwards to prove a new picture was stored.
        String before = u.HeadPic;
        ChangeUserInfoActivity info = profileFromMeTab("avatar12").get();
        Backend.await(() -> "avatar12".equals(text(info, R.id.username_niket)));
        App.click(info, R.id.user_up_header);
        Intent pick = App.started(info);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = File.createTempFile("head", ".png");
        // Only the PNG signature bytes; the app passes the picked file on to crop.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = App.started(info);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result hands back a 250x250 bitmap in the "data" extra, which the app uploads.
        Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        Backend.await(() -> "上传头像成功".equals(shown()));
        // The server names the stored file after the user.
        assertTrue(u.HeadPic.contains("/files/head-avatar12-"));
        assertFalse(u.HeadPic.equals(before));

        App.click(info, R.id.change_user_weixin);
        // bound flips once the server confirms the WeChat binding.
        Backend.await(() -> info.bound);
        assertEquals("微信号 (weixin-user)", text(info, R.id.change_user_weixin));
        assertEquals("weixin-openid", u.ThAccount);
        App.click(info, R.id.change_user_weixin);
        // Confirming the unbind dialog asks the server to drop the binding.
        info.unbindDialog.findViewById(R.id.submit_submit).performClick();
        Backend.await(() -> !info.bound);
        assertNull(u.ThirdSign);
    }

    @Test
    public void changePasswordChecksNewPairThenOldPassword() {
        Store.User u = user("pass12", "13912340015");
        ChangeUserInfoActivity info = profileFromMeTab("pass12").get();
        App.click(info, R.id.change_user_pass);
        Activity pass = App.follow(info);
        type(pass, R.id.pre_password_et, "bad-old");
        type(pass, R.id.new_password_et, "newpass1");
        type(pass, R.id.cofirm_new_password_et, "newpass2");
        App.click(pass, R.id.textview_title_right);
        // A mismatched new pair is caught on the device, so the toast shows without a request.
        assertEquals("两次密码输入不一致", shown());
        type(pass, R.id.cofirm_new_password_et, "newpass1");
        App.click(pass, R.id.textview_title_right);
        // The old password is only checked by the server.
        Backend.await(() -> "原密码错误".equals(shown()));
        // secret1 is the password user() gives every seeded account.
        type(pass, R.id.pre_password_et, "secret1");
        App.click(pass, R.id.textview_title_right);
        Backend.await(pass::isFinishing);
        assertEquals("newpass1", u.Password);
        assertEquals("", App.pref("password", ""));
    }

    @Test
    public void j13_switchAccountAndLogOutFromSettings() {
        user("leave13", "13912340016");
        // Set so the logout step can show it gets cleared.
        App.setPref("password", "secret1");
        Activity main = meTab("leave13");
        main.findViewById(R.id.myself_setting).performClick();
        Activity settings = App.open(SettingActivity.class, startedOf(main, SettingActivity.class));
        // Switching account opens the sign-in screen while settings stay open.
        App.click(settings, R.id.myself_change_login);
        assertEquals(Activity_Login.class.getName(), App.started(settings).getComponent().getClassName());
        // The nickname differs from the name, so the Me tab proves it loaded other13's profile.
        user("other13", "13912340019").NickName = "小王";
        Activity login = logIn("other13", "secret1");
        Backend.await(login::isFinishing);
        Activity back = meTab("other13");
        Backend.await(() -> "小王".equals(text(back, R.id.myself_nickname)));
        // The settings screen opened earlier is still alive and logs out the current account.
        App.click(settings, R.id.myself_exit_login);
        assertTrue(settings.isFinishing());
        assertEquals("退出登录成功", App.toast());
        // With the default "x", an empty result means the key was written empty, not just missing.
        assertEquals("", App.pref("username", "x"));
        assertEquals("", App.pref("password", "x"));
    }

    // --- helpers ---

    Store.User user(String name, String mobile) {
        // Seeds a full account with password secret1 and nickname equal to the name; a user of the
        // same name already in the store is replaced.
        Store.User u = new Store.User();
        u.Username = name;
        u.Password = "secret1";
        u.Mobile = mobile;
        u.NickName = name;
        u.HeadPic = "";
        server.store.users.put(name, u);
        return u;
    }

    /** The sign-in stand-in hands out one WeChat account; no user holds it before a test binds it. */
    void freeWeChat() {
        // Walks every stored user and clears the WeChat fields of the one holding the account.
        for (Store.User u : server.store.users.values()) {
            if ("weixin-openid".equals(u.ThAccount)) {
                u.ThirdSign = u.ThAccount = u.unionid = null;
            }
        }
    }

    /**
     * Returns at once, without waiting for the server; callers await what they expect.
     */
    static Activity logIn(String name, String password) {
        Activity login = App.open(Activity_Login.class);
        type(login, R.id.login_et_usernum, name);
        type(login, R.id.login_et_userpwd, password);
        App.click(login, R.id.login_btn_login);
        return login;
    }

    static Activity meTab(String username) {
        // Preferences are set before launch so the main screen opens signed in as a member.
        App.setPref("username", username);
        App.setPref("IsVisitor", false);
        Activity main = App.launchToMain(CPA);
        App.click(main, R.id.main_myself);
        return main;
    }

    static ActivityController<ChangeUserInfoActivity> profileFromMeTab(String username) {
        Activity main = meTab(username);
        main.findViewById(R.id.myself_header).performClick();
        // Builds the profile screen from the intent the header click started; setup runs it
        // through to resumed.
        return Robolectric.buildActivity(ChangeUserInfoActivity.class, startedOf(main, ChangeUserInfoActivity.class)).setup();
    }

    static Intent startedOf(Activity from, Class<?> cls) {
        Intent next;
        // Drains the screen's started intents until one names the class; intents before it are
        // consumed and no longer returned by App.started.
        while ((next = App.started(from)) != null) {
            // Intents without a component, such as implicit ones, are skipped.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        // Reached when the queue runs out without a match.
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    static LoginPromptDialog prompt() {
        // Returns the first login prompt that is still showing, or null if none is.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoginPromptDialog && d.isShowing()) {
                return (LoginPromptDialog) d;
            }
        }
        return null;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        // Reads the view's current text as a plain string.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The latest toast's text, also for the app's CustomToast (a layout with the design library's text id). */
    static String shown() {
        // Null when no toast has been shown in this test.
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // When the toast has a custom view holding that text id, its text is read from there;
        // otherwise Robolectric's recorded toast text is used.
        TextView v = t.getView() == null ? null : (TextView) t.getView().findViewById(android.support.design.R.id.text);
        return v != null ? v.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
