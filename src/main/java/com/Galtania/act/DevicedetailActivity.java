/*
 * Device detail screen: stores the device id from the intent in shared Constant.deviceid, requests
 * the device's welcome data once, and requests its order summary and linked products on every
 * resume. onSuccess branches on the endpoint. Welcome data fills the title, policy badge, images
 * and texts. The product list fills the list, the postage rows and the total, or, when nothing is
 * linked, shows recommended products and a one-time dialog. Renaming the device or linking a
 * product through disposeMsg posts an update, and then welcome data and products are requested
 * again. A "shake" overlay switches between an entry image and a grey area with an arrow, using
 * the arrow's visibility as its state.
 */
package com.Galtania.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.AdaProduct;
import com.Galtania.ada.AddproductAdapter;
import com.Galtania.item.DialogGan;
import com.Galtania.model.DeviceDetailWelcomeResult;
import com.Galtania.model.DeviceOrderResult;
import com.Galtania.model.MyproductResult;
import com.Galtania.view.MyListView;
import com.ab.util.AbJsonUtil;
import com.ab.view.app.SeriConstant;
import com.framewidget.Constant;
import com.framewidget.F;
import com.framewidget.model.CampaignArray;
import com.framewidget.view.CallBackOnly;
import com.mdx.framework.imageview.MImageView;

public class DevicedetailActivity extends AbActivity implements View.OnClickListener {

    private TextView tv_postage;// Postage
    private ImageView btn_back;// Back
    private ImageView btn_search;// search
    private Button finish;// Completed

    private MImageView mMImageView2b;//Shake MImageView
    private MImageView mMImageView_jt;//Shake MImageView arrows
    private MImageView mMImageView;//Shake Grey Area MImageView
    private LinearLayout mLinearLayout_yy; //Shake Grey Area
    private ImageView mImageView_line; //Line
    private TextView mTextView_qs; //Shopping

    private LinearLayout bottom;//The bottom of the Empty Shopping cart
    private LinearLayout postage; //After the product list out of the postage
    private LinearLayout lin_postage;  //Postage list

    private MyListView mListView;
    private Button mButton_cancle;
    private TextView mTextView_finish;
    private TextView mTextView_address;
    /**
     * Last parsed product response. The finish button and the fallback branch of onSuccess read
     * it, so they depend on a product response having arrived.
     */
    private MyproductResult mloginresult;
    private TextView tv_policy;

    private TextView tv_title;//Device title
    private LinearLayout mLinearLayout_qs;
    public EditText mEditText_title;
    public ImageButton mImageView;

    private TextView scan;//Scan the purchase
    private MImageView mMImageView_logo;
    private String deviceid;

    private TextView displayTextLine1;
    private TextView displayTextLine2;
    /**
     * Null until the welcome response arrives. The link request, the rename request, the policy
     * click and the one-time dialog all read deviceData from it.
     */
    public DeviceDetailWelcomeResult detailWelcomeResult;
    public String from;

    private Activity mActivity = null;

    private AddproductAdapter adapter = null;

