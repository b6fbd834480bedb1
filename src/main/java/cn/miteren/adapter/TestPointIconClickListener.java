/*
 * Handles a tap on a row's action icon by first writing the node's ids and its chapter-or-section
 * flag into the adapter, then branching on the adapter's priceType. With priceType 1 the node type
 * picks an unlock dialog, the purchase screen, or opening the practice (behind a login dialog when
 * no username is stored); otherwise the icon acts as a single-choice radio and the owner is told
 * through updateHandler.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.miteren.activity.EstimateBuyActivity;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.TreeNode;
import cn.miteren.utils.UnlockDialog;

import java.util.Date;

class TestPointIconClickListener implements View.OnClickListener {
    final TestPointAdapter adapter;
    final TreeNode node;
    final int position;
    final TestPointAdapter.ViewHolder holder;

    TestPointIconClickListener(TestPointAdapter adapter, TreeNode node,
                                     int position, TestPointAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.node = node;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Clears any viewMode 2 left from the prompt dialog, so each tap starts with the visitor
        // check on.
        adapter.viewMode = 1;
        String username = (String) PreferenceUtils.getPreference(
                AppUtils.getContext(), "username", "");
        adapter.chapterId = node.getLabel() + "";
        TestPointAdapter.currentItemId = node.getContent() + "";
        DebugLog.log("node.show_upline()::" + node.isEnabled());
        // Enabled nodes count as sections and the rest as chapters; openTestPoint uses this to set
        // the section or chapter id.
        if (node.isEnabled()) {
            adapter.isChapter = false;
        }else {
            adapter.isChapter = true;
        }
        if (adapter.priceType ==1) {
            // Types 1 and 2 open the same dialog with a different first argument; type 2 stamps
            // lastRateTime with the current time in milliseconds, while the other branches reset
            // it to 0.
            if (node.getType() == 1) {
                UnlockDialog unlockDialog = new UnlockDialog(adapter.activity, 1, 3,
                        adapter.updateHandler, node);
                UnlockDialog.lastRateTime = 0;
                unlockDialog.showDialog();
            }else if (node.getType() == 2) {
                UnlockDialog unlockDialog = new UnlockDialog(adapter.activity, 2, 3,
                        adapter.updateHandler, node);
                UnlockDialog.lastRateTime = new Date().getTime();
                unlockDialog.showDialog();
            }else if (node.getType() == 3) {
                UnlockDialog.lastRateTime = 0;
                Intent intent = new Intent(adapter.activity,
                        EstimateBuyActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("id", TestPointAdapter.currentItemId);
                intent.putExtra("title", node.getName() + "  考点练习");
                adapter.activity.startActivityForResult(intent, 100);

            }else {
                // The username is read from preferences on each tap, so a login after the adapter
                // was built counts here.
                if (!TextUtils.isEmpty(username)) {
                    UnlockDialog.lastRateTime = 0;
                    adapter.openTestPoint(node.getContent() + "",adapter.isChapter);
                } else {
                    adapter.showLoginDialog();
                }
            }
        }else{

            // Only this row's icon is redrawn now; a previous choice loses its filled icon when
            // getView binds it again. Message what 10 tells the owner a selection was made.
            adapter.currentSectionId = node.getContent() + "";
            adapter.selectedPosition = position;
            holder.chapterTest.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.radiotype_yes), R.attr.colorTheme));
            Message message = Message.obtain();
            message.what = 10;
            adapter.updateHandler.sendMessage(message);
        }
    }
}
