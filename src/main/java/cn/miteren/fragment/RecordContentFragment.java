/*
 * Shows one list of record subjects, whose data may arrive before or after the view exists. If the
 * view is not built yet, setContent parks the subject list in the fragment arguments, where
 * onCreate reads it back and onCreateView binds it. Otherwise setContent pushes the list straight
 * into the live adapter. The selectable flag and the id are kept only in fields, so they reach
 * onCreateView only on the same instance.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.miteren.adapter.RecordListAdapter;
import cn.miteren.bean.RecordDetailBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.LoadingDialog;

import java.io.Serializable;
import java.util.List;

public class RecordContentFragment extends Fragment {

    private RecordListAdapter adapter;
    private List <RecordDetailBean.RecordDetailData.Subjects> subjects;
    private String keyword;
    private LoadingDialog loadingDialog;
    private CustomToast toast;
    private ListView listView;
    private boolean isSelectable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(getActivity());
        toast = new CustomToast(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
        DebugLog.log("RecordContentsFragment onCreate");

        // Restores the list that setContent saved when it ran before the view was built. Arguments
        // stay null when nothing was set.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            subjects = (List <RecordDetailBean.RecordDetailData.Subjects>) arguments.getSerializable("subjectsList");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.log("RecordContentsFragment onCreateView");
        View inflate = AppUtils.inflateWithTheme(R.layout.fragment_record_content);
        listView = (ListView) inflate.findViewById(R.id.fragment_record_content_rcv);
        adapter = new RecordListAdapter(getActivity(), 0, toast, loadingDialog);
        listView.setAdapter(adapter);
        // With a null or empty list, the adapter stays as created and the list shows no rows.
        if (subjects != null&&subjects.size()>0) {

            adapter.setSubjects(subjects,isSelectable);
            adapter.setClassHourId(keyword);
            adapter.notifyDataSetChanged();
            DebugLog.log("RecordContentsFragment onCreateView mLinkedList:" +subjects.size());
        }
        return inflate;
    }


    public void setContent(List <RecordDetailBean.RecordDetailData.Subjects> subjects, Boolean isSelectable, String id) {
        this.subjects = subjects;
        this.isSelectable = isSelectable;

        keyword = id;

        // adapter is set only in onCreateView, so null here means the view has not been built yet.
        if (adapter == null) {
            DebugLog.log("RecordContentsFragment setContent还未初始化");
            Bundle bundle = new Bundle();
            // The cast needs the caller's list to be a Serializable implementation such as
            // ArrayList; otherwise it throws ClassCastException.
            bundle.putSerializable("subjectsList", (Serializable) subjects);
            setArguments(bundle);
        } else {
            DebugLog.log("RecordContentsFragment setContent初始化过了");
            adapter.setSubjects(this.subjects,isSelectable);
            adapter.setClassHourId(id);
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onDestroy() {
        DebugLog.log("RecordContentsFragment onDestroy");
        super.onDestroy();
    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;

    }


    /**
     * Needs the adapter from onCreateView; calling this earlier throws a NullPointerException.
     * After the id is passed on, the list is redrawn.
     */
    public void removeItem(String classHourId) {

        adapter.setPendingAppointId(classHourId);
        adapter.notifyDataSetChanged();
    }
}
