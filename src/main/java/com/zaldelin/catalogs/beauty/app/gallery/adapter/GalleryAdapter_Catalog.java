/*
 * Feeds the page grid and handles its gestures. The adapter inflates one thumbnail view per Image
 * and has Glide load its small image into it. RecyclerTouchListener watches touches on the grid
 * and reports a tap or a long press on a thumbnail, with its adapter position, to a ClickListener
 * that the screen supplies.
 */
package com.zaldelin.catalogs.beauty.app.gallery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaldelin.catalogs.beauty.app.R;
import com.zaldelin.catalogs.beauty.app.gallery.model.Image;

import java.util.List;

/**
 * The page grid over the very list it is given: one thumbnail a page, from its small image.
 */
public class GalleryAdapter_Catalog extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list itself, not a copy, so getItemCount and binding read it live.
     */
    private List<Image> images;
    private Context mContext;

    public GalleryAdapter_Catalog(Context context, List<Image> images) {
        mContext = context;
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be an ImageView, since onBindViewHolder casts itemView to one.
        View thumbnail = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_thumbnail, parent, false);
        // An empty anonymous subclass, as RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(thumbnail) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Glide.with(mContext).load(images.get(position).getSmall()).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns a tap and a long press on a child of the grid into ClickListener calls with its position.
     */
    public static class RecyclerTouchListener extends RecyclerView.SimpleOnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector report the up event of a tap, which is
                    // what onInterceptTouchEvent waits for before calling onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The gesture gives only coordinates, so the child is found under them.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector sees only events over a child.
            if (child != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Never intercepts, so the grid keeps getting every event and still scrolls.
            return false;
        }
    }
}