    /**
     * showDD shows its dialog only while this is true, so at most once per activity instance.
     */
    public boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is kept both in shared static state and in a field. The welcome request uses the
        // field, while product and link lists use Constant.deviceid.
        Constant.deviceid = getIntent().getStringExtra("deviceid");
        deviceid = Constant.deviceid;
        from = getIntent().getStringExtra("from");
        mActivity = this;
        setContentView(R.layout.act_devicedetail);
        initView();
        // Only the welcome data is requested here; products come from onResume, which runs after
        // onCreate.
        DeviceDetailWelcome();
    }

    @Override
    public void disposeMsg(int msgWhat, Object obj) {
        // Message 0 carries a product id in obj and links that product to this device with
        // quantity 1. The device id comes from the loaded welcome data.
        if (msgWhat == 0) {
            loadUrl("devices/link_products.php?request=", "productId", obj.toString(), "deviceId", detailWelcomeResult.deviceData.deviceId, "action", "insert", "quantity", "1");
        }
    }

    private void initView() {
        mEditText_title = (EditText) findViewById(R.id.mEditText_title);
        mLinearLayout_qs = (LinearLayout) findViewById(R.id.mLinearLayout_qs);
        mTextView_finish = (TextView) findViewById(R.id.mTextView_finish);
        mImageView = (ImageButton) findViewById(R.id.mImageView);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        //Line
        mImageView_line = (ImageView) findViewById(R.id.mImageView_line);

        btn_search = (ImageView) findViewById(R.id.btn_search);
        mMImageView_logo = (MImageView) findViewById(R.id.mMImageView_logo);
        finish = (Button) findViewById(R.id.finish);
        mButton_cancle = (Button) findViewById(R.id.mButton_cancle);
        mMImageView = (MImageView) findViewById(R.id.mMImageView);
        mMImageView2b = (MImageView) findViewById(R.id.mMImageView2b);
        mMImageView_jt = (MImageView) findViewById(R.id.mMImageView_jt);
        mTextView_address = (TextView) findViewById(R.id.mTextView_address);
        scan = (TextView) findViewById(R.id.scan);
        tv_policy = (TextView) findViewById(R.id.tv_policy);
        tv_postage = (TextView) findViewById(R.id.tv_postage);
        tv_title = (TextView) findViewById(R.id.tv_title);
        //Shopping
        mTextView_qs = (TextView) findViewById(R.id.mTextView_qs);
        displayTextLine1 = (TextView) findViewById(R.id.displayTextLine1);
        displayTextLine2 = (TextView) findViewById(R.id.displayTextLine2);

        //ListView
        mListView = (MyListView) findViewById(R.id.mListView);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        postage = (LinearLayout) findViewById(R.id.postage);
        lin_postage = (LinearLayout) findViewById(R.id.lin_postage);
        mLinearLayout_yy = (LinearLayout) findViewById(R.id.mLinearLayout_yy);

        btn_back.setOnClickListener(this);
        finish.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        scan.setOnClickListener(this);

        //Show the shake grey area
        mMImageView2b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the overlay hides the entry image and shows the grey area together with
                // the arrow.
                mMImageView2b.setVisibility(View.GONE);
                mLinearLayout_yy.setVisibility(View.VISIBLE);
                mMImageView_jt.setVisibility(View.VISIBLE);
                mLinearLayout_yy.setBackgroundColor(Color.parseColor("#33000000"));
            }
        });

        //Shake Grey Area MImageView
        mMImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An INVISIBLE arrow is the state close() leaves behind, so a tap brings the arrow
                // and tint back; otherwise the tap closes the overlay.
                if (mMImageView_jt.getVisibility() == View.INVISIBLE) {
                    mMImageView_jt.setVisibility(View.VISIBLE);
                    mLinearLayout_yy.setBackgroundColor(Color.parseColor("#33000000"));
                } else {
                    close();
                }
            }
        });

        //Tap on the grey area closes it
        mLinearLayout_yy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps on the grey area close it only while the arrow is visible.
                if (mMImageView_jt.getVisibility() == View.VISIBLE) {
                    close();
                }
            }
        });

        //cancel
        mButton_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Go shopping
        mTextView_qs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag stays set after returning from search; onDestroy clears it.
                Constant.isdevice = true;
                Intent intent = new Intent(DevicedetailActivity.this,
                        SearchActivity.class);
                startActivity(intent);
            }
        });

        //Finish and open the cart
        mTextView_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This screen finishes first, and the cart screen is started on top of what lies
                // beneath it.
                finish();
                Intent intent = new Intent(DevicedetailActivity.this, FragmentRefresh.class);
                startActivity(intent);
            }
        });
        //Edit the device name
        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("key", "\u952e\u76d8");
                // Editing is enabled only on demand; the cursor is moved to the end of the current
                // name before the keyboard opens.
                mEditText_title.setEnabled(true);
                mEditText_title.setSelection(mEditText_title.getText().toString().length());
                showKeyboard();
            }
        });

        //Save the device name
        mEditText_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Done, Next and Go all save: the field is locked again and the new name is posted
                // with the device token and type. Returning true consumes the action; any other
                // action gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_GO) {
                    mEditText_title.setEnabled(false);
                    loadUrl("devices/update_device_details.php?request=",
                            "deviceId", detailWelcomeResult.deviceData.deviceId, "deviceMemo", mEditText_title.getText().toString()
                            , "deviceToken", SeriConstant.deviceToken, "deviceType", SeriConstant.deviceType);
                    return true;
                }
                return false;
            }
        });

        //Open the cart
        mTextView_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DevicedetailActivity.this, FragmentRefresh.class);
                // Opens the same cart screen as the finish link, but with the isRight extra set.
                intent.putExtra("isRight", true);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onSuccess(String url, String content) {
        // After a rename or a product link, the welcome data and the linked products are requested
        // again.
        if (url.equals("devices/update_device_details.php?request=") || url.equals("devices/link_products.php?request=")) {
            DeviceDetailWelcome();
            notifyAdapter();
        } else if (url.equals("devices/get_device_order_summary.php?request=")) {
            // Only the address message of the summary is shown.
            DeviceOrderResult deviceOrderResult = AbJsonUtil.fromJson(content, DeviceOrderResult.class);
            mTextView_address.setText(deviceOrderResult.deviceSummaryArray.addressMessage);
        } else if (url.equals("devices/show_device_detail_welcome.php?request=")) {
            detailWelcomeResult = AbJsonUtil.fromJson(content, DeviceDetailWelcomeResult.class);
            tv_policy.setText(detailWelcomeResult.deviceData.policyName);
            // Both colors come from the server as strings and must be in a format Color.parseColor
            // accepts, such as #RRGGBB.
            tv_policy.setBackgroundColor(Color.parseColor(detailWelcomeResult.deviceData.policyBGColor));
            tv_policy.setTextColor(Color.parseColor(detailWelcomeResult.deviceData.policyFontColor));

            mMImageView.setObj(detailWelcomeResult.deviceData.scanOrSearchImageURL);
            mMImageView2b.setObj(detailWelcomeResult.deviceData.scanOrSearchImageURL);
            mMImageView_jt.setObj(detailWelcomeResult.deviceData.twistArrorImageURL);

            mMImageView_logo.setObj(detailWelcomeResult.deviceData.deviceImage);

            displayTextLine1.setText(detailWelcomeResult.deviceData.displayTextLine1);
            displayTextLine2.setText(detailWelcomeResult.deviceData.displayTextLine2);

            mEditText_title.setText(detailWelcomeResult.deviceData.deviceName);
            tv_title.setText(detailWelcomeResult.deviceData.deviceTitle);

            // The listener is set again on each welcome response and reads the current result at
            // click time, so it follows the latest policy.
            tv_policy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String reUrl = detailWelcomeResult.deviceData.policyLink;
                    Intent intent = new Intent(DevicedetailActivity.this, WebviewActivity.class);
                    intent.putExtra("redirectContent", reUrl);
                    intent.putExtra("from", 7);
                    intent.putExtra("title", detailWelcomeResult.deviceData.policyName);
                    startActivity(intent);
                }
            });
        } else if (url.equals("devices/get_products.php?request=")) {//Show linked products
            // The response is parsed fresh each time, so the Total Amount row added below is never
            // duplicated across responses.
            mloginresult = AbJsonUtil.fromJson(content, MyproductResult.class);
            mTextView_finish.setVisibility(View.VISIBLE);
            mImageView_line.setVisibility(View.VISIBLE);
            tv_postage.setText((mloginresult.postage));
            postage.setVisibility(View.VISIBLE);
            // Old postage rows are removed before rebuilding, so refreshes on resume do not stack
            // them.
            lin_postage.removeAllViews();
            // The total is appended as one more campaign row so it is drawn with the same row
            // layout as the discounts, after them.
            mloginresult.campaignArray.add(new CampaignArray("Total Amount", mloginresult.totalAmont));
            for (CampaignArray array : mloginresult.campaignArray) {
                lin_postage.addView(getPostageView(array));
            }
            // Linked products go into the editable list; an empty or missing list switches to
            // recommendations and hides the finish link, divider and postage block.
            if (mloginresult.productListData != null && mloginresult.productListData.size() > 0) {
                mTextView_finish.setVisibility(View.VISIBLE);
                mImageView_line.setVisibility(View.VISIBLE);

                adapter = new AddproductAdapter(this,
                        mloginresult.productListData);
                mListView.setAdapter(adapter);
            } else {
                mTextView_finish.setVisibility(View.GONE);
                mImageView_line.setVisibility(View.GONE);
                postage.setVisibility(View.GONE);
                // The one-time dialog appears only the first time the device has no linked
                // products.
                showDD();
                mListView.setAdapter(new AdaProduct(mActivity,
                        mloginresult.recommendProductListData));
                mListView.setSelection(0);
            }
        } else {
            // Any other endpoint lands here and reuses the recommendations from the last product
            // response.
            showDD();
            mTextView_finish.setVisibility(View.VISIBLE);
            mImageView_line.setVisibility(View.VISIBLE);
            postage.setVisibility(View.GONE);
            mListView.setAdapter(new AdaProduct(mActivity,
                    mloginresult.recommendProductListData));
            mListView.setSelection(0);
        }
    }

    public void showKeyboard() {
        // Makes the field focusable and requests focus before asking the input method service to
        // show the keyboard, so the keyboard attaches to this field.
        if (mEditText_title != null) {
            //Set up an available, but does not necessarily get the focus
            mEditText_title.setFocusable(true);
            mEditText_title.setFocusableInTouchMode(true);
            //Request focus
            mEditText_title.requestFocus();
            //Pop-up keyboard
            InputMethodManager inputManager = (InputMethodManager) mEditText_title
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mEditText_title, 0);
        }
    }

    /**
     * Hides the grey area, sets both shake images INVISIBLE and shows the entry image again. The
     * arrow's INVISIBLE state is what the tap handlers test.
     */
    public void close() {
        mLinearLayout_yy.setVisibility(View.GONE);
        mMImageView2b.setVisibility(View.VISIBLE);
        mMImageView_jt.setVisibility(View.INVISIBLE);
        mMImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Clears the flag set before opening search or scan, so later screens do not see it.
        Constant.isdevice = false;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here means the address and the product list update after returning from
        // search, scan or the cart.
        loadUrlNs("devices/get_device_order_summary.php?request=");
        notifyAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_search:
                Constant.isdevice = true;
                Intent intent = new Intent(this, SearchActivity.class);
                this.startActivity(intent);
                break;
            case R.id.finish:
                // If the last product response asks for it, finishing first shows a dialog with
                // its message; OK dismisses it and closes the screen. Otherwise the screen closes
                // at once.
                if (mloginresult.showFinishBtnPopup) {
                    final Dialog mdialog = new Dialog(mActivity, R.style.MyDialog);
                    mdialog.setContentView(R.layout.dialog_tishi);//Set the content layout
                    mdialog.setCanceledOnTouchOutside(true);  //Cancelable Touch
                    Button btn_ok = (Button) mdialog.findViewById(R.id.btn_ok);
                    TextView tv_state = (TextView) mdialog.findViewById(R.id.tv_state);
                    tv_state.setText(mloginresult.finishBtnPopupMessage);
                    btn_ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mdialog.dismiss();
                            finish();
                        }
                    });
                    mdialog.show();
                } else {
                    finish();
                }

                break;
            case R.id.scan:
                // The scanner is opened in purchase mode with the device flag set, like search.
                Constant.isdevice = true;
                Intent intent2 = new Intent();
                intent2.setClass(this, MipcaActivityCapture.class);
                intent2.putExtra("scan", true);
                this.startActivity(intent2);
                break;
            default:
                break;
        }
    }

    public void DeviceDetailWelcome() {
        // Uses the field copy of the device id taken in onCreate.
        loadUrl("devices/show_device_detail_welcome.php?request=", "deviceId", deviceid);
    }

    public void notifyAdapter() {
        // Requests only the first page of products linked to the device.
        loadUrl("devices/get_products.php?request=", "deviceId", Constant.deviceid, "type", "linked", "page", 1);
    }

    public void showDD() {
        if (isFirst) {
            // The dialog view keeps its controller in its tag. The controller receives the shown
            // dialog and the device data once the dialog is created.
            final View vv = DialogGan.getView(mActivity, null);
            F.showCenterDialog(mActivity, vv, new CallBackOnly() {

                @Override
                public void goReturnDo(Dialog dialog) {
                    DialogGan view = ((DialogGan) vv.getTag());
                    view.set(dialog, detailWelcomeResult.deviceData);
                }
            });
            // Cleared right after the first display, so later empty lists show no dialog.
            isFirst = false;
        }

    }

    /**
     * Inflates one row per campaign, with its title and its discount amount as text.
     */
    private View getPostageView(CampaignArray mArray) {
        View view = View.inflate(mActivity, R.layout.view_postage, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_postage = (TextView) view.findViewById(R.id.tv_postage);
        tv_title.setText(mArray.campaignTitle);
        tv_postage.setText(mArray.discountAmount);

        return view;
    }

}
