/*
 * On tap, starts Activity_ZhentiTitle_Children for a result with request code 1, passing the
 * fragment's subject names, parsed subject data and subject ids in a Bundle. It then closes the
 * subject popup and resets StudyFragment2's static groupMode and tabMode to 0.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.miteren.activity.Activity_ZhentiTitle_Children;

import java.util.ArrayList;

class ZhentiTitleClickListener implements View.OnClickListener {
    final StudyFragment2 fragment;

    ZhentiTitleClickListener(StudyFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), Activity_ZhentiTitle_Children.class);
        Bundle bundle = new Bundle();
        // The casts require subjectNames and groupNames to be ArrayLists at run time, otherwise a
        // ClassCastException is thrown before anything starts.
        bundle.putStringArrayList("subjectName", (ArrayList<String>) fragment.subjectNames);
        bundle.putSerializable("cn.miteren.bean.GetSubjectsId", fragment.subjectsData);
        bundle.putStringArrayList("subjectId", (ArrayList<String>) fragment.groupNames);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 1);
        fragment.subjectPopup.dismiss();
        StudyFragment2.groupMode = 0;
        StudyFragment2.tabMode = 0;
    }
}
