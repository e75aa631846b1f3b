/*
 * Two requests start in onCreate: the menu always, and the order details only with a non-empty id.
 * onSuccess tells them apart by url. The menu result is kept in a field because the grid's click
 * listener reads it later. The details result sets the title, may insert a styled message above
 * the content and fills the order list. It also leaves the server's back button in a field for
 * onBackPressed. When appReview is set, it sends message 203 to AwesomeActivity.
 */
package com.Galtania.act;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.ada.AdaThankyou;
import com.Galtania.ada.ThankyougridAdapter;
import com.Galtania.item.DynamicMessage;
import com.Galtania.model.MOrderdetailResult;
import com.Galtania.model.MThankyoumenuResult;
import com.Galtania.utils.TextUtil;
import com.Galtania.view.MyGridView;
import com.Galtania.view.MyListView;
import com.ab.util.AbJsonUtil;
import com.mdx.framework.Frame;

/**
 * Thank-you page after checkout, a one-tap device order or paying an order. With an "orderId" it
 * shows the order summary rows of users/show_order_details.php; an empty id (a payment whose
 * saving failed) shows the page without them. The menu comes from common/get_thankyou_menu.php.
 */
public class ThankyouActivity extends AbActivity {

    private ImageView topButton;
    private TextView title;
    private LinearLayout mLinearLayout_content;
    private MyListView lv_order;
    private MyGridView mGridView1;
    private String orderId;
    /**
     * Set only by the menu response; the grid click listener indexes into its menuArray.
     */
    private MThankyoumenuResult thankyoumenuresult;
    /**
     * Stays null until order details with a header arrive; without it, back only closes the
     * screen.
     */
    private MOrderdetailResult.HeaderArrayBean.BackButtonBean backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_thankyou);
        orderId = getIntent().getStringExtra("orderId");
        topButton = (ImageView) findViewById(R.id.topButton);
        title = (TextView) findViewById(R.id.title);
        mLinearLayout_content = (LinearLayout) findViewById(R.id.mLinearLayout_content);
        lv_order = (MyListView) findViewById(R.id.lv_order);
        mGridView1 = (MyGridView) findViewById(R.id.mGridView1);
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches menuArray because the grid's adapter is built from that same
                // list. Empty landing data is passed, so only the entry's landing type routes, and
                // then this page closes.
                F.go2Where(thankyoumenuresult.menuArray.get(position).pageLandArray.landingType,
                        "", ThankyouActivity.this);
                finish();
            }
        });
        loadUrl("common/get_thankyou_menu.php?request=");
        if (!TextUtil.isEmpty(orderId)) {
            loadUrl("users/show_order_details.php?request=", "orderId", orderId);
        }
    }

    @Override
    public void onSuccess(String url, String content) {
        // The responses are told apart by comparing url with the same path literals that were
        // passed to loadUrl.
        if (url.equals("common/get_thankyou_menu.php?request=")) {
            thankyoumenuresult = AbJsonUtil.fromJson(content, MThankyoumenuResult.class);
            if (thankyoumenuresult != null && thankyoumenuresult.menuArray != null) {
                mGridView1.setAdapter(new ThankyougridAdapter(this, thankyoumenuresult.menuArray));
            }
        } else if (url.equals("users/show_order_details.php?request=")) {
            MOrderdetailResult result = AbJsonUtil.fromJson(content, MOrderdetailResult.class);
            if (result == null) {
                // Unparsable details change nothing, and the screen stays as laid out.
                return;
            }
            if (result.headerArray != null) {
                if (!TextUtil.isEmpty(result.headerArray.title)) {
                    title.setText(result.headerArray.title);
                }
                backButton = result.headerArray.backButton;
            }
            if (result.bodyArray != null) {
                if (result.bodyArray.dynamicMessage != null
                        && !TextUtil.isEmpty(result.bodyArray.dynamicMessage.text)) {
                    try {
                        View view = DynamicMessage.getView(this, null);
                        ((DynamicMessage) view.getTag()).set(result.bodyArray.dynamicMessage);
                        // Index 0 puts the message above the other children of the content layout.
                        mLinearLayout_content.addView(view, 0);
                    } catch (Exception e) {
                        // An unparsable colour or size leaves the message out.
                        e.printStackTrace();
                    }
                }
                if (result.bodyArray.orderDataArray != null) {
                    lv_order.setAdapter(new AdaThankyou(this, result.bodyArray.orderDataArray));
                }
            }
            if (result.appReview) {
                Frame.HANDLES.sentAll("AwesomeActivity", 203, 0);
            }
        }
    }

    /**
     * The server's back button, when it names a landing type, leads there instead of the previous
     * screen.
     */
    @Override
    public void onBackPressed() {
        // The landing route is started and this screen still finishes, so it leaves the stack
        // either way. A back button with no landing type only finishes.
        if (backButton != null && !TextUtil.isEmpty(backButton.landingType)) {
            F.go2Where(backButton.landingType, backButton.landingData, this);
        }
        finish();
    }
}
