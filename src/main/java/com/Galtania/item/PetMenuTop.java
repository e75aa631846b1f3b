/*
 * A list-row holder for a points tile. set shows the title, fills the progress bar from a
 * fractional percentage, tints a rounded background with the item's color, and sends taps to
 * F.go2Where with the landing type, landing data, context and gaData.
 */
package com.Galtania.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.model.ModelPetMenu;

public class PetMenuTop extends BaseItem {

    public TextView mTextView;
    public ProgressBar mProgressBar;

    public LinearLayout mLinearLayout;

    /**
     * 在listview中构造布局的方法，如果不用，需要注释
     */
    @SuppressLint("InflateParams")
    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pet_menu_top, null);
        view.setTag(new PetMenuTop(view));
        return view;
    }

    /**
     * @param contentview 条目根布局
     */
    public PetMenuTop(View contentview) {
        this.contentview = contentview;
        context = contentview.getContext();
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        contentview.setTag(this);
        findVMethod();
    }

    /**
     * 绑定控件方法
     */
    private void findVMethod() {
        mTextView = (TextView) findViewById(R.id.mTextView);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);
    }

    public void set(ModelPetMenu.PointArrayBean item) {

        mLinearLayout.setOnClickListener(view -> {

            F.go2Where(item.landingType, item.landingData, context, item.gaData);
        });

        mTextView.setText(item.title);

        // The string is read as a fraction, multiplied by 100 and truncated: "0.45" gives 45, and
        // "0.456" also gives 45. A non-numeric value throws NumberFormatException, and the
        // progress is measured against the bar's max from the layout.
        mProgressBar.setProgress((int) (Double.valueOf(item.currnetPercentage) * 100));

        // mutate gives this row its own drawable state, so the tint does not spread to other rows
        // that use shape_petmenu.
        Drawable shape = context.getResources().getDrawable(R.drawable.shape_petmenu).mutate();
        shape.setTint(Color.parseColor(item.BGColor));
        mLinearLayout.setBackground(shape);


    }


}
