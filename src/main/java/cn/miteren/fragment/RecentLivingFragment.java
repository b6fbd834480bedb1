/*
 * Lists live sessions for the exam stored in preferences. onCreate reads examId and username, and
 * onCreateView binds a PPLiveHomeAdapter over an empty list and posts the list request.
 * RecentLivingHandler later fills the adapter and switches between the list and the empty text.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.miteren.adapter.PPLiveHomeAdapter;
import cn.miteren.bean.PPLiveHomePageInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;

import com.squareup.okhttp.FormEncodingBuilder;

import java.util.ArrayList;
import java.util.List;

public class RecentLivingFragment extends Fragment {
    private String examId;
    private String username;
    /**
     * Package-private so that RecentLivingHandler can switch these views and push data into the
     * adapter.
     */
    ListView listView;
    TextView emptyView;
    PPLiveHomeAdapter adapter;
    private List<PPLiveHomePageInfo.PPLiveHomePageData>  items;
    private boolean loaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, which runs before onCreateView sends the request, so both values are
        // set by then; a missing preference yields the empty default.
        examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.inflateWithTheme(R.layout.fragment_recent_living);
        listView = (ListView) view.findViewById(R.id.recent_homepage_lv);
        emptyView = (TextView) view.findViewById(R.id.recent_none_tv);
        // Starts empty; rows appear only after the handler calls setDataList.
        items = new ArrayList<>();
        adapter = new PPLiveHomeAdapter(getActivity(),items, loaded,false);
        listView.setAdapter(adapter);
        loadLiveList();
        return view;
    }

    private void loadLiveList() {
        FormEncodingBuilder requestParams = new FormEncodingBuilder();
        requestParams.add("t", "list");
        requestParams.add("sysClassId", examId);
        // UserName is sent only when a username is stored, while sysClassId is sent even when
        // examId is empty.
        if (!TextUtils.isEmpty(username)) {
            requestParams.add("UserName", username);
        }
        requestParams.add("key", AppUtils.getSignKey());
        new HttpRequest(AppUtils.getContext(), handler, "http://api.service.example/live/LiveActivity.ashx", resultWhat).doPost(requestParams.build());
    }

    /**
     * Must equal case 1 in RecentLivingHandler, the only message it handles.
     */
    private final int resultWhat=1;
    private Handler handler = new RecentLivingHandler(this);
}
