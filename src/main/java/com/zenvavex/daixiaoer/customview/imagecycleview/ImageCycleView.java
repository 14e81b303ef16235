/*
 * ViewPager for banners: setImageResources stores the banners and listener and installs a fresh
 * adapter, whose pages are ImageViews filled from a local drawable or through the listener's
 * displayImage, with clicks reported to onImageClick. startImageCycle begins a main-thread loop
 * that advances one page every 3 s and pushImageCycle stops it; until then the loop keeps
 * rescheduling itself.
 */
package com.zenvavex.daixiaoer.customview.imagecycleview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvavex.daixiaoer.network.bean.BannerBean;

import java.util.ArrayList;

/**
 * A pager of banner images that moves to the next page every 3 s while started.
 */
public class ImageCycleView extends ViewPager {

    /**
     * Callers supply image loading and click handling; the pager loads no URLs itself.
     */
    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(BannerBean info, int position, View imageView);
    }

    private static final long DELAY = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ArrayList<BannerBean> mBanners = new ArrayList<>();
    private ImageCycleViewListener mListener;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // With zero or one banner nothing moves but the loop stays scheduled; with three
            // banners the pages go 0, 1, 2, then back to 0 with a smooth scroll.
            if (mBanners.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % mBanners.size(), true);
            }
            mHandler.postDelayed(this, DELAY);
        }
    };

    public ImageCycleView(Context context) {
        super(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResources(ArrayList<BannerBean> banners, ImageCycleViewListener listener) {
        mBanners = banners;
        mListener = listener;
        // A new adapter on each call rebuilds the pages from the new list; the listener is read
        // while pages are built, so both are set together here.
        setAdapter(new CycleAdapter());
    }

    public void startImageCycle() {
        // Removing first keeps repeated calls from running parallel loops that would turn pages
        // faster.
        mHandler.removeCallbacks(mNext);
        mHandler.postDelayed(mNext, DELAY);
    }

    public void pushImageCycle() {
        mHandler.removeCallbacks(mNext);
    }

    private class CycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the ImageView itself, so identity is
            // the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final BannerBean banner = mBanners.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A non-zero drawable id takes priority over the URL, so built-in banners skip the
            // listener's loader.
            if (banner.getDrawableId() != 0) {
                imageView.setImageResource(banner.getDrawableId());
            } else {
                mListener.displayImage(banner.getImg_url(), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Banner and position are captured per page, so a click reports the page that
                    // was built, not whatever item is current.
                    mListener.onImageClick(banner, position, v);
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
