/*
 * Posts the fragment's scrollRunnable onto mainHandler, so the scroll step runs from that
 * handler's queue.
 */
package cn.miteren.fragment;

class TestScrollLaunchRunnable implements Runnable {
    final TestQuestionFragment startTestAllFragment;

    TestScrollLaunchRunnable(TestQuestionFragment fragment) {
        startTestAllFragment = fragment;
    }

    public void run() {
        startTestAllFragment.mainHandler.post(startTestAllFragment.scrollRunnable);
    }
}
