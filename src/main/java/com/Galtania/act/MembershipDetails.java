/*
 * Shows the signed-in user's membership details. onCreate wires the two close controls and
 * requests "app/users/membership" for the current UUID through loadUrl. The base activity then
 * calls onSuccess with the URL and body. When the URL matches, the raw JSON body is appended to
 * members and handed, together with that body, to a new MembershipDetailsGridListAdapter.
 */
package com.Galtania.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.MembershipDetailsGridListAdapter;
import com.Galtania.bean.MMembership;
import com.Galtania.bean.MembershipDataList;
import com.ab.util.AbJsonUtil;
import com.ab.view.app.SeriConstant;

import java.util.ArrayList;
import java.util.List;

public class MembershipDetails extends AbActivity {
    private ListView mListView;
    private ImageView topButton;
    private TextView back;
    private MembershipDetailsGridListAdapter membershipDetailsGridListAdapter;
    /**
     * Never assigned here; the adapter receives members and the raw result instead.
     */
    private List<MembershipDataList.Membership> membershipList;
    private List<String> members = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_details);
        initView();
        initData();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listView);
        topButton=(ImageView)findViewById(R.id.topButton);
        back = (TextView)findViewById(R.id.back);

        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        loadUrl("app/users/membership?uuid="+SeriConstant.UUID);
    }

    @Override
    public void onSuccess(final String url, String result) {
        super.onSuccess(url, result);
        // The URL prefix selects which of the activity's loadUrl responses this branch handles.
        if(url.startsWith("app/users/membership?uuid=")){
            MMembership membershipResult= AbJsonUtil.fromJson(result, MMembership.class);
            // Each matching response appends its raw JSON as one more entry, so a second response
            // in the same activity instance gives the adapter two entries.
            members.add(result);
            membershipDetailsGridListAdapter = new MembershipDetailsGridListAdapter(MembershipDetails.this,members,result);
            mListView.setAdapter(membershipDetailsGridListAdapter);
        }
    }
}
