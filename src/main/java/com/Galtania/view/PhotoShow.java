/*
 * Builds a full-screen dialog with a ViewPager over a black background, with a position label laid
 * on top of it. The pager adapter creates a MyZoomImageView per page, and Glide loads that page's
 * address into it. Each image's click listener closes the dialog. The constructors only record the
 * list and the start index, and show() builds the views. The list is held by reference, and the
 * adapter reads its size and entries when pages are made.
 */
package com.Galtania.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Full-screen photo viewer: one zoomable page per image address, opened at the given one (or the
 * first), with "position/total" at the bottom. A tap on a photo closes it.
 */
public class PhotoShow {

    private final Context context;
    private final List<String> urls;
    private final int current;
    private Dialog dialog;

    public PhotoShow(Context context, String url) {
        // The single address is also passed as the current one, so its index 0 is chosen.
        this(context, Collections.singletonList(url), url);
    }

    public PhotoShow(Context context, List<String> urls) {
        this(context, urls, null);
    }

    public PhotoShow(Context context, List<String> urls, String current) {
        this.context = context;
        this.urls = urls == null ? new ArrayList<String>() : urls;
        // indexOf gives -1 for an address not in the list, which max turns into the first page.
        this.current = current == null ? 0 : Math.max(this.urls.indexOf(current), 0);
    }

    public void show() {
        // Every call builds a new dialog and overwrites the field, so dismiss only reaches the one
        // shown last.
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView index = new TextView(context);
        index.setTextColor(Color.WHITE);
        // 16 dp converted to pixels, e.g. 48 px at density 3.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        index.setPadding(pad, pad, pad, pad);
        root.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                MyZoomImageView image = new MyZoomImageView(container.getContext());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Called from the zoom view's performClick, which it only makes on a
                        // confirmed single tap, so double taps and drags do not close the viewer.
                        dismiss();
                    }
                });
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Glide sets the drawable through setImageDrawable, which refits the image
                // whenever its content arrives.
                Glide.with(container.getContext()).load(urls.get(position)).into(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + urls.size());
            }
        });
        pager.setCurrentItem(current, false);
        // Set here directly so the label is correct at opening whatever the pager reports for the
        // initial page; an empty list leaves it blank instead of "1/0".
        index.setText(urls.isEmpty() ? "" : (current + 1) + "/" + urls.size());
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before show() or after the dialog has already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
