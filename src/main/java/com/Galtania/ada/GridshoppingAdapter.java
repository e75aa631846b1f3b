/*
 * Binds each MShoppingdisplaydata entry to an item_shoppong row: the title goes in the content
 * view and is hidden when empty, and the image URL is loaded into the MImageView with Glide. The
 * adapter-wide type then sets fixed sizes. Types 2, 3 and 4 give square images of 160dp, 110dp and
 * 80dp, type 1 gives a 320dp square, and other values keep the inflated sizes. The holder in each
 * row's tag saves view lookups on recycled rows.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MShoppingdisplaydata;
import com.Galtania.utils.TextUtil;
import com.bumptech.glide.Glide;
import com.mdx.framework.imageview.MImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GridshoppingAdapter extends BaseAdapter {
    private Context mContext;
    ListItemView listItemView = null;
    private LayoutInflater listContainer; // 视图容器

    /**
     * Public, so it can be changed after construction; each later getView uses the new value.
     */
    public int type;

    List<MShoppingdisplaydata> list;

    public GridshoppingAdapter(Context context,
                               List<MShoppingdisplaydata> list, int type) {
        super();
        mContext = context;
        this.type = type;
        listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
        this.list = list;
    }

    /**
     * Reads the list held by reference on each call, so entries the owner adds count after
     * notifyDataSetChanged.
     */
    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    static class ListItemView { // 自定义控件集合

        public MImageView mMImageView;
        public TextView content;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // 自定义视图
        if (convertView == null) {
            // With a null parent the XML root's layout_ attributes are dropped, and the hosting
            // list supplies default params.
            convertView = listContainer.inflate(R.layout.item_shoppong, null);
            listItemView = new ListItemView();
            // 获取控件对象
            listItemView.mMImageView = (MImageView) convertView
                    .findViewById(R.id.mMImageView);
            listItemView.content = (TextView) convertView
                    .findViewById(R.id.content);

            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        MShoppingdisplaydata mshopdata = list.get(position);

        // A null title sets empty text and is then hidden as GONE, so it takes no space.
        listItemView.content.setText(mshopdata.title);
        if (TextUtil.isEmpty(mshopdata.title)) {
            listItemView.content.setVisibility(View.GONE);
        } else {
            listItemView.content.setVisibility(View.VISIBLE);
        }
        // Loading into the same view cancels any earlier Glide request for it, so a recycled row
        // does not end up showing the previous entry's image.
        Glide.with(mContext).load(mshopdata.imageURL).into(listItemView.mMImageView);
        // Cases 1 to 4 fall into one block that tests type again; any other type skips sizing and
        // keeps the params the row already had.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
                if (type == 2) {
                    // Type 2 sets a 160dp square; getDimension returns pixels as a float, e.g.
                    // 160dp at density 2.75 gives 440.0, cast to 440.
                    listItemView.mMImageView
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    (int) mContext.getResources().getDimension(
                                            R.dimen.j160dp), (int) mContext
                                    .getResources().getDimension(
                                            R.dimen.j160dp)));
                    // The title height is fixed at 35dp for type 2, so it does not grow with
                    // longer titles.
                    listItemView.content
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    (int) mContext.getResources().getDimension(
                                            R.dimen.j35dp)));

                } else if (type == 3) {
                    // The cast truncates: 110dp at density 2.625 is 288.75 px, giving 288.
                    listItemView.mMImageView
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    (int) mContext.getResources().getDimension(
                                            R.dimen.j110dp), (int) mContext
                                    .getResources().getDimension(
                                            R.dimen.j110dp)));
                    // New LinearLayout.LayoutParams have no margins or weight, replacing any that
                    // the XML set on these views.
                    listItemView.content
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                } else if (type == 4) {
                    listItemView.mMImageView
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    (int) mContext.getResources().getDimension(
                                            R.dimen.j80dp), (int) mContext
                                    .getResources().getDimension(
                                            R.dimen.j80dp)));
                    listItemView.content
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                }else {
                    // Reached only for type 1, the one remaining value among cases 1 to 4.
                    listItemView.mMImageView
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    (int) mContext.getResources().getDimension(
                                            R.dimen.j320dp), (int) mContext
                                    .getResources().getDimension(
                                            R.dimen.j320dp)));
                    listItemView.content
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                break;

            default:
                break;
        }

        return convertView;
    }

    public DisplayImageOptions options;
}
