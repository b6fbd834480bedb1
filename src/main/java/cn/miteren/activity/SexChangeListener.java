/*
 * Sends the user's new sex to the server as soon as the radio selection changes. It posts a form
 * with the username and a sign key, and HttpRequest delivers the reply to owner.handler.
 */
package cn.miteren.activity;

import android.widget.RadioGroup;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpRequest;
import com.squareup.okhttp.FormEncodingBuilder;

class SexChangeListener implements RadioGroup.OnCheckedChangeListener {
    final ChangeUserInfoActivity owner;

    SexChangeListener(ChangeUserInfoActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("t", "modify");
        params.add("username", owner.username);
        // The female button maps to "0" and every other id to "1", the same coding UserInfoHandler
        // reads back from Sex.
        if (checkedId == R.id.sex_change_female)
            params.add("Sex", "0");
        else
            params.add("Sex", "1");
        params.add("key", AppUtils.getSignKey());
        new HttpRequest(AppUtils.getContext(), owner.handler, "http://api.service.example/app/user.ashx", 1).doPost(params.build());
    }
}
