package cn.miteren.activity;

import android.os.Message;

import java.io.IOException;

import cn.miteren.utils.DebugLog;

class HeadUploadCallback implements com.d.b.l {
    final ChangeUserInfoActivity owner;

    HeadUploadCallback(ChangeUserInfoActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void a(com.d.b.al request, IOException e) {
        DebugLog.log("文件上传失败:" + request.toString());
    }

    @Override
    public void a(com.d.b.ar response) throws IOException {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = response.h().g();
        owner.handler.sendMessage(msg);
    }
}
