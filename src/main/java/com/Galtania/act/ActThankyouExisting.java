/*
 * Thank-you screen shown after items are added to an existing auto-delivery order. It sends two
 * requests, a menu and the products for the order's due date, and onSuccess tells the answers
 * apart by URL. The products go into a list and the menu into a grid. A grid tap sends the user to
 * that menu entry's landing type, and the order link opens ActAutoDelivery; both also close this
 * screen.
 */
package com.Galtania.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.F;
import com.Galtania.R;
import com.Galtania.ada.AdaExistingProduct1;
import com.Galtania.ada.ThankyougridAdapter;
import com.Galtania.bean.AddToExistingProductData;
import com.Galtania.model.AutoDeliveryProductsResult;
import com.Galtania.model.MThankyoumenuResult;
import com.Galtania.view.MyGridView;
import com.Galtania.view.MyListView;
import com.ab.util.AbJsonUtil;

public class ActThankyouExisting extends AbActivity {

    private ImageView topButton;
    private TextView tv_time, tv_go_order;
    private AddToExistingProductData data;
    private Context context;
    private MyListView lv_product;
    MThankyoumenuResult thankyoumenuresult;
    private MyGridView mGridView1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_thankyou_existing);
        // The "data" extra must be present, because its dueDate and showDateText are read right
        // away.
        data = (AddToExistingProductData) getIntent().getSerializableExtra("data");
        context = this;
        initView();
        initData();

    }

    public void initView() {
        topButton = (ImageView) findViewById(R.id.topButton);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_go_order = (TextView) findViewById(R.id.tv_go_order);
        lv_product = (MyListView) findViewById(R.id.lv_product);
        mGridView1 = (MyGridView) findViewById(R.id.mGridView1);
        topButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    public void initData() {
       loadUrl("common/get_thankyou_menu.php" + "?request=");
        // The due date is passed as a request parameter, so only products for that delivery are
        // returned.
        loadUrl("users/get_user_auto_delivery_products.php" + "?request=", "dueDate", data.dueDate);
        tv_time.setText(data.showDateText);
        tv_go_order.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ActAutoDelivery.class));
                finish();
            }
        });
        mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // thankyoumenuresult is set in the same step that attaches the grid's adapter, so
                // a tap can only happen after it exists. Only the landing type is passed on, and
                // the landing data is left empty.
                F.go2Where(thankyoumenuresult.menuArray.get(position).pageLandArray.landingType,
                        "", context);
                finish();

            }
        });

    }

    public void onSuccess(String url, String content) {
        if (url.equals("common/get_thankyou_menu.php" + "?request=")) {
            thankyoumenuresult = AbJsonUtil.fromJson(content, MThankyoumenuResult.class);


            ThankyougridAdapter adapter = new ThankyougridAdapter(context,
                    thankyoumenuresult.menuArray);

            mGridView1.setAdapter(adapter);
        }else if (url.equals("users/get_user_auto_delivery_products.php" + "?request=")) {
        	// The products come from autoDeliveryDataArray.productArray in the response.
        	AutoDeliveryProductsResult result=AbJsonUtil.fromJson(content, AutoDeliveryProductsResult.class);
        	AdaExistingProduct1 mThankyouAdapter=new AdaExistingProduct1(context, result.autoDeliveryDataArray.productArray);
			lv_product.setAdapter(mThankyouAdapter);
        }


    }

}
