/*
 * Feeds a grid from one of two item lists, app modules or course configs. Each cell shows an icon
 * loaded with Picasso and a title, and opens its target on tap. Callers supply the lists through
 * setModules or setCourseConfigs. Neither setter notifies the view, so calling
 * notifyDataSetChanged is left to the caller.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.miteren.bean.AppConfigBean;
import cn.miteren.bean.CourseAllBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ModuleGridAdapter extends BaseAdapter {

    /**
     * Package-visible so that both click listeners can start activities from it.
     */
    Context context;
    private List<AppConfigBean.Data.Modules> modules;
    private ArrayList<CourseAllBean.CourseAllData.CourseConfig> courseConfigs;

    public ModuleGridAdapter(Context context) {
        this.context = context;
        // Starts empty, so the course configs, if any, are shown until setModules supplies
        // entries.
        modules = new ArrayList<>();
    }

    @Override
    public int getCount() {

        // Example: 0 modules and 6 configs give 6 cells, while 3 modules and 6 configs give 3
        // cells and the configs are not shown.
        if (modules != null && modules.size() > 0) {
            return modules.size();
        } else if (courseConfigs != null && courseConfigs.size() > 0) {
            return courseConfigs.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        // Always null; getView reads items straight from the lists.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModuleGridHolder holder;
        if (convertView == null) {
            convertView = AppUtils.inflateWithTheme(R.layout.item_module_app);
            holder = new ModuleGridHolder(convertView);//初始化holder
            convertView.setTag(holder);//给view设置holder
        } else {
            holder = (ModuleGridHolder) convertView.getTag();//获取holder
        }

        // Modules take priority; the config block runs only when there are no modules,
        // matching the list that getCount counts.
        if (modules != null && modules.size() > 0) {
            AppConfigBean.Data.Modules module = modules.get(position);
            //appModule
            Picasso.with(context).load(module.Ico).resize(AppUtils.dpToPx(50), AppUtils.dpToPx(50)).into(holder.icon);
            holder.title.setText("" + module.Title);
            // Each bind replaces the cell's click listener, so a recycled view never keeps the
            // previous item's target.
            convertView.setOnClickListener(new ModuleGridClickListener(this, module));
        } else if (courseConfigs != null && courseConfigs.size() > 0) {
            CourseAllBean.CourseAllData.CourseConfig courseConfig = courseConfigs.get(position);
            //courseConfigs
            Picasso.with(AppUtils.getContext()).load(courseConfig.Ico)
                    .resize(AppUtils.dpToPx(31), AppUtils.dpToPx(24))
                    .into(holder.icon);
            holder.title.setText("" + courseConfig.Title);
            convertView.setOnClickListener(new CourseConfigClickListener(this, courseConfig));
        }

        return convertView;
    }

    public void setModules(List<AppConfigBean.Data.Modules> data) {
        // The list reference is stored as given, so later changes the caller makes to it appear on
        // the next redraw.
        this.modules = data;
    }

    public void setCourseConfigs(ArrayList<CourseAllBean.CourseAllData.CourseConfig> courseConfigs) {
        this.courseConfigs = courseConfigs;
    }
}
