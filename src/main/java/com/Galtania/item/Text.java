/*
 * Inflates a single-text row and binds it from either of two beans that share Message, BGColor and
 * landing fields. Each set overload shows the message on the given background colour. It also
 * replaces the click listener, so a recycled row always navigates with the most recently bound
 * item.
 */
package com.Galtania.item;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.bean.CartArray;
import com.Galtania.bean.MProductdetaildata;

public class Text extends BaseItem {

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_text, null);
        // The new holder is stored as the view's tag so an adapter can fetch it back through
        // getTag.
        view.setTag(new Text(view));
        return view;
    }

    public Text(View view) {
        init(view);
    }

    private void init(View view) {
        contentview = view;
        context = contentview.getContext();
        initView();
    }

    // 初始化界面
    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    public TextView mTextView_ShowAltProduct;

    private void findVMethod() {
        mTextView_ShowAltProduct = (TextView) contentview.findViewById(R.id.mTextView_ShowAltProduct);
    }

    public void set(final MProductdetaildata.AltProductsArrayBean item) {
        mTextView_ShowAltProduct.setText(item.Message);
        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot parse.
        mTextView_ShowAltProduct.setBackgroundColor(Color.parseColor(item.BGColor));
        // The listener captures this item, so a new one is installed on every bind rather than
        // once in the constructor.
        mTextView_ShowAltProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                F.go2Where(item.landingType, item.landingData, context);
            }
        });
    }

    /**
     * This overload repeats the steps above for the cart title bean.
     */
    public void set(final CartArray.TitleArrayBean item) {
        mTextView_ShowAltProduct.setText(item.Message);
        mTextView_ShowAltProduct.setBackgroundColor(Color.parseColor(item.BGColor));
        mTextView_ShowAltProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                F.go2Where(item.landingType, item.landingData, context);
            }
        });
    }

}
