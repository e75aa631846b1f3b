/*
 * Fills one page of the pager that DialogAddSuccess builds from a DisplayDataBean: an image, an
 * optional description and up to two coloured buttons. set stores the bean in son. The three click
 * listeners created at construction read son when tapped, so set must run before any tap. Each tap
 * passes a landing type and landing data to F.go2Where. The image tap takes them from the bean
 * itself, and the two buttons take them from buttonArray entries 0 and 1.
 */
package com.Galtania.item;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.bean.MProductdetaildata;
import com.Galtania.utils.TextUtil;
import com.mdx.framework.imageview.MImageView;

//item_dialog_add_success_son
public class DialogAddSuccessSon extends BaseItem {

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_add_success_son, null);
        DialogAddSuccessSon item = new DialogAddSuccessSon(view);
        view.setTag(item);
        return view;
    }

    public DialogAddSuccessSon(View contentview) {
        this.contentview = contentview;
        this.context = contentview.getContext();
        initView();
    }

    public MImageView mMImageView;
    public TextView mTextView;
    public TextView mTextView_1;
    public TextView mTextView_2;
    public LinearLayout mLinearLayout_button;

    private void initView() {
        this.contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mMImageView = (MImageView) findViewById(R.id.mMImageView);
        mTextView = (TextView) findViewById(R.id.mTextView);
        mTextView_1 = (TextView) findViewById(R.id.mTextView_1);
        mTextView_2 = (TextView) findViewById(R.id.mTextView_2);
        mLinearLayout_button = (LinearLayout) findViewById(R.id.mLinearLayout_button);

        mMImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                F.go2Where(son.landingType, son.landingData, context);
            }
        });
        mTextView_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entry 0 exists whenever this button can be seen, since set hides the whole
                // button row for a null or empty buttonArray.
                F.go2Where(son.buttonArray.get(0).landingType, son.buttonArray.get(0).landingData, context);
            }
        });
        mTextView_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entry 1 exists whenever this button is visible, since set hides it for lists
                // shorter than two.
                F.go2Where(son.buttonArray.get(1).landingType, son.buttonArray.get(1).landingData, context);
            }
        });
    }

    public MProductdetaildata.CartPanelCmsDataBean.DisplayDataBean son;

    public void set(MProductdetaildata.CartPanelCmsDataBean.DisplayDataBean son) {
        this.son = son;
        mMImageView.setObj(son.imageURL);
        // Visibility and text are both set on every call, so a reused page never keeps the
        // previous bean's description.
        if (!TextUtil.isEmpty(son.description)) {
            mTextView.setVisibility(View.VISIBLE);
        } else {
            mTextView.setVisibility(View.GONE);
        }
        mTextView.setText(son.description);
        // A null or empty buttonArray hides the whole button row. Otherwise the second button
        // shows only for two or more entries. Entries past index 1 are looped over but not shown,
        // e.g. three buttons display the first two.
        if (son.buttonArray != null && son.buttonArray.size() > 0) {
            mLinearLayout_button.setVisibility(View.VISIBLE);
            if (son.buttonArray.size() > 1) mTextView_2.setVisibility(View.VISIBLE);
            else mTextView_2.setVisibility(View.GONE);
            for (int x = 0; x < son.buttonArray.size(); x++) {
                if (x == 0) {
                    mTextView_1.setText(son.buttonArray.get(x).buttonName);
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, so buttonTextColor and buttonBGColor must be colour strings such as
                    // "#FFFFFF".
                    mTextView_1.setTextColor(Color.parseColor(son.buttonArray.get(x).buttonTextColor));
                    mTextView_1.setBackgroundColor(Color.parseColor(son.buttonArray.get(x).buttonBGColor));
                } else if (x == 1) {
                    mTextView_2.setText(son.buttonArray.get(x).buttonName);
                    mTextView_2.setTextColor(Color.parseColor(son.buttonArray.get(x).buttonTextColor));
                    mTextView_2.setBackgroundColor(Color.parseColor(son.buttonArray.get(x).buttonBGColor));
                }
            }
        } else mLinearLayout_button.setVisibility(View.GONE);
    }
}
