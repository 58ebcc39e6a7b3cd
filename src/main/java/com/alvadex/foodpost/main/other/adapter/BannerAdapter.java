/*
 * ViewPager adapter that shows one ImageView per BannerInfo, loading bannerPic through
 * AppUtil.displayImage with def_banner_w as the fallback image. instantiateItem uses the view
 * itself as the page key, so isViewFromObject compares by identity and destroyItem only removes
 * that view from the container. setBanners only swaps the list reference and does not call
 * notifyDataSetChanged, so a caller that changes the list must do that itself.
 */
package com.alvadex.foodpost.main.other.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.PhoneUtil;
import com.alvadex.foodpost.frame.widget.BannerView;
import com.alvadex.foodpost.frame.widget.ScaleImageView;
import com.alvadex.foodpost.main.other.pojo.BannerInfo;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private Context mContext;
    private List<BannerInfo> banners;
    private BannerView parent;
    /**
     * Weakly held image views that instantiateItem takes from the head before creating new ones.
     * An entry that has been collected falls back to a fresh view.
     */
    private LinkedList<WeakReference<ImageView>> recycleViews = new LinkedList<>();

    public BannerAdapter(Context context) {
        mContext = context;
    }

    public BannerAdapter(Context context, List<BannerInfo> banList) {
        this(context);
        setBanners(banList);
    }

    public void setBanners(List<BannerInfo> banList) {
        this.banners = banList;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return banners == null ? 0 : banners.size();
    }

    public BannerInfo getBannerInfo(int position) {
        // Returns null instead of throwing when the list is null or the position is outside
        // 0..size-1, for example position 5 of a 5-item list.
        return banners == null || position < 0 || position >= banners.size() ? null : banners.get(position);
    }


    private int getScaleImageHeight(ScaleImageView iv, Bitmap bm) {
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        try {
            if (bm != null) {
                iv.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int w = iv.getMeasuredWidth();
                if (w == View.MEASURED_SIZE_MASK) w = 0;
                float es = (float) w / bm.getWidth();
                h = (int) (bm.getHeight() * es);
                if (h > (PhoneUtil.getScreenDisplay().y / 3)) {
                    h = PhoneUtil.getScreenDisplay().y / 3;
                }
            }
        } catch (Exception e) {
            h = bm.getHeight();
        }
        return h;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv;
        WeakReference<ImageView> wiv = null;
        // The list is locked while polling, so taking the head is a single atomic step.
        synchronized (recycleViews) {
            if (recycleViews != null) {
                wiv = recycleViews.poll();
            }
        }
        // The weak reference may already be cleared. In that case a new view with CENTER_CROP
        // scaling is made.
        if (wiv != null && wiv.get() != null) {
            iv = wiv.get();
        } else {
            iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // With no banner list, the pooled or new view is dropped and null is returned, and nothing
        // is added to the container.
        if (banners == null) {
            iv = null;
        } else {
            BannerInfo info = banners.get(position);
            AppUtil.displayImage(info.bannerPic, iv, R.drawable.def_banner_w);
            container.addView(iv);
        }
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
