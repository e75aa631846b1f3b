/*
 * Binds a product-detail section from an MProductdetaildata: coupon rows, a combined-buy block of
 * up to three products with checkboxes, and a horizontal list of recommended products. set fills
 * the views from the item and then calls panduan, which each checkbox change also calls. panduan
 * shows preview images and plus signs for the checked products and writes the total price. Tapping
 * the add view builds a JSON array from the combined-buy products and passes it to Frame.HANDLES.
 * panduan and the add action both read item, so set must have run before either one.
 */
package com.Galtania.item;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.AdaPdtailBottomSon;
import com.Galtania.bean.MProductdetaildata;
import com.framewidget.F;
import com.mdx.framework.Frame;
import com.mdx.framework.imageview.MImageView;
import com.mdx.framework.utility.Helpers;
import com.mdx.framework.widget.HorizontalListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class Add extends BaseItem {

    /**
     * Assigned only in set; it stays null until then.
     */
    public MProductdetaildata item;
    public MImageView mMImageView1;
    public MImageView mMImageView2;
    public MImageView mMImageView3;
    public LinearLayout mLinearLayout_pic;
    public LinearLayout mLinearLayout_p1;
    public MImageView mMImageView_p1;
    public TextView mTextView_p1;
    public CheckBox mCheckBox_p1;
    public LinearLayout mLinearLayout_p2;
    public MImageView mMImageView_p2;
    public TextView mTextView_p2;
    public CheckBox mCheckBox_p2;
    public LinearLayout mLinearLayout_p3;
    public MImageView mMImageView_p3;
    public TextView mTextView_p3;
    public CheckBox mCheckBox_p3;
    public RelativeLayout mLinearLayout_more;
    public TextView mTextView_price;
    public TextView mTextView_save;
    public HorizontalListView mHorizontalListView;
    public TextView mTextView_wa;
    public ImageView mImageView_xia;
    public TextView mTextView_add;
    public TextView mTextView_about;
    /**
     * Static, so the latest total is shared by every Add instance; each panduan call resets it and
     * computes it again.
     */
    public static double all;


    public ImageView mImageView_add1;
    public ImageView mImageView_add2;
    public ImageView mImageView_coupon;
    public LinearLayout mLinearLayout_coupon;

    public LinearLayout mLinearLayout_all;


    public LinearLayout mLinearLayout_combal;

    /**
     * Inflates item_add without a parent and stores a new Add as the view's tag, so callers get
     * the holder back through view.getTag().
     */
    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add, null);
        view.setTag(new Add(view));
        return view;
    }

    public Add(View contentView) {
        this.contentview = contentView;
        this.context = contentview.getContext();
        initView();
    }

    private void initView() {
        // The tag is set here as well, so a view built directly through the constructor also
        // carries its holder.
        contentview.setTag(this);

        findVMethod();


    }

    private void findVMethod() {
        mMImageView1 = (MImageView) contentview.findViewById(R.id.mMImageView1);
        mMImageView2 = (MImageView) contentview.findViewById(R.id.mMImageView2);
        mMImageView3 = (MImageView) contentview.findViewById(R.id.mMImageView3);
        mLinearLayout_pic = (LinearLayout) contentview.findViewById(R.id.mLinearLayout_pic);
        mLinearLayout_p1 = (LinearLayout) contentview.findViewById(R.id.mLinearLayout_p1);
        mMImageView_p1 = (MImageView) contentview.findViewById(R.id.mMImageView_p1);
        mTextView_p1 = (TextView) contentview.findViewById(R.id.mTextView_p1);
        mCheckBox_p1 = (CheckBox) contentview.findViewById(R.id.mCheckBox_p1);
        mLinearLayout_p2 = (LinearLayout) contentview.findViewById(R.id.mLinearLayout_p2);
        mMImageView_p2 = (MImageView) contentview.findViewById(R.id.mMImageView_p2);
        mTextView_p2 = (TextView) contentview.findViewById(R.id.mTextView_p2);
        mCheckBox_p2 = (CheckBox) contentview.findViewById(R.id.mCheckBox_p2);
        mLinearLayout_p3 = (LinearLayout) contentview.findViewById(R.id.mLinearLayout_p3);
        mMImageView_p3 = (MImageView) contentview.findViewById(R.id.mMImageView_p3);
        mTextView_p3 = (TextView) contentview.findViewById(R.id.mTextView_p3);
        mCheckBox_p3 = (CheckBox) contentview.findViewById(R.id.mCheckBox_p3);
        mLinearLayout_more = (RelativeLayout) contentview.findViewById(R.id.mLinearLayout_more);
        mTextView_price = (TextView) contentview.findViewById(R.id.mTextView_price);
        mTextView_save = (TextView) contentview.findViewById(R.id.mTextView_save);
        mHorizontalListView = (HorizontalListView) contentview.findViewById(R.id.mHorizontalListView);
        mTextView_wa = (TextView) findViewById(R.id.mTextView_wa);
        mImageView_xia = (ImageView) findViewById(R.id.mImageView_xia);
        mTextView_add = (TextView) findViewById(R.id.mTextView_add);
        mTextView_about = (TextView) findViewById(R.id.mTextView_about);

        mImageView_add1 = (ImageView) findViewById(R.id.mImageView_add1);
        mImageView_add2 = (ImageView) findViewById(R.id.mImageView_add2);
        mImageView_coupon = (ImageView) findViewById(R.id.mImageView_coupon);
        mLinearLayout_coupon = (LinearLayout) findViewById(R.id.mLinearLayout_coupon);
        mLinearLayout_all = (LinearLayout) findViewById(R.id.mLinearLayout_all);

        mLinearLayout_combal = (LinearLayout) findViewById(R.id.mLinearLayout_combal);

        // Tapping the more row hides the down arrow and reveals the preview images and the add
        // action. Nothing in this class hides them again.
        mLinearLayout_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageView_xia.setVisibility(View.GONE);
                mLinearLayout_pic.setVisibility(View.VISIBLE);
                mTextView_add.setVisibility(View.VISIBLE);
            }
        });

        // Each of the three checkboxes calls panduan on any change, recomputing the previews and
        // the total.
        mCheckBox_p1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                panduan();
            }
        });


        mCheckBox_p2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                panduan();
            }
        });


        mCheckBox_p3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                panduan();
            }
        });


        // Builds one JSON object per combined-buy product, each with quantity "1". productId is
        // added only for index 0, 1 or 2 when that checkbox is checked. For example, three
        // products with only p2 checked give three objects, and only the second has a productId.
        mTextView_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < item.combineBuyProductArray.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("quantity", "1");
                        // Each object is put into the array before its productId is set; the array
                        // holds the same object, so a later put still shows up in it.
                        jsonArray.put(jsonObject);

                        if (i == 0 && mCheckBox_p1.isChecked()) {
                            jsonObject.put("productId", item.combineBuyProductArray.get(i).productId);
                        } else if (i == 1 && mCheckBox_p2.isChecked()) {
                            jsonObject.put("productId", item.combineBuyProductArray.get(i).productId);
                        } else if (i == 2 && mCheckBox_p3.isChecked()) {
                            jsonObject.put("productId", item.combineBuyProductArray.get(i).productId);
                        }
                    }
                    // The array goes to sentAll addressed to "ShangpindetailActivity" with code 1.
                    // A JSONException from put lands in the catch, which only prints the trace.
                    Frame.HANDLES.sentAll("ShangpindetailActivity", 1, jsonArray);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Covers all eight checked/unchecked combinations of the three boxes. Each checked product
     * shows its preview image; add1 shows when product 1 and any later product are checked, and
     * add2 only when products 2 and 3 both are. For example, with p1 and p3 checked, image1, add1
     * and image3 are shown, and image2 and add2 are hidden.
     */
    public void panduan() {

        if (mCheckBox_p1.isChecked() && mCheckBox_p2.isChecked() && mCheckBox_p3.isChecked()) {
            mMImageView1.setVisibility(View.VISIBLE);
            mImageView_add1.setVisibility(View.VISIBLE);

            mMImageView2.setVisibility(View.VISIBLE);
            mImageView_add2.setVisibility(View.VISIBLE);

            mMImageView3.setVisibility(View.VISIBLE);
        } else if (mCheckBox_p1.isChecked() && mCheckBox_p2.isChecked() && !mCheckBox_p3.isChecked()) {
            mMImageView1.setVisibility(View.VISIBLE);
            mImageView_add1.setVisibility(View.VISIBLE);

            mMImageView2.setVisibility(View.VISIBLE);
            mImageView_add2.setVisibility(View.GONE);
            mMImageView3.setVisibility(View.GONE);
        } else if (mCheckBox_p1.isChecked() && !mCheckBox_p2.isChecked() && mCheckBox_p3.isChecked()) {
            mMImageView1.setVisibility(View.VISIBLE);
            mImageView_add1.setVisibility(View.VISIBLE);

            mMImageView2.setVisibility(View.GONE);
            mImageView_add2.setVisibility(View.GONE);

            mMImageView3.setVisibility(View.VISIBLE);
        } else if (!mCheckBox_p1.isChecked() && mCheckBox_p2.isChecked() && mCheckBox_p3.isChecked()) {
            mMImageView1.setVisibility(View.GONE);

            mImageView_add1.setVisibility(View.GONE);

            mMImageView2.setVisibility(View.VISIBLE);
            mImageView_add2.setVisibility(View.VISIBLE);

            mMImageView3.setVisibility(View.VISIBLE);
        } else if (mCheckBox_p1.isChecked() && !mCheckBox_p2.isChecked() && !mCheckBox_p3.isChecked()) {
            mMImageView1.setVisibility(View.VISIBLE);

            mImageView_add1.setVisibility(View.GONE);
            mMImageView2.setVisibility(View.GONE);

            mImageView_add2.setVisibility(View.GONE);
            mMImageView3.setVisibility(View.GONE);

        } else if (!mCheckBox_p1.isChecked() && mCheckBox_p2.isChecked() && !mCheckBox_p3.isChecked()) {
            mMImageView1.setVisibility(View.GONE);

            mImageView_add1.setVisibility(View.GONE);
            mMImageView2.setVisibility(View.VISIBLE);

            mImageView_add2.setVisibility(View.GONE);
            mMImageView3.setVisibility(View.GONE);
        } else if (!mCheckBox_p1.isChecked() && !mCheckBox_p2.isChecked() && mCheckBox_p3.isChecked()) {
            mMImageView1.setVisibility(View.GONE);

            mImageView_add1.setVisibility(View.GONE);
            mMImageView2.setVisibility(View.GONE);

            mImageView_add2.setVisibility(View.GONE);
            mMImageView3.setVisibility(View.VISIBLE);
        }else if (!mCheckBox_p1.isChecked() && !mCheckBox_p2.isChecked() && !mCheckBox_p3.isChecked()) {
            mMImageView1.setVisibility(View.GONE);

            mImageView_add1.setVisibility(View.GONE);
            mMImageView2.setVisibility(View.GONE);

            mImageView_add2.setVisibility(View.GONE);
            mMImageView3.setVisibility(View.GONE);
        }




        // The bundle saving is subtracted only when all three boxes are checked; otherwise save
        // stays 0 and the save label is hidden. Double.valueOf throws NumberFormatException on a
        // non-numeric combineBuySaveValue.
        double save =0;
        if (mCheckBox_p1.isChecked() && mCheckBox_p2.isChecked() && mCheckBox_p3.isChecked()) {
            mTextView_save.setVisibility(View.VISIBLE);
            save = Double.valueOf(item.combineBuySaveValue);
        } else {
            mTextView_save.setVisibility(View.GONE);
        }

        // Sums productPriceValue over the checked products; products at index 3 or higher never
        // count. For example, prices 10, 20 and 30 with all three checked and a saving of 5 give
        // all = 60 - 5 = 55.
        all = 0;
        for (int i = 0; i < item.combineBuyProductArray.size(); i++) {
            if (i == 0 && mCheckBox_p1.isChecked()) {
                all += Double.valueOf(item.combineBuyProductArray.get(i).productPriceValue);
            } else if (i == 1 && mCheckBox_p2.isChecked()) {
                all += Double.valueOf(item.combineBuyProductArray.get(i).productPriceValue);
            } else if (i == 2 && mCheckBox_p3.isChecked()) {
                all += Double.valueOf(item.combineBuyProductArray.get(i).productPriceValue);
            }
        }

        all = all - save;
        // Html.fromHtml lets only the dollar amount take the coloured font; the amount is passed
        // through F.go2Wei before display.
        mTextView_price.setText(Html.fromHtml("Total price: " + "<font color='#ff6200'>$" + F.go2Wei(all) + "</font>"));

    }

    /**
     * Also makes mLinearLayout_all visible on every call.
     */
    public void set(MProductdetaildata item) {
        mLinearLayout_all.setVisibility(View.VISIBLE);
        this.item = item;
        // Like the other show flags, showCouponData is compared with the string "true", and any
        // other value hides the section. The container is cleared first, so a repeated set
        // replaces the coupon rows instead of appending to them.
        if (item.showCouponData.equals("true")) {
            mImageView_coupon.setVisibility(View.VISIBLE);
            mLinearLayout_coupon.removeAllViews();
            for (MProductdetaildata.CouponDataArrayBean bean : item.couponDataArray) {
                View view = AddCoupn.getView(context, null);
                ((AddCoupn) view.getTag()).set(bean);
                mLinearLayout_coupon.addView(view);
            }
        } else {
            mImageView_coupon.setVisibility(View.GONE);
        }


        // The combined-buy title and the block holding the products are shown or hidden together.
        if (item.showCombineBuy.equals("true")) {
            mTextView_wa.setVisibility(View.VISIBLE);
            mLinearLayout_combal.setVisibility(View.VISIBLE);
        } else {
            mTextView_wa.setVisibility(View.GONE);
            mLinearLayout_combal.setVisibility(View.GONE);
        }


        // These texts are set whatever the show flags say.
        mTextView_wa.setText(item.combineBuyTitle);
        mTextView_save.setText("Save  $" + item.combineBuySaveValue);
        mTextView_about.setText(item.recommendProductText);

        // Recommendations show only when the list is non-empty and the flag is "true". size() is
        // called first, so recommendProductArray must not be null.
        if (item.recommendProductArray.size() > 0 && item.showRecommendProduct.equals("true")) {
            mHorizontalListView.setAdapter(new AdaPdtailBottomSon(context, item.recommendProductArray));
            mHorizontalListView.setVisibility(View.VISIBLE);
            mTextView_about.setVisibility(View.VISIBLE);
        } else {
            mHorizontalListView.setVisibility(View.GONE);
            mTextView_about.setVisibility(View.GONE);
        }


        // Only indexes 0 to 2 are bound, and each product's image goes to both its preview image
        // and its checkbox row. With fewer than three products, the unused slots keep whatever
        // they showed before.
        for (int i = 0; i < item.combineBuyProductArray.size(); i++) {
            if (i == 0) {
                mMImageView1.setObj(item.combineBuyProductArray.get(i).productImage);
                mMImageView_p1.setObj(item.combineBuyProductArray.get(i).productImage);
                mTextView_p1.setText(item.combineBuyProductArray.get(i).productName);
            }
            if (i == 1) {
                mMImageView2.setObj(item.combineBuyProductArray.get(i).productImage);
                mMImageView_p2.setObj(item.combineBuyProductArray.get(i).productImage);
                mTextView_p2.setText(item.combineBuyProductArray.get(i).productName);
            }
            if (i == 2) {
                mMImageView3.setObj(item.combineBuyProductArray.get(i).productImage);
                mMImageView_p3.setObj(item.combineBuyProductArray.get(i).productImage);
                mTextView_p3.setText(item.combineBuyProductArray.get(i).productName);
            }
        }

        // Runs panduan once, so the previews and the total match the checkboxes' current state
        // before any change.
        panduan();

    }

    // 解析,成功
    @Override
    public void onSuccess(String url, String result) {
        // Reacts only to the cart-update URL and ignores any other response.
        if (url.equals("users/update_user_session_cart.php?" + "request=")) {
            Helpers.toast("Product has been added to your shopping cart", context);
        }
    }
}
