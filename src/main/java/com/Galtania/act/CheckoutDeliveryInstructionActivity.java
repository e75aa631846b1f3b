/*
 * Shows the delivery instruction options from the checkout data as a single-choice list, with a
 * label holding the instruction currently chosen. The MCheckout from the intent supplies
 * deliveryInstructionArray. initView turns each option string into an MDeliveryInstruction row and
 * marks those contained in the current instruction. Tapping a row writes it straight into
 * CheckoutActivity's static instruction and atl fields. The save and top buttons both copy the
 * label's trimmed text there and close the screen.
 */
package com.Galtania.act;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.DeliveryInstructionAdapter;
import com.Galtania.bean.DeliveryInstructionArray;
import com.Galtania.bean.MCheckout;
import com.Galtania.bean.MDeliveryInstruction;
import com.Galtania.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class CheckoutDeliveryInstructionActivity extends AbActivity {

	private ListView mListView;
	private Button save;
	private List<MDeliveryInstruction> deliveryInstructionList = new ArrayList<MDeliveryInstruction>();
	private MCheckout mMCheckout;
	DeliveryInstructionAdapter myListViewAdapter;
	private TextView instructions;
	private ImageView topButton;
	/**
	 * Used when the intent has no MCheckout extra; when one is given, its own
	 * deliveryInstructionArray replaces this default.
	 */
	DeliveryInstructionArray deliveryInstructionArray=new DeliveryInstructionArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_delivery_instruction);
		mMCheckout = (MCheckout) getIntent()
				.getSerializableExtra("mMCheckout");
		if(mMCheckout!=null){
			deliveryInstructionArray = mMCheckout.deliveryInstructionArray;			
		}
		initView();
		initClick();
	}

	public void initView() {
		mListView = (ListView) findViewById(R.id.mListView);
		save = (Button) findViewById(R.id.save);
		instructions = (TextView) findViewById(R.id.instruction);
		topButton = (ImageView) findViewById(R.id.topButton);
		for (String string : deliveryInstructionArray.instructionSelectList) {
			MDeliveryInstruction mm = new MDeliveryInstruction();
			mm.instruction = string;
			// Flagged when the current instruction text contains the option string, so more than
			// one option can be flagged. The label is set for each flagged one.
			mm.selectedPostageMethod = deliveryInstructionArray.instruction
					.contains(string);
			if(mm.selectedPostageMethod){
				// An instruction already held by CheckoutActivity wins over the server's one; the
				// server text is shown only when that is empty.
				if(!CheckoutActivity.instruction.equals("")){
					instructions.setText(CheckoutActivity.instruction);
				}else{
					instructions.setText(deliveryInstructionArray.instruction);
				}
			}
			deliveryInstructionList.add(mm);
		}
		myListViewAdapter = new DeliveryInstructionAdapter(this, deliveryInstructionList, -1);
		mListView.setAdapter(myListViewAdapter);
		Utility.setListViewHeightBasedOnChildren(mListView);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Saving keeps whatever the label shows, whether it came from a tap or from the
				// initial fill.
				CheckoutActivity.instruction = instructions.getText().toString().trim();
				finish();
			}
		});
		topButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Same action as save, so leaving by the top button also keeps the label's text.
				CheckoutActivity.instruction = instructions.getText().toString().trim();
				finish();
			}
		});
	}

	public void initClick() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears every flag first, so exactly one row stays selected after the tap.
				for (int i = 0; i < deliveryInstructionList.size(); i++) {
					deliveryInstructionList.get(i).selectedPostageMethod=false;
				}
				deliveryInstructionList.get(position).selectedPostageMethod=true;
				instructions.setText(deliveryInstructionArray.instructionSelectList.get(position));
				// The choice takes effect here, before save, and atl is set along with it.
				CheckoutActivity.instruction = deliveryInstructionArray.instructionSelectList.get(position);
				CheckoutActivity.atl=true;
				// Hands the updated list back to the adapter so the rows show the new selection.
				myListViewAdapter.setData(deliveryInstructionList);
			}
		});
	}
}
