/*
 * Builds a follow-removal request for one course row when its cancel control is tapped. It sends
 * the request as JSON through HttpRequest with the list activity's handler, passing code 2, which
 * is the code ConcernHandler handles as a delete reply.
 */
package cn.miteren.activity;

import android.view.View;

import cn.miteren.bean.ConCern;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;

import com.google.gson.Gson;

class CancelConcernClickListener implements View.OnClickListener {
    final ConCernCourseActivity.ConcernCourseAdapter holder;
    final String fkid;
    final String content;

    CancelConcernClickListener(ConCernCourseActivity.ConcernCourseAdapter holder, String fkid, String content) {
        this.holder=holder;
        this.fkid=fkid;
        this.content=content;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log("取消关注");
                /*删除关注的接口*/
        ConCern.ConCernData concernData = new ConCern.ConCernData();
        ConCern concern = new ConCern(concernData);
        // The user name comes from the owning activity, while fkid and content are the row values
        // captured when the listener was created.
        concernData.username = holder.activity.username;
        concernData.FKID = fkid;
        concernData.ConcernType = 0;
        concernData.content = content;
        DebugLog.log("关注json：" + new Gson().toJson(concern));
        new HttpRequest(AppUtils.getContext(), holder.activity.handler, "http://quizapi.example/api/Concern/Delete", new Gson().toJson(concern), 2).doGet();
    }
}
