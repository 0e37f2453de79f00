package epd.module.Community.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import epd.module.Community.summary.bean.CommuBannerBean;

import java.util.ArrayList;

/**
 * The community's banners, one image a page.
 */
public class CommunityBannerAdapter extends PagerAdapter {
    private final ArrayList<ImageView> imageViews;

    public CommunityBannerAdapter(Context context, ArrayList<ImageView> imageViews, ArrayList<CommuBannerBean.ResultBean> banners) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
