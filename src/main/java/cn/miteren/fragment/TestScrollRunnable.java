/*
 * Auto-scrolls a TestQuestionFragment's scroll view by 230 pixels every 100 ms, reposting itself
 * on mainHandler until it decides to stop. Fragment fields keep the measurements between ticks:
 * lastCount is the viewport height, lastPosition the question plus choice-list height and lastType
 * the root layout height. answerStatus and pendingIndex hold the distance left, and pageState
 * marks the first tick. ScrollTouchListener clears mainHandler when the user drags.
 */
package cn.miteren.fragment;

import cn.miteren.activity.StartTestAllActivity;
import cn.miteren.utils.DebugLog;

class TestScrollRunnable implements Runnable {
    final TestQuestionFragment startTestAllFragment;

    TestScrollRunnable(TestQuestionFragment fragment) {
        startTestAllFragment = fragment;
    }

    public void run() {
        StartTestAllActivity startTestAllActivity = startTestAllFragment.activity;
        // The static StartTestAllActivity.lastPosition holds the overflow (root height minus
        // viewport) and is separate from the fragment's own lastPosition field. Zero or less ends
        // the run without scrolling.
        StartTestAllActivity.lastPosition = startTestAllFragment.rootLayout.getMeasuredHeight() - startTestAllFragment.scrollView.getHeight();
        DebugLog.log(startTestAllFragment.rootLayout.getMeasuredHeight() + ".........." + startTestAllFragment.scrollView.getHeight());
        startTestAllActivity = startTestAllFragment.activity;
        DebugLog.log("off..." + StartTestAllActivity.lastPosition);
        startTestAllActivity = startTestAllFragment.activity;
        if (StartTestAllActivity.lastPosition > 0) {
            startTestAllFragment.scrollView.scrollBy(0, 230);
            startTestAllFragment.lastCount = startTestAllFragment.scrollView.getHeight();
            startTestAllFragment.lastPosition = startTestAllFragment.questionText.getHeight() + startTestAllFragment.choiceList.getHeight();
            startTestAllFragment.lastType = startTestAllFragment.rootLayout.getMeasuredHeight();
            StringBuilder append = new StringBuilder().append("scrollHeight高度：");
            DebugLog.log(append.append(startTestAllFragment.lastCount).toString());
            append = new StringBuilder().append("LinearLayout的高度:");
            DebugLog.log(append.append(startTestAllFragment.lastType).toString());
            append = new StringBuilder().append("titleXuanxiang高度：");
            DebugLog.log(append.append(startTestAllFragment.lastPosition).toString());
            // If the area below the question and choices is taller than the viewport, stepping
            // goes on until scrollY passes the question plus choices height. With 200 + 300 that
            // happens on the third tick (230, 460, 690).
            if (startTestAllFragment.lastType - startTestAllFragment.lastPosition > startTestAllFragment.lastCount) {
                DebugLog.log("进来了");
                if (startTestAllFragment.scrollView.getScrollY() > startTestAllFragment.questionText.getHeight() + startTestAllFragment.choiceList.getHeight()) {
                    Thread.currentThread().interrupt();
                    startTestAllFragment.mainHandler.removeCallbacks(startTestAllFragment.scrollRunnable);
                    return;
                }
                startTestAllFragment.mainHandler.postDelayed(this, 100);
                return;
            }
            DebugLog.log("没进来了.....");
            // pageState 1 computes the remaining distance once and switches to 2, and later ticks
            // count down by 230. Example: root 1600, viewport 1200 and question plus choices 500
            // take this path, since 1100 is not above 1200. The 400 left becomes 170, and the
            // second tick stops.
            if (startTestAllFragment.pageState == 1) {
                DebugLog.log("1111type11111.....");
                startTestAllFragment.answerStatus = startTestAllFragment.lastType - startTestAllFragment.lastCount;
                if (startTestAllFragment.answerStatus < 230) {
                    DebugLog.log("1111danaHeight < 3011111停止...");
                    Thread.currentThread().interrupt();
                    startTestAllFragment.mainHandler.removeCallbacks(startTestAllFragment.scrollRunnable);
                    // Stopping removes every callback and message on mainHandler, not only this
                    // runnable.
                    startTestAllFragment.mainHandler.removeCallbacksAndMessages(null);
                    return;
                }
                DebugLog.log("1111danaHeight > 301111滑动...");
                startTestAllFragment.answerStatus = startTestAllFragment.answerStatus - 230;
                startTestAllFragment.pendingIndex = startTestAllFragment.answerStatus;
                startTestAllFragment.pageState = 2;
                startTestAllFragment.mainHandler.postDelayed(this, 100);
                return;
            }
            DebugLog.log("111type22222+++.....");
            // pendingIndex is tested while answerStatus is decremented; both are kept equal after
            // every step.
            if (startTestAllFragment.pendingIndex < 230) {
                DebugLog.log("111> 30222222停止.....");
                Thread.currentThread().interrupt();
                startTestAllFragment.mainHandler.removeCallbacks(startTestAllFragment.scrollRunnable);
                startTestAllFragment.mainHandler.removeCallbacksAndMessages(null);
                return;
            }
            DebugLog.log("1111danaHeight > 301111滑动...");
            startTestAllFragment.answerStatus = startTestAllFragment.answerStatus - 230;
            startTestAllFragment.pendingIndex = startTestAllFragment.answerStatus;
            startTestAllFragment.pageState = 2;
            startTestAllFragment.mainHandler.postDelayed(this, 100);
        }
    }
}
