/*
 * Lists question entries from a MyAskBean, one row per element of its Data list. Each row shows
 * the time the question was asked, the question title rendered from HTML, and a solved or unsolved
 * label. The bean starts out empty, so nothing shows until setAskData supplies data and the caller
 * refreshes the list. getItem returns null, so rows are reachable only by position through
 * askData.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.bean.MyAskBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.view.CircleImageView;

public class MyAnswerAdapter2 extends BaseAdapter {
	public static final int ANSWER_CODE = 0xDE;
	private MyAskBean askData;
	private Context context;

	public MyAnswerAdapter2(Context context) {
		this.context = context;
		askData = new MyAskBean();
	}

	@Override
	public int getCount() {
		// A null bean and a null Data list both count as zero rows.
		return askData != null && askData.Data != null ? askData.Data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AnswerHolder holder;
		if (convertView == null) {
			holder = new AnswerHolder();
			convertView = LinearLayout.inflate(context,
					R.layout.item_myanswer_list, null);


			holder.llRoot = (LinearLayout) convertView.findViewById(R.id.ll);
			// The background is set only when a row view is created; recycled views keep it.
			holder.llRoot.setBackgroundColor(0xFFF8F8F8);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.item_myanswer_circleimg);  //头像
			holder.questionTime = (TextView) convertView
					.findViewById(R.id.item_myanswer_tv_questiontime);		//提问时间
			holder.questionText = (TextView) convertView
					.findViewById(R.id.item_myanswer_tv_question);		//问题内容
			holder.stateText = (TextView) convertView
					.findViewById(R.id.item_myanswer_tv_state);			//是否解决
			holder.linearOrder = (LinearLayout) convertView
					.findViewById(R.id.item_myanswer_linear_order);
			convertView.setTag(holder);
		} else {
			holder = (AnswerHolder) convertView.getTag();
		}
		holder.questionTime.setText("我 于 " +askData.Data.get(position).CreateTime+ "问");
		holder.questionText
				.setText(Html.fromHtml(askData
						.Data.get(position).qTitle));
		holder.stateText.setBackgroundColor(0x00000000);
		// Status 1 gets the red unsolved label; every other value, including 0, gets the
		// accent-colored solved label.
		if (askData.Data.get(position).Status==1) {
			holder.stateText.setTextColor(Color
					.parseColor("#ff0000"));
			holder.stateText.setText("未解决");
		} else {
			holder.stateText.setTextColor(context.getResources()
					.getColor(R.color.colorAccount));
			holder.stateText.setText("已解决");
		}
		// Emptied on every bind so a recycled row never shows children from another row; nothing
		// is added back here.
		holder.linearOrder.removeAllViews();

		return convertView;
	}

	/**
	 * Does not refresh the list.
	 */
	public void setAskData(MyAskBean askData) {
		this.askData = askData;
	}

	class AnswerHolder {
		LinearLayout llRoot;
		CircleImageView avatar;
		TextView questionTime;
		TextView questionText;
		TextView stateText;
		LinearLayout linearOrder;
	}

}
