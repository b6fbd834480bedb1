/*
 * Handles a tap on a section's status icon according to its Status. Status 0 opens the reading
 * screen when the adapter's type is 1, and the section detail screen otherwise. Status 1 and 2
 * show an unlock dialog, 3 posts message 16 to the adapter's handler, and 4 does nothing. The
 * adapter and section are captured when the row is bound.
 */
package cn.miteren.adapter;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import cn.miteren.activity.SelfExamSectionDetailActivity;
import cn.miteren.activity.SelfReadContentActivity;
import cn.miteren.bean.ChildrenSingle;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.UnlockDialog;

    //小节状态图标的点击事件
    class SectionClickListener implements View.OnClickListener {

        final RecordGroupAdapter adapter;
        final ChildrenSingle single;

        SectionClickListener(RecordGroupAdapter adapter, ChildrenSingle single) {
            this.adapter = adapter;
            this.single = single;
        }

        @Override
        public void onClick(View view) {
            if (single.Status == 0) {
                if (adapter.type == 1){  //进入阅读页
                    Intent intent = new Intent(AppUtils.getContext(), SelfReadContentActivity.class);
                    intent.putExtra("SectionId", single.Id);
                    adapter.context.startActivity(intent);
                }else {  //进入小节详情页
                    Intent intent = new Intent(AppUtils.getContext(), SelfExamSectionDetailActivity.class);
                    // Only the detail screen receives ProductsId; both screens receive the section
                    // Id under SectionId.
                    intent.putExtra("ProductsId", adapter.productsId);
                    intent.putExtra("SectionId", single.Id);
                    adapter.context.startActivity(intent);
                }

            } else if (single.Status == 1) {
                // Both dialogs get the adapter's handler and the section Id; only the second
                // argument differs, 2 here and 1 for Status 2.
                UnlockDialog unlockDialog = new UnlockDialog(adapter.context, 2,4,adapter.handler,single.Id);
                unlockDialog.show();
            } else if (single.Status == 2){

                UnlockDialog unlockDialog = new UnlockDialog(adapter.context,1,4,adapter.handler,single.Id);
                unlockDialog.show();
            }else if (single.Status == 3) {
                //通知handler处理
                Message msg = Message.obtain();
                // The handler must recognise what = 16; no section data is attached.
                msg.what = 16;
                adapter.handler.sendMessage(msg);
            }else if (single.Status == 4) {

            }
        }
    }
