/*
 * Lists test papers. Each row shows the title, how many people took the paper, and a button icon
 * chosen by the paper's UnlockWay. setPapers swaps the list and decides whether the button is
 * visible. The constructor needs an Activity context for its CustomToast. Rows are reused through
 * a holder stored in the view tag.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.bean.TestPaper;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;

import java.util.List;

public class TestPaperAdapter extends BaseAdapter{

    private List<TestPaper>papers;
    private Context context;
    private final int itemKind=1;
    /**
     * PaperShareHandler, which only logs share responses that arrive as message 1.
     */
    private Handler handler = new PaperShareHandler(this);
    private String category;
    private CustomToast shareHelper;
    /**
     * False until setPapers sets it, so rows bound before that call hide the button.
     */
    private boolean showButton;
    private TestPaper currentPaper;


    public TestPaperAdapter(Context ctx, List<TestPaper> list,String category) {
        // ctx is cast to Activity, so any other Context throws ClassCastException here.
        shareHelper=new CustomToast((Activity)ctx);
        this.context = ctx;
        this.papers = list;
        this.category=category;
    }

    @Override
    public int getCount() {
        return papers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    public void setPapers(List<TestPaper> list,boolean showButton){
        // Only swaps the fields; rows change once notifyDataSetChanged runs.
        this.papers=list;
        this.showButton=showButton;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TestPaperHolder testPaperHolder=null;
        if(convertView==null){
            testPaperHolder=new TestPaperHolder();
            convertView= AppUtils.inflateWithTheme(R.layout.item_zhenti_listview);
            testPaperHolder.title=((TextView)convertView.findViewById(R.id.zhenti_title));
            testPaperHolder.doneCount=((TextView)convertView.findViewById(R.id.tv_do));
            testPaperHolder.createTime=((TextView)convertView.findViewById(R.id.zhenti_createtime));
            testPaperHolder.testButton=(ImageView)convertView.findViewById(R.id.zhenti_test_button);

            convertView.setTag(testPaperHolder);
        }else{
            testPaperHolder=(TestPaperHolder)convertView.getTag();
        }

        if(showButton==false){
            // INVISIBLE keeps the button's space in the row, unlike GONE.
            testPaperHolder.testButton.setVisibility(View.INVISIBLE);
        }else{
            testPaperHolder.testButton.setVisibility(View.VISIBLE);
        }

        testPaperHolder.title.setText(papers.get(position).Title);
        // Example: TestCount 25 shows 25人做过.
        testPaperHolder.doneCount.setText(papers.get(position).TestCount + "人做过");

		// The default icon is set first, so a recycled row does not keep a lock icon when
		// UnlockWay is outside 0 to 3.
		Drawable drawable = AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.testpoint_test), R.attr.colorPagerText);
		testPaperHolder.testButton.setImageDrawable(drawable);
        // UnlockWay 0 gives the tinted test icon, 1 or 2 the tinted unlock icon, and 3 the
        // untinted purchasenotext icon.
        if (papers.get(position).UnlockWay == 0) {
			Drawable drawableUnLock = AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.testpoint_test), R.attr.colorPagerText);
			testPaperHolder.testButton.setImageDrawable(drawableUnLock);
        } else if (papers.get(position).UnlockWay == 1 || papers.get(position).UnlockWay == 2) {
			Drawable drawableLock =  AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.unlock), R.attr.colorPagerText);
			testPaperHolder.testButton.setImageDrawable(drawableLock);
        } else if (papers.get(position).UnlockWay == 3) {
			Drawable drawableNoTest = AppUtils.getDrawableRes(R.mipmap.purchasenotext);
			testPaperHolder.testButton.setImageDrawable(drawableNoTest);
        }

        return convertView;
    }

    class TestPaperHolder{
        public TextView title;
        public TextView createTime;
        public TextView doneCount;
        public ImageView testButton;
    }
}
