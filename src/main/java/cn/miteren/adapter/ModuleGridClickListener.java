/*
 * Opens the target of a tapped grid module through AppUtils.startByType, passing the action's type
 * and type-action as strings. When the action carries Data, its TagID and the module title are
 * passed as well; otherwise both are empty strings.
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.bean.AppConfigBean;
import cn.miteren.utils.AppUtils;

class ModuleGridClickListener implements View.OnClickListener {
    final ModuleGridAdapter adapter;
    final AppConfigBean.Data.Modules module;

    ModuleGridClickListener(ModuleGridAdapter adapter, AppConfigBean.Data.Modules module) {
        this.adapter = adapter;
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (module.ModuleAction.Data != null) {
            AppUtils.startByType(adapter.context, module.ModuleAction.Data.TagID, "" + module.ModuleAction.Type, "" + module.ModuleAction.TypeAction, module.Title, "", false);
        } else {
            AppUtils.startByType(adapter.context, "", "" + module.ModuleAction.Type, "" + module.ModuleAction.TypeAction, "", "", false);
        }
    }
}
