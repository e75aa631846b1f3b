/*
 * Shows a form for asking a question about one product: it fetches the product by the "productId"
 * extra to prefill the subject, then sends subject and comment to the FAQ endpoint. Both replies
 * arrive through onSuccess, which tells them apart by path, and the FAQ reply closes the screen.
 */
package com.Galtania.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.Galtania.R;
import com.Galtania.bean.MProductdetaildata;
import com.Galtania.model.MProductdetailResult;
import com.ab.util.AbJsonUtil;

public class AskquestionActivity extends AbActivity implements View.OnClickListener {

	private ImageView topButton;
	private Button cart_done;
	private EditText subjectedt;
	private EditText commentedt;

	MProductdetaildata productData;

	private String productId;
	private String productName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askquestion);
		productId = getIntent().getStringExtra("productId");
		initView();
		setClick();
		// The fetch starts right after the views are bound, because its reply writes into
		// subjectedt.
		loadUrl("products/get_product_detail.php?request=", "productId", productId);
	}

	public void initView() {

		topButton = (ImageView) findViewById(R.id.topButton);
		subjectedt = (EditText) findViewById(R.id.subjectedt);
		commentedt = (EditText) findViewById(R.id.commentedt);
		cart_done = (Button) findViewById(R.id.cart_done);
	}

	public void setClick() {
		topButton.setOnClickListener(this);
		cart_done.setOnClickListener(this);
	}

	@Override
	public void onSuccess(String url, String str) {
		if (url.equals("products/get_product_detail.php?request=")) {
			MProductdetailResult productdetailResult = AbJsonUtil.fromJson(str,
					MProductdetailResult.class);
			productData = productdetailResult.productData;
			productName = productData.productName;
			// For example, productId "12" and name "Mug" give the subject "Question about
			// #[12][Mug]"; the user may still edit it before sending.
			subjectedt.setText("Question about #[" + productId + "]["
					+ productName + "]");
		} else if (url.equals("products/product_faq.php?request=")) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topButton:
			finish();
			break;
		case R.id.cart_done:
			// Subject and comment are trimmed before sending; the screen stays open until the FAQ
			// reply reaches onSuccess.
			loadUrl("products/product_faq.php?request=", "productId",
					productId,"comments",commentedt.getText().toString().trim(),"subject",subjectedt.getText().toString().trim());
			break;
		default:
			break;
		}
	}

}
