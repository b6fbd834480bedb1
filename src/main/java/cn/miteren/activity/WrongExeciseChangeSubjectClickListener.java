/*
 * Handles a tap on a category row: it stores the row's name in subjectId and requests that
 * category by its Id.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.miteren.bean.WrongChangeSubjectBean;

class WrongExeciseChangeSubjectClickListener implements AdapterView.OnItemClickListener {
    private final WrongExeciseChangeActivity activity;

    WrongExeciseChangeSubjectClickListener(WrongExeciseChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes changeSubjectBean.Data, the bean that WrongExeciseChangeHandler stores
        // on the activity for code 2.
        WrongChangeSubjectBean.Data d = activity.changeSubjectBean.Data.get(position);
        activity.subjectId = d.Name;
        activity.loadCategory(d.Id);
    }
}
