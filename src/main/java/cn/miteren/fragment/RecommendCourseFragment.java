/*
 * Lists courses for the exam stored in preferences. onCreate reads examId, and onCreateView binds
 * a PPLiveVipAdapter2 and posts the list request. The response goes to the VipInfoHandler built
 * with this fragment.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.miteren.adapter.PPLiveVipAdapter2;
import cn.miteren.bean.PPliveVipInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;

import com.squareup.okhttp.FormEncodingBuilder;

public class RecommendCourseFragment extends Fragment {
    private String examId;
    /**
     * listView, adapter, emptyView and vipInfo are package-private, so VipInfoHandler in the same
     * package can reach them.
     */
    ListView listView;
    PPLiveVipAdapter2 adapter;
    TextView emptyView;
    PPliveVipInfo vipInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so it is ready when onCreateView calls loadCourses; a missing value
        // gives the empty default.
        examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(),"examId","");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.inflateWithTheme(R.layout.fragment_recomm_course);
        emptyView = (TextView) view.findViewById(R.id.recomm_none);
        listView = (ListView) view.findViewById(R.id.recomm_lv);
        adapter = new PPLiveVipAdapter2(getActivity(), vipInfo);
        listView.setAdapter(adapter);
        loadCourses();
        return view;
    }

    private void loadCourses() {
        FormEncodingBuilder requestParams = new FormEncodingBuilder();
        requestParams.add("t", "list");
        // The exam id goes under sysClassIds, not the sysClassId key used for the live list, and
        // no username is sent.
        requestParams.add("sysClassIds",examId);
        requestParams.add("key", AppUtils.getSignKey());
        new HttpRequest(getActivity(), handler, "http://api.service.example/live/livecourse.ashx", resultWhat).doPost(requestParams.build());
    }

    /**
     * Passed to HttpRequest as the what value for the response message.
     */
    private final int resultWhat=1;
    private Handler handler = new VipInfoHandler(this);
}
