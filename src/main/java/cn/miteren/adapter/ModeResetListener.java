/*
 * Sets the adapter's mode back to normal (1) on a click, so later visitor checks apply again.
 */
package cn.miteren.adapter;

import android.view.View;

class ModeResetListener implements View.OnClickListener {
    final TestPointExpandAdapter2 adapter;

    ModeResetListener(TestPointExpandAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.mode = 1;
    }
}
