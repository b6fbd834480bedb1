/*
 * Does the same as the section-row listener, but for a chapter row. It requests the first page of
 * 20 questions for the chapter at position, using the endpoint chosen by the adapter's dataType.
 * It also saves the chapter id on the adapter, which lets the prompt dialog's close image in
 * WrongExerciseExpandAdapter.onClick rebuild this same request later with loadState 2.
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.bean.UserErrorGetPageQuestion;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;

class GroupClickListener3 implements View.OnClickListener {
    final WrongExerciseExpandAdapter adapter;
    final int position;

    GroupClickListener3(WrongExerciseExpandAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Resetting loadState to 1 lets ResultHandler consider showing the visitor prompt for this
        // tap.
        adapter.loadState = 1;
        adapter.loadingHelper.showLoadingRes(R.string.msg_load_ing);
        adapter.url = "";
        if (adapter.dataType == null) {
            adapter.url = "http://api.example/api/UserError/GetPageQuestion";
        } else if (adapter.dataType.equals("collect")) {
            adapter.url = "http://api.example/api/UserCollect/GetPageQuestion";
        } else {
            adapter.url = "http://api.example/api/UserNotes/GetPageQuestion";
        }
        UserErrorGetPageQuestion userError = new UserErrorGetPageQuestion();
        UserErrorGetPageQuestion.UserErrorGetPageData data = new UserErrorGetPageQuestion.UserErrorGetPageData();
        UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorGetPageInfo pageInfo = new UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorGetPageInfo();
        adapter.query = new UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorQuery();
        pageInfo.setCurrentPage(1);
        pageInfo.setPageSize(20);
        adapter.chapterId = adapter.chapters.Data.get(position).Id;
        adapter.query.setChapterID(adapter.chapters.Data.get(position).Id);
        // A chapter with a null Id yields a query with no chapter but with the adapter's
        // subjectId, so the request covers the whole subject instead.
        if (adapter.chapters.Data.get(position).Id == null) {
            adapter.query.setSubjectID(adapter.subjectId);
        }
        adapter.query.setUsername(adapter.username);
        data.setPageInfo(pageInfo);
        data.setQuery(adapter.query);
        userError.setData(data);
        DebugLog.log("WrongExeAdapter json:" + userError.ToJSONSerialize());
        new HttpRequest(AppUtils.getContext(), adapter.handler, adapter.url, userError.ToJSONSerialize(), 1).doGet();
    }
}
