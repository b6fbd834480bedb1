/*
 * Holds the views of one item_involve_group row, kept as the row's tag by ChapterResultAdapter so
 * recycled rows skip lookups.
 */
package cn.miteren.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class InvolveHolder {
	public TextView titleView;
	public TextView infoView;
	public ProgressBar progressBar;
	public View groupLine;
	public View resultUpLine;
	public ImageView testpointIcon;
	public View testpointUpLine;
}
