/*
 * Pages through study ads in a ViewPager, one ImageView per ad. setAdData builds the image views
 * in advance. instantiateItem loads each ad's image with Picasso and attaches an AdClickListener2
 * holding that position, while destroyItem only detaches the view. setAdData does not notify, so
 * the caller must call notifyDataSetChanged afterward.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.miteren.bean.StudyADBean;

import java.util.ArrayList;
import java.util.List;

public class StudyAdPagerAdapter extends PagerAdapter{
    List<ImageView> imageViews;
    Context context;
    List<StudyADBean.StudyADData> adData;

    public StudyAdPagerAdapter(Context context) {
        this.context = context;
        this.imageViews = new ArrayList<ImageView>();
        this.adData = new ArrayList<StudyADBean.StudyADData>();
    }

    @Override
    public int getCount() {
        // The count follows adData; setAdData builds one ImageView per ad, so both lists have the
        // same size.
        return adData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //创建界面 position所在数据中的位置
        final ImageView iv = imageViews.get(position);
        //手动设置点击事件
        iv.setClickable(true);
        try {
            com.squareup.picasso.Picasso.with(context)
                    .load(adData.get(position).img)
                    .into(iv);
            iv.setOnClickListener(new AdClickListener2(this, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The prebuilt ImageView for the position is reused, so it must have been detached by
        // destroyItem before it is added again.
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        //释放资源
        ((ViewPager) container).removeView((View) object);
    }

    public void setAdData(List<StudyADBean.StudyADData> adData) {
        imageViews.clear();
        // A null list is stored as-is, which makes getCount throw.
        this.adData = adData;
        if (this.adData != null && this.adData.size() > 0){
            for (int i = 0; i < this.adData.size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setAdjustViewBounds(true);
                imageViews.add(imageView);
            }
        }
    }
}
