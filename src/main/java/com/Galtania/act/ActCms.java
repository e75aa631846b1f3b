/*
 * Shows a content page identified by the "groupId" Intent extra. It requests "app/cms/<groupId>"
 * while the screen is created. When the response arrives, it fills a list with the page's home
 * data and sets a heading. The top button closes the screen.
 */
package com.Galtania.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.ShoppingGridlistAdapter;
import com.Galtania.model.MShoppingResult1;
import com.Galtania.utils.TextUtil;
import com.ab.util.AbJsonUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.framewidget.view.MListView;

public class ActCms extends AbActivity implements OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener {

    private MListView mListView;
    private ImageView topButton;
    private TextView title;
    private ShoppingGridlistAdapter shoppingfeatureadapter;
    public Context context;
    private String groupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature request has to come before the content view is set, so it is made
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cms);
        this.context = this;
        // groupId is part of the request path and the response check, so both use this same value.
        groupId = getIntent().getStringExtra("groupId");
        refreshTask();
        setView();
        setClick();

    }

    public void setView() {
        mListView = (MListView) findViewById(R.id.mListView);
        topButton = (ImageView) findViewById(R.id.topButton);
        title = (TextView) findViewById(R.id.title);
    }

    public void setClick() {


        topButton.setOnClickListener(this);


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


   public void onClick(View v) {
        switch (v.getId()) {


            case R.id.topButton:
                finish();
                break;

        }
    }

    public void onSuccess(String url, String content) {

        // Only the response for this page's path is handled; other answers are ignored.
        if (url.equals("app/cms/" + groupId)) {
            MShoppingResult1 mMShoppingResult = AbJsonUtil.fromJson(content, MShoppingResult1.class);
            // The layout's own heading is kept when the response has no display title.
            if (!TextUtil.isEmpty(mMShoppingResult.displayTitle)) {
                title.setText(mMShoppingResult.displayTitle);
            }
            // A new adapter is created on every response, so a reload replaces the list instead of
            // adding to it.
            shoppingfeatureadapter = new ShoppingGridlistAdapter(context, mMShoppingResult.homeDataArray, true);
            mListView.setAdapter(shoppingfeatureadapter);

        }


    }

    public void refreshTask() {
        loadUrl("app/cms/" + groupId);
    }


    /**
     * A pull-to-refresh sends the same request again, and the answer goes back through onSuccess.
     */
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshTask();

    }
}
