/*
 * Feeds a ViewPager banner in which each page is a rounded image view inflated from a layout,
 * loaded from the ad's img with a default fallback, and wired to an AdClickListener. setData must
 * supply the ad list plus the source and flag strings that the listener reads through these
 * package-visible fields. Until setData is called, getCount yields 0 and a page shows only the
 * default image. savedFlag is written by the listener, not here.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.miteren.bean.StudyADBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.view.XCRoundRectImageView;

import java.util.List;

public class AdBannerAdapter extends PagerAdapter {

    List<StudyADBean.StudyADData> ads;
    String source;
    String flag;
    Activity activity;
    String savedFlag;

    public AdBannerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // If setData was never called, ads is null, the size call throws, and the empty catch
        // falls through to return 0.
        try {
            int count = 0;
            if (ads.size() > 0) {
                count = ads.size();
            }
            return count;
        } catch (Exception e) {

        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        XCRoundRectImageView xcRoundImageView = (XCRoundRectImageView) LayoutInflater.from(activity).inflate(R.layout.activity_main_guanggao_image, null).findViewById(R.id.content_main_im);
        if (ads != null && ads.size() > 0) {
            AppUtils.loadImageWithError(xcRoundImageView, ads.get(position).img, R.mipmap.u_default);
            container.addView(xcRoundImageView);

            // Each page gets its own listener bound to its index in ads.
            xcRoundImageView.setOnClickListener(new AdClickListener(this, position));
        } else {
            xcRoundImageView.setImageResource(R.mipmap.u_default);
            container.addView(xcRoundImageView);
        }
        return xcRoundImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setData(List<StudyADBean.StudyADData> ads, String source, String flag) {
        this.ads = ads;
        this.source = source;
        this.flag = flag;
    }
}
