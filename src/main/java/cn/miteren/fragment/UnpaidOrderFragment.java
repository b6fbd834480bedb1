/*
 * Order-list fragment whose handler, UnpaidOrderHandler, shows every returned order in
 * OrderListAdapter and also collects the orders with OrderStatus 0 into unpaidOrders. Fetches are
 * form POSTs of SysClassId, the stored username and a token sign, answered on message code 1. The
 * adapter also receives the handler, and a code-2 message on it makes the fragment fetch again.
 * onResume always fetches behind a loading dialog. Becoming visible once the view exists also
 * fetches and sets AppConstants.sessionCount to 0.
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

import cn.miteren.adapter.OrderListAdapter;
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

public class UnpaidOrderFragment extends Fragment {
    private static final int UNPAID_TYPE = 1;
    private static final int PAID_TYPE=2;

    Handler handler = new UnpaidOrderHandler(this);

    List<MyOrderZikaoBean.Data> unpaidOrders;

    View rootView;
    private LayoutInflater inflater;

    OrderListAdapter adapter;
    ListView listView;
    CustomToast toastHelper;
    LoadingDialog loadingDialog;
    RelativeLayout emptyView;

    private String sysClassId;

    public boolean userVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            DebugLog.log("可见");
            userVisible = true;
            loadOrdersIfVisible();
        }

    }

    private void loadOrdersIfVisible() {
        // The rootView check defers the load until onCreateView, which calls this method again
        // after initData.
        if(userVisible&&null!=rootView){
            AppConstants.sessionCount = 0;
            loadingDialog.showLoadingRes(R.string.msg_load_ing);
            requestOrders();
        }
    }







    @Override
    public void onResume() {
        super.onResume();
        // The dialog is shown before every resume fetch; the handler dismisses it when a code-1
        // result arrives.
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        requestOrders();
        DebugLog.log(":::::::看到了");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Created here, before initData and before any response, because the handler appends to
        // it.
        unpaidOrders = new ArrayList<>();

        rootView = inflater.inflate(R.layout.activity_zikaoall, null);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.zikaoall_null_show);
        emptyView.setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.lv_zikaoall);
        // OrderListAdapter receives the handler and UNPAID_TYPE; the handler runs requestOrders
        // again on message code 2.
        adapter = new OrderListAdapter(getActivity(),handler,UNPAID_TYPE);
        listView.setAdapter(adapter);

        initData();
        loadOrdersIfVisible();
        return rootView;
    }


    private void initData() {
        sysClassId = AppUtils.getFixedGuid();
        toastHelper = new CustomToast(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
    }

    public void requestOrders() {
        FormEncodingBuilder requestParams = new FormEncodingBuilder();
        requestParams.add("SysClassId", sysClassId);
        String userName = (String) PreferenceUtils.getPreference(getActivity(), "username", "");
        requestParams.add("username", userName);
        requestParams.add("key", AppUtils.getTokenSign());
        // UNPAID_TYPE, 1, is the code that the handler's result branch matches.
        HttpRequest httpUtil = new HttpRequest(AppUtils.getContext(), handler, "http://apimvc.example/api/STExams/GetOrderList", UNPAID_TYPE);
        httpUtil.doPost(requestParams.build());

    }


}
