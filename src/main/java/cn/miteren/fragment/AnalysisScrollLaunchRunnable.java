/*
 * Posts the fragment's pendingRunnable onto its uiHandler, so that runnable runs from the
 * handler's queue rather than in the caller.
 */
package cn.miteren.fragment;

class AnalysisScrollLaunchRunnable implements Runnable {
    final StartTestFragment startTestFragment;

    AnalysisScrollLaunchRunnable(StartTestFragment fragment) {
        startTestFragment = fragment;
    }

    public void run() {
        startTestFragment.uiHandler.post(startTestFragment.pendingRunnable);
    }
}
