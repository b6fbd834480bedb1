package cn.miteren.fragment;

import android.view.View;

import cn.miteren.bean.DefiniteBean;
import cn.miteren.utils.AppUtils;

import java.util.List;

/**
 * 自定义条目回调
 */
class DefiniteItemClickListener implements View.OnClickListener {
    final MyselfFragment outer;
    final List items;
    final int position;

    DefiniteItemClickListener(MyselfFragment fragment, List list1, int position1) {
        this.outer = fragment;
        this.items = list1;
        this.position = position1;
    }

    @Override
    public void onClick(View view) {

        AppUtils.startByType(this.outer.getActivity(), "", ((DefiniteBean.Data) this.items.get(position)).Type + "", ((DefiniteBean.Data) this.items.get(position)).TypeAction + "", ((DefiniteBean.Data) this.items.get(position)).Url, "", false);
    }
}
