/*
 * Order list screen with three tabs (all, unpaid and paid), each backed by its own fragment class;
 * initTabs registers them and picks the starting tab from the intent.
 */
package cn.miteren.activity;

import android.os.Bundle;

import cn.miteren.fragment.UnpaidOrderFragment;
import cn.miteren.fragment.FreeOrderFragment;
import cn.miteren.fragment.PaidOrderFragment;

import java.util.List;

/**
 * 我的订单-自考
 */
public class MyDindanZikaoActivity extends MyZikaoIndicatorFragmentActivity {

    public static final int TAB_ALL = 0;
    public static final int TAB_UNPAID = 1;
    public static final int TAB_PAID = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initTabs(List<TabInfo> tabInfoList) {
        // Type 1, which is also the default, returns TAB_ALL, 2 returns TAB_UNPAID, and any other
        // value, such as 0 or 3, returns TAB_PAID.
        int type = getIntent().getIntExtra("type", 1);
        tabInfoList.add(new TabInfo(TAB_ALL, "全部", UnpaidOrderFragment.class));
        tabInfoList.add(new TabInfo(TAB_UNPAID, "待付款", FreeOrderFragment.class));
        tabInfoList.add(new TabInfo(TAB_PAID, "已付款", PaidOrderFragment.class));
        if (type==1){
            return TAB_ALL;
        }else if (type==2){
            return TAB_UNPAID;
        }else {
            return TAB_PAID;
        }
    }
}
