/*
 * Shows one list of points history in a pull-to-load list, optionally filtered by a type string.
 * The type is stored in the fragment arguments, so an instance rebuilt through the no-argument
 * constructor still reads it in create. The list view receives the endpoint, its parameters and an
 * onSuccess hook that turns each JSON response into an AdaPhistorySon adapter.
 */
package com.Galtania.frg;

import android.os.Bundle;

import com.Galtania.R;
import com.Galtania.ada.AdaPhistorySon;
import com.Galtania.model.ModelPHistory;
import com.Galtania.utils.TextUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.app.SeriConstant;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.mdx.framework.adapter.MAdapter;

import java.util.ArrayList;

public class FrgPhistorySon extends BaseFrg {



        public AbPullListView listView;
        public String type;
        /**
         * Used when the framework recreates the fragment; type is then restored from the arguments
         * in create.
         */
        public FrgPhistorySon() {
        }
        public FrgPhistorySon(String type) {
         this.type=type;
         Bundle args=new Bundle();
         args.putString("type",type);
         setArguments(args);
        }

        @Override
        protected void create(Bundle savedInstanceState) {
            type=getArguments().getString("type");
            setContentView(R.layout.frg_phistory_son,false);
            initView();
            loaddata();
        }

        private void initView() {
            findVMethod();
        }

        private void findVMethod() {
            listView = (AbPullListView) findViewById(R.id.listView);
            // An empty type sends only uuid and deviceToken, so the history is unfiltered.
            // Otherwise an extra "type" parameter is added, for example type=earned.
            if(TextUtil.isEmpty(type)){
                listView.setGetApiLoadParams("app/users/membership/points-history?uuid="+ SeriConstant.UUID,"deviceToken", SeriConstant.deviceToken );
            }else{
                listView.setGetApiLoadParams("app/users/membership/points-history?uuid="+ SeriConstant.UUID,"deviceToken", SeriConstant.deviceToken,"type",type);
            }
            listView.setAbOnListViewListener(new AbOnListViewListener() {
                @Override
                public MAdapter onSuccess(String url, String result) {
                    ModelPHistory modelPHistory=AbJsonUtil.fromJson(result,ModelPHistory.class);
                    // A missing pointHistoryArray becomes an empty list, so the adapter always
                    // gets a list and the page shows no rows.
                    return new AdaPhistorySon(getContext(), modelPHistory.pointHistoryArray==null?new ArrayList<>():modelPHistory.pointHistoryArray);
                }
            });
        }

        public void loaddata() {
        }


}
