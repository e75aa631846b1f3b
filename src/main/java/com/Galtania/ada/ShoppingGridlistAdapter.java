/*
 * Turns each MShopping1 section into one row of a long shopping page. Every row gets a title bar,
 * a separator, a "more" footer and several alternative child containers: a grid, a vertical list,
 * a horizontal list and an auto-scrolling banner. getView makes visible only the container that
 * matches displayType and displayStyle.mobile.style, then gives it a nested adapter over the
 * section's displayData. Taps on the footer or on child items log a Firebase Analytics event built
 * from gaData and are routed through doFront. Height helpers size the horizontal list and banner
 * from dimension resources or a width:height ratio.
 */
package com.Galtania.ada;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.act.MediaPlayerActivity;
import com.Galtania.bean.MShopping1;
import com.Galtania.bean.MShoppingdisplaydata;
import com.Galtania.utils.TextUtil;
import com.framewidget.view.DfCirleCurr;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.mdx.framework.Frame;
import com.mdx.framework.widget.HorizontalListView;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Row adapter over a list of MShopping1 sections; each row hosts its own nested adapter, so a page
 * of N sections builds N child adapters every time the rows are rendered.
 */
public class ShoppingGridlistAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read dimension resources, get the FirebaseAnalytics instance, start
     * MediaPlayerActivity and pass to F.go2Where.
     */
    public Context mContext;

    /**
     * Stored by reference, not copied, so updateListView's clear/addAll also changes the caller's
     * list object.
     */
    public List<MShopping1> list;

    /**
     * When false, the separator image on the final row is hidden; all other rows always show it.
     */
    public boolean islastlineShow;

    /**
     * Listener that fades each image URI in only on its first successful load; the seen-URI list
     * is static, so it is shared by every adapter instance.
     */
    public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public ShoppingGridlistAdapter(Context context, List<MShopping1> list, boolean islastlineShow) {
        super();
        this.mContext = context;
        this.list = list;
        this.islastlineShow = islastlineShow;
    }

    /**
     * Overwritten by every banner section rendered with the "list" style, so it refers only to the
     * most recently built one.
     */
    public GridshoppingbannerAdapter shoppingfeatureadapter;

    @Override
    public int getCount() {
        // The row count equals the number of sections; a null list would throw here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when sections are reordered or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listeners below can capture the section of this row.
        final MShopping1 city = list.get(position);
        // A new holder is created on every call; it is stored as the tag but never read back,
        // because the row is always inflated fresh.
        ViewHolder holder = new ViewHolder();

        // A fresh row is inflated every time; recycled views are not reused
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.shoppinggrid_list_item, null);
        // All child views are looked up on each call; every later branch relies on these ids
        // existing in shoppinggrid_list_item.
        holder.mImageView_bo = (ImageView) convertView
                .findViewById(R.id.mImageView_bo);
        holder.mImageView_line = (ImageView) convertView
                .findViewById(R.id.mImageView_line);
        holder.titlelay = (RelativeLayout) convertView
                .findViewById(R.id.titlelay);
        holder.mGridtitle = (TextView) convertView
                .findViewById(R.id.mGridtitle);
        holder.mRelativeLayout_bottom = (RelativeLayout) convertView
                .findViewById(R.id.mRelativeLayout_bottom);

        holder.mGridView1 = (GridView) convertView
                .findViewById(R.id.mGridView1);
        holder.mDfCirleCurr = (DfCirleCurr) convertView
                .findViewById(R.id.mDfCirleCurr);

        holder.listView = (ListView) convertView
                .findViewById(R.id.listView);

        holder.horizontallistview = (HorizontalListView) convertView
                .findViewById(R.id.horizontallistview1);

        convertView.setTag(holder);
        // Auto-scroll is switched on for every row, even when the banner container is not the one
        // made visible.
        holder.mDfCirleCurr.setAutoScroll(true);

        // Example: with 5 sections and islastlineShow false, only position 4 hides the separator;
        // with islastlineShow true all 5 show it.
        if (position == list.size() - 1 && !islastlineShow) {
            holder.mImageView_line.setVisibility(View.GONE);
        } else {
            holder.mImageView_line.setVisibility(View.VISIBLE);
        }

        // Only the exact string "true" shows the title; any other value hides it, and a null
        // hasTitle throws NullPointerException.
        if (city.hasTitle.equals("true")) {
            holder.titlelay.setVisibility(View.VISIBLE);
            holder.mGridtitle.setText(city.title);
        } else {
            holder.titlelay.setVisibility(View.GONE);

        }

        // The footer and its image are shown or hidden together, only for the exact string "true".
        if (city.hasMoreButton.equals("true")) {
            holder.mRelativeLayout_bottom.setVisibility(View.VISIBLE);
            holder.mImageView_bo.setVisibility(View.VISIBLE);
        } else {
            holder.mRelativeLayout_bottom.setVisibility(View.GONE);
            holder.mImageView_bo.setVisibility(View.GONE);
        }

        // Banner sections choose a container by displayStyle.mobile.style; displayStyle and mobile
        // must be non-null, and an unknown style leaves every child container unshown.
        if ("banner".equals(city.displayType)) {

            // A null or empty displayData skips every banner style, so the row shows only its
            // title, separator and footer.
            if (city.displayData != null && city.displayData.size() > 0) {

                // The tile styles differ only in column count; all of them use
                // GridshoppingbannerAdapter, which takes no column argument.
                if ("tile4".equals(city.displayStyle.mobile.style)) {
                    // Four columns
                    holder.mGridView1.setNumColumns(4);
                    holder.mGridView1.setVisibility(View.VISIBLE);
                    GridshoppingbannerAdapter gridAdapter = new GridshoppingbannerAdapter(
                            mContext, city.displayData);
                    holder.mGridView1.setAdapter(gridAdapter);
                } else if ("tile3".equals(city.displayStyle.mobile.style)) {
                    // Three columns
                    holder.mGridView1.setNumColumns(3);
                    holder.mGridView1.setVisibility(View.VISIBLE);
                    GridshoppingbannerAdapter gridAdapter = new GridshoppingbannerAdapter(
                            mContext, city.displayData);
                    holder.mGridView1.setAdapter(gridAdapter);
                } else if ("tile2".equals(city.displayStyle.mobile.style)) {
                    // Two columns
                    holder.mGridView1.setNumColumns(2);
                    holder.mGridView1.setVisibility(View.VISIBLE);
                    GridshoppingbannerAdapter gridAdapter = new GridshoppingbannerAdapter(
                            mContext, city.displayData);
                    holder.mGridView1.setAdapter(gridAdapter);
                } else if ("tile1".equals(city.displayStyle.mobile.style)) {
                    // Single-column form
                    holder.mGridView1.setNumColumns(1);
                    holder.mGridView1.setVisibility(View.VISIBLE);
                    GridshoppingbannerAdapter gridAdapter = new GridshoppingbannerAdapter(
                            mContext, city.displayData);
                    holder.mGridView1.setAdapter(gridAdapter);
                } else if ("swipe".equals(city.displayStyle.mobile.style)) {
                    // horizontal column
                    holder.horizontallistview.setVisibility(View.VISIBLE);
                    // The horizontal list height depends on the first item: the j320dp dimension
                    // when its formatType is "promotion", otherwise j335dp.
                    HorizontalshoppingAdapter gridAdapter = new HorizontalshoppingAdapter(
                            mContext, city.displayData, 1);
                    holder.horizontallistview.setAdapter(gridAdapter);
                    // Always true here, because the enclosing check already required a non-empty
                    // displayData.
                    if (city.displayData.size() > 0) {
                        // A null formatType on the first item throws NullPointerException.
                        if (city.displayData.get(0).formatType.equals("promotion")) {
                            holder.horizontallistview
                                    .setLayoutParams(new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            (int) mContext.getResources().getDimension(
                                                    R.dimen.j320dp)));
                        } else {
                            holder.horizontallistview
                                    .setLayoutParams(new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            (int) mContext.getResources().getDimension(
                                                    R.dimen.j335dp)));
                        }
                    } else {
                        holder.horizontallistview.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                (int) mContext.getResources().getDimension(R.dimen.j335dp)));
                    }

                } else if ("slider".equals(city.displayStyle.mobile.style)) {
                    // The banner view gets an AdaBanner and a height derived from imageRatio, for
                    // example "16:9".
                    holder.mDfCirleCurr.setVisibility(View.VISIBLE);
                    holder.mDfCirleCurr.setAdapter(new AdaBanner(mContext,
                            city.displayData));
                    setPubHeightByRatio(holder.mDfCirleCurr, city.displayStyle.mobile.imageRatio);
                    // 设置比例
                    setPubHeightByRatio(holder.mDfCirleCurr, city.displayStyle.mobile.imageRatio);
                } else if ("list".equals(city.displayStyle.mobile.style)) {
                    // Unlike the list displayType further down, which uses AdaSpList, this list
                    // style reuses GridshoppingbannerAdapter and keeps it in
                    // shoppingfeatureadapter.
                    holder.listView.setVisibility(View.VISIBLE);
                    if (city.displayData != null) {

                        shoppingfeatureadapter = new GridshoppingbannerAdapter(
                                mContext, city.displayData);
                        holder.listView.setAdapter(shoppingfeatureadapter);
                    }
                } else if ("video_box".equals(city.displayStyle.mobile.style)) {
                    // video_box rows use a fixed j335dp height; taps on them open the media player
                    // instead of calling doFront (see the horizontal list listener).
                    holder.horizontallistview.setVisibility(View.VISIBLE);
                    HorizontalCmsVideoBoxAdapter gridAdapter = new HorizontalCmsVideoBoxAdapter(
                            mContext, city.displayData, 1);
                    holder.horizontallistview.setAdapter(gridAdapter);
                    holder.horizontallistview.setLayoutParams(
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    (int) mContext.getResources().getDimension(R.dimen.j335dp)));


                } else if ("grid2".equals(city.displayStyle.mobile.style)) {
                    // Single-column form
                    holder.mGridView1.setVisibility(View.VISIBLE);
                    // This branch uses GridshoppingAdapter and passes 2 as its third argument,
                    // while the grid is set to a single column.
                    holder.mGridView1.setNumColumns(1);
                    GridshoppingAdapter gridAdapter = new GridshoppingAdapter(
                            mContext, city.displayData, 2);
                    holder.mGridView1.setAdapter(gridAdapter);
                }
            }
        } else if ("grid".equals(city.displayType)) {

            // In grid sections, GridshoppingAdapter's third argument always equals the column
            // count set on the grid.
            if (city.displayData != null && city.displayData.size() > 0) {

                // tile4 and grid4 produce identical four-column grids.
                if ("tile4".equals(city.displayStyle.mobile.style)) {
                    // Four columns
                    holder.mGridView1.setNumColumns(4);
                    holder.mGridView1.setVisibility(View.VISIBLE);
                    GridshoppingAdapter gridAdapter = new GridshoppingAdapter(
                            mContext, city.displayData, 4);
                    holder.mGridView1.setAdapter(gridAdapter);
                } else if ("grid4".equals(city.displayStyle.mobile.style)) {

                    holder.mGridView1.setNumColumns(4);
                    holder.mGridView1.setVisibility(View.VISIBLE);
                    GridshoppingAdapter gridAdapter = new GridshoppingAdapter(
                            mContext, city.displayData, 4);
                    holder.mGridView1.setAdapter(gridAdapter);

                } else if ("grid3".equals(city.displayStyle.mobile.style)) {
                    // Three columns
                    holder.mGridView1.setNumColumns(3);
                    holder.mGridView1.setVisibility(View.VISIBLE);
                    GridshoppingAdapter gridAdapter = new GridshoppingAdapter(
                            mContext, city.displayData, 3);
                    holder.mGridView1.setAdapter(gridAdapter);
                } else if ("grid2".equals(city.displayStyle.mobile.style)) {
                    // Two columns
                    if (city.title.equals("Textbox and Image")) {
                        // The layout is chosen by the exact title text; a grid2 section titled
                        // "Textbox and Image" uses GridTextboxCmsAdapter, and a null title throws
                        // NullPointerException.
                        holder.mGridView1.setVisibility(View.VISIBLE);
                        holder.mGridView1.setNumColumns(2);
                        GridTextboxCmsAdapter gridAdapter = new GridTextboxCmsAdapter(
                                mContext, city.displayData, 2);
                        holder.mGridView1.setAdapter(gridAdapter);
                    } else {
                        holder.mGridView1.setNumColumns(2);
                        holder.mGridView1.setVisibility(View.VISIBLE);
                        GridshoppingAdapter gridAdapter = new GridshoppingAdapter(
                                mContext, city.displayData, 2);
                        holder.mGridView1.setAdapter(gridAdapter);
                    }


                } else if ("tile3".equals(city.displayStyle.mobile.style)) {
                    // Three columns
                    holder.mGridView1.setNumColumns(3);
                    holder.mGridView1.setVisibility(View.VISIBLE);
                    GridshoppingAdapter gridAdapter = new GridshoppingAdapter(
                            mContext, city.displayData, 3);
                    holder.mGridView1.setAdapter(gridAdapter);
                } else if ("tile2".equals(city.displayStyle.mobile.style)) {
                    // Two columns
                    holder.mGridView1.setNumColumns(2);
                    holder.mGridView1.setVisibility(View.VISIBLE);
                    GridshoppingAdapter gridAdapter = new GridshoppingAdapter(
                            mContext, city.displayData, 2);
                    holder.mGridView1.setAdapter(gridAdapter);
                } else if ("tile1".equals(city.displayStyle.mobile.style)) {
                    // Single-column form
                    holder.mGridView1.setNumColumns(1);
                    holder.mGridView1.setVisibility(View.VISIBLE);
                    GridshoppingAdapter gridAdapter = new GridshoppingAdapter(
                            mContext, city.displayData, 1);
                    holder.mGridView1.setAdapter(gridAdapter);
                } else if ("swipe".equals(city.displayStyle.mobile.style)) {
                    // horizontal column
                    holder.horizontallistview.setVisibility(View.VISIBLE);
                    // swipe and swipe1 behave the same; the number passed to the adapter also
                    // selects the height case in setListViewHeight.
                    HorizontalshoppingAdapter gridAdapter = new HorizontalshoppingAdapter(
                            mContext, city.displayData, 1);
                    holder.horizontallistview.setAdapter(gridAdapter);
                    setListViewHeight(1, holder.horizontallistview, city);
                } else if ("swipe1".equals(city.displayStyle.mobile.style)) {
                    // horizontal
                    holder.horizontallistview.setVisibility(View.VISIBLE);
                    HorizontalshoppingAdapter gridAdapter = new HorizontalshoppingAdapter(
                            mContext, city.displayData, 1);
                    holder.horizontallistview.setAdapter(gridAdapter);
                    setListViewHeight(1, holder.horizontallistview, city);
                } else if ("swipe2".equals(city.displayStyle.mobile.style)) {
                    // horizontal
                    holder.horizontallistview.setVisibility(View.VISIBLE);
                    HorizontalshoppingAdapter gridAdapter = new HorizontalshoppingAdapter(
                            mContext, city.displayData, 2);
                    holder.horizontallistview.setAdapter(gridAdapter);
                    setListViewHeight(2, holder.horizontallistview, city);
                } else if ("swipe3".equals(city.displayStyle.mobile.style)) {
                    // horizontal
                    holder.horizontallistview.setVisibility(View.VISIBLE);
                    HorizontalshoppingAdapter gridAdapter = new HorizontalshoppingAdapter(
                            mContext, city.displayData, 3);
                    holder.horizontallistview.setAdapter(gridAdapter);
                    setListViewHeight(3, holder.horizontallistview, city);
                }


            }
        } else if ("slider".equals(city.displayType)) {
            // Slider sections do not check displayData for null or empty before building their
            // adapters.
            if ("video_box".equals(city.displayStyle.mobile.style)) {
                holder.horizontallistview.setVisibility(View.VISIBLE);
                // The title is hidden for video_box sliders, overriding the hasTitle check above;
                // their height is the smaller j65dp dimension.
                holder.titlelay.setVisibility(View.GONE);
                HorizontalCmsVideoBoxAdapter gridAdapter = new HorizontalCmsVideoBoxAdapter(
                        mContext, city.displayData, 1);
                holder.horizontallistview.setAdapter(gridAdapter);
                holder.horizontallistview
                        .setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                (int) mContext.getResources().getDimension(R.dimen.j65dp)));
            } else {
                holder.mDfCirleCurr.setVisibility(View.VISIBLE);
                holder.mDfCirleCurr.setAdapter(new AdaBanner(mContext, city.displayData));
                setPubHeightByRatio(holder.mDfCirleCurr, city.displayStyle.mobile.imageRatio);
            }

        } else if ("list".equals(city.displayType)) {
            // A null displayData leaves the list visible but with no adapter.
            holder.listView.setVisibility(View.VISIBLE);
            if (city.displayData != null) {
                holder.listView.setAdapter(new AdaSpList(mContext,
                        city.displayData));
            }

        } else if ("product".equals(city.displayType)) {
            // Product sections support only grid4, grid3 and grid2; any other style shows no
            // container. displayData is passed without a null check.
            String displayStyle = city.displayStyle.mobile.style;
            if ("grid4".equals(displayStyle)) {
                holder.mGridView1.setNumColumns(4);
                holder.mGridView1.setVisibility(View.VISIBLE);
                GridshoppingAdapter gridAdapter = new GridshoppingAdapter(
                        mContext, city.displayData, 4);
                holder.mGridView1.setAdapter(gridAdapter);

            } else if ("grid3".equals(displayStyle)) {
                holder.mGridView1.setNumColumns(3);
                holder.mGridView1.setVisibility(View.VISIBLE);
                GridshoppingAdapter gridAdapter = new GridshoppingAdapter(
                        mContext, city.displayData, 3);
                holder.mGridView1.setAdapter(gridAdapter);

            } else if ("grid2".equals(displayStyle)) {
                holder.mGridView1.setNumColumns(2);
                holder.mGridView1.setVisibility(View.VISIBLE);
                GridshoppingAdapter gridAdapter = new GridshoppingAdapter(
                        mContext, city.displayData, 2);
                holder.mGridView1.setAdapter(gridAdapter);
            }
        }
        // The footer logs an event named after the section's gaData.category, with its value and
        // label, then routes with an empty landingAttributes string; a null gaData throws on tap.
        holder.mRelativeLayout_bottom
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(mContext);
                        Bundle bundle = new Bundle();
                        bundle.putString("value", city.gaData.value);
                        bundle.putString("label", city.gaData.label);
                        analytics.logEvent(city.gaData.category, bundle);
                        doFront(city.landingType, city.landingData, city.url,
                                city.displayType, "", mContext);
                    }
                });

        // position1 indexes displayData directly, so it relies on the nested adapter presenting
        // the items in the same order. Listeners are attached to every container, including hidden
        // ones.
        holder.listView.setOnItemClickListener((adapterView, view, position1, id) -> {

            final MShoppingdisplaydata shoppingdata = city.displayData.get(position1);
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(mContext);
            Bundle bundle = new Bundle();
            bundle.putString("value", shoppingdata.gaData.value);
            bundle.putString("label", shoppingdata.gaData.label);
            analytics.logEvent(shoppingdata.gaData.category, bundle);
            // landingAttributes is serialized to JSON with Gson so it can travel as a single
            // string.
            doFront(shoppingdata.landingType, shoppingdata.landingData, shoppingdata.url,
                    shoppingdata.displayType, new Gson().toJson(shoppingdata.landingAttributes), mContext);
        });

        holder.mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position1, long id) {
                // As with the list, the tapped grid position indexes displayData directly.
                final MShoppingdisplaydata shoppingdata = city.displayData
                        .get(position1);

                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(mContext);
                Bundle bundle = new Bundle();
                bundle.putString("value", shoppingdata.gaData.value);
                bundle.putString("label", shoppingdata.gaData.label);
                analytics.logEvent(shoppingdata.gaData.category, bundle);
                doFront(shoppingdata.landingType, shoppingdata.landingData,
                        shoppingdata.url, shoppingdata.displayType, new Gson().toJson(shoppingdata.landingAttributes),
                        mContext);

            }
        });
        holder.horizontallistview
                .setOnItemClickListener((adapterView, view, position1, id) -> {
                    final MShoppingdisplaydata shoppingdata = city.displayData
                            .get(position1);
                    // For video_box sections, a tap only starts playback and logs no analytics;
                    // items whose video is null do nothing.
                    if (city.displayStyle.mobile.style.equals("video_box")) {

                        if (shoppingdata.video != null) {
                            Intent intent = new Intent(mContext, MediaPlayerActivity.class);
                            intent.putExtra("videoUrl", shoppingdata.video.url);
                            // The id keeps only the digits of the URL; for example, "v12x34" gives
                            // "1234". A null video.url throws here.
                            intent.putExtra("videoId", shoppingdata.video.url.replaceAll("[^0-9]", ""));
                            mContext.startActivity(intent);
                        }

                    } else {

                        // Non-video horizontal items follow the same analytics-then-doFront path
                        // as grid and list items.
                        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(mContext);
                        Bundle bundle = new Bundle();
                        bundle.putString("value", shoppingdata.gaData.value);
                        bundle.putString("label", shoppingdata.gaData.label);
                        analytics.logEvent(shoppingdata.gaData.category, bundle);
                        doFront(shoppingdata.landingType, shoppingdata.landingData,
                                shoppingdata.url, shoppingdata.displayType, new Gson().toJson(shoppingdata.landingAttributes),
                                mContext);
                    }

                });
        return convertView;
    }

    /**
     * Static, so it can route without an adapter instance. An empty or "general" landingType goes
     * to F.go2Where with the url. Otherwise, an empty url routes by landingData; "category"
     * appends the display type, so landingData "shoes" with displayType "grid" gives
     * "shoes?display=grid". A non-empty url is instead sent, with code 10001, to handlers
     * registered as "ShoppingActivity".
     */
    public static void doFront(String landingType, String landingData,
                               String url, String displayType, String landingAttributes, Context context) {

        if (TextUtil.isEmpty(landingType) || "general".equals(landingType)) {
            F.go2Where(landingType, url, context, landingAttributes);
        } else {
            if (TextUtil.isEmpty(url)) {
                if ("category".equals(landingType)) {
                    F.go2Where(landingType, landingData + "?display=" + displayType, context, landingAttributes);
                } else {
                    F.go2Where(landingType, landingData, context, landingAttributes);
                }
            } else {
                Frame.HANDLES.sentAll("ShoppingActivity", 10001, url);
            }

        }
    }


    /**
     * Holds the row's child views; it is set as the row's tag, but getView builds a new one on
     * every call.
     */
    static final class ViewHolder {
        ImageView mImageView_bo, mImageView_line;

        RelativeLayout titlelay, mRelativeLayout_bottom;

        TextView mGridtitle;
        HorizontalListView horizontallistview;

        ListView listView;
        GridView mGridView1;
        DfCirleCurr mDfCirleCurr;
    }

    /**
     * Sets the view height from a "width:height" ratio, based on a fixed width.
     *
     * @param v     the view to resize
     * @param ratio the ratio string
     */
    public void setPubHeightByRatio(final View v, final String ratio) {
        // A ratio without ':' leaves the layout unchanged. Both parts are parsed with
        // Integer.valueOf, so non-numeric text throws NumberFormatException and a null ratio
        // throws NullPointerException.
        if (ratio.contains(":")) {
            float grant = mContext.getResources().getDimension(R.dimen.j320dp);
            // Height = j320dp × second / first. For example, with j320dp at 960 px and ratio
            // "16:9", 960 × 9 / 16 = 540 px.
            float tr = grant * Integer.valueOf(ratio.split(":")[1])
                    / Integer.valueOf(ratio.split(":")[0]);
            final int val = (int) tr;

            // Only the height comes from the ratio; the width always matches the parent.
            v.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, val));
        }
    }


    /**
     * Fades each image in only the first time its URI finishes loading, across every view that
     * uses this listener.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * A static synchronized list, so every instance and image-loading thread shares one
         * record; entries are only added, never removed here.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      final Bitmap loadedImage) {
            // Failed or empty loads (a null bitmap) are not recorded, so a later successful load
            // of the same URI still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // The fade lasts 5500 milliseconds.
                    FadeInBitmapDisplayer.animate(imageView, 5500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


    /**
     * Sets the horizontal list height from the style number. The base height is j160dp for styles
     * 1 and 3 and j128dp for style 2; any other number leaves it at 0.
     */
    public void setListViewHeight(int style, HorizontalListView listView, MShopping1 city) {
        int totalHeight = 0;
        switch (style) {
            case 1:
                totalHeight = (int) mContext.getResources().getDimension(R.dimen.j160dp);
                break;
            case 2:
                totalHeight = (int) mContext.getResources().getDimension(R.dimen.j128dp);
                break;
            case 3:
                totalHeight = (int) mContext.getResources().getDimension(R.dimen.j160dp);
                break;
        }
        // When the first item is a promotion, every style uses j128dp, or j128dp minus j32dp when
        // hasTitle is exactly "false". For example, style 2 with hasTitle "false" gives 128dp −
        // 32dp = 96dp in pixels.
        if (city.displayData.size() > 0) {
            // A null formatType on the first item throws NullPointerException.
            if (city.displayData.get(0).formatType.equals("promotion")) {
                switch (style) {
                    case 1: {
                        // Any hasTitle other than the exact "false", including "true" or an
                        // unexpected value, keeps the full j128dp height.
                        if (!city.hasTitle.equals("false")) {
                            totalHeight = (int) mContext.getResources().getDimension(R.dimen.j128dp);
                        } else {
                            totalHeight = (int) mContext.getResources().getDimension(R.dimen.j128dp) - (int) mContext.getResources().getDimension(R.dimen.j32dp);
                        }
                    }
                    break;
                    case 2: {
                        if (!city.hasTitle.equals("false")) {
                            totalHeight = (int) mContext.getResources().getDimension(R.dimen.j128dp);
                        } else {
                            totalHeight = (int) mContext.getResources().getDimension(R.dimen.j128dp) - (int) mContext.getResources().getDimension(R.dimen.j32dp);
                        }
                    }
                    break;
                    case 3: {
                        if (!city.hasTitle.equals("false")) {
                            totalHeight = (int) mContext.getResources().getDimension(R.dimen.j128dp);
                        } else {
                            totalHeight = (int) mContext.getResources().getDimension(R.dimen.j128dp) - (int) mContext.getResources().getDimension(R.dimen.j32dp);
                        }
                    }
                    break;
                }
            }
        }

        // Width always matches the parent; only the computed height varies.
        listView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, totalHeight));
    }


    /**
     * Replaces the contents in place and redraws. The argument must be a different list object:
     * passing this.list itself would clear it before addAll, leaving no rows.
     */
    public void updateListView(List<MShopping1> list) {
        // Clearing the stored reference also empties the list the caller gave to the constructor.
        this.list.clear();
        this.list.addAll(list);
        // Triggers getView again for the visible rows, which rebuilds every nested adapter.
        notifyDataSetChanged();
    }

}
