/*
 * Edits the delivery instruction text used at checkout. The edit box starts from
 * Constant.instruction, and the disclaimer shown comes from the DeliveryInstructionArray passed in
 * the intent. The user can pick a preset from a bottom dialog listing instructionSelectList, or
 * edit the text and save. Either way, CheckoutActivity.atl becomes true and
 * CheckoutActivity.instruction takes the trimmed text. The atl view, shown only when the intent's
 * state is 1, instead clears Constant's values and closes.
 */
package com.Galtania.act;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.ChoseAuthorityAdapter;
import com.Galtania.bean.DeliveryInstructionArray;
import com.Galtania.utils.Utility;
import com.ab.util.AbDialogUtil;
import com.framewidget.Constant;

public class CheckoutAuthorityActivity extends AbActivity implements
		android.view.View.OnClickListener {
	private TextView choseauthority;
	private TextView authority;
	private TextView atl;
	private ImageView topButton;
	DeliveryInstructionArray deliveryInstructionArray;
	private LinearLayout save;
	private View mAvatarView = null;
	private EditText authorityedt;
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkoutauthority);
		deliveryInstructionArray = (DeliveryInstructionArray) getIntent()
				.getSerializableExtra("deliveryInstructionArray");
		// Defaults to 0 when the extra is absent, which hides the atl view.
		state = getIntent().getIntExtra("state", 0);
		initView();
		setClick();
	}

	public void initView() {
		topButton = (ImageView) findViewById(R.id.topButton);
		choseauthority = (TextView) findViewById(R.id.choseauthority);
		authority = (TextView) findViewById(R.id.authority);
		atl = (TextView) findViewById(R.id.atl);
		authorityedt = (EditText) findViewById(R.id.authorityedt);
		save = (LinearLayout) findViewById(R.id.save);
		authority.setText(deliveryInstructionArray.atlDisclaimer);
		// Starts from the text last saved in Constant, not from the server's instruction.
		authorityedt.setText(Constant.instruction);
		if (state == 1) {
			atl.setVisibility(View.VISIBLE);
		} else {
			atl.setVisibility(View.GONE);
		}
	}

	public void setClick() {
		topButton.setOnClickListener(this);
		choseauthority.setOnClickListener(this);
		save.setOnClickListener(this);
		atl.setOnClickListener(this);
	}

	public void showPopwindow() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// A new view is inflated on each open, and the same field is later passed to removeDialog
		// so that a pick closes this dialog.
		mAvatarView = inflater.inflate(R.layout.choose_weishiqi, null);
		ListView list = (ListView) mAvatarView
				.findViewById(R.id.mListView);
		ChoseAuthorityAdapter adapter = new ChoseAuthorityAdapter(this,
				deliveryInstructionArray.instructionSelectList, -1);
		list.setAdapter(adapter);
		Utility.setListViewHeightBasedOnChildren(list);
		AbDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				choseauthority
						.setText(deliveryInstructionArray.instructionSelectList
								.get(position));
				authorityedt
						.setText(deliveryInstructionArray.instructionSelectList
								.get(position));
				// A pick applies straight away: it fills both the label and the edit box, sets
				// CheckoutActivity.atl and stores the trimmed text there, and leaves
				// Constant.instruction unchanged.
				CheckoutActivity.atl = true;
				CheckoutActivity.instruction = authorityedt.getText().toString().trim();
				AbDialogUtil.removeDialog(mAvatarView);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topButton:
			finish();
			break;
		case R.id.choseauthority:
			showPopwindow();
			break;
		case R.id.atl:
			// Clears only Constant's values; CheckoutActivity.atl and CheckoutActivity.instruction
			// keep whatever they held.
			Constant.atl=false;
			Constant.instruction="";
			finish();
			break;
		case R.id.save:
			// Save sets what checkout sends, as a pick does, and keeps the text in Constant for postage.
			Constant.instruction = authorityedt.getText().toString();
			CheckoutActivity.atl = true;
			CheckoutActivity.instruction = authorityedt.getText().toString().trim();
			finish();
			break;
		default:
			break;
		}
	}
}
