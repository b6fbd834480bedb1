/*
 * Profile screen for the logged-in user. It loads the account details, binds or unbinds WeChat,
 * and changes the avatar. Every server call goes through HttpRequest with the shared handler and
 * an integer tag: 2 details, 4 WeChat profile, 5 bind, 6 unbind. The avatar flow runs picker
 * (request 0), then the system crop (request 2), then a multipart upload sent asynchronously with
 * OkHttp. The picked URI and cropped bitmap are kept in fields between those steps. The username
 * from preferences keys every request.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.ApiBase;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.CircleImageView;
import cn.miteren.view.ContentDialog;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.FormEncodingBuilder;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.FileOutputStream;

public class ChangeUserInfoActivity extends AppCompatActivity implements View.OnClickListener {
    String username;
    private final String imageMimeType = "image/*";
    private TextView changePasswordView;
    private RelativeLayout nicketLayout;
    private RadioGroup sexGroup;
    private UMShareAPI shareApi;
    /**
     * The listener is built with this activity, so OAuth results from UMShareAPI are delivered
     * back to this screen.
     */
    private UMAuthListener authListener = new ThirdPartyAuthListener(this);
    ContentDialog unbindDialog;
    /**
     * Read on the WeChat row tap: false starts WeChat OAuth, true opens the unbind dialog instead.
     */
    boolean bound = false;
    CustomToast toastUtils;
    /**
     * unionId is sent with the bind request. These fields are not assigned in the code of this
     * class.
     */
    String accessToken, openId, unionId;
    String nickName;
    CircleImageView headerImage;
    TextView weixinView, nicknameView;
    RadioButton manRadio, femaleRadio;
    LoadingDialog loadingDialog;
    ContentDialog logoutDialog;
    private String pendingText;
    /**
     * Distinguishes the crop result from the picker result, which uses request code 0, in
     * onActivityResult.
     */
    private int cropRequestCode = 2;
    private final int unusedRequestA = 3, unusedRequestB = 4;
    private final int unusedRequestC = 5, unusedRequestD = 6;
    /**
     * Receives the responses of every HttpRequest started here. The integer passed with each
     * request identifies which call replied.
     */
    Handler handler = new UserInfoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_change_user_info);
        SysApplication.getInstance().addActivity(this);
        toastUtils = new CustomToast(this);
        // The loading dialog must exist before initView, because initView calls refreshUserInfo,
        // which shows it at once.
        loadingDialog = new LoadingDialog(this);
        shareApi = UMShareAPI.get(this);
        // Defaults to "" when no one is logged in. That empty name is then sent in every request.
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        initUnbindDialog();
        initLogoutDialog();

        initView();
    }


    /**
     * 绑定第三方
     */
    final void bindThirdParty(String accessToken, String account, String thirdUserName) {
        // Posts the bind form with tag 5. The access token, third-party account and name come from
        // the caller, while unionId is taken from the field.
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("t", "bind");
        params.add("Username", username);
        params.add("ThUserName", thirdUserName);
        params.add("ThAccount", account);
        params.add("ThAccessToken", accessToken);
        params.add("unionid", unionId);
        params.add("ThirdSign", "qqweixin");
        params.add("sysClassId", AppUtils.getFixedGuid());
        params.add("key", AppUtils.getTokenSign());
        // This log line writes the username, WeChat name, openid and class id to the debug log.
        DebugLog.log("username:" + username + ";weixinName:" + thirdUserName + ";openid:" + account
                + ";sysClassId:" + AppUtils.getFixedGuid());

        new HttpRequest(AppUtils.getContext(), handler,
                "http://api.quizbank.example/app/user.ashx", 5).doPost(params.build());
    }

    private void initView() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("个人资料");
        titleBar.getBackImage().setOnClickListener(this);

        findViewById(R.id.user_up_header).setOnClickListener(this);

        nicknameView = (TextView) findViewById(R.id.username_niket);
        nicknameView.setOnClickListener(this);

        changePasswordView = (TextView) findViewById(R.id.change_user_pass);
        changePasswordView.setOnClickListener(this);
        nicketLayout = (RelativeLayout) findViewById(R.id.change_nicket);
        nicketLayout.setOnClickListener(this);
        headerImage = (CircleImageView) findViewById(R.id.user_upload_header);
        sexGroup = (RadioGroup) findViewById(R.id.sex_change_rg);
        manRadio = (RadioButton) findViewById(R.id.sex_change_man);
        femaleRadio = (RadioButton) findViewById(R.id.sex_change_female);
        findViewById(R.id.change_user_account).setOnClickListener(this);
        // The sex radio group reports changes to a helper listener that is given this activity.
        sexGroup.setOnCheckedChangeListener(new SexChangeListener(this));
        weixinView = (TextView) findViewById(R.id.change_user_weixin);
        weixinView.setOnClickListener(this);
        // The first detail request is sent as soon as the views are wired.
        refreshUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetches the details each time the screen returns to the foreground, for example after
        // the nickname screen opened from here closes.
        refreshUserInfo();
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        // The spinner is shown before the post, and the response arrives later on the handler with
        // tag 2.
        loadingDialog.showLoading();
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("t", "getdetail");
        params.add("username", username);
        params.add("key", AppUtils.getTokenSign());
        new HttpRequest(AppUtils.getContext(), handler, "http://api.quizbank.example/app/user.ashx", 2)
                .doPost(params.build());
    }

    @Override
    public void onClick(View v) {
        // The dialog button ids are handled here too, because both dialog builders register this
        // activity as their click listener.
        switch (v.getId()) {
            case R.id.imageview_title_back:
                finish();
                break;
            case R.id.user_up_header://选择图片
                // Asks the gallery for any image type. The result comes back to onActivityResult
                // with request code 0.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                //设置intent的Type属性
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageMimeType);
                //启动activity
                startActivityForResult(intent, 0);
                break;
            case R.id.change_nicket:
                startActivity(new Intent(AppUtils.getContext(), ChangeUserNicketActivity.class));
                break;

            case R.id.change_user_weixin:
                if (!bound) {
                    com.umeng.socialize.bean.SHARE_MEDIA weixinAuth = com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN;
                    // The WeChat OAuth result is routed through onActivityResult to UMShareAPI and
                    // then to authListener.
                    shareApi.doOauthVerify(this, weixinAuth, authListener);
                } else unbindDialog.show();
                break;
            case R.id.change_user_pass:
                startActivity(new Intent(AppUtils.getContext(), ChangeUserPassWordActivity.class));
                break;
            case R.id.change_user_account:
                // Both "change account" and the logout dialog open the login screen. Neither
                // clears any stored data here.
                startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
                break;
            case R.id.login_dialog_cancel:
            case R.id.next_continue:
                unbindDialog.dismiss();
                break;
            case R.id.submit_submit:
                //提交 解绑
                unbindThirdParty();
                break;
            case R.id.login_out_tv:// 退出登录
                startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
                // The logout dialog is dismissed only if it exists and is visible.
                if (logoutDialog != null && logoutDialog.isShowing())
                    logoutDialog.dismiss();
                break;
        }
    }

    /**
     * 解绑微信
     */
    private void unbindThirdParty() {
        // Posts the unbind form with tag 6, naming the same "qqweixin" sign that binding uses.
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("t", "unbind");
        params.add("Username", username);
        params.add("ThirdSign", "qqweixin");
        params.add("sysClassId", AppUtils.getFixedGuid());
        params.add("key", AppUtils.getTokenSign());
        new HttpRequest(AppUtils.getContext(), handler,
                "http://api.quizbank.example/app/user.ashx", 6).doPost(params.build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded first, so the WeChat OAuth return reaches UMShareAPI whatever
        // the request code.
        shareApi.onActivityResult(requestCode, resultCode, data);

        // Request 0 is the gallery pick. A successful pick goes straight on to the crop step.
        if (requestCode == 0 &&
                resultCode == RESULT_OK){
            DebugLog.log("选择图片成功 路径:" + data.getData());
            //如果为空则不进行任何操作
            if (null != data){
                //获取imageUri
                imageUri = data.getData();
                // 触发裁剪图片
                cropImage(imageUri);
            }
        } else if (resultCode == RESULT_OK && requestCode == cropRequestCode) {
            try {
                DebugLog.log("设置图片");
                // Because the crop was started with return-data true, the cropped image arrives as
                // a Bitmap in the "data" extra.
                Bitmap bitmap = data.getParcelableExtra("data");
                croppedBitmap = bitmap;
                headerImage.setImageBitmap(bitmap);
                uploadHeader();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set by the picker step and read by uploadHeader. It stays null until an image has been
     * picked.
     */
    private Uri imageUri;
    /**
     * Set by the crop step. When non-null it replaces the picked file as the uploaded content.
     */
    private Bitmap croppedBitmap;

    /**
     * 上传头像
     */
    private void uploadHeader() {
        DebugLog.log("图片上传");
        try {
            String imagePath = "";
            String[] proj = {MediaStore.Images.Media.DATA};

            // Resolves the picked URI to a file path through the media DATA column. If the query
            // returns no cursor, the URI's own path is used.
            Cursor cursor = this.getContentResolver().query(imageUri, proj, null, null, null);

            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                imagePath = cursor.getString(column_index);
            } else {
                imagePath = imageUri.getPath();
            }
            File file = new File(imagePath);
            // When a crop exists it is written as header_crop.png in the cache dir. PNG is
            // lossless, so the quality value 100 has no effect.
            if (croppedBitmap != null) {
                file = new File(getCacheDir(), "header_crop.png");
                FileOutputStream out = new FileOutputStream(file);
                try {
                    croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
            }
            if (file.exists()) {
                DebugLog.log("文件存在呀");
            }
            // The file body is built from whichever file was chosen above. The fixed filename in
            // the part header means the server always receives it as ytt.png.
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("username", username)
                    .addPart(Headers.of("Content-Disposition", "form-data; name=\"mFile\"; filename=\"ytt.png\""), fileBody)
                    .build();
            Request request = new Request.Builder()
                    .url("http://api.quizbank.example/app/HeadPic.ashx")
                    .post(requestBody)
                    .build();
            // A new client is created for each upload, with the shared ApiBase interceptor added
            // before the call.
            OkHttpClient client = new OkHttpClient();
            client.interceptors().add(ApiBase.INTERCEPTOR);
            // enqueue returns at once. HeadUploadCallback receives the server response on a
            // background thread.
            client.newCall(request)
                    .enqueue(new HeadUploadCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 裁剪图片
     *
     * @param uri 图片uri
     */
    private void cropImage(Uri uri) {
        // Starts the system crop activity for a square 250×250 image and asks for it to be
        // returned inline. The result comes back under cropRequestCode.
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        // The JPEG output format asked for here does not carry over, because uploadHeader
        // re-encodes the returned bitmap as PNG.
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, cropRequestCode);
    }

    private void initUnbindDialog() {
        // The shared back_dialog layout is reused with its texts replaced for the unbind question.
        // All three buttons route to onClick.
        View alertView = AppUtils.inflateWithTheme(R.layout.back_dialog);
        TextView dialogContent = (TextView) alertView.findViewById(R.id.submit_dialog_content);
        dialogContent.setText("您的账号已绑定微信\n是否解除绑定？");
        dialogContent.setTextSize(16);
        TextView dialogContinue = (TextView) alertView.findViewById(R.id.next_continue);
        dialogContinue.setText("不解除");
        TextView dialogSubmit = (TextView) alertView.findViewById(R.id.submit_submit);
        dialogSubmit.setText("解除绑定");
        alertView.findViewById(R.id.next_continue).setOnClickListener(this);
        alertView.findViewById(R.id.submit_submit).setOnClickListener(this);
        alertView.findViewById(R.id.login_dialog_cancel).setOnClickListener(this);
        unbindDialog = new ContentDialog(this, R.style.customDialog, alertView);
    }

    /**
     * login out dialog
     */
    public void initLogoutDialog() {
        // Only the logout button gets a listener, and its tap is handled by the login_out_tv case
        // in onClick.
        View alertView = AppUtils.inflateWithTheme(R.layout.login_out_dialog);
        alertView.findViewById(R.id.login_out_tv).setOnClickListener(this);
        logoutDialog = new ContentDialog(this, R.style.customDialog, alertView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }

    /**
     * 请求微信用户信息
     */
    public void requestWeixinUserInfo(String token, String openId) {
        loadingDialog.showLoading();
        // The token and openid go in as URL query parameters, and the reply comes to the handler
        // with tag 4. The openId parameter shadows the field, and the field is not updated.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openId;
        new HttpRequest(AppUtils.getContext(), handler, url, 4).doPostJson();
    }
}
