/*
 * Receives the result of a head image upload. The response body is read as text and posted to
 * ChangeUserInfoActivity's handler as message 3, the code UserInfoHandler treats as an upload
 * result; failures are only logged.
 */
package cn.miteren.activity;

import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import cn.miteren.utils.DebugLog;

class HeadUploadCallback implements Callback {
    final ChangeUserInfoActivity owner;

    HeadUploadCallback(ChangeUserInfoActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        DebugLog.log("文件上传失败:" + request.toString());
    }

    @Override
    public void onResponse(Response response) throws IOException {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = response.body().string();
        owner.handler.sendMessage(msg);
    }
}
