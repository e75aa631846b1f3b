/*
 * Fills a dialog layout with two parts: a row of product images and an optional pager of content
 * pages. set first picks the images. If the given productId differs from the product's own id it
 * uses buyTogetherDataArray. Otherwise it uses productPlusDataArray for a plus product, or the
 * first entry of productImages. It then wires the close button to dismiss the passed Dialog. When
 * cartPanelCmsData is present, it converts that data to a CartPanelCmsDataBean and builds one
 * DialogAddSuccessSon page per display entry. The pager's height follows the first page.
 */
package com.Galtania.item;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.bean.MProductdetaildata;
import com.Galtania.utils.TextUtil;
import com.Galtania.view.ViewPagerAdapter;
import com.framewidget.view.DfCirleCurrTop;
import com.google.gson.Gson;
import com.mdx.framework.imageview.MImageView;

import java.util.ArrayList;
import java.util.List;

//item_dialog_add_success
public class DialogAddSuccess extends BaseItem {

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_add_success, null);
        DialogAddSuccess item = new DialogAddSuccess(view);
        view.setTag(item);
        return view;
    }

    public DialogAddSuccess(View contentview) {
        this.contentview = contentview;
        this.context = contentview.getContext();
        initView();
    }

    public ImageView mImageView_close;
    public TextView mTextView_title;
    public DfCirleCurrTop mDfCirleCurrTop;
    public LinearLayout mLinearLayout_content;

    public LinearLayout mLinearLayout_p;
    public MImageView mMImageView1;
    public MImageView mMImageView_1;
    public MImageView mMImageView_2;
    public MImageView mMImageView_3;
    public ImageView mImageView_plus;
    public ImageView mImageView_cart;

    private void initView() {
        this.contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mImageView_close = (ImageView) findViewById(R.id.mImageView_close);
        mTextView_title = (TextView) findViewById(R.id.mTextView_title);
        mDfCirleCurrTop = (DfCirleCurrTop) findViewById(R.id.mDfCirleCurrTop);
        mLinearLayout_content = (LinearLayout) findViewById(R.id.mLinearLayout_content);


        mLinearLayout_p = (LinearLayout) findViewById(R.id.mLinearLayout_p);
        mMImageView1 = (MImageView) findViewById(R.id.mMImageView1);
        mMImageView_1 = (MImageView) findViewById(R.id.mMImageView_1);
        mMImageView_2 = (MImageView) findViewById(R.id.mMImageView_2);
        mMImageView_3 = (MImageView) findViewById(R.id.mMImageView_3);
        mImageView_plus = (ImageView) findViewById(R.id.mImageView_plus);
        mImageView_cart = (ImageView) findViewById(R.id.mImageView_cart);
    }

    /**
     * data.productId is compared with equals, so it must not be null.
     */
    public void set(final Dialog dialog, final MProductdetaildata data, String productId) {
        if (!data.productId.equals(productId)) {
            // Image slots work the same in both branches. With one entry only mMImageView1 is
            // filled. With two, mMImageView_1 is hidden and _2 and _3 show entries 0 and 1 beside
            // the plus sign. With three or more, _1 to _3 show entries 0 to 2, e.g. four entries
            // leave the fourth unshown. An empty list sets no image.
            if (data.buyTogetherDataArray.size() == 1) {
                mMImageView1.setObj(data.buyTogetherDataArray.get(0).mProductPlusPreselectedArrayBean_ls.productImage);
            } else if (data.buyTogetherDataArray.size() == 2) {
                mMImageView_1.setVisibility(View.GONE);
                mImageView_plus.setVisibility(View.VISIBLE);
                mMImageView_2.setObj(data.buyTogetherDataArray.get(0).mProductPlusPreselectedArrayBean_ls.productImage);
                mMImageView_3.setObj(data.buyTogetherDataArray.get(1).mProductPlusPreselectedArrayBean_ls.productImage);
            } else if (data.buyTogetherDataArray.size() >= 3) {
                mImageView_plus.setVisibility(View.VISIBLE);
                mMImageView_1.setObj(data.buyTogetherDataArray.get(0).mProductPlusPreselectedArrayBean_ls.productImage);
                mMImageView_2.setObj(data.buyTogetherDataArray.get(1).mProductPlusPreselectedArrayBean_ls.productImage);
                mMImageView_3.setObj(data.buyTogetherDataArray.get(2).mProductPlusPreselectedArrayBean_ls.productImage);
            }
        } else {
            // Only the exact string "true" selects the plus product list; any other value falls
            // through to the single product image.
            if (data.isPlusProduct.equals("true")) {
                if (data.productPlusDataArray.size() == 1) {
                    mMImageView1.setObj(data.productPlusDataArray.get(0).mProductPlusPreselectedArrayBean_ls.productImage);
                } else if (data.productPlusDataArray.size() == 2) {
                    mMImageView_1.setVisibility(View.GONE);
                    mImageView_plus.setVisibility(View.VISIBLE);
                    mMImageView_2.setObj(data.productPlusDataArray.get(0).mProductPlusPreselectedArrayBean_ls.productImage);
                    mMImageView_3.setObj(data.productPlusDataArray.get(1).mProductPlusPreselectedArrayBean_ls.productImage);
                } else if (data.productPlusDataArray.size() >= 3) {
                    mImageView_plus.setVisibility(View.VISIBLE);
                    mMImageView_1.setObj(data.productPlusDataArray.get(0).mProductPlusPreselectedArrayBean_ls.productImage);
                    mMImageView_2.setObj(data.productPlusDataArray.get(1).mProductPlusPreselectedArrayBean_ls.productImage);
                    mMImageView_3.setObj(data.productPlusDataArray.get(2).mProductPlusPreselectedArrayBean_ls.productImage);
                }
            } else {
                // productImages is read at index 0 with no length check, so it must hold at least
                // one image.
                mMImageView1.setObj(data.productImages[0]);
            }
        }
        // The listener captures the dialog passed to this call, so binding to a new dialog needs
        // another set call.
        mImageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Hidden first so that a missing or empty cartPanelCmsData, or an empty page list, leaves
        // the section hidden; it is shown only once pages exist.
        mLinearLayout_content.setVisibility(View.GONE);
        if (data.cartPanelCmsData != null && !data.cartPanelCmsData.equals("")) {
            // Serialised to JSON with Gson and passed to F.json2Model with
            // CartPanelCmsDataBean.class; the result is used as that typed bean.
            MProductdetaildata.CartPanelCmsDataBean cartPanelCmsDataBean = F.json2Model(new Gson().toJson(data.cartPanelCmsData), MProductdetaildata.CartPanelCmsDataBean.class);
            // displayData must be non-null here; an empty list keeps the section hidden.
            if (cartPanelCmsDataBean.displayData.size() > 0) {
                mLinearLayout_content.setVisibility(View.VISIBLE);
                List<View> vs = new ArrayList<>();
                for (MProductdetaildata.CartPanelCmsDataBean.DisplayDataBean u : cartPanelCmsDataBean.displayData) {
                    // Each page is a fresh view, and its holder is read back from the tag that
                    // getView set.
                    View v = DialogAddSuccessSon.getView(context, null);
                    DialogAddSuccessSon item = (DialogAddSuccessSon) v.getTag();
                    item.set(u);
                    vs.add(v);
                }
                mDfCirleCurrTop.setAdapter(new ViewPagerAdapter(vs));
                // Only the first page decides the height. If page 0 has a description and a
                // button, the pager gets j395dp even when later pages have neither. With buttons
                // only it gets j370dp, with a description only j345dp, and with neither j320dp.
                mDfCirleCurrTop.setAutoScroll(false);
                // Pager height depends on whether the first page shows a description and/or buttons
                if (!TextUtil.isEmpty(cartPanelCmsDataBean.displayData.get(0).description) && cartPanelCmsDataBean.displayData.get(0).buttonArray != null && cartPanelCmsDataBean.displayData.get(0).buttonArray.size() > 0)
                    mDfCirleCurrTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.j395dp)));
                else if (cartPanelCmsDataBean.displayData.get(0).buttonArray != null && cartPanelCmsDataBean.displayData.get(0).buttonArray.size() > 0)
                    mDfCirleCurrTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.j370dp)));
                else if (!TextUtil.isEmpty(cartPanelCmsDataBean.displayData.get(0).description))
                    mDfCirleCurrTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.j345dp)));
                else
                    mDfCirleCurrTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.j320dp)));
            }
        }
    }
}
