/*
 * Binds order line items to rows showing name, price, a "QTY:" quantity and an image, with the
 * item's plus products listed under it. Tapping the row or any nested plus-product view starts
 * ShangpindetailActivity with that product's id in the "productId" extra. Images use the shared
 * Universal Image Loader with the same options and first-load fade as the other adapters here.
 * Nested views are rebuilt on every bind inside a try block, so a failure there is printed and the
 * row is still returned.
 */
package com.Galtania.ada;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.act.ShangpindetailActivity;
import com.Galtania.bean.CartArrayData;
import com.Galtania.bean.MOrderdetailproduct;
import com.Galtania.item.CartSn;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyOrderdetailproductAdapter extends BaseAdapter {
    public DisplayImageOptions options;
    /**
     * Holder of the most recently bound row, replaced on every getView call.
     */
    ListItemView listItemView = null;
    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    List<MOrderdetailproduct> list;
    private LayoutInflater listContainer;
    private Context mContext;
    public ImageLoader imageLoader = ImageLoader.getInstance();

    static class ListItemView {
        public TextView itemprice;
        public TextView itemquantity;
        public TextView itemsText;
        public LinearLayout mLinearLayout_all;
        public LinearLayout mLinearLayout_content;

        public ImageView mMImageView;
        ListItemView() {
        }
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * This nested class's own static list, separate from the lists in the other adapters, so
         * the same URL can fade once in each.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList());

        AnimateFirstDisplayListener() {
        }


        public void onLoadingComplete(String str, View view, Bitmap bitmap) {
            if (bitmap != null) {
                ImageView imageView = (ImageView) view;
                if (!displayedImages.contains(str)) {
                    FadeInBitmapDisplayer.animate(imageView, 5000);
                    displayedImages.add(str);
                }
            }
        }
    }

    public MyOrderdetailproductAdapter(Context context, List<MOrderdetailproduct> list) {
        this.mContext = context;
        this.listContainer = LayoutInflater.from(context);
        this.list = list;
        ImageLoader imgLoader = this.imageLoader;
        ImageLoaderConfiguration createDefault = ImageLoaderConfiguration.createDefault(this.mContext);
        // Universal Image Loader keeps the first configuration given to the singleton and ignores
        // later init calls.
        imgLoader.init(createDefault);
        DisplayImageOptions.Builder bitmapConfig = new DisplayImageOptions.Builder()
                .cacheOnDisc().cacheInMemory()
                .showImageOnFail(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        this.options = bitmapConfig.build();
    }


    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.listContainer.inflate(R.layout.item_orderdetailproduct_list, null);

            this.listItemView = new MyOrderdetailproductAdapter.ListItemView();
            this.listItemView.mLinearLayout_all = (LinearLayout) view.findViewById(R.id.mLinearLayout_all);
            this.listItemView.mLinearLayout_content = (LinearLayout) view.findViewById(R.id.mLinearLayout_content);
            this.listItemView.itemsText = (TextView) view.findViewById(R.id.itemsText);
            this.listItemView.itemprice = (TextView) view.findViewById(R.id.itemprice);
            this.listItemView.itemquantity = (TextView) view.findViewById(R.id.itemquantity);
            this.listItemView.mMImageView = (ImageView) view.findViewById(R.id.mMImageView);
            view.setTag(this.listItemView);
        } else {
            this.listItemView = (MyOrderdetailproductAdapter.ListItemView) view.getTag();
        }

        // Set on every bind so a recycled row opens the product now at its position; the list is
        // read when the tap happens.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShangpindetailActivity.class);
                intent.putExtra("productId", list.get(position).productId);
                mContext.startActivity(intent);
            }
        });
        MOrderdetailproduct orderdetailinfo = this.list.get(position);
        this.listItemView.itemsText.setText(orderdetailinfo.productName);
        this.listItemView.itemprice.setText(orderdetailinfo.productPrice);
        // A quantity of 2 is shown as "QTY:2".
        this.listItemView.itemquantity.setText("QTY:" + orderdetailinfo.quantity);
        String str = orderdetailinfo.productImage;

        this.imageLoader.displayImage(str, this.listItemView.mMImageView, this.options, this.animateFirstListener);

        // Any exception while building the nested views is printed and swallowed, leaving whatever
        // nested views were added before it.
        try {
            if (orderdetailinfo.plusProductArray != null && orderdetailinfo.plusProductArray.size() > 0) {
                this.listItemView.mLinearLayout_content.setVisibility(View.VISIBLE);
                // Clears the nested views left by the item this recycled row showed before;
                // without it they would pile up under the new ones. The addView calls below
                // request the new layout.
                this.listItemView.mLinearLayout_content.removeAllViewsInLayout();
                for (CartArrayData.PlusProductsBean pro : orderdetailinfo.plusProductArray
                ) {

                    // Each plus product gets a new view, whose tag is cast to the CartSn that
                    // fills it from the bean.
                    View v2 = CartSn.getView(mContext, null);
                    CartSn cartSn = (CartSn) v2.getTag();
                    cartSn.set(pro);

                    v2.setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, ShangpindetailActivity.class);
                        // Concatenation with an empty string always puts the id as a String extra,
                        // so an id of 1234 becomes "1234".
                        intent.putExtra("productId", "" + pro.productId);
                        mContext.startActivity(intent);
                    });

                    this.listItemView.mLinearLayout_content.addView(v2);
                }
            }else {
                // Only hides the container, so nested views from an earlier item stay attached
                // until a later bind clears them.
                this.listItemView.mLinearLayout_content.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }
}
