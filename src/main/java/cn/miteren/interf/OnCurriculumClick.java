/*
 * Click callback carrying an outer position and view plus an inner position and view.
 */
package cn.miteren.interf;

import android.view.View;

public interface OnCurriculumClick {

    void onItemClick(int position, View view,int subPosition,View subView);

}
