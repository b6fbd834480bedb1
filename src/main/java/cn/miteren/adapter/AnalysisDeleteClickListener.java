/*
 * Deletes one analysis row on click. It sends the row's ID and username to the delete endpoint,
 * then removes the row from the source list and from the displayed list. Both adapters are
 * refreshed without waiting for the server's reply.
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.bean.UserCollectGet;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;

import com.google.gson.Gson;

class AnalysisDeleteClickListener implements View.OnClickListener {
    private final TextAnalysisAdapter adapter;
    private final int position;
    private final String username;

    AnalysisDeleteClickListener(TextAnalysisAdapter adapter, int p, String s) {
        this.adapter = adapter;
        this.position = p;
        this.username = s;
    }

    @Override
    public void onClick(View view) {
        UserCollectGet result = new UserCollectGet(new UserCollectGet.UserCollectGetData());
        result.Data.ID = adapter.items.get(position).ID;
        result.Data.Username = username;
        DebugLog.log("删除解析json:" + new Gson().toJson(result));
        new HttpRequest(AppUtils.getContext(), adapter.approveHandler, "http://questions.example/api/QuestionAnalysis/Delete", new Gson().toJson(result), 1).doGet();
        // This lookup must run before items.remove below, since it reads the ID through
        // items.get(position); only the first source entry with that ID is removed.
        for (int i = 0; i < adapter.sourceItems.size(); i++) {
            if (adapter.sourceItems.get(i).ID.equals(adapter.items.get(position).ID)) {
                adapter.sourceItems.remove(i);
                adapter.refreshAdapter.setItems(adapter.sourceItems);
                adapter.refreshAdapter.notifyDataSetChanged();
                break;
            }
        }
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
    }
}
