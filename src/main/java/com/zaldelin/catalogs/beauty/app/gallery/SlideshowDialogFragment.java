/*
 * Shows the pages as a full-screen, swipeable pager. onCreateView reads the image list and start
 * position from the arguments, hands the list to SectionsPagerAdapter, and keeps the count label
 * in step through a page-change listener.
 */
package com.zaldelin.catalogs.beauty.app.gallery;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldelin.catalogs.beauty.app.R;
import com.zaldelin.catalogs.beauty.app.gallery.model.Image;
import com.zaldelin.catalogs.beauty.app.ui.main.SectionsPagerAdapter;

import java.util.ArrayList;

/**
 * Full-screen slideshow of the large page images. Its arguments hold the page list ("images") and
 * the 0-based page to open ("position"); the label names the shown page and the total.
 */
public class SlideshowDialogFragment extends DialogFragment {

    private ArrayList<Image> images;
    private TextView lblCount;

    /**
     * Sets no arguments, so the caller must add "images" and "position" before showing it, since
     * onCreateView reads them.
     */
    public static SlideshowDialogFragment newInstance() {
        return new SlideshowDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_slider, container, false);
        ViewPager viewPager = v.findViewById(R.id.viewpager);
        lblCount = v.findViewById(R.id.lbl_count);

        // Unchecked cast: the Serializable stored under "images" must be an ArrayList of Image.
        images = (ArrayList<Image>) getArguments().getSerializable("images");
        int selectedPosition = getArguments().getInt("position");

        viewPager.setAdapter(new SectionsPagerAdapter(getActivity(), images));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                displayMetaInfo(position);
            }
        });
        viewPager.setCurrentItem(selectedPosition, false);
        // Needed as well as the listener: when the start position is 0, already the pager's item,
        // no page change fires.
        displayMetaInfo(selectedPosition);
        return v;
    }

    private void displayMetaInfo(int position) {
        // Position is 0-based and the label 1-based: position 4 of 12 images reads "5 из 12".
        lblCount.setText((position + 1) + " из " + images.size());
    }
}
