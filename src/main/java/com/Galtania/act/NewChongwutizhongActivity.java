/*
 * Lets the user set the pet's weight with a text field and a RulerView, starting from
 * mPet1.petWeight with its "kg" suffix removed. Moving the ruler writes the reading into the field
 * through onScrollResult, with the text watcher detached while it does so. Confirming stores the
 * trimmed text on mPet1 and closes the screen. A static instance points to the live activity from
 * onCreate until that same activity is destroyed.
 */
package com.Galtania.act;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Galtania.R;
import com.Galtania.view.RulerView;

public class NewChongwutizhongActivity extends AbActivity implements View.OnClickListener,RulerView.OnChooseResulterListener,TextWatcher{
    private RulerView mRulerView;
    private TextView tizhongedt;
    private ImageView btn_back;
    private ImageView chongwuavator;
    private TextView btn_xiayibu;
    private String str;
    /**
     * Static handle to the running screen; it is null once that activity has been destroyed.
     */
    public static NewChongwutizhongActivity instance;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.newchongwutizhong);
        instance = this;
        initView();
        setClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps an older instance's destroy from clearing a newer one that has
        // already replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    public void initView() {
        chongwuavator = (ImageView) findViewById(R.id.chongwuavator);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_xiayibu = (TextView) findViewById(R.id.btn_xiayibu);
        tizhongedt = (TextView) findViewById(R.id.tizhongedt);
        mRulerView = (RulerView) findViewById(R.id.mRulerView);
        // petWeight is stored with a "kg" suffix. For example, "12.5kg" shows as "12.5". A value
        // that is not numeric leaves the ruler where it is.
        tizhongedt.setText(XiaopeichongwulistActivity.mPet1.petWeight.split("kg")[0]);
        mRulerView.setOnChooseResulterListener(this);
        scrollRulerTo(tizhongedt.getText().toString());
        mRulerView.setOnChooseResulterListener(this);
        // The watcher's callbacks are empty, so typing in the field does not move the ruler.
        tizhongedt.addTextChangedListener(this);
        scrollRulerTo(tizhongedt.getText().toString());
    }

    private void scrollRulerTo(String text) {
        try {
            // For example, "12.5" scrolls the ruler to 12.5f.
            mRulerView.computeScrollTo(Float.parseFloat(text));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setClick() {
        chongwuavator.setOnClickListener(this);
        btn_xiayibu.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_xiayibu:
                // The weight is stored as typed, for example "12.5"; no "kg" suffix is added here.
                str = tizhongedt.getText().toString().trim();

                if (str.length() > 0) {
                    XiaopeichongwulistActivity.mPet1.petWeight = str;
                    finish();
                } else {
                    Toast.makeText(this, "Enter the weight of your pet", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onScrollResult(String string) {
        try {
            Log.i("NewChongwutizhongActivity", string);
            // The watcher is detached while the ruler's value is written, so the update does not
            // notify it, and is reattached right after.
            tizhongedt.removeTextChangedListener(this);
            tizhongedt.setText(string);
            tizhongedt.addTextChangedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the live scroll reading is used; the end-of-scroll value is ignored.
     */
    @Override
    public void onEndResult(String string) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
