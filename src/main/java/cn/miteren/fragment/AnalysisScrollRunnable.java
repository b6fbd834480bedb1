/*
 * Auto-scrolls a StartTestFragment's scroll view by 230 pixels every 100 ms, reposting itself on
 * uiHandler until a stop condition holds. Heights measured here stay in fragment fields
 * (scrollHeight, titleHeight, layoutHeight, remainHeight, mode, currentPage) between ticks. The
 * overflow is also written to the static StartTestActivity.sTestIndex. AnalysisTouchListener
 * clears the same handler when the user drags.
 */
package cn.miteren.fragment;

import cn.miteren.activity.StartTestActivity;
import cn.miteren.utils.DebugLog;

class AnalysisScrollRunnable implements Runnable {
    final StartTestFragment startTestFragment;

    AnalysisScrollRunnable(StartTestFragment fragment) {
        startTestFragment = fragment;
    }

    public void run() {
        StartTestActivity startTestActivity = startTestFragment.activity;
        // Overflow is layout height minus viewport height. Zero or less means the content fits, so
        // nothing scrolls or reposts.
        StartTestActivity.sTestIndex = startTestFragment.fragmentLayout.getMeasuredHeight() - startTestFragment.scrollView.getHeight();
        DebugLog.log(startTestFragment.fragmentLayout.getMeasuredHeight() + ".........." + startTestFragment.scrollView.getHeight());
        startTestActivity = startTestFragment.activity;
        DebugLog.log("off..." + StartTestActivity.sTestIndex);
        //下滑到适合高度
        startTestActivity = startTestFragment.activity;
        if (StartTestActivity.sTestIndex > 0) {
            startTestFragment.scrollView.scrollBy(0, 230);

            startTestFragment.scrollHeight = startTestFragment.scrollView.getHeight();
            startTestFragment.titleHeight = startTestFragment.questionText.getHeight() + startTestFragment.optionList.getHeight();
            startTestFragment.layoutHeight =startTestFragment.fragmentLayout.getMeasuredHeight();
            DebugLog.log("scrollHeight高度：" + startTestFragment.scrollHeight);
            DebugLog.log("LinearLayout的高度:" + startTestFragment.layoutHeight);
            DebugLog.log("titleXuanxiang高度：" + startTestFragment.titleHeight);
            // When the part below the question and options is taller than the viewport, steps
            // continue until scrollY passes the question plus options height. With 300 + 400 that
            // happens on the fourth tick (230, 460, 690, 920).
            if (startTestFragment.layoutHeight - startTestFragment.titleHeight > startTestFragment.scrollHeight) {
                DebugLog.log("进来了");

                if (startTestFragment.scrollView.getScrollY() > startTestFragment.questionText.getHeight() + startTestFragment.optionList.getHeight()) {
                    Thread.currentThread().interrupt();
                    startTestFragment.uiHandler.removeCallbacks(startTestFragment.pendingRunnable);
                    return;
                } else {
                    startTestFragment.uiHandler.postDelayed(this, 100);
                }

            } else {
                DebugLog.log("没进来了.....");
                // Otherwise, currentPage 1 computes the remaining distance once and later ticks
                // count it down. Example: layout 1500 and viewport 1000 give 500, then 270 after
                // the first tick and 40 after the second, and the third tick stops, so three steps
                // run.
                if (startTestFragment.currentPage == 1) {
                    DebugLog.log("1111type11111.....");
                    startTestFragment.remainHeight = startTestFragment.layoutHeight - startTestFragment.scrollHeight;
                    if (startTestFragment.remainHeight < 230) {
                        DebugLog.log("1111danaHeight < 3011111停止...");
                        Thread.currentThread().interrupt();
                        startTestFragment.uiHandler.removeCallbacks(startTestFragment.pendingRunnable);
                        // Stopping clears every callback and message on uiHandler, not just this
                        // runnable.
                        startTestFragment.uiHandler.removeCallbacksAndMessages(null);
                    } else {
                        DebugLog.log("1111danaHeight > 301111滑动...");
                        startTestFragment.remainHeight = startTestFragment.remainHeight - 230;
                        // mode mirrors remainHeight, so the currentPage 2 branch tests the value
                        // left after the last step.
                        startTestFragment.mode = startTestFragment.remainHeight;
                        startTestFragment.currentPage = 2;
                        startTestFragment.uiHandler.postDelayed(this, 100);

                    }

                } else {
                    DebugLog.log("111type22222+++.....");
                    if (startTestFragment.mode < 230) {
                        DebugLog.log("111> 30222222停止.....");
                        Thread.currentThread().interrupt();
                        startTestFragment.uiHandler.removeCallbacks(startTestFragment.pendingRunnable);
                        startTestFragment.uiHandler.removeCallbacksAndMessages(null);
                    } else {
                        DebugLog.log("1111danaHeight > 301111滑动...");
                        startTestFragment.remainHeight = startTestFragment.remainHeight - 230;
                        startTestFragment.mode = startTestFragment.remainHeight;
                        startTestFragment.currentPage = 2;
                        startTestFragment.uiHandler.postDelayed(this, 100);
                    }
                }

            }
        }
    }
}
