/*
 * Looks up the views of one analysis row once and keeps them in public fields, so code binding the
 * row reads them without repeated findViewById calls.
 */
package cn.miteren.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.view.ListViewOnMeasure;

public class AnalysisViewHolder {
	public TextView sourceText,createTimeText,contentText,updateText,deleteText,approveText,noApproveText,confirmUpdateText,cancelUpdateText;
	public ListViewOnMeasure analysisList;
	public LinearLayout rootLayout,extraRootLayout;
	public EditText analysisEdit;
	/**
	 * The passed view must be inflated from the layout that holds these ids. A missing id leaves
	 * its field null, because findViewById returns null and casting null succeeds.
	 */
	public AnalysisViewHolder(View view){
		sourceText = (TextView) view.findViewById(R.id.text_anay_source);
		createTimeText= (TextView) view.findViewById(R.id.text_anay_createtime);
		contentText= (TextView) view.findViewById(R.id.text_anay_content);
		updateText= (TextView) view.findViewById(R.id.text_analysis_update);
		deleteText= (TextView) view.findViewById(R.id.text_analysis_delete);
		approveText= (TextView) view.findViewById(R.id.approve_test_analy);
		noApproveText= (TextView) view.findViewById(R.id.noapprove_test_analy);
		analysisList= (ListViewOnMeasure) view.findViewById(R.id.all_analy_lvm);
		rootLayout= (LinearLayout) view.findViewById(R.id.text_analy_root_ll);
		extraRootLayout= (LinearLayout) view.findViewById(R.id.text_analy_root_ll2);
		analysisEdit= (EditText) view.findViewById(R.id.analy_root_edit);
		confirmUpdateText=(TextView)view.findViewById(R.id.confirm_update_analy);
		cancelUpdateText=(TextView)view.findViewById(R.id.cancel_update_analy);
	}
}
