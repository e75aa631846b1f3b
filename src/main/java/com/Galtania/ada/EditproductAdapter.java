/*
 * Shows the user's products as editable rows with a thumbnail, a name, a time text, a quantity
 * field with minus and plus buttons, and a checkbox. Selection lives in EditproductActivity's
 * static state: deletelist holds the checked products and ischoose works as select-all. getView
 * both reads and changes that state while binding. The minus and plus listeners change the item's
 * quantity string, add the product to the static productlist, and call notifyDataSetChanged so the
 * row is rebound with the new number.
 */
package com.Galtania.ada;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.act.EditproductActivity;
import com.Galtania.bean.Myproductinfo;
import com.ab.image.AbImageLoader;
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

public class EditproductAdapter extends BaseAdapter {
    private Context mContext;
    private List<Myproductinfo> list;
    private LayoutInflater listContainer;
    private AbImageLoader mAbImageLoader = null;
    /**
     * Overwritten by each bind. lvButtonListener compares the clicked view's id with this holder's
     * button ids, and those ids match on any row because every row comes from the same layout.
     */
    ListItemView listItemView = null;
    /**
     * Starts true, so even the first bind with select-all off clears deletelist and every choose
     * flag.
     */
    private boolean resetSelection = true;
    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    public DisplayImageOptions options;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public EditproductAdapter(Context context, List<Myproductinfo> _list) {
        mContext = context;
        listContainer = LayoutInflater.from(mContext);
        mAbImageLoader = AbImageLoader.getInstance(mContext);
        this.list = _list;
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .cacheInMemory()
                .showImageOnFail(
                        R.drawable.ic_error)
                .showImageForEmptyUri(
                        R.drawable.ic_error)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        view = listContainer.inflate(R.layout.sb_item_editproduct, null);
        listItemView = new ListItemView();
        listItemView.mMImageView = (ImageView) view
                .findViewById(R.id.mMImageView);
        listItemView.devicename = (TextView) view
                .findViewById(R.id.devicename);
        listItemView.devicejianjie = (TextView) view
                .findViewById(R.id.devicejianjie);
        listItemView.editproduct_jians = (ImageView) view
                .findViewById(R.id.editproduct_jians);
        listItemView.editproduct_jia = (ImageView) view
                .findViewById(R.id.editproduct_jia);
        listItemView.editproduct_num = (EditText) view
                .findViewById(R.id.editproduct_num);
        listItemView.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        view.setTag(listItemView);
        Myproductinfo myproduct = list.get(i);
        // Marks the item as chosen when any deletelist entry's getProductId equals this item's
        // getDeviceId; the loop only sets the flag and never clears it.
        for(int j=0;j<EditproductActivity.deletelist.size();j++){
            if(EditproductActivity.deletelist.get(j).getProductId().equals(myproduct.getDeviceId())){
                myproduct.ischoose=true;
            }
        }
        // The row is freshly inflated and has no checked-change listener yet. These setChecked
        // calls, and the one in the select-all branch, therefore do not run lvCheckListener and do
        // not touch deletelist. The listener is attached only at the end of getView.
        if (myproduct.ischoose) {
            listItemView.checkbox.setChecked(true);
        } else {
            listItemView.checkbox.setChecked(false);
        }

        // EditproductActivity.ischoose acts as select-all. When true, each bound row is added
        // once; when false, the first bind after that clears deletelist and unchecks every row once.
        if (EditproductActivity.ischoose) {
            resetSelection = true;
            if (!EditproductActivity.deletelist.contains(myproduct)) {
                listItemView.checkbox.setChecked(true);
                myproduct.ischoose = true;
                EditproductActivity.deletelist.add(myproduct);
            }
        } else if (resetSelection) {
            resetSelection = false;
            for (Myproductinfo p : list) {
                p.ischoose = false;
            }
            listItemView.checkbox.setChecked(false);
            myproduct.ischoose = false;
            EditproductActivity.deletelist.clear();
        }

        listItemView.devicename.setText(myproduct.getProductName());
        listItemView.devicejianjie.setText(myproduct.getCreateTime());
        // getQuantity is put into the field as text; the buttons parse this same string as an
        // integer.
        listItemView.editproduct_num.setText(myproduct.getQuantity());
        String url = myproduct.getProductImageThumb();
        imageLoader.displayImage(url, listItemView.mMImageView, options, animateFirstListener);
        // Both buttons and the checkbox capture the row index i, so list.get(position) in the
        // listeners reads whatever item sits at that index when the click happens.
        listItemView.editproduct_jians.setOnClickListener(new lvButtonListener(
                i));
        listItemView.editproduct_jia.setOnClickListener(new lvButtonListener(i));
        listItemView.checkbox
                .setOnCheckedChangeListener(new lvCheckListener(i));
        return view;
    }


    static class ListItemView {
        public TextView devicename;
        public TextView devicejianjie;
        public ImageView editproduct_jians;
        public ImageView editproduct_jia;
        public EditText editproduct_num;
        public ImageView mMImageView;
        public CheckBox checkbox;
    }

    /**
     * Fades an image in over 500 ms only the first time its URL loads with a bitmap; the static
     * URL list is shared by all instances of this adapter.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * 继承CompoundButton.OnCheckedChangeListener类接口，
     * 勾选时将商品加入删除列表，取消勾选时从删除列表移除。
     */
    class lvCheckListener implements CompoundButton.OnCheckedChangeListener {

        private int position;

        lvCheckListener(int index) {
            this.position = index;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Checking adds the item each time the box turns on, while unchecking removes the
            // deletelist entries whose getProductId matches this item's.
            Myproductinfo pro = list.get(position);
            if (isChecked == true) {
                pro.ischoose = true;
                EditproductActivity.deletelist.add(pro);

            } else {
                for(int i=0;i<EditproductActivity.deletelist.size();i++){
                    if(EditproductActivity.deletelist.get(i).getProductId().equals(pro.getProductId())){
                        EditproductActivity.deletelist.remove(EditproductActivity.deletelist.get(i));
                    }
                }

            }

        }
    }

    /**
     * 继承View.OnClickListener类接口，实现按钮点击事件的接口，
     * 实现商品数量加减的业务逻辑
     */
    class lvButtonListener implements View.OnClickListener {
        private int position;

        lvButtonListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            int vid = v.getId();

            if (vid == listItemView.editproduct_jians.getId()) {
                Myproductinfo pro = list.get(position);
                // The quantity must be an integer string; anything else, such as an empty string,
                // makes parseInt throw NumberFormatException.
                Integer num = Integer.parseInt(pro.getQuantity());


                // Decrements but never below 1: 3 becomes 2, and 1 stays 1.
                pro.setQuantity((num > 1 ? num - 1 : 1) + "");
                // The product is appended on every click, even when its quantity stayed at 1, so a
                // product tapped three times appears three times in productlist.
                EditproductActivity.productlist.add(pro);


                // Rebinds the rows so the quantity field shows the new value; the rebind also runs
                // the selection logic in getView again.
                notifyDataSetChanged();

            } else if (vid == listItemView.editproduct_jia.getId()) {
                Myproductinfo pro = list.get(position);
                Integer num = Integer.parseInt(pro.getQuantity());

                // There is no upper bound: 5 becomes 6.
                pro.setQuantity((num + 1) + "");
                EditproductActivity.productlist.add(pro);

                notifyDataSetChanged();
            }
        }
    }
}
