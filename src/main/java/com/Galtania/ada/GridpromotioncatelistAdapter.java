/*
 * Lists each MPromotionCate entry's promotionTitle in an item_promotioncatelist row. The TextView
 * is found once per inflated row and kept in a ListItemView holder set as the view's tag, which
 * recycled rows read back instead of searching again.
 */
package com.Galtania.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MPromotionCate;
import com.ab.image.AbImageLoader;

import java.util.List;

public class GridpromotioncatelistAdapter extends BaseAdapter {
    private Context mContext;
    ListItemView listItemView = null;
    private LayoutInflater listContainer; // 视图容器

    private AbImageLoader mAbImageLoader = null;

    List<MPromotionCate> list;

    public GridpromotioncatelistAdapter(Context context,
                                        List<MPromotionCate> list) {
        super();
        mContext = context;
        listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文

        mAbImageLoader = AbImageLoader.getInstance(mContext);
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    /**
     * Gives null for every item and 0 for every id, so entries are reached only by position
     * through getView.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    static class ListItemView { // 自定义控件集合
        public TextView title;

    }

    /**
     * A recycled convertView is cast by its tag to ListItemView, so it must have been inflated by
     * this adapter.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 自定义视图
        if (convertView == null) {
            convertView = listContainer.inflate(
                    R.layout.item_promotioncatelist, null);

            listItemView = new ListItemView();
            // 获取控件对象
            listItemView.title = (TextView) convertView
                    .findViewById(R.id.title);
            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // An out-of-range position throws, and a null promotionTitle shows as empty text.
        MPromotionCate mshopdata = list.get(position);
        listItemView.title.setText(mshopdata.promotionTitle);

        return convertView;
    }

}
