/*
 * Receives the two replies that loadComments asks for and applies them to the fragment's fields.
 * Message 1 carries the star summary JSON, which sets starNames and scoreItemIds and fills the
 * header; message 2 carries a page of comments, which is merged into the fragment's list according
 * to its page and handed to the adapter.
 */
package cn.miteren.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.miteren.activity.ZhangJieDetailActivity;
import cn.miteren.bean.EstimateCommentBean;
import cn.miteren.bean.EstimateStarDataBean;
import cn.miteren.utils.DebugLog;

import com.google.gson.Gson;

class EstimateHandler extends Handler {
    final EstimateCourseFragment fragment;

    EstimateHandler(EstimateCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String result = (String) msg.obj;
                DebugLog.log("星级评分:" + result);
                try {
                    // Cleared before parsing, so a reply that fails to parse or has no items
                    // leaves them empty and the review buttons stay closed.
                    fragment.starNames = "";
                    fragment.scoreItemIds = "";
                    EstimateStarDataBean starDataBean = new Gson().fromJson(result, EstimateStarDataBean.class);
                    if (starDataBean.Data != null && starDataBean.Data.size() > 0) {
                        // Index 0 is skipped and each later item adds a trailing comma: items A,
                        // B, C, D give names "B,C,D," and their three ids likewise.
                        for (int i = 1; i < starDataBean.Data.size(); i++) {
                            fragment.starNames += starDataBean.Data.get(i).ScoreItemName + ",";
                            fragment.scoreItemIds += starDataBean.Data.get(i).ScoreItemID + ",";
                        }
                        DebugLog.log("scoreItemID:" + fragment.scoreItemIds);
                        EstimateCourseFragment.deliverStarData(fragment, starDataBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                String result1 = (String) msg.obj;
                DebugLog.log("星级评论:" + result1);
                try {
                    EstimateCommentBean commentBean = new Gson().fromJson(result1, EstimateCommentBean.class);
                    // A non-zero ResultCode hides the list, shows the empty text and clears the
                    // fragment's list.
                    if (commentBean.ResultCode == 0) {
                        // Page 1 replaces the fragment list and later pages append. The adapter is
                        // given the whole fragment list either way.
                        if (fragment.page == 1) {
                            fragment.comments = commentBean.Data;
                        } else
                            fragment.comments.addAll(commentBean.Data);
                        fragment.commentList.setVisibility(View.VISIBLE);
                        fragment.emptyText.setVisibility(View.GONE);
                        fragment.adapter.setComments(fragment.comments);
                        fragment.adapter.notifyDataSetChanged();
                    } else {
                        fragment.commentList.setVisibility(View.INVISIBLE);
                        fragment.emptyText.setVisibility(View.VISIBLE);
                        fragment.comments.clear();
                        fragment.adapter.notifyDataSetChanged();
                    }
                    // The host's count comes from PageInfo.RowCount in either branch; a reply
                    // without PageInfo throws here and is caught.
                    if (fragment.getActivity() instanceof ZhangJieDetailActivity) {
                        ((ZhangJieDetailActivity) fragment.getActivity()).setEvaluateCount(commentBean.PageInfo.RowCount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These calls sit outside the try, so both refresh indicators stop even when
                // parsing fails.
                fragment.commentList.onPullUpRefreshComplete();
                fragment.commentList.onPullDownRefreshComplete();
                break;
        }
    }
}
