/*
 * A page fragment that shows a grid of modules and course configs taken from its arguments.
 * newInstance attaches the Bundle, and onCreate reads its "data" and "courseData" entries into
 * fields. onCreateView inflates the themed layout and passes each non-empty list to a new
 * ModuleGridAdapter. setModules and setCourseConfigs only change the fields, which onCreateView
 * reads when it next builds the view, and onCreate overwrites them from the arguments.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.miteren.adapter.ModuleGridAdapter;
import cn.miteren.bean.AppConfigBean;
import cn.miteren.bean.CourseAllBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习界面课程表模块界面
 */

public class StudyModuleFragment extends Fragment {

    private NoScrollGridView gridView;
    private List<AppConfigBean.Data.Modules> modules;
    private ArrayList<CourseAllBean.CourseAllData.CourseConfig> courseConfigs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must have been set, as newInstance does, otherwise getArguments returns null
        // and the next line throws.
        Bundle arguments = getArguments();
        // Unchecked casts: the Bundle must hold a List and an ArrayList of the matching element
        // types under these keys. A missing key gives null.
        modules = (List<AppConfigBean.Data.Modules>) arguments.getSerializable("data");
        courseConfigs = (ArrayList<CourseAllBean.CourseAllData.CourseConfig>) arguments.getSerializable("courseData");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.inflateWithTheme(R.layout.fragment_study_viewpager);
        gridView = (NoScrollGridView) view.findViewById(R.id.fragment_study_vp_gv);
        ModuleGridAdapter adapter = new ModuleGridAdapter(getActivity());
        // Null or empty lists are not passed to the adapter.
        if (modules != null && modules.size() > 0) {
            adapter.setModules(modules);
        }
        if (courseConfigs != null && courseConfigs.size() > 0) {
            adapter.setCourseConfigs(courseConfigs);
        }
        gridView.setAdapter(adapter);
        return view;
    }

    /**
     * Attaches args so that onCreate can read them; args itself is not checked.
     */
    public static StudyModuleFragment newInstance(Bundle args) {
        StudyModuleFragment fragment = new StudyModuleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setModules(List<AppConfigBean.Data.Modules> modules) {
        this.modules = modules;
    }

    public void setCourseConfigs(ArrayList<CourseAllBean.CourseAllData.CourseConfig> courseConfigs) {
        this.courseConfigs = courseConfigs;
    }
}
