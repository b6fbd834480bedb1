/*
 * Runnable that sets Activity_WebView's title bar to the given text; the "" + prefix shows null as
 * the word null.
 */
package cn.miteren.activity;

class ScriptCallTask implements Runnable {
    final Activity_WebView.JsBridge bridge;
    final String text;

    ScriptCallTask(Activity_WebView.JsBridge bridge, String text) {
        this.bridge = bridge;
        this.text = text;
    }

    @Override
    public void run() {
        bridge.activity.titleBar.setTitle("" + text);
    }
}
