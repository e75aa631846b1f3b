/*
 * Lists devices two per row in a pull list, lets the user search them and links a device to the
 * user. The request path and search parameters are set on the AbPullListView. Its listener builds
 * the adapter and also fills the title and the link button text. Message 0 enables the link
 * button. The link request returns a deviceId, which opens the device detail screen.
 */
package com.Galtania.frg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.act.DevicedetailActivity;
import com.Galtania.ada.AdaPetklixTouch;
import com.Galtania.model.ModelDD;
import com.Galtania.model.ModelLink;
import com.Galtania.model.ModelTouch;
import com.ab.util.AbJsonUtil;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.framewidget.F;
import com.mdx.framework.adapter.MAdapter;
import com.mdx.framework.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class FrgPetklixTouch extends BaseFrg {

    public EditText mEditText;
    public AbPullListView listView;
    public TextView mTextView_add;

    @Override
    protected void create(Bundle savedInstanceState) {
        devicePrefix = 0;
        setContentView(R.layout.frg_petklix_touch);

        initView();

        loaddata();
    }

    @Override
    public void disposeMsg(int what, Object data) {
        switch (what) {
            case 0:
                // Message 0 gives the link button its enabled look, white text on colour A, and
                // makes it clickable.
                mTextView_add.setTextColor(Color.parseColor("#ffffff"));
                mTextView_add.setBackgroundColor(getResources().getColor(R.color.A));
                mTextView_add.setEnabled(true);
                break;
        }
    }

    /**

     * 初始化

     */

    private void initView() {

        findVMethod();

    }

    private void findVMethod() {
        mEditText = (EditText) findViewById(R.id.mEditText);
        listView = (AbPullListView) findViewById(R.id.listView);
        mTextView_add = (TextView) findViewById(R.id.mTextView_add);
        mTextView_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "" + devicePrefix turns the int into the string parameter, for example "0".
                loadUrl("devices/link_user.php?request=", "touchLink", "true", "devicePrefix", "" + devicePrefix);
            }
        });

        listView.setGetApiLoadParams("devices/list_all_devices.php?request=");
        listView.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public MAdapter onSuccess(String url, String result) {
                ModelTouch modelTouch = AbJsonUtil.fromJson(result, ModelTouch.class);
                mHeadlayout.setTitle(modelTouch.displayTitle);
                mTextView_add.setText(modelTouch.linkButtonName);

                List<ModelDD> mlist = new ArrayList<>();

                // Groups the devices into ModelDD rows. Only even indexes start a row, and each
                // row takes indexes i and i+1, capped at the list size. With 5 devices the rows
                // are [0,1], [2,3] and [4].
                for (int i = 0; i < modelTouch.deviceListData.size(); i++) {
                    if (i % 2 == 0) {
                        ModelDD mm = new ModelDD();
                        for (int j = i; j < Math.min(modelTouch.deviceListData.size(), i + 2); j++) {
                            mm.mList.add(modelTouch.deviceListData.get(j));
                        }
                        mlist.add(mm);
                    }
                }

                AdaPetklixTouch adaPetklix = new AdaPetklixTouch(getContext(), mlist);
                return adaPetklix;
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled. Other actions return false, so
                // default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A search replaces the list parameters and adds userId, api_key and the typed
                    // searchString.
                    listView.setGetApiLoadParams("devices/list_all_devices.php?request=", "userId", F.userId, "api_key", F.api_key, "searchString", mEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onSuccess(String url, String result) {
        if (url.equals("devices/link_user.php?request=")) {
            ModelLink modelTouch = com.Galtania.F.json2Model(result, ModelLink.class);
            Intent intent = new Intent(getContext(), DevicedetailActivity.class);
            intent.putExtra("deviceid", modelTouch.deviceId);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing detail activity in the task and clears
            // the activities above it. The "from" extra marks this screen as the caller.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "FrgPetklixTouch");
            startActivity(intent);
        }
    }

    /**
     * public static, so the value is shared by every instance of this fragment.
     */
    public static int devicePrefix = 0;


    @Override
    public void setActionBar(ActionBar actionbar, Context mcontext) {
        super.setActionBar(actionbar, mcontext);
    }


    /**
     * Empty, because the list's loading is configured through the parameters set in findVMethod.
     */
    public void loaddata() {
    }
}
