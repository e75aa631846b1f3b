/*
 * Edits the delivery preference of one address: an atl switch and a delivery instruction. The
 * PostagePreference and address id come in the intent extras, and initView fills the screen from
 * the preference. The atl view flips a local flag and shows or hides the instruction block, and a
 * bottom dialog offers preset instructions. Save posts the address id, the flag and the trimmed
 * text, and the matching onSuccess tag closes the screen.
 */
package com.Galtania.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.ChoseAuthorityAdapter;
import com.Galtania.bean.PostagePreference;
import com.Galtania.utils.Utility;
import com.ab.util.AbDialogUtil;
import com.framewidget.Constant;

public class ChoosePostageActivity extends AbActivity implements View.OnClickListener {

    private Activity mActivity = null;
    private View mAvatarView = null;
    private ImageView topButton;
    private TextView choseauthority, authority, atl;
    private EditText authorityedt;
    private LinearLayout save, info;
    private String addressid;
    PostagePreference deliveryInstructionArray;
    int pos = 0;
    private boolean alt = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosepostage);
        mActivity = this;
        // Both extras are read without checks; initView dereferences the preference, so a missing
        // extra fails there.
        deliveryInstructionArray = (PostagePreference)getIntent().getSerializableExtra("deliveryInstructionArray");
        addressid = getIntent().getStringExtra("addressid");
        initView();
        setClick();
    }

    public void initView() {
        topButton =  findViewById(R.id.topButton);
        choseauthority =  findViewById(R.id.choseauthority);
        authority =  findViewById(R.id.authority);
        atl =  findViewById(R.id.atl);
        authorityedt =  findViewById(R.id.authorityedt);
        save =  findViewById(R.id.save);
        info =  findViewById(R.id.info);
        authority.setText(deliveryInstructionArray.atlDisclaimer);
        // This text is replaced a few lines below by the preference's own instruction, so only
        // that value stays visible.
        authorityedt.setText(Constant.instruction);
        // alt starts from the preference and changes only locally until it is saved.
        alt = deliveryInstructionArray.atl;
        if (alt) {
            atl.setBackgroundResource(R.drawable.open_icon);
            info.setVisibility(View.VISIBLE);
        } else {
            atl.setBackgroundResource(R.drawable.close_icon);
            info.setVisibility(View.GONE);
        }
        authorityedt.setText(deliveryInstructionArray.instruction);
    }

    public void setClick() {
        topButton.setOnClickListener(this);
        choseauthority.setOnClickListener(this);
        save.setOnClickListener(this);
        atl.setOnClickListener(this);
    }

    public void showPopwindow() {
        mAvatarView = LayoutInflater.from(mActivity).inflate(R.layout.choose_weishiqi, null);
        ListView listview = mAvatarView.findViewById(R.id.mListView);
        ChoseAuthorityAdapter orderAdapter = new ChoseAuthorityAdapter(mActivity, deliveryInstructionArray.instructionSelectList, -1);
        listview.setAdapter(orderAdapter);
        Utility.setListViewHeightBasedOnChildren(listview);
        AbDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choseauthority.setText(deliveryInstructionArray.instructionSelectList.get(position));
                authorityedt.setText(deliveryInstructionArray.instructionSelectList.get(position));
                // Choosing a preset also writes CheckoutActivity's static atl and instruction at
                // once, before any save, and sets atl true whatever the switch shows.
                CheckoutActivity.atl = true;
                CheckoutActivity.instruction = authorityedt.getText().toString().trim();
                AbDialogUtil.removeDialog(mAvatarView);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topButton:
                finish();
                break;
            case R.id.save:
                // Sends the current switch value and trimmed text; the screen closes only when
                // onSuccess receives this same tag.
                loadUrl("users/update_address_user_preference.php?request=", "addressId", addressid, "atl", alt, "deliveryInstructions", authorityedt.getText().toString().trim());
                break;
            case R.id.choseauthority:
                showPopwindow();
                break;
            case R.id.atl:
                // Each tap inverts alt and keeps the icon and the instruction block in step with
                // it.
                if (alt) {
                    atl.setBackgroundResource(R.drawable.close_icon);
                    info.setVisibility(View.GONE);
                    alt = false;
                } else {
                    atl.setBackgroundResource(R.drawable.open_icon);
                    info.setVisibility(View.VISIBLE);
                    alt = true;
                }
                break;
        }
    }

    @Override
    public void onSuccess(String tag, String json) {
        if (tag.equals("users/update_address_user_preference.php?request=")) {
            finish();
        }
    }
}
