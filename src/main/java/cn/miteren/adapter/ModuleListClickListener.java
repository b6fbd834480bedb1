/*
 * Opens the target of a tapped module in ModuleListAdapter through AppUtils.startByType, always
 * passing the action's type and type-action. When ModuleAction.Data is present it also passes the
 * TagID and the module title; otherwise both are empty strings.
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.bean.AppConfigBean;
import cn.miteren.utils.AppUtils;

class ModuleListClickListener implements View.OnClickListener {
    final ModuleListAdapter adapter;
    final AppConfigBean.Data.Modules module;

    ModuleListClickListener(ModuleListAdapter adapter, AppConfigBean.Data.Modules module) {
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
