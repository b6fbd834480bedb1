package cn.miteren.activity;

import android.widget.RadioGroup;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpRequest;

class SexChangeListener implements RadioGroup.OnCheckedChangeListener {
    final ChangeUserInfoActivity owner;

    SexChangeListener(ChangeUserInfoActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        com.d.b.z params = new com.d.b.z();
        params.a("t", "modify");
        params.a("username", owner.username);
        if (checkedId == R.id.sex_change_female)
            params.a("Sex", "0");
        else
            params.a("Sex", "1");
        params.a("key", AppUtils.getSignKey());
        new HttpRequest(AppUtils.getContext(), owner.handler, "http://api.service.example/app/user.ashx", 1).doPost(params.a());
    }
}
