/*
 * Shows a read-only list of campaign entries that arrive as a JSON array string in the
 * "campaignArray" intent extra, and closes when the top button is tapped. onCreate stores the
 * extra, inflates the layout, then runs initView and loadData in that order, because loadData
 * attaches its adapter to the list view that initView looks up.
 */
package com.Galtania.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.ada.CheckcampaignAdapter;
import com.Galtania.utils.TextUtil;
import com.framewidget.model.CampaignArray;

import java.util.Arrays;

public class DiscountActivity extends AbActivity implements View.OnClickListener {
    private ListView mListView;
    private ImageView topButton;
    private String campaignArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Read before the layout is inflated so loadData can use it; a missing extra leaves the
        // field null.
        campaignArray = getIntent().getStringExtra("campaignArray");
        setContentView(R.layout.discount);
        initView();
        loadData();
    }

    public void initView() {
        mListView = (ListView) findViewById(R.id.mListView);
        topButton = (ImageView) findViewById(R.id.topButton);
        topButton.setOnClickListener(this);
    }

    public void loadData() {
        // On a null or empty extra nothing is parsed and the list view keeps no adapter, so the
        // screen shows an empty list.
        if (!TextUtil.isEmpty(campaignArray)) {
            CampaignArray[] array = F.json2Model(campaignArray, CampaignArray[].class);
            CheckcampaignAdapter cumpaignAdapter = new CheckcampaignAdapter(this, Arrays.asList(array));
            mListView.setAdapter(cumpaignAdapter);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.topButton) {
            finish();
        }
    }
}
