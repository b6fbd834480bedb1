/*
 * Callback that receives a new integer state value.
 */
package cn.miteren.interf;

public interface OnMyActionListener {
    void changState(int state);
}
