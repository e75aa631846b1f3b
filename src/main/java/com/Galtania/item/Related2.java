/*
 * Binds a related bundle card: name, reviews, price, rating, and a horizontal strip of QnmX tiles,
 * one per preselected product. Tapping the whole card sends the product id and the preselected ids
 * as JSON through loadUrlJson to the bundle request path. onSuccess parses the JSON it receives,
 * gives each bundle entry a working selection and an independent copy of it, and opens a bottom
 * dialog built from DialogGuige. The click handler and onSuccess both read item, so set must run
 * before a tap.
 */
package com.Galtania.item;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.BeanBB;
import com.Galtania.bean.MProductdetaildata;
import com.Galtania.model.ModelSS;
import com.framewidget.F;
import com.framewidget.view.CallBackOnly;
import com.google.gson.Gson;

public class Related2 extends BaseItem {



    public LinearLayout mLinearLayout_content;
    public TextView mTextView_name;
    public RatingBar mRatingBar;
    public TextView mTextView_num;
    public TextView mTextView_price;
    public LinearLayout mLinearLayout;
    public LinearLayout mLinearLayout_all;
    public LinearLayout mLinearLayout_rat;

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_related2, null);
        Related2 tag = new Related2(view);
        view.setTag(tag);
        return view;
    }

    public Related2(View contentview) {
        super();
        this.contentview = contentview;
        context = this.contentview.getContext();
        initView();
    }

    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {

        mLinearLayout_content = (LinearLayout) findViewById(R.id.mLinearLayout_content);

        mTextView_name = (TextView) findViewById(R.id.mTextView_name);
        mRatingBar = (RatingBar) findViewById(R.id.mRatingBar);
        mTextView_num = (TextView) findViewById(R.id.mTextView_num);
        mTextView_price = (TextView) findViewById(R.id.mTextView_price);

        mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);
        mLinearLayout_all = (LinearLayout) findViewById(R.id.mLinearLayout_all);
        mLinearLayout_rat = (LinearLayout) findViewById(R.id.mLinearLayout_rat);

        // The handler is installed once in the constructor but reads the item field at click time,
        // so it uses the item from the most recent set call.
        mLinearLayout_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrlJson("products/get_product_plus.php?request=",
                        new Gson().toJson(new BeanBB(item.productId, item.preselectedProductIdArray)));
            }
        });
    }

    /**
     * Item from the most recent set call; read by the click handler and by onSuccess.
     */
    MProductdetaildata.RelatedPlusProductArrayBean item;
    public void set(final MProductdetaildata.RelatedPlusProductArrayBean item) {
        this.item=item;
        mTextView_name.setText(item.productName);
        mTextView_num.setText(item.productReviews);
        mTextView_price.setText(item.productPrice);
        mRatingBar.setRating(item.productRatingCount);
        if (item.showProductRatingStar.equals("true")) {
            mRatingBar.setVisibility(View.VISIBLE);
        } else {
            mRatingBar.setVisibility(View.GONE);
        }
        if (item.showProductReviewsText.equals("true")) {
            mTextView_num.setVisibility(View.VISIBLE);
        } else {
            mTextView_num.setVisibility(View.GONE);
        }
        // Clears the old tiles so that rebinding does not append to the previous strip.
        mLinearLayout_content.removeAllViewsInLayout();


        // The width grows with the tile count: F.dip2px of 50 plus F.dip2px of 80 times the number
        // of preselected products; e.g. three products pass 240 to the second call.
        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                F.dip2px(context, 50) + F.dip2px(context, item.preselectedPlusProductDataArray.size()*80), ViewGroup.LayoutParams.MATCH_PARENT));

        // Each tile receives its index so QnmX hides the add marker only on the first tile.
        for (int i = 0; i < item.preselectedPlusProductDataArray.size(); i++) {
            View view = QnmX.getView(context, null);
            QnmX qnm = (QnmX) view.getTag();
            qnm.set(item.preselectedPlusProductDataArray.get(i), i);
            mLinearLayout_content.addView(view);
        }

    }

    @Override
    public void onSuccess(String url, String json) {
        // Parses the JSON into ModelSS; each productPlusData entry is then prepared before the
        // dialog opens.
        final ModelSS mModelSS = com.Galtania.F.json2Model(json, ModelSS.class);
        for (MProductdetaildata.ProductPlusDataArrayBean productPlusDataArrayBean : mModelSS.productPlusData) {
            // The working selection starts as the selected product that came in the JSON.
            productPlusDataArrayBean.mProductPlusPreselectedArrayBean = productPlusDataArrayBean.selectedProductData;
            // Serialising and parsing again through Gson builds a separate object, so later
            // changes to the working selection leave the _ls copy unchanged.
            String s=new Gson().toJson(productPlusDataArrayBean.mProductPlusPreselectedArrayBean);
            productPlusDataArrayBean.mProductPlusPreselectedArrayBean_ls = com.Galtania.F.json2Model(s,MProductdetaildata.ProductPlusPreselectedArrayBean.class);
        }
        final View viewDialogGuige = new DialogGuige(context);
        // DialogGuige.set takes the Dialog instance, so it runs inside the callback that receives
        // it, together with the prepared data, the current item and the shared position_select.
        F.showBottomDialog3(context, viewDialogGuige, new CallBackOnly() {
            @Override
            public void goReturnDo(Dialog dialog) {
                ((DialogGuige) viewDialogGuige).set(dialog, mModelSS.productPlusData, item,
                        com.Galtania.F.position_select, false);
            }
        });
    }


}
