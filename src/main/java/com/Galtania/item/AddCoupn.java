/*
 * Binds one coupon entry from product detail data to a row with a checkbox and a text view, and
 * keeps the coupon's checked state in step with the server. getView inflates the row and the
 * constructor looks up both views once. set fills the row from a CouponDataArrayBean and must run
 * before any tap or toggle, because both handlers read item. Toggling the box does one of two
 * things. With no user id it reverts the box and starts FrgLoginNew in TitleAct. Otherwise it
 * writes the new state into item and sends an add or delete request through BaseItem.loadUrl.
 */
package com.Galtania.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.bean.MProductdetaildata;
import com.Galtania.frg.FrgLoginNew;
import com.ab.view.app.SeriConstant;
import com.mdx.framework.activity.TitleAct;
import com.mdx.framework.utility.Helpers;

public class AddCoupn extends BaseItem implements CompoundButton.OnCheckedChangeListener {
    public CheckBox mCheckBox;
    public TextView mTextView_coupn;

    /**
     * Assigned only by set; the text click listener and onCheckedChanged both read it.
     */
    public MProductdetaildata.CouponDataArrayBean item;

    public static View getView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_coupn, null);
        AddCoupn item = new AddCoupn(view);
        view.setTag(item);
        return view;
    }

    public AddCoupn(View contentview) {
        this.contentview = contentview;
        this.context = contentview.getContext();
        initView();
    }

    private void initView() {
        this.contentview.setTag(this);
        findVMethod();
    }

    private void findVMethod() {
        mCheckBox = (CheckBox) contentview.findViewById(R.id.mCheckBox);
        mTextView_coupn = (TextView) contentview.findViewById(R.id.mTextView_coupn);

        mTextView_coupn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appending an empty string turns landingData into text whatever its type, e.g. a
                // number 12 becomes "12".
                F.go2Where(item.viewDetailsLandingData.landingType, item.viewDetailsLandingData.landingData + "", context);
            }
        });
    }

    public void set(MProductdetaildata.CouponDataArrayBean item) {
        this.item = item;
        mTextView_coupn.setText(item.couponMessage);
        // The listener is detached while the server's state is applied, so this setChecked does
        // not fire onCheckedChanged and send a request; it is reattached right after.
        mCheckBox.setOnCheckedChangeListener(null);
        // Only the exact string "true" checks the box; "TRUE", "1" or any other value leaves it
        // unchecked.
        mCheckBox.setChecked(item.checkCoupon.equals("true"));
        mCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onSuccess(String url, String content) {
        url.equals("users/update_user_campaign.php?request=");
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (TextUtils.isEmpty(com.framewidget.F.userId)) {
            // Flips the box back to its previous state with the listener removed, so the revert
            // does not call this method again.
            compoundButton.setOnCheckedChangeListener(null);
            compoundButton.setChecked(!b);
            compoundButton.setOnCheckedChangeListener(this);
            Helpers.startActivity(context, Intent.FLAG_ACTIVITY_CLEAR_TOP, FrgLoginNew.class, TitleAct.class);
            return;
        }
        // Stored as "true" or "false", the same form set compares against, so a reused row redraws
        // with the new state.
        item.checkCoupon = b + "";
        loadUrl("users/update_user_campaign.php?request=", "campaignId", item.couponCampaignId, "action", b ? "add" : "delete", "deviceToken", SeriConstant.deviceToken, "userId", com.framewidget.F.userId, "api_key", com.framewidget.F.api_key);
    }
}
