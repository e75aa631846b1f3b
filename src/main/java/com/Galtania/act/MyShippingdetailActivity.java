/*
 * Shows the shipping details of the order held in the static MyOrderdetailActivity.detailArray:
 * onCreate inflates the layout, initView binds the views and copies the recipient name, address,
 * phone, authority-to-leave value and delivery instruction into them, and setClick wires the back
 * button.
 */
package com.Galtania.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galtania.R;

public class MyShippingdetailActivity extends AbActivity implements View.OnClickListener {

	private TextView authority, shippingname, shippingaddress,shippingphone,deliveryInstruction;
	private ImageView topButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myshippingdetail_activity);
		initView();
		setClick();

	}

	public void initView() {
		topButton = (ImageView) findViewById(R.id.topButton);
		shippingname = (TextView) findViewById(R.id.shippingname);
		shippingaddress = (TextView) findViewById(R.id.shippingaddress);
		authority = (TextView) findViewById(R.id.authority);
		shippingphone = (TextView) findViewById(R.id.shippingphone);
		deliveryInstruction = (TextView) findViewById(R.id.delivery_instruction);
		try {
		   shippingaddress.setText(MyOrderdetailActivity.detailArray.addressDetails);
		   authority.setText(MyOrderdetailActivity.detailArray.atl);
		   // When atl is exactly "No" the instruction line reads "Signature is required" whatever
		   // deliveryInstructions holds; any other value, e.g. "Yes", shows deliveryInstructions
		   // instead.
		   deliveryInstruction.setText(MyOrderdetailActivity.detailArray.atl.equals("No") ? "Signature is required" : MyOrderdetailActivity.detailArray.deliveryInstructions);
		   shippingphone.setText(MyOrderdetailActivity.detailArray.contactNumber);
		   shippingname.setText(MyOrderdetailActivity.detailArray.userName);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setClick() {
		topButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.topButton) {
			finish();
		}
	}

}
