/*
 * Shows an order list in a ListView backed by OrderListAdapter, fetched with a form POST of
 * SysClassId, the stored username and a token sign. Results come back on OrderZikaoHandler, tagged
 * STATUS_FREE. A fetch runs on every onResume. A fetch also runs when the fragment becomes visible
 * once its root view exists; in that case AppConstants.sessionCount is set to 1 and a loading
 * dialog is shown first. freeOrders is emptied before each fetch and is created in initData during
 * onCreateView, so the fetch paths rely on onCreateView having run.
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

public class FreeOrderFragment extends Fragment {
    private static final int STATUS_FREE = 1;
    private static final int ADAPTER_TYPE_FREE=2;
    /**
     * Built with this fragment and passed both to HttpRequest as the result target and to the
     * adapter.
     */
    Handler handler = new OrderZikaoHandler(this);

    List<MyOrderZikaoBean.Data> freeOrders;

    View rootView;
    private LayoutInflater inflater;

    OrderListAdapter adapter;
    ListView listView;
    CustomToast toastHelper;
    LoadingDialog loadingDialog;
    RelativeLayout emptyView;

    private String sysClassId;

    /**
     * Set on the first visible report and never reset here, so every later loadOrdersIfVisible
     * call that finds a view fetches again.
     */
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
        // Visibility can be reported before onCreateView. The rootView check skips the load until
        // the views and loadingDialog exist, and onCreateView calls this method again.
        if(userVisible&&null!=rootView){
            AppConstants.sessionCount = 1;
            loadingDialog.showLoadingRes(R.string.msg_load_ing);
            freeOrders.clear();
            requestOrders();
        }
    }







    @Override
    public void onResume() {
        super.onResume();
        freeOrders.clear();
        requestOrders();
        DebugLog.log(":::::::NoMomey看到了");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.log(":::::::NoMomeyonCreateView看到了");
        this.inflater = inflater;

        // A fresh view is inflated on every onCreateView, with a null parent, so layout params
        // from the XML root are not applied.
        rootView = inflater.inflate(R.layout.activity_zikaoall, null);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.zikaoall_null_show);
        emptyView.setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.lv_zikaoall);
        adapter = new OrderListAdapter(getActivity(),handler,ADAPTER_TYPE_FREE);
        listView.setAdapter(adapter);

        // initData must run before loadOrdersIfVisible, because that method uses loadingDialog and
        // freeOrders.
        initData();
        loadOrdersIfVisible();
        return rootView;
    }


    private void initData() {
        freeOrders = new ArrayList<>();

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
        // STATUS_FREE tags the result message; the adapter itself was built with
        // ADAPTER_TYPE_FREE.
        HttpRequest httpUtil = new HttpRequest(AppUtils.getContext(), handler, "http://apimvc.example/api/STExams/GetOrderList", STATUS_FREE);
        httpUtil.doPost(requestParams.build());

    }

}
