/*
 * Inflates a pet card and fills it from an MPet. Name, weight, breed and age go into text views,
 * the pet image is shown as a circle, and the card background takes the pet's gender colour. The
 * views are looked up once in the constructor, and set only writes values, so it can be called
 * again on a reused card.
 */
package com.Galtania.item;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MPet;
import com.mdx.framework.imageview.MImageView;

public class Chongwu extends BaseItem {
    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chongwu, null);
        Chongwu item = new Chongwu(view);
        view.setTag(item);
        return view;
    }

    public Chongwu(View contentview) {
        this.contentview = contentview;
        this.context = contentview.getContext();
        initView();
    }

    private void initView() {
        this.contentview.setTag(this);
        findVMethod();
    }

    public LinearLayout colorlayout;
    public MImageView titleimg;
    public TextView friendname;
    public TextView mTextView_weight;
    public LinearLayout item_lay;
    public RelativeLayout chongwu_bg;
    public TextView itemsText1;
    public TextView titleage;

    private void findVMethod() {
        colorlayout = (LinearLayout) contentview.findViewById(R.id.colorlayout);
        titleimg = (MImageView) contentview.findViewById(R.id.titleimg);
        friendname = (TextView) contentview.findViewById(R.id.friendname);
        mTextView_weight = (TextView) contentview.findViewById(R.id.mTextView_weight);
        item_lay = (LinearLayout) contentview.findViewById(R.id.item_lay);
        chongwu_bg = (RelativeLayout) contentview.findViewById(R.id.chongwu_bg);
        itemsText1 = (TextView) contentview.findViewById(R.id.itemsText1);
        titleage = (TextView) contentview.findViewById(R.id.titleage);
    }

    public void set(MPet pet) {
        friendname.setText(pet.petName);
        mTextView_weight.setText(pet.petWeight);
        itemsText1.setText(pet.petBreed);
        titleage.setText(pet.petAge);
        // setCircle is applied on every call along with the new image, so each card shows a round
        // picture.
        titleimg.setObj(pet.image);
        titleimg.setCircle(true);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse, so petGenderColor must be a
        // colour string; e.g. "#FF8800" gives an opaque orange.
        chongwu_bg.setBackgroundColor(Color.parseColor(pet.petGenderColor));
    }
}
