/*
 * Shows one page of the live schedule, either today's sessions or the upcoming ones, as a
 * RecyclerView of date header rows followed by session rows. LivePagerFragment creates two
 * instances and fills each through setData. LiveItemClickHandler turns row clicks into calls to
 * requestLiveDetail, appointLive, cancelAppointment or openPlayback. Each of these shows the
 * loading dialog and starts a request whose reply arrives on LiveResponseHandler. On the upcoming
 * page a StickyDateScrollListener keeps a pinned date label in step with the scroll position
 * through getDateForPosition.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.adapter.LiveListAdapter;
import cn.miteren.bean.LiveNewBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.PagerScrollViewpager;

import com.squareup.okhttp.FormEncodingBuilder;

import java.util.List;

/**
 * 直播列表里面具体当日或近期直播的Fragment
 */

public class LiveListFragment extends Fragment implements View.OnClickListener {

    private FrameLayout dataContainer;
    private RecyclerView recyclerView;
    private RelativeLayout noDataLayout;
    private TextView noDataText;
    private TextView lookOtherButton;

    /**
     * True for the today page; it decides the no-data texts, whether a row click enters the room,
     * and which tab the look-other button opens.
     */
    boolean today;
    private List<LiveNewBean.Data.RcentLive> liveDays;
    private PagerScrollViewpager viewPager;//用于在当前活动之内切换tab

    LiveListAdapter adapter;

    LinearLayoutManager layoutManager;
    TextView stickyDateView;
    /**
     * Height of the pinned date label, refreshed by the scroll listener on each scroll state
     * change; it stays 0 until the first one.
     */
    int headerHeight = 0;//头部的高度，默认为0

    /**
     * Request codes handed to HttpRequest; LiveResponseHandler switches on the same values 1 to 4
     * to tell the replies apart.
     */
    private final int liveInfoRequest = 0x01;
    private final int appointRequest = 0x02;
    private final int cancelRequest = 0x03;
    private final int playbackRequest = 0x04;

    LoadingDialog loadingDialog;
    CustomToast toast;

    /**
     * 处理结果的handler
     */
    private Handler handler = new LiveResponseHandler(this);

