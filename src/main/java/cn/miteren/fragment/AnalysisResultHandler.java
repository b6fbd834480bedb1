/*
 * Receives the analysis replies posted to the main thread and turns them into the lists the owning
 * fragment shows. A message with what 1 carries the hot-analysis JSON and what 2 carries the
 * full-analysis JSON. Each is parsed with Gson, and when ResultCode is 0 the data is stored on the
 * owner and handed to its adapter. The two adapters are cross-linked on every update, so whichever
 * reply arrives second also refreshes the pairing made by the first. Parse failures are only
 * printed.
 */
package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.bean.TextHotAnalyBean;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class AnalysisResultHandler extends Handler {
    /**
     * Fragment whose views, lists and adapters this handler reads and writes; the handler keeps no
     * state of its own.
     */
    final TextAnaynisFragment owner;
    AnalysisResultHandler(TextAnaynisFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1://热门解析
                String htmlQues = (String) msg.obj;
                DebugLog.log("热门解析:" + htmlQues);
                try {
                    Gson gson = new Gson();
                    // A null or unparsable body makes this throw or return null, and the
                    // ResultCode read then fails; the catch turns either case into a printed stack
                    // trace with no view change.
                    TextHotAnalyBean qTeaDetailBean = gson.fromJson(
                            htmlQues, TextHotAnalyBean.class);
                    if (qTeaDetailBean.ResultCode == 0) {
                        owner.hotAnalysisData = qTeaDetailBean.Data;
                        // 显示解析
                        owner.userOfferLayout.setVisibility(View.GONE);
                        owner.hotAnalysisLayout.setVisibility(View.VISIBLE);
                        // Each adapter gets its own list plus the other list and the other
                        // adapter, so each keeps a reference to its counterpart; only the hot
                        // adapter is notified in this branch.
                        owner.hotAnalysisAdapter.setItemsAndAdapter(qTeaDetailBean.Data,
                                owner.allAnalysisData, owner.allAnalysisAdapter);
                        owner.allAnalysisAdapter.setItemsAndAdapter(owner.allAnalysisData,
                                qTeaDetailBean.Data, owner.hotAnalysisAdapter);
                        owner.noAnalysisView.setVisibility(View.GONE);
                        owner.hotAnalysisAdapter.notifyDataSetChanged();
                        // The first hot item supplies the user's preset note and id; a null or
                        // empty list leaves the previous values unchanged.
                        if (qTeaDetailBean.Data != null && qTeaDetailBean.Data.size() > 0) {
                            owner.userPreNote = qTeaDetailBean.Data.get(0).content;
                            owner.userPreId = qTeaDetailBean.Data.get(0).ID;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2://全部解析
                String htmlDes = (String) msg.obj;
                DebugLog.log("全部解析:" + htmlDes);
                try {
                    // The full-analysis section is shown before parsing and hidden again on a
                    // non-zero code or any exception, so a failed reply leaves it hidden.
                    owner.allAnalysisLayout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    TextHotAnalyBean qAllDetailBean = gson.fromJson(
                            htmlDes, TextHotAnalyBean.class);
                    if (qAllDetailBean.ResultCode == 0) {
                        owner.allAnalysisData = qAllDetailBean.Data;
                        owner.userOfferLayout.setVisibility(View.GONE);
                        owner.allAnalysisAdapter.setItemsAndAdapter(qAllDetailBean.Data, owner.hotAnalysisData,
                                owner.hotAnalysisAdapter);
                        owner.hotAnalysisAdapter.setItemsAndAdapter(owner.hotAnalysisData, qAllDetailBean.Data,
                                owner.allAnalysisAdapter);
                        owner.noAnalysisView.setVisibility(View.GONE);
                        owner.allAnalysisAdapter.notifyDataSetChanged();
                    } else {
                        owner.allAnalysisLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    owner.allAnalysisLayout.setVisibility(View.GONE);
                }
                break;
        }
    }
}
