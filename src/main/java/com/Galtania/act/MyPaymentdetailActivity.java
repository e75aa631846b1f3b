/*
 * Shows payment details for the order held in MyOrderdetailActivity's static detailArray and
 * closes on the top button. Five text fields are filled from the first payment record. Nothing is
 * fetched here, and initView must run after setContentView so the view lookups find their views.
 */
package com.Galtania.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.bean.MOrderPayment;

import java.util.List;

public class MyPaymentdetailActivity extends AbActivity implements
		OnClickListener {

	private Context context;
	private ImageView topButton;
	private TextView paymentmethod,paymenttime,paymentnumber,paymentamount,paymentstatus;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mypaymentdetail_activity);
		context = this;
		initView();
		setClick();
	}

	public void initView() {
		topButton = (ImageView) findViewById(R.id.topButton);
		paymentmethod = (TextView)findViewById(R.id.paymentmethod);
		paymenttime = (TextView)findViewById(R.id.paymenttime);
		paymentnumber = (TextView)findViewById(R.id.paymentnumber);
		paymentamount = (TextView)findViewById(R.id.paymentamount);
		paymentstatus = (TextView)findViewById(R.id.paymentstatus);

		// With a null payment list, the five fields keep their layout defaults. When the list is
		// present, an entry at index 0 is expected, and any later entries are not displayed.
		if (MyOrderdetailActivity.detailArray.orderPaymentArray != null) {

			List<MOrderPayment> orderPaymentArray = MyOrderdetailActivity.detailArray.orderPaymentArray;

			paymentmethod.setText(orderPaymentArray.get(0).paymentMethod);

			paymenttime.setText(orderPaymentArray.get(0).paymentTime);

			paymentnumber.setText(orderPaymentArray.get(0).receiptNumber);

			paymentamount.setText(orderPaymentArray.get(0).paymentAmount);

			paymentstatus.setText(orderPaymentArray.get(0).paymentStatus);

		}
	}

	public void setClick() {
		topButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.topButton) {
			finish();
		}
	}
}
