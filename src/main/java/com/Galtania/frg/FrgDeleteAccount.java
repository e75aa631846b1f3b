/*
 * Confirms and performs account deletion. On creation it requests the account summary and fills
 * the name, email, warning text and up to two order rows. The delete button sends the delete
 * action request and the cancel button closes the screen. Both responses arrive in onSuccess,
 * which tells them apart by the request string. When the action response contains Successfully,
 * the stored and in-memory user identity is cleared, the OneSignal external user id and the
 * Emarsys contact are removed, Google is signed out if signed in, and the activity handlers are
 * notified before the screen finishes.
 */
package com.Galtania.frg;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.model.ModelDA;
import com.ab.view.app.SeriConstant;
import com.bumptech.glide.Glide;
import com.emarsys.Emarsys;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.mdx.framework.Frame;
import com.mdx.framework.widget.ActionBar;
import com.onesignal.OneSignal;

public class FrgDeleteAccount extends BaseFrg {


    TextView mTextView_name, mTextView_email, mTextView_content, mTextView_pname_1, mTextView_pname_2, mTextView_content_delete, mTextView_content_cancel;
    LinearLayout mLinearLayout2;
    ImageView mImageView1, mImageView2;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_delete_account);
        initView();
        loaddata();
    }

    private void initView() {
        findVMethod();
    }

    private void loaddata() {
        // The exact string is also the key onSuccess matches on, since loadUrl passes the url to
        // the listener; change both together.
        loadUrl("users/customer_account_delete.php?request=");
    }


    private void findVMethod() {
        mTextView_name = (TextView) findViewById(R.id.mTextView_name);
        mTextView_email = (TextView) findViewById(R.id.mTextView_email);
        mTextView_content = (TextView) findViewById(R.id.mTextView_content);
        mTextView_pname_1 = (TextView) findViewById(R.id.mTextView_pname_1);
        mTextView_pname_2 = (TextView) findViewById(R.id.mTextView_pname_2);
        mTextView_content_delete = (TextView) findViewById(R.id.mTextView_content_delete);
        mTextView_content_cancel = (TextView) findViewById(R.id.mTextView_content_cancel);
        mImageView1 = (ImageView) findViewById(R.id.mImageView1);
        mImageView2 = (ImageView) findViewById(R.id.mImageView2);
        mLinearLayout2 = (LinearLayout) findViewById(R.id.mLinearLayout2);
        mTextView_content_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextView_content_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Its response is recognised in onSuccess by this same string.
                loadUrl("users/customer_account_delete_action.php?request=");
            }
        });
    }

    @Override
    public void onSuccess(String path, String result) {
        // Responses for any other path are ignored.
        if (path.equals("users/customer_account_delete.php?request=")) {
            //load
            ModelDA mModelDA = F.json2Model(result, ModelDA.class);
            mTextView_name.setText(mModelDA.data.info.name);
            mTextView_email.setText(mModelDA.data.info.email);
            mTextView_content.setText(mModelDA.data.text.text);
            // Each color string must be in a form Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            mTextView_content.setTextColor(Color.parseColor(mModelDA.data.text.color));
            // Only the first two orders are shown; the second row's container is made visible only
            // when there are at least two.
            if (mModelDA.data.orders.size() > 0) {
                Glide.with(getContext()).load(mModelDA.data.orders.get(0).icon).into(mImageView1);
                mTextView_pname_1.setText(mModelDA.data.orders.get(0).text);
                mTextView_pname_1.setTextColor(Color.parseColor(mModelDA.data.orders.get(0).color));
            }
            if (mModelDA.data.orders.size() > 1) {
                mLinearLayout2.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(mModelDA.data.orders.get(1).icon).into(mImageView2);
                mTextView_pname_2.setText(mModelDA.data.orders.get(1).text);
                mTextView_pname_2.setTextColor(Color.parseColor(mModelDA.data.orders.get(1).color));
            }
        } else if (path.equals("users/customer_account_delete_action.php?request=")) {
            // Deletion counts as done only when the response text contains Successfully; otherwise
            // nothing changes and the screen stays open.
            if (result.contains("Successfully")) {
                // Together the two edits blank verify, userid and uuid in the User_verity
                // preferences.
                SharedPreferences sharedPreferences = getContext().getSharedPreferences("User_verity", Context.MODE_PRIVATE);
                sharedPreferences.edit().putString("verify", "").putString("userid", "").commit();
                sharedPreferences.edit().putString("verify", "").putString("uuid", "").commit();
                // The in-memory user id and UUID are cleared as well as the stored ones.
                com.framewidget.F.userId = "";
                SeriConstant.UUID = "";
                OneSignal.removeExternalUserId();
                Emarsys.clearContact();
                // Sign-out is attempted only when a Google account is still signed in on this
                // device.
                if (GoogleSignIn.getLastSignedInAccount(getContext()) != null) {
                    GoogleSignInClient mGoogleSignInClient;
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .build();
                    mGoogleSignInClient = GoogleSignIn.getClient(getContext(), gso);
                    mGoogleSignInClient.signOut();
                }
                // Once local state is cleared, AwesomeActivity is sent message 0 and the listed
                // activity names are passed to closeWidthOut before this screen finishes.
                Frame.HANDLES.sentAll("AwesomeActivity", 0, null);
                Frame.HANDLES.closeWidthOut("AwesomeActivity,ShoppingActivity,CartActivity,ActPetHealth,HomeActivity,MoreActivity");
                finish();
            }
        }
    }

    @Override
    public void setActionBar(ActionBar actionBar, Context mContext) {
        super.setActionBar(actionBar, mContext);
        mHeadlayout.setTitle("Delete Account");
    }


}
