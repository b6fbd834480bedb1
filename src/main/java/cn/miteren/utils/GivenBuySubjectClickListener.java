/*
 * Toggles one subject in the subject grid and keeps the dialog's totals, selected product ids and
 * specialty and common-course lists in step with it. After each toggle it checks whether a 单科
 * selection now covers every common course together with exactly one specialty, or every common
 * course when the type has no specialties. If so it redraws both grids as the 全科 type and carries
 * the chosen specialty over. Everything it reads and writes lives on the GivenBuyDialog, and
 * positions assume dialog.subjects matches the grid order. Each half runs in its own try block, so
 * an error in the toggle still lets the switch check run.
 */
package cn.miteren.utils;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.interf.OnCurriculumClick;

/**
 * 科目的点击事件
 */
class GivenBuySubjectClickListener implements OnCurriculumClick {
    final GivenBuyDialog dialog;

    GivenBuySubjectClickListener(GivenBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int o, View itemclick, int i, View v) {
        DebugLog.log("点击的位置是:" + i + "；之前点击的位置:" + o);
        try {
            // Membership in selectedProductIds decides the direction: a present id means deselect,
            // an absent one means select.
            if (dialog.selectedProductIds.contains(dialog.subjects.get(i).ProductsId)) {
                DebugLog.log("移除Subjectslist：" + dialog.selectedProductIds.size());
                dialog.selectedProductIds.remove(dialog.subjects.get(i).ProductsId);
                v.setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.commit_rb_backgroup_shaix));
                // Subtracting the same Price and CurrentPrice that were added keeps the totals
                // symmetric; e.g. 300.0 minus 100 shows ¥200.0.
                dialog.totalPrice = dialog.totalPrice - dialog.subjects.get(i).Price;
                dialog.totalCurrentPrice = dialog.totalCurrentPrice - dialog.subjects.get(i).CurrentPrice;
                --dialog.selectedCount;
                dialog.priceText.setText(dialog.makeStrikethrough("¥" + dialog.totalPrice));
                dialog.countText.setText(Html.fromHtml("已选" + dialog.selectedCount
                        + "个课程  共计<font color='#FF6700'>¥" + dialog.totalCurrentPrice + "</font>"));
                if (dialog.specialtyIds.contains(dialog.subjects.get(i).SubjectId)) {
                    dialog.specialtyIds.remove(dialog.subjects.get(i).SubjectId);
                }
                // The lookup uses SubjectType, matching how entries were put into commonCourseIds.
                if (dialog.commonCourseIds.contains(dialog.subjects.get(i).SubjectType)) {
                    dialog.commonCourseIds.remove(dialog.subjects.get(i).SubjectType);
                }
            } else {
                DebugLog.log("添加Subjectslist：" + dialog.selectedProductIds.size());
                dialog.selectedProductIds.add(dialog.subjects.get(i).ProductsId);
                v.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select5), R.attr.colorTheme));
                dialog.totalPrice = dialog.totalPrice + dialog.subjects.get(i).Price;
                dialog.totalCurrentPrice = dialog.totalCurrentPrice + dialog.subjects.get(i).CurrentPrice;
                ++dialog.selectedCount;
                dialog.priceText.setText(dialog.makeStrikethrough("¥" + dialog.totalPrice));
                dialog.countText.setText(Html.fromHtml("已选" + dialog.selectedCount
                        + "个课程  共计<font color='#FF6700'>¥" + dialog.totalCurrentPrice + "</font>"));
                DebugLog.log("subjectType::" + dialog.subjectMode + "::data.get(postion).Subjects.size()::" + dialog.subjects.size());
                // Selecting adds to specialtyIds or commonCourseIds whichever type is shown; the
                // switch check below acts only when subjectMode is 1.
                if (dialog.subjects.get(i).SubjectType == 1) {
                    dialog.specialtyIds.add(dialog.subjects.get(i).SubjectId);
                }
                if (dialog.subjects.get(i).SubjectType == 0) {
                    dialog.commonCourseIds.add(dialog.subjects.get(i).SubjectType);
                }
            }
        } catch (Exception e) {
        }
        try {
            DebugLog.log("用户选择的公共课个数：" + dialog.commonCourseIds.size());
            DebugLog.log("单科的公共课个数：" + dialog.commonCourseCount);
            DebugLog.log("用户选择的1是专业课：" + dialog.specialtyIds.size());
            DebugLog.log("单科的专业课个数" + dialog.specialtyCount);
            // Example: a 单科 type with 3 common and 2 specialty subjects passes once
            // commonCourseIds has 3 entries and specialtyIds exactly 1; with no specialty
            // subjects, 3 common entries alone pass. Both sides rely on the counters computed for
            // the current type by loadCourseTypes or the type listener.
            if ((dialog.commonCourseIds.size() == dialog.commonCourseCount && dialog.specialtyCount == 0)
                    || (dialog.commonCourseIds.size() == dialog.commonCourseCount && dialog.specialtyIds.size() == 1)) {
                if (dialog.subjectMode == 1) {
                    // The switch starts from nothing: both grids, the ids and the totals are
                    // cleared before the 全科 type is rebuilt.
                    dialog.typeGrid.removeAllViews();
                    dialog.subjectGrid.removeAllViews();
                    dialog.selectedProductIds.clear();
                    dialog.totalPrice = 0;
                    dialog.totalCurrentPrice = 0;
                    dialog.selectedCount = 0;
                    // The type grid is rebuilt from courseTypes, highlighting the entry named 全科
                    // and recording its index, while singleSubjectView gets the unselected look.
                    for (int j = 0; j < dialog.courseTypes.size(); j++) {
                        View view = AppUtils.inflateWithTheme(R.layout.activity_curricu_drawer_saix);
                        TextView tv_sort = (TextView) view.findViewById(R.id.jiage1_rb);
                        tv_sort.setText(dialog.courseTypes.get(j).Name);
                        dialog.typeGrid.addView(view);
                        if (dialog.courseTypes.get(j).Name.equals("全科")) {
                            dialog.fullSubjectIndex = j;
                            dialog.singleSubjectView.setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.commit_rb_backgroup_shaix));
                            view.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select5), R.attr.colorTheme));
                            dialog.typeGrid.selectedView = view;
                        } else {
                            view.setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.commit_rb_backgroup_shaix));
                        }
                    }
                    DebugLog.log("长度：" + dialog.courseTypes.get(dialog.fullSubjectIndex).Subjects.size());
                    // In the 全科 list a subject is preselected when its SubjectId is one of the
                    // specialties chosen under 单科, or every subject is when the single type has no
                    // specialties. Whenever one is preselected, dialog.subjects is repointed to
                    // this list so later clicks index into it.
                    for (int k = 0; k < dialog.courseTypes.get(dialog.fullSubjectIndex).Subjects.size(); k++) {
                        View view = AppUtils.inflateWithTheme(R.layout.activity_curricu_drawer_saix);
                        TextView tv_sort = (TextView) view.findViewById(R.id.jiage1_rb);
                        tv_sort.setText(dialog.courseTypes.get(dialog.fullSubjectIndex).Subjects.get(k).Name);
                        dialog.subjectGrid.addView(view);
                        DebugLog.log("跳转全科中科目相同的ID::" + dialog.courseTypes.get(dialog.fullSubjectIndex).Subjects.get(k).ProductsId);
                        if (dialog.specialtyIds.contains(dialog.courseTypes.get(dialog.fullSubjectIndex).Subjects.get(k).SubjectId)) {
                            dialog.subjects = dialog.courseTypes.get(dialog.fullSubjectIndex).Subjects;
                            dialog.selectedProductIds.add(dialog.courseTypes.get(dialog.fullSubjectIndex).Subjects.get(k).ProductsId);
                            view.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select5), R.attr.colorTheme));
                            dialog.totalPrice = dialog.totalPrice + dialog.courseTypes.get(dialog.fullSubjectIndex).Subjects.get(k).Price;
                            dialog.totalCurrentPrice = dialog.totalCurrentPrice + dialog.courseTypes.get(dialog.fullSubjectIndex).Subjects.get(k).CurrentPrice;
                            ++dialog.selectedCount;
                            dialog.priceText.setText(dialog.makeStrikethrough("¥" + dialog.totalPrice));
                            dialog.countText.setText(Html.fromHtml("已选" + dialog.selectedCount
                                    + "个课程  共计<font color='#FF6700'>¥" + dialog.totalCurrentPrice + "</font>"));
                        } else {
                            // specialtyCount still holds the 单科 count here, since it is not reset
                            // before this loop.
                            if (dialog.specialtyCount == 0) {
                                dialog.subjects = dialog.courseTypes.get(dialog.fullSubjectIndex).Subjects;
                                dialog.selectedProductIds.add(dialog.courseTypes.get(dialog.fullSubjectIndex).Subjects.get(k).ProductsId);
                                view.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select5), R.attr.colorTheme));
                                dialog.totalPrice = dialog.totalPrice + dialog.courseTypes.get(dialog.fullSubjectIndex).Subjects.get(k).Price;
                                dialog.totalCurrentPrice = dialog.totalCurrentPrice + dialog.courseTypes.get(dialog.fullSubjectIndex).Subjects.get(k).CurrentPrice;
                                ++dialog.selectedCount;
                                dialog.priceText.setText(dialog.makeStrikethrough("¥" + dialog.totalPrice));
                                dialog.countText.setText(Html.fromHtml("已选" + dialog.selectedCount
                                        + "个课程  共计<font color='#FF6700'>¥" + dialog.totalCurrentPrice + "</font>"));
                            } else {
                                // Unselected rows still refresh the price and count text, so the
                                // labels show the current totals even if no row ends up selected.
                                view.setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.commit_rb_backgroup_shaix));
                                dialog.priceText.setText(dialog.makeStrikethrough("¥" + dialog.totalPrice));
                                dialog.countText.setText(Html.fromHtml("已选" + dialog.selectedCount
                                        + "个课程  共计<font color='#FF6700'>¥" + dialog.totalCurrentPrice + "</font>"));
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
