/*
 * Binds each MShoppingdisplaydata entry to an item_textbox_cms row: the title goes in the content
 * view, the image is loaded with Glide, and display style 1 adds a block of HTML text. A
 * ListItemView holder is stored in the row's tag on first inflation and reused when the list
 * recycles the row. After binding, the adapter-wide type field picks fixed sizes for the image and
 * title. The list and type are held by reference and read again on every getView call.
 */
package com.Galtania.ada;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MShoppingdisplaydata;
import com.Galtania.utils.TextUtil;
import com.Galtania.view.CustomScrollView;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;
import java.util.Locale;

public class GridTextboxCmsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Overwritten on every getView call, so it only points at the holder of the row bound most
     * recently; each row's own holder lives in its tag.
     */
    ListItemView listItemView = null;
    private LayoutInflater listContainer; // 视图容器

    /**
     * Read on every bind: values 1 to 4 replace the image and title layout params, and any other
     * value leaves them as inflated or as a recycled row last had them.
     */
    public int type;

    List<MShoppingdisplaydata> list;

    public GridTextboxCmsAdapter(Context context,
                                 List<MShoppingdisplaydata> list, int type) {
        super();
        mContext = context;
        this.type = type;
        listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
        this.list = list;
    }

    /**
     * The list is kept by reference, so changes its owner makes show after notifyDataSetChanged; a
     * null list throws here.
     */
    public int getCount() {
        return list.size();
    }

    /**
     * Returns null and id 0 for every position, so neither the row object nor a distinct id is
     * available through the adapter.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    static class ListItemView { // 自定义控件集合

        public ImageView mMImageView;
        public TextView mMTextView;
        public CustomScrollView mNestedScrollView;
        public TextView content;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // 自定义视图
        if (convertView == null) {
            // Inflating with a null parent drops the layout_ attributes of the XML root, so the
            // hosting list supplies the row's default params.
            convertView = listContainer.inflate(R.layout.item_textbox_cms, null);
            listItemView = new ListItemView();
            // 获取控件对象
            listItemView.mMImageView = (ImageView) convertView
                    .findViewById(R.id.mMImageView);
            listItemView.mMTextView = (TextView) convertView
                    .findViewById(R.id.mMTextView);
            listItemView.mNestedScrollView = (CustomScrollView) convertView
                    .findViewById(R.id.mNestedScrollView);
            listItemView.content = (TextView) convertView
                    .findViewById(R.id.content);

            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        MShoppingdisplaydata mshopdata = list.get(position);

        listItemView.content.setText(mshopdata.title);
        // Hiding an empty title as GONE frees its space, so a row that has only an image keeps no
        // blank title area.
        if (TextUtil.isEmpty(mshopdata.title)) {
            listItemView.content.setVisibility(View.GONE);
        } else {
            listItemView.content.setVisibility(View.VISIBLE);
        }

        // A URL whose path ends in ".gif" takes the animated path. imageURL must be non-null,
        // since this check sits outside the try.
        String imagePath = Uri.parse(mshopdata.imageURL).getPath();
        // getPath drops the query and fragment, and Locale.ROOT keeps the lowercasing
        // locale-independent: a path /img/B.GIF followed by ?v=2 still counts as a GIF.
        if (imagePath != null && imagePath.toLowerCase(Locale.ROOT).endsWith(".gif")) {
            Glide.with(mContext).asGif().load(mshopdata.imageURL).into(listItemView.mMImageView);

        } else {
            Glide.with(mContext).load(mshopdata.imageURL).into(listItemView.mMImageView);
        }
        // Only style 1 shows mMTextView. Any other style, and a null or empty html_content, hide
        // it.
        try {
            if (mshopdata.item_display_style == 1) {
                if (mshopdata.html_content == null || mshopdata.html_content.equals(""))
                    listItemView.mMTextView.setVisibility(View.GONE);
                else {
                    // Text is only replaced here, so when the block is hidden it still holds the
                    // previous row's text, which is not visible while GONE.
                    listItemView.mMTextView.setVisibility(View.VISIBLE);
                    listItemView.mMTextView.setText(Html.fromHtml(mshopdata.html_content, Html.FROM_HTML_MODE_COMPACT));
                }
            } else {
                listItemView.mMTextView.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            // A NullPointerException inside the block is only logged; the row is still returned
            // with whatever visibility had been set before the throw.
            e.printStackTrace();
        }
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
                // Cases 1 to 4 share one block and test type again inside it, so case 1 lands in
                // the final else with a 320dp square image.
                if (type == 2) {
                    try {
                        if (mshopdata.item_display_style == 1) {
                            // Style 1 with type 2 gives the image its natural width at 160dp tall
                            // and lets the HTML text fill the rest; getDimension returns pixels as
                            // a float, e.g. 160dp at density 2.625 is 420.0, cast to 420.
                            listItemView.mMImageView.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, (int) mContext.getResources()
                                    .getDimension(R.dimen.j160dp)));
                            listItemView.mMTextView.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        } else {
                            listItemView.mMImageView.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, (int) mContext.getResources()
                                    .getDimension(R.dimen.j160dp)));
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        // On a NullPointerException the image falls back to the full-width,
                        // 160dp-tall size of the non-style-1 branch.
                        listItemView.mMImageView.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, (int) mContext.getResources()
                                .getDimension(R.dimen.j160dp)));
                    }
                    // The title gets a fixed height, and the cast truncates: 35dp at density 2.625
                    // is 91.875 px, cut to 91.
                    listItemView.content.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, (int) mContext.getResources()
                            .getDimension(R.dimen.j35dp)));

                } else if (type == 3) {
                    listItemView.mMImageView.setLayoutParams(new LinearLayout.LayoutParams((int) mContext.getResources()
                            .getDimension(R.dimen.j110dp), (int) mContext.getResources().getDimension(R.dimen.j110dp)));
                    listItemView.content.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else if (type == 4) {
                    listItemView.mMImageView.setLayoutParams(new LinearLayout.LayoutParams((int) mContext.getResources()
                            .getDimension(R.dimen.j80dp), (int) mContext.getResources().getDimension(R.dimen.j80dp)));
                    listItemView.content.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    //单个图片详情
                    listItemView.mMImageView.setLayoutParams(new LinearLayout.LayoutParams((int) mContext.getResources()
                            .getDimension(R.dimen.j320dp), (int) mContext.getResources().getDimension(R.dimen.j320dp)));
                    listItemView.content.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                break;

            default:
                break;
        }

        return convertView;
    }

    public DisplayImageOptions options;

}
