/*
 * Callback invoked when an already selected tab is selected again.
 */
package cn.miteren.interf;

public interface OnTabReselectListener {
    void onTabReselect();
}
