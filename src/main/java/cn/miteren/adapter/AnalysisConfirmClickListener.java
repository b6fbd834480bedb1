/*
 * Saves an edited analysis when its confirm control is clicked. The trimmed EditText text is sent
 * as JSON to the update endpoint, together with the row's ID and the username. The row then
 * switches back to showing text, and the matching entry in the adapter's source list is updated so
 * the refresh adapter shows the new content. Blank input only shows a message.
 */
package cn.miteren.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.bean.UserCollectGet;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;

import com.google.gson.Gson;

class AnalysisConfirmClickListener implements View.OnClickListener {
    private final TextAnalysisAdapter adapter;
    private final int position;
    private final String username;
    private final EditText editText;
    private final LinearLayout contentLayout;
    private final LinearLayout editLayout;
    private final TextView textView;

    AnalysisConfirmClickListener(TextAnalysisAdapter adapter, EditText t, int p, String s, LinearLayout cL, LinearLayout eL, TextView tV) {
        this.adapter = adapter;
        this.editText = t;
        this.position = p;
        this.username = s;
        this.contentLayout = cL;
        this.editLayout = eL;
        this.textView = tV;
    }

    @Override
    public void onClick(View view) {
        // Trimming first means text made only of spaces counts as empty and goes to the else
        // branch.
        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
            UserCollectGet result = new UserCollectGet(new UserCollectGet.UserCollectGetData());
            result.Data.ID = adapter.items.get(position).ID;
            result.Data.content = editText.getText().toString().trim();
            result.Data.Username = username;
            DebugLog.log("确认修改解析json:" + new Gson().toJson(result));
            // The request is sent without waiting for a reply, so the views below change whether
            // or not the server accepts it; the final 2 is the value the result handler's update
            // case switches on.
            new HttpRequest(AppUtils.getContext(), adapter.approveHandler, "http://questions.example/api/QuestionAnalysis/Update", new Gson().toJson(result), 2).doGet();
            contentLayout.setVisibility(View.GONE);
            contentLayout.setEnabled(false);
            editLayout.setVisibility(View.VISIBLE);
            textView.setText(editText.getText().toString().trim());
            // Entries are matched by ID rather than by position, because the position indexes
            // items, not sourceItems; the loop stops at the first matching ID.
            for (int i = 0; i < adapter.sourceItems.size(); i++) {
                if (adapter.sourceItems.get(i).ID.equals(adapter.items.get(position).ID)) {
                    adapter.sourceItems.get(i).content = editText.getText().toString().trim();
                    adapter.refreshAdapter.setItems(adapter.sourceItems);
                    adapter.refreshAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            adapter.dialogHelper.showMessage("内容不能为空...");
        }
    }
}
