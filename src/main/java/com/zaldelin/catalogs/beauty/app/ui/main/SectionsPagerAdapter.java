/*
 * Gives the slideshow's ViewPager one page per Image. instantiateItem inflates a preview view, has
 * Glide load the large image into it and adds it to the container, and destroyItem removes it
 * again.
 */
package com.zaldelin.catalogs.beauty.app.ui.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaldelin.catalogs.beauty.app.R;
import com.zaldelin.catalogs.beauty.app.gallery.model.Image;

import java.util.List;

/**
 * The slideshow's pages: one large image each.
 */
public class SectionsPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<Image> images;

    public SectionsPagerAdapter(Context context, List<Image> images) {
        mContext = context;
        this.images = images;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.image_fullscreen_preview, container, false);
        Glide.with(mContext).load(images.get(position).getLarge()).into((ImageView) view.findViewById(R.id.image_preview));
        // inflate got attachToRoot false, so the view is added here by hand.
        container.addView(view);
        // The view is its own key, which isViewFromObject matches by identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView of instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
