/*
 * Fills an item_shangpinlist product cell from a Myproductinfo1 entry. The cell shows a slanted
 * callout label and a logo image when present, then the name, price, a colored stock badge, a
 * struck-through reference price with its first four characters cut off, a description and the
 * product image. An optional rating bar and reviews text follow. Each optional part is shown or
 * hidden again on every bind, because rows are recycled and would otherwise keep the previous
 * product's state.
 */
package com.Galtania.ada;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.Myproductinfo1;
import com.Galtania.utils.TextUtil;
import com.haozhang.lib.SlantedTextView;
import com.mdx.framework.imageview.MImageView;

import java.util.List;

public class GridshangpinlistAdapter extends BaseAdapter {
    private Context mContext;
    ListItemView listItemView = null;

    private LayoutInflater listContainer; // 视图容器

    /**
     * Public and kept by reference; callers that change it must call notifyDataSetChanged, since
     * getCount and getView read it each time.
     */
    public List<Myproductinfo1> list;

    public GridshangpinlistAdapter(Context context, List<Myproductinfo1> list) {
        super();
        mContext = context;
        listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文

        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class ListItemView { // 自定义控件集合
        public TextView itemsText;
        public TextView reviews;
        public TextView itemprice;
        public TextView srpprice;
        public ImageView calloutImage;
        public TextView itemdesrc;
        public TextView outofstock1;
        public MImageView mMImageView_logo;
        public MImageView mMImageView;
        public RatingBar ratingbar_zongti;
        public SlantedTextView mSlantedTextView;// 事务优惠
    }

    /**
     * Views are looked up once when a row is inflated and reached afterwards through the holder in
     * its tag.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 自定义视图
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.item_shangpinlist,
                    null);

            listItemView = new ListItemView();
            // 获取控件对象
            listItemView.itemsText = (TextView) convertView.findViewById(R.id.itemsText);
            listItemView.reviews = (TextView) convertView.findViewById(R.id.reviews);
            listItemView.itemprice = (TextView) convertView.findViewById(R.id.itemprice);
            listItemView.srpprice = (TextView) convertView.findViewById(R.id.srpprice);
            listItemView.outofstock1 = (TextView) convertView.findViewById(R.id.outofstock1);
            listItemView.itemdesrc = (TextView) convertView.findViewById(R.id.itemdesrc);
            listItemView.mMImageView_logo = (MImageView) convertView.findViewById(R.id.mMImageView_logo);
            listItemView.calloutImage = (ImageView) convertView.findViewById(R.id.calloutImage);
            listItemView.ratingbar_zongti = (RatingBar) convertView.findViewById(R.id.ratingbar_zongti);
            listItemView.mSlantedTextView = (SlantedTextView) convertView.findViewById(R.id.mSlantedTextView);
            listItemView.mMImageView = (MImageView) convertView.findViewById(R.id.mMImageView);

            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // The strike-through flag is OR-ed into the existing paint flags on every bind; setting it
        // again is harmless and leaves the other flags intact.
        listItemView.srpprice.getPaint().setFlags(listItemView.srpprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        Myproductinfo1 mlabelitem = list.get(position);
        // 产品标签
        if (!TextUtils.isEmpty(mlabelitem.productCallOut)) {
            // Reached only when productCallOut is neither null nor empty, as TextUtils.isEmpty is
            // true for both.
            listItemView.mSlantedTextView.setVisibility(View.VISIBLE);
            listItemView.mSlantedTextView.setText(mlabelitem.productCallOut);
        } else {
            listItemView.mSlantedTextView.setVisibility(View.GONE);
        }
        // logo标签
        if (!TextUtil.isEmpty(mlabelitem.productNameIcon)) {
            listItemView.mMImageView_logo.setVisibility(View.VISIBLE);
            listItemView.mMImageView_logo.setObj(mlabelitem.productNameIcon);
        } else {
            listItemView.mMImageView_logo.setVisibility(View.GONE);
        }
        listItemView.itemsText.setText(mlabelitem.productName);
        listItemView.itemprice.setText(mlabelitem.productPrice);

        // Null or empty stock text hides the badge, and the color is only parsed when there is
        // text to show.
        if (mlabelitem.productStock == null || "".equals(mlabelitem.productStock)) {
            listItemView.outofstock1.setVisibility(View.GONE);
        } else {
            listItemView.outofstock1.setVisibility(View.VISIBLE);
            listItemView.outofstock1.setText(mlabelitem.productStock);
            // productStockColor must be in a form Color.parseColor accepts, such as #RRGGBB or
            // #AARRGGBB, or this line throws.
            listItemView.outofstock1.setBackgroundColor(Color.parseColor(mlabelitem.productStockColor));
        }
        // substring(4) drops the first four characters, so a 9-character value shows its last 5. A
        // non-empty value shorter than 4 characters throws. When SRP is null or empty, srpprice
        // is cleared.
        if (mlabelitem.productSRP != null && mlabelitem.productSRP.length() > 0) {
            String str = mlabelitem.productSRP.substring(4,
                    mlabelitem.productSRP.length());
            listItemView.srpprice.setText(str);
        } else {
            // Clearing matters on a recycled row, which would otherwise still show the previous
            // product's reference price.
            listItemView.srpprice.setText("");
        }
        listItemView.itemdesrc.setText(mlabelitem.productListMessage);
        String imageUrl = mlabelitem.productImage;
        listItemView.mMImageView.setObj(imageUrl);

        // 评分
        if (mlabelitem.showProductRatingStar) {
            listItemView.ratingbar_zongti.setVisibility(View.VISIBLE);
            // productRatingCount must parse as a float, e.g. "4.5" sets the rating to 4.5; null or
            // non-numeric text throws and is not caught here.
            listItemView.ratingbar_zongti.setRating(Float
                    .parseFloat(mlabelitem.productRatingCount));
        } else {
            // INVISIBLE rather than GONE keeps the bar's space reserved, so the layout of the cell
            // does not shift when a product has no rating.
            listItemView.ratingbar_zongti.setVisibility(View.INVISIBLE);
        }
        // 评论
        if (mlabelitem.showProductReviewsText) {
            listItemView.reviews.setVisibility(View.VISIBLE);
            listItemView.reviews.setText(mlabelitem.productReviews);
        } else {
            // The reviews text likewise keeps its space when hidden.
            listItemView.reviews.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

}
