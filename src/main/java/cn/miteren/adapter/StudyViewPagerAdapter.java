/*
 * Splits a list of modules, or else of course configs, into pages of eight, and gives each page a
 * StudyModuleFragment built from its slice. The page count comes from modules when they are
 * present, and from course configs otherwise. Both setters also push a fresh slice into the
 * fragment created last, and getItemPosition forces every page to be rebuilt on
 * notifyDataSetChanged.
 */
package cn.miteren.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.miteren.bean.AppConfigBean.Data.Modules;
import cn.miteren.bean.CourseAllBean.CourseAllData.CourseConfig;
import cn.miteren.fragment.StudyModuleFragment;
import cn.miteren.utils.DebugLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudyViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<Modules> modules;
    private ArrayList<CourseConfig> courseConfigs;

    public StudyViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The last position passed to getItem. The pager may ask for neighbouring pages as well, so
     * this is not always the page on screen.
     */
    private int pageIndex;
    /**
     * The last fragment created; the setters update only this one.
     */
    private StudyModuleFragment currentFragment;

    @Override
    public Fragment getItem(int position) {
        pageIndex = position;
        if (modules != null && modules.size() > 0) {
            List<Modules> modulesList = new ArrayList<>();
            // Copies indices from position*8 up to the smaller of position*8+8 and the list size.
            // With 19 modules, page 2 gets indices 16 to 18.
            for (int i = position * 8; i < (position * 8 + 8 > modules.size() ? modules.size() : position * 8 + 8);
                 i++) {
                modulesList.add(modules.get(i));
            }
            DebugLog.log("pager modulesList size:"+modulesList.size());
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (Serializable) modulesList);
            currentFragment = StudyModuleFragment.newInstance(bundle);
        }
        // If both lists are set, this fragment replaces the module one built above.
        if(courseConfigs != null && courseConfigs.size()>0) {
            ArrayList<CourseConfig> courseList = new ArrayList<>();
            for (int i = position * 8; i < (position * 8+8 > courseConfigs.size() ? courseConfigs.size() : position * 8+8); i++) {
                courseList.add(courseConfigs.get(i));
            }
            DebugLog.log("pager courseList size:"+courseList.size());
            Bundle bundle = new Bundle();
            bundle.putSerializable("courseData", courseList);
            currentFragment = StudyModuleFragment.newInstance(bundle);
        }
        // When neither list has items, the fragment from an earlier call is returned again, or
        // null if none was ever made.
        return currentFragment;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (modules != null && modules.size() > 0) {
            // Ceiling division: 19 items give 19/8 = 2, and since 16 < 19 the count becomes 3.
            count = modules.size() / 8;
            if (count * 8 < modules.size()) count++;
        }else if(courseConfigs != null && courseConfigs.size()>0){
            count = courseConfigs.size() / 8;
            if (count * 8 < courseConfigs.size()) count++;
        }
        return count;
    }

    public void setModules(List<Modules> modules) {
        this.modules = modules;
        if (currentFragment != null) {
            DebugLog.log("StudyViewPagerAdapter module size:"+modules.size());
            List<Modules> modulesList = new ArrayList<>();
            for (int i = pageIndex * 8; i < (pageIndex * 8 + 8 > modules.size() ? modules.size() : pageIndex * 8 + 8); i++) {
                modulesList.add(modules.get(i));
            }
            currentFragment.setModules(modulesList);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and recreate every page after notifyDataSetChanged, so new slices
        // show.
        return POSITION_NONE;
    }

    public void setCourseConfigs(ArrayList<CourseConfig> courseConfigs) {
        this.courseConfigs = courseConfigs;
        if (currentFragment != null) {
            DebugLog.log("StudyViewPagerAdapter courseConfig size:"+courseConfigs.size());
            ArrayList<CourseConfig> courseList = new ArrayList<>();
            for (int i = pageIndex * 8; i < (pageIndex * 8 + 8 > courseConfigs.size() ? courseConfigs.size() : pageIndex * 8 + 8); i++) {
                courseList.add(courseConfigs.get(i));
            }
            currentFragment.setCourseConfigs(courseList);
        }
    }
}
