/*
 * Shows app modules in a RecyclerView using the same item_module_app cell as the grid, but with
 * wider padding and a 55 dp icon. Each bind loads the icon with Picasso, sets the title and
 * attaches a ModuleListClickListener that opens the module's target. The list comes from
 * setModules, which stores it without notifying the RecyclerView, so the caller must trigger the
 * refresh.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.bean.AppConfigBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ModuleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private List<AppConfigBean.Data.Modules> modules;

    public ModuleListAdapter(Context context) {
        this.context = context;
        modules = new ArrayList<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the one layout, so viewType is ignored.
        return new ModuleListHolder(AppUtils.inflateWithTheme(R.layout.item_module_app));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only this holder type, so the check passes for every view
        // from this adapter.
        if (holder instanceof ModuleListHolder) {
            ModuleListHolder moduleHolder = (ModuleListHolder) holder;
            // Padding is reapplied on every bind: 25 dp left and right, 30 dp top and bottom.
            moduleHolder.rootLayout.setPadding(AppUtils.dpToPx(25), AppUtils.dpToPx(30), AppUtils.dpToPx(25), AppUtils.dpToPx(30));
            AppConfigBean.Data.Modules module = modules.get(position);
            //appModule
            Picasso.with(context).load(module.Ico).resize(AppUtils.dpToPx(55), AppUtils.dpToPx(55)).into(moduleHolder.icon);
            moduleHolder.title.setText("" + module.Title);
            holder.itemView.setOnClickListener(new ModuleListClickListener(this, module));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows instead of throwing.
        if (modules != null && modules.size() > 0) {
            return modules.size();
        } else {
            return 0;
        }
    }

    public void setModules(List<AppConfigBean.Data.Modules> data) {
        this.modules = data;
    }


    class ModuleListHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public ImageView icon;
        public TextView title;

        public ModuleListHolder(View convertView) {
            super(convertView);
            rootLayout = (LinearLayout) convertView.findViewById(R.id.module_rootviewll);
            icon = (ImageView) convertView.findViewById(R.id.module_imageview);
            title = (TextView) convertView.findViewById(R.id.module_title);
        }
    }
}
