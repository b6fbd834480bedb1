/*
 * Handles a tap on one child row of a chapter. It copies that child's type, ID and counts onto the
 * activity. Then it picks one outcome: a visitor gets the prompt dialog, a bought chapter loads
 * its questions, and otherwise a "not bought" toast is shown.
 */
package cn.miteren.activity;

import android.view.View;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.PreferenceUtils;

class GaoPinChildClickListener implements View.OnClickListener {
    final int position;
    final GaoPinActivity.ChapterAdapter chapterItem;

    GaoPinChildClickListener(GaoPinActivity.ChapterAdapter chapterItem, int position) {
        this.position = position;
        this.chapterItem = chapterItem;
    }

    @Override
    public void onClick(View v) {
        try {
            // Defaults to false when the preference is absent. It is unboxed in the check below.
            Boolean isVisitor = (Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
            // These fields are written before the branch, so they change even for visitors and
            // unbought chapters.
            chapterItem.activity.difficultType = chapterItem.chapterItem.TypeID;
            chapterItem.activity.difficultyRate = chapterItem.chapterItem.Chidren.get(position).ID;
            chapterItem.activity.isBuy = chapterItem.isBuy;
            chapterItem.activity.studyCount = chapterItem.chapterItem.Chidren.get(position).QuestionCount;
            chapterItem.activity.questionCount = chapterItem.chapterItem.Chidren.get(position).HasStudyCount;

            if (isVisitor) {
                chapterItem.activity.showPromptDialog();
            } else {
                if (chapterItem.isBuy) {
                    // pendingText must be set before the load, because GaoPinHandler's message 2
                    // uses it as the test screen's title.
                    chapterItem.activity.pendingText = chapterItem.typeName;
                    // The arguments are passed in this order: TypeID, child ID, QuestionCount,
                    // HasStudyCount.
                    chapterItem.activity.loadDifficultQuestions(
                            chapterItem.chapterItem.TypeID,
                            chapterItem.chapterItem.Chidren.get(position).ID,
                            chapterItem.chapterItem.Chidren.get(position).QuestionCount,
                            chapterItem.chapterItem.Chidren.get(position).HasStudyCount
                    );
                } else {
                    // Any exception, such as a position outside Chidren, is dropped silently.
                    chapterItem.activity.toaster.showToast("亲，未购买");
                }
            }
        } catch (Exception e) {
        }
    }
}
