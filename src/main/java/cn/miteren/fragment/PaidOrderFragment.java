/*
 * Order-list fragment whose handler, PaidOrderHandler, keeps only entries with OrderStatus 1 and
 * hands them to PaidOrderAdapter. Fetches are form POSTs whose result comes back on message code
 * 1. loadedOnCreate prevents a double fetch: if the fragment is already visible when its view is
 * created, onCreateView fetches and the following onResume skips once; otherwise onResume clears
 * paidOrders and fetches. Becoming visible with a view sets AppConstants.sessionCount to 2, which
 * differs from the value 1 the handler checks.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.miteren.adapter.PaidOrderAdapter;
import cn.miteren.bean.MyOrderZikaoBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppConstants;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;

import com.squareup.okhttp.FormEncodingBuilder;

import java.util.ArrayList;
import java.util.List;

public class PaidOrderFragment extends Fragment {
    private static final int TYPE_PAID = 1;
    Handler handler = new PaidOrderHandler(this);

    List<MyOrderZikaoBean.Data> paidOrders;

    View rootView;
    private LayoutInflater inflater;

    PaidOrderAdapter adapter;
    ListView listView;
    CustomToast toastHelper;
    LoadingDialog loadingDialog;
    RelativeLayout emptyView;
    private String sysClassId;

    public boolean userVisible = false;
    /**
     * True only between an onCreateView that already fetched and the next onResume.
     */
    private boolean loadedOnCreate = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            DebugLog.log("可见");
            userVisible = true;
            refreshIfVisible();
        }

    }

    private void refreshIfVisible() {
        if (userVisible && null != rootView) {
            AppConstants.sessionCount = 2;
            loadingDialog.showLoadingRes(R.string.msg_load_ing);
            // Cleared because PaidOrderHandler appends the filtered entries to this list instead
            // of replacing it.
            paidOrders.clear();
            requestOrders();
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        // Example: if the tab is recreated while visible, onCreateView sets this to true and
        // fetches, and this onResume resets it to false without fetching. The next onResume
        // fetches normally.
        if (loadedOnCreate) {
            loadedOnCreate = false;
        } else {
            paidOrders.clear();
            requestOrders();
        }
        DebugLog.log(":::::::Momey看到了");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.activity_zikaoall, null);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.zikaoall_null_show);
        emptyView.setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.lv_zikaoall);
        adapter = new PaidOrderAdapter(getActivity());
        listView.setAdapter(adapter);

        initFields();
        // Must be set before refreshIfVisible. Since rootView is already set, it equals that
        // method's fetch condition.
        loadedOnCreate = userVisible;
        refreshIfVisible();
        return rootView;
    }


    /**
     * 初始化数据
     */
    private void initFields() {
        paidOrders = new ArrayList<>();
        sysClassId = AppUtils.getFixedGuid();
        toastHelper = new CustomToast(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
    }

    /**
     * 请求订单数据
     */
    private void requestOrders() {
        FormEncodingBuilder requestParams = new FormEncodingBuilder();
        requestParams.add("SysClassId", sysClassId);
        String userName = (String) PreferenceUtils.getPreference(getActivity(), "username", "");
        requestParams.add("username", userName);
        requestParams.add("key", AppUtils.getTokenSign());
        // TYPE_PAID, 1, is the code that PaidOrderHandler's result branch matches.
        HttpRequest httpUtil = new HttpRequest(AppUtils.getContext(), handler, "http://apimvc.example/api/STExams/GetOrderList", TYPE_PAID);
        httpUtil.doPost(requestParams.build());
    }



}
