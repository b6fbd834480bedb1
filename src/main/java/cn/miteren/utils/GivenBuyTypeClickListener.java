/*
 * Switches the subject grid to the course type tapped in the type grid. It moves the highlight,
 * clears every selection field on the dialog, then lists the new type's subjects, preselecting
 * those marked IsSelected and recounting common and specialty courses. These counters and lists
 * are what GivenBuySubjectClickListener later compares to decide on switching to the 全科 type.
 */
package cn.miteren.utils;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.interf.OnCurriculumClick;

/**
 * 全科 单科的点击事件
 */
class GivenBuyTypeClickListener implements OnCurriculumClick {
    final GivenBuyDialog dialog;

    GivenBuyTypeClickListener(GivenBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int o, View itemclick, int i, View v) {
        DebugLog.log("点击的位置是:" + i + "；之前点击的位置:" + o);
        // When itemclick is non-null it is returned to the unselected background; v is highlighted
        // in both branches.
        if (itemclick != null) {
            itemclick.setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.commit_rb_backgroup_shaix));
            v.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select5), R.attr.colorTheme));
        } else {
            v.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select5), R.attr.colorTheme));
        }
        // Everything tied to the old type is reset first, so totals, id lists and the common and
        // specialty counters describe only the new type.
        dialog.subjectGrid.removeAllViews();
        dialog.selectedProductIds.clear();                                 //每次切换的时候都清空
        dialog.subjects = dialog.courseTypes.get(i).Subjects;
        dialog.selectedTypeIndex = i;
        dialog.totalPrice = 0;                                         //每次切换的时候科目底部的价格都清零
        dialog.totalCurrentPrice = 0;
        dialog.selectedCount = 0;                                      //每次切换科目的时候都重新统计用户选择了几个课程
        dialog.specialtyIds.clear();                                    //每次切换科目的时候都重新记录选择的专业课
        dialog.commonCourseIds.clear();
        dialog.commonCourseCount = 0;
        dialog.specialtyCount = 0;
        try {
            // Any exception stops the listing at the current row, leaving earlier rows and totals
            // in place.
            for (int j = 0; j < dialog.courseTypes.get(i).Subjects.size(); j++) {
                View view = AppUtils.inflateWithTheme(R.layout.activity_curricu_drawer_saix);
                TextView tv_sort = (TextView) view.findViewById(R.id.jiage1_rb);
                tv_sort.setText(dialog.courseTypes.get(i).Subjects.get(j).Name);
                dialog.subjectGrid.addView(view);
                if (dialog.courseTypes.get(i).Subjects.get(j).IsSelected) {
                    // selectedTypeIndex was set to i above, so this reads the same subject as the
                    // surrounding lines.
                    dialog.selectedProductIds.add(dialog.courseTypes.get(dialog.selectedTypeIndex).Subjects.get(j).ProductsId);
                    view.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select5), R.attr.colorTheme));
                    dialog.totalPrice = dialog.totalPrice + dialog.courseTypes.get(i).Subjects.get(j).Price;
                    dialog.totalCurrentPrice = dialog.totalCurrentPrice + dialog.courseTypes.get(i).Subjects.get(j).CurrentPrice;
                    ++dialog.selectedCount;
                    dialog.priceText.setText(dialog.makeStrikethrough("¥" + dialog.totalPrice));
                    dialog.countText.setText(Html.fromHtml("已选" + dialog.selectedCount
                            + "个课程  共计<font color='#FF6700'>¥" + dialog.totalCurrentPrice + "</font>"));
                    // subjectMode, singleSubjectView and subjectView are set only inside the loop,
                    // so a type with no subjects leaves them as they were.
                    if (dialog.courseTypes.get(i).Name.equals("单科")) {                        //单科的时候记录选择的公共课和专业课
                        dialog.subjectMode = 1;
                        DebugLog.log("单科：" + dialog.subjectMode);
                        // singleSubjectView takes itemclick, not v; the subject listener later
                        // gives this view the unselected background when it moves to 全科.
                        dialog.singleSubjectView = itemclick;
                        dialog.subjectView = v;
                        if (dialog.courseTypes.get(dialog.selectedTypeIndex).Subjects.get(j).SubjectType == 1) {
                            dialog.specialtyIds.add(dialog.courseTypes.get(dialog.selectedTypeIndex).Subjects.get(j).SubjectId);
                        } else {
                            if (dialog.courseTypes.get(dialog.selectedTypeIndex).Subjects.get(j).SubjectType == 0) {
                                dialog.commonCourseIds.add(dialog.courseTypes.get(dialog.selectedTypeIndex).Subjects.get(j).SubjectType);
                            }
                        }
                    } else {
                        dialog.subjectMode = 0;
                        DebugLog.log("全科：" + dialog.subjectMode);
                    }
                } else {
                    view.setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.commit_rb_backgroup_shaix));
                    dialog.priceText.setText(dialog.makeStrikethrough("¥" + dialog.totalPrice));
                    dialog.countText.setText(Html.fromHtml("已选" + dialog.selectedCount
                            + "个课程  共计<font color='#FF6700'>¥" + dialog.totalCurrentPrice + "</font>"));
                    if (dialog.courseTypes.get(i).Name.equals("单科")) {
                        dialog.subjectMode = 1;
                        DebugLog.log("共计单科：" + dialog.subjectMode);
                        dialog.singleSubjectView = itemclick;
                        dialog.subjectView = v;
                    } else {
                        dialog.subjectMode = 0;
                        DebugLog.log("共计全科：" + dialog.subjectMode);
                    }
                }
                // Counted for every subject, selected or not; e.g. 3 common and 2 specialty
                // subjects give commonCourseCount 3 and specialtyCount 2.
                if (dialog.courseTypes.get(i).Subjects.get(j).SubjectType == 0) {
                    ++dialog.commonCourseCount;
                }
                if (dialog.courseTypes.get(i).Subjects.get(j).SubjectType == 1) {
                    ++dialog.specialtyCount;
                }
            }
        } catch (Exception e) {

        }
    }
}