    private final int dateItemType = 0;
    private final int liveItemType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(getActivity());
        toast = new CustomToast(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.inflateWithTheme(R.layout.item_live_new);
        dataContainer = (FrameLayout) view.findViewById(R.id.root_new_livedata);
        recyclerView = (RecyclerView) view.findViewById(R.id.new_live_rcv);
        stickyDateView = (TextView) view.findViewById(R.id.item_live_new_tv);

        noDataLayout = (RelativeLayout) view.findViewById(R.id.root_new_nodata);
        noDataText = (TextView) view.findViewById(R.id.new_live_nodatatv);
        lookOtherButton = (TextView) view.findViewById(R.id.new_live_lookother);
        lookOtherButton.setOnClickListener(this);
        View lookCourse = view.findViewById(R.id.new_live_lookcourse);
        lookCourse.setOnClickListener(this);

        // The pinned label stays hidden until setData fills the upcoming page; the today page
        // never shows it.
        stickyDateView.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new LiveItemClickHandler(this));
        return view;
    }

    /**
     * Stores the page mode, its days and the pager, then updates the views. If called before
     * onCreateView has run, dataContainer is still null and only the fields are stored. A null or
     * empty list swaps in the no-data layout with texts for the page mode. Otherwise the adapter
     * gets the days plus this fragment's handler and is refreshed.
     */
    public void setData(boolean today, List<LiveNewBean.Data.RcentLive> liveDays, PagerScrollViewpager viewPager) {
        this.today = today;
        this.liveDays = liveDays;
        this.viewPager = viewPager;

        if (dataContainer != null) {
            if (liveDays == null || liveDays.size() <= 0) {
                dataContainer.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                if (today) {
                    noDataText.setText("今日暂无直播");
                    lookOtherButton.setText("查看直播列表");
                } else {
                    noDataText.setText("暂无直播列表");
                    lookOtherButton.setText("查看今日直播");
                }
            } else {
                noDataLayout.setVisibility(View.GONE);
                dataContainer.setVisibility(View.VISIBLE);
                adapter.setData(today, liveDays, handler);
                adapter.notifyDataSetChanged();
                if (!today) {
                    stickyDateView.setVisibility(View.VISIBLE);
                    // The label is seeded with the first day's date only while it is empty, so a
                    // later refresh keeps the date already shown for the current scroll position.
                    if (stickyDateView.getText().toString().trim().equals("")) {
                        String dateText = getDateForPosition(0);
                        stickyDateView.setText(dateText);
                    }
                    addScrollListener();
                }
            }
        }
    }

    /**
     * Sends the session id, the stored username, exam id and subject id as URL query parameters.
     * The reply, tagged liveInfoRequest, opens the live room on success.
     */
    final void requestLiveDetail(String Id) {
        loadingDialog.showLoading();
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        String ClassID = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        String SubjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
        String url = "https://api.live-portal.example/live/LiveActivity.ashx?t=detail" + "&id=" + Id + "&username=" + username
                + "&ClassID=" + ClassID + "&IsNewVersion=1" + "&SubjectId=" + SubjectId;
        DebugLog.log("直播url" + url);
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, url, liveInfoRequest);
        request.doPostJson();
    }

    /**
     * 预约某个直播
     */
    final void appointLive(String ActivityID) {
        // Books the session by posting form fields with t=add. The reply arrives as appointRequest
        // and, on success, reloads both lists through the parent fragment.
        loadingDialog.showLoading();
        DebugLog.log("预约id:" + ActivityID);

        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        FormEncodingBuilder map = new FormEncodingBuilder();
        map.add("t", "add");
        map.add("ActivityID", ActivityID);
        map.add("UserName", username);
        map.add("key", AppUtils.getTokenSign());

        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler,
                "https://api.live-portal.example/live/LiveActivityAppointment.ashx", appointRequest);
        request.doPost(map.build());
    }

    /**
     * Counterpart of appointLive, using t=delete and AppUtils.getSignKey for the key field; the
     * reply arrives as cancelRequest.
     */
    final void cancelAppointment(String ActivityID) {
        loadingDialog.showLoading();//显示正在取消
        DebugLog.log("取消预约id:" + ActivityID);
        //t参数为delete
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        FormEncodingBuilder map = new FormEncodingBuilder();
        map.add("t", "delete");
        map.add("ActivityID", ActivityID);
        map.add("UserName", username);
        map.add("key", AppUtils.getSignKey());

        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler,
                "https://api.live-portal.example/live/LiveActivityAppointment.ashx", cancelRequest);
        request.doPost(map.build());
    }

    /**
     * Calls the same detail endpoint as requestLiveDetail but without SubjectId. It is tagged
     * playbackRequest, so LiveResponseHandler opens the replay player instead of the live room.
     */
    protected void openPlayback(String id) {
        loadingDialog.showLoading();
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        String ClassID = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        String url = "https://api.live-portal.example/live/LiveActivity.ashx?t=detail" + "&id=" + id + "&username=" + username
                + "&ClassID=" + ClassID + "&IsNewVersion=1";
        DebugLog.log("查看回放url:" + url);
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, url, playbackRequest);
        request.doPostJson();
    }

    private void addScrollListener() {
        // Called only from setData on the upcoming page when it has data, so liveDays is set
        // before the listener calls getDateForPosition.
        recyclerView.addOnScrollListener(new StickyDateScrollListener(this));
    }

    /**
     * Maps an adapter position to its day's date, assuming a flat layout of one header row per day
     * followed by that day's rows. Example with days of 2 and 3 sessions: positions 0 to 2 belong
     * to day 0 and positions 3 to 6 to day 1. For position 4, the first pass fails both tests and
     * moves start to 3; the second pass finds 4 within 4 to 6. Negative positions and positions
     * past the end return the empty string.
     */
    String getDateForPosition(int position) {
        String dateStr = "";
        int start = 0;

        for (int i = 0; i < liveDays.size(); i++) {
            if (start == position) {
                dateStr = liveDays.get(i).LiveDate;
                break;
            } else if (position >= start + 1 && position < start + liveDays.get(i).List.size() + 1) {
                dateStr = liveDays.get(i).LiveDate;
                break;
            } else {
                start = start + liveDays.get(i).List.size() + 1;
            }
        }
        return dateStr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_live_lookother:
                // Switches to the other tab. Page 0 is today and page 1 is upcoming, matching the
                // order set up in LivePagerFragment.
                if (viewPager != null) {
                    if (today) {
                        viewPager.setCurrentItem(1);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }
                break;
            case R.id.new_live_lookcourse:
                AppUtils.startByType(getActivity(), "", "5", "0", "", "", false);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops replies already queued for this handler so they do not reach the dialog, toast or
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
