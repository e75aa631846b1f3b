/*
 * onCreate reads the brand list from the intent and hands it to MemberBrandAdapter, which supplies
 * each cell and its tap handling. The back button only finishes.
 */
package com.Galtania.act;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.Galtania.R;
import com.Galtania.ada.Data;
import com.Galtania.ada.MemberBrandAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * All participating brands of the membership page, passed in the "brands" extra, in a grid of
 * three; a brand opens through MemberBrandAdapter.
 */
public class ViewAllBrandsActivity extends AbActivity {

    /**
     * The extra comes back as a Serializable, so the cast to a typed list cannot be checked at run
     * time.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_view_all_brands);
        ImageView topButton = (ImageView) findViewById(R.id.topButton);
        GridView mGridView = (GridView) findViewById(R.id.mGridView);
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<Data.Brands> brands = (List<Data.Brands>) getIntent().getSerializableExtra("brands");
        // A missing extra becomes an empty list, since MemberBrandAdapter calls size on its list
        // without a null check.
        mGridView.setAdapter(new MemberBrandAdapter(this,
                brands == null ? new ArrayList<Data.Brands>() : brands));
    }
}
