/*
 * Lets the user pick a pet gender from up to four choices in
 * XiaopeichongwulistActivity.petResult.petGenderList and writes the pick into the shared
 * HealthActivity.mPet. create sets the first list entry as the default, finds the views, then
 * fills slots 0 to 3 with each entry's name and image. Tapping an image shows only its check mark
 * and copies its label into petGender. The header's Next button opens ChongwubirthsetActivity.
 */
package com.Galtania.frg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.act.ChongwubirthsetActivity;
import com.Galtania.act.HealthActivity;
import com.Galtania.act.XiaopeichongwulistActivity;
import com.mdx.framework.imageview.MImageView;
import com.mdx.framework.widget.ActionBar;

public class FrgGender extends BaseFrg {
    public LinearLayout mLinearLayout_top, lin_sex;
    public MImageView petfmaleimg, jjpetmaleimg, petmaleimg, sepetmaleimg;
    public TextView mTextView_1, mTextView_2, mTextView_3, mTextView_4;
    public ImageView petfmale_choose, jjpetmale_choose, petmale_choose, sepetmale_choose;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_gender);
        // The default comes from the first entry, so the list must not be empty or get(0) throws;
        // because it runs before any tap, petGender holds a value even if the user taps nothing.
        HealthActivity.mPet.petGender = XiaopeichongwulistActivity.petResult.petGenderList.get(0).name;
        initView();
        loaddata();
        // This loop needs the views found by initView, so it must stay after that call. Index 0
        // maps to petfmaleimg and mTextView_1, 1 to jjpetmaleimg and mTextView_2, 2 to petmaleimg
        // and mTextView_3, and 3 to sepetmaleimg and mTextView_4. Entries past index 3 are
        // ignored, and slots with no entry keep their layout contents.
        for (int i = 0; i < XiaopeichongwulistActivity.petResult.petGenderList.size(); i++) {
            if (i == 0) {
                mTextView_1.setText(XiaopeichongwulistActivity.petResult.petGenderList.get(i).name);
                petfmaleimg.setObj(XiaopeichongwulistActivity.petResult.petGenderList.get(i).imageURL);
            } else if (i == 1) {
                mTextView_2.setText(XiaopeichongwulistActivity.petResult.petGenderList.get(i).name);
                jjpetmaleimg.setObj(XiaopeichongwulistActivity.petResult.petGenderList.get(i).imageURL);
            } else if (i == 2) {
                mTextView_3.setText(XiaopeichongwulistActivity.petResult.petGenderList.get(i).name);
                petmaleimg.setObj(XiaopeichongwulistActivity.petResult.petGenderList.get(i).imageURL);
            } else if (i == 3) {
                mTextView_4.setText(XiaopeichongwulistActivity.petResult.petGenderList.get(i).name);
                sepetmaleimg.setObj(XiaopeichongwulistActivity.petResult.petGenderList.get(i).imageURL);
            }
        }
    }

    private void initView() {
        findVMethod();
    }

    private void findVMethod() {
        lin_sex = (LinearLayout) findViewById(R.id.lin_sex);
        petfmaleimg = (MImageView) findViewById(R.id.petfmaleimg);
        petfmale_choose = (ImageView) findViewById(R.id.petfmale_choose);

        jjpetmaleimg = (MImageView) findViewById(R.id.jjpetmaleimg);
        jjpetmale_choose = (ImageView) findViewById(R.id.jjpetmale_choose);

        petmaleimg = (MImageView) findViewById(R.id.petmaleimg);
        petmale_choose = (ImageView) findViewById(R.id.petmale_choose);

        sepetmaleimg = (MImageView) findViewById(R.id.sepetmaleimg);
        sepetmale_choose = (ImageView) findViewById(R.id.sepetmale_choose);

        mLinearLayout_top = (LinearLayout) findViewById(R.id.mLinearLayout_top);

        mTextView_1 = (TextView) findViewById(R.id.mTextView_1);

        mTextView_2 = (TextView) findViewById(R.id.mTextView_2);

        mTextView_3 = (TextView) findViewById(R.id.mTextView_3);

        mTextView_4 = (TextView) findViewById(R.id.mTextView_4);

        // The fragment itself handles all four taps through onClick, which tells them apart by
        // view id.
        petfmaleimg.setOnClickListener(this);
        petmaleimg.setOnClickListener(this);
        jjpetmaleimg.setOnClickListener(this);
        sepetmaleimg.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each case shows one check mark, hides the other three and takes the label shown for that
        // slot, so the stored value always matches the name displayed beside the chosen image.
        switch (v.getId()) {
            case R.id.petfmaleimg:
                petfmale_choose.setVisibility(View.VISIBLE);
                petmale_choose.setVisibility(View.INVISIBLE);
                jjpetmale_choose.setVisibility(View.INVISIBLE);
                sepetmale_choose.setVisibility(View.INVISIBLE);
                HealthActivity.mPet.petGender = mTextView_1.getText().toString();
                break;
            case R.id.jjpetmaleimg:
                petfmale_choose.setVisibility(View.INVISIBLE);
                petmale_choose.setVisibility(View.INVISIBLE);
                jjpetmale_choose.setVisibility(View.VISIBLE);
                sepetmale_choose.setVisibility(View.INVISIBLE);
                HealthActivity.mPet.petGender = mTextView_2.getText().toString();
                break;
            case R.id.petmaleimg:
                petfmale_choose.setVisibility(View.INVISIBLE);
                petmale_choose.setVisibility(View.VISIBLE);
                jjpetmale_choose.setVisibility(View.INVISIBLE);
                sepetmale_choose.setVisibility(View.INVISIBLE);
                HealthActivity.mPet.petGender = mTextView_3.getText().toString();
                break;
            case R.id.sepetmaleimg:
                petfmale_choose.setVisibility(View.INVISIBLE);
                petmale_choose.setVisibility(View.INVISIBLE);
                jjpetmale_choose.setVisibility(View.INVISIBLE);
                sepetmale_choose.setVisibility(View.VISIBLE);
                HealthActivity.mPet.petGender = mTextView_4.getText().toString();
                break;
        }
    }

    @Override
    public void setActionBar(ActionBar actionBar, Context mContext) {
        super.setActionBar(actionBar, mContext);
        mHeadlayout.setTitle("Gender");
        // Next does not check the selection; petGender already holds the default or the last
        // tapped name.
        mHeadlayout.setRText("Next");
        mHeadlayout.setRightOnclicker(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChongwubirthsetActivity.class);
                startActivity(intent);
            }
        });

    }


    public void loaddata() {

    }
}
