/*
 * Lets the user pick one delivery option from two lists carried in the checkout object passed in
 * the intent: postage methods and pickup options. A single adapter serves both list views, and the
 * two tab rows swap its data between the lists; which tab shows first depends on the receiveOrder
 * extra. Picking an item clears the selection flag in both lists, sets it on the chosen one and
 * writes its id and name into CheckoutActivity's static fields, so leaving by back or save keeps
 * that choice. The authority-to-leave toggle and its instruction text live in Constant's static
 * atl and instruction fields, which are read again on every resume.
 */
package com.Galtania.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galtania.R;
import com.Galtania.ada.JianqunChosefriendListAdapter;
import com.Galtania.bean.DeliveryInstructionArray;
import com.Galtania.bean.MCheckout;
import com.Galtania.bean.MPostage;
import com.Galtania.utils.Utility;
import com.framewidget.Constant;

import java.util.ArrayList;
import java.util.List;

public class CheckoutPostageActivity extends AbActivity implements
		OnClickListener {
	/**
	 * Static handle to the live screen, set in onCreate and cleared in onDestroy only while it
	 * still points at this instance.
	 */
	public static CheckoutPostageActivity instance;
	private ImageView topButton;
	private ImageView authority;
	private ListView mListView;
	private RelativeLayout btn_save;
	private MCheckout mMCheckout;
	private List<MPostage> postageArray = new ArrayList<MPostage>();
	private RelativeLayout authoritylay;

	JianqunChosefriendListAdapter myListViewAdapter;

	private LinearLayout lin_instruction;
	private TextView tv_instruction;

	DeliveryInstructionArray deliveryInstructionArray = new DeliveryInstructionArray();

	private RelativeLayout mRelativeLayout_pu;
	private RelativeLayout mRelativeLayout_pm;
	private LinearLayout mLinearLayout_left;
	private ListView mListView_right;
	private List<MPostage> postagePickupArray = new ArrayList<MPostage>();
	private ImageView mImageView_left;
	private ImageView mImageView_right;

	private RelativeLayout line;

	private LinearLayout mLinearLayout_tab;

	/**
	 * A value of 1 opens on the postage method tab; any other value opens on the pickup tab,
	 * including 0 when the extra is absent.
	 */
	private int receiveOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkoutpostage);
		instance = this;

		mMCheckout = (MCheckout) getIntent().getSerializableExtra("mMCheckout");
		receiveOrder = getIntent().getIntExtra("receiveOrder", 0);

		// Without a checkout extra, the three fields keep their empty defaults. With one, they
		// point at the checkout's own lists, so the selection flags set on this screen change
		// those objects.
		if (mMCheckout != null) {
			postageArray = mMCheckout.postageArray;
			postagePickupArray = mMCheckout.postagePickupArray;
			deliveryInstructionArray = mMCheckout.deliveryInstructionArray;
		}

		initView();
		setClick();
	}

	public void initView() {

		topButton = (ImageView) findViewById(R.id.topButton);
		mListView = (ListView) findViewById(R.id.mListView);

		mListView_right = (ListView) findViewById(R.id.mListView_right);

		authority = (ImageView) findViewById(R.id.authority);

		mImageView_left = (ImageView) findViewById(R.id.mImageView_left);
		mImageView_right = (ImageView) findViewById(R.id.mImageView_right);

		authoritylay = (RelativeLayout) findViewById(R.id.authoritylay);
		btn_save = (RelativeLayout) findViewById(R.id.btn_save);
		lin_instruction = (LinearLayout) findViewById(R.id.lin_instruction);

		mLinearLayout_left = (LinearLayout) findViewById(R.id.mLinearLayout_left);
		mLinearLayout_tab = (LinearLayout) findViewById(R.id.mLinearLayout_tab);

		mRelativeLayout_pm = (RelativeLayout) findViewById(R.id.mRelativeLayout_pm);
		mRelativeLayout_pu = (RelativeLayout) findViewById(R.id.mRelativeLayout_pu);

		line = (RelativeLayout) findViewById(R.id.line);
		tv_instruction = (TextView) findViewById(R.id.tv_instruction);

		// A postage method whose id is "0" hides the authority row while it is the selected one.
		// For example, ids "0" and "1" with "0" selected leave authoritylay GONE.
		for (int i = 0; i < postageArray.size(); i++) {
			if (postageArray.get(i).postageMethodId.equals("0")) {
				if (postageArray.get(i).selectedPostageMethod) {
					authoritylay.setVisibility(View.GONE);
				}
			}
		}

		// This icon is set again in onResume, which runs after onCreate, from whether
		// Constant.instruction holds text.
		if (deliveryInstructionArray.atl) {
			authority.setBackgroundResource(R.drawable.open_icon);
		} else {
			authority.setBackgroundResource(R.drawable.close_icon);
		}

		// The first pickup option is marked selected when at least one exists and no postage
		// method is already selected; an empty list is skipped.
		boolean postageSelected = false;
		for (int i = 0; i < postageArray.size(); i++) {
			if (postageArray.get(i).selectedPostageMethod) {
				postageSelected = true;
			}
		}
		if (!postageSelected && postagePickupArray.size() > 0)
			postagePickupArray.get(0).selectedPostageMethod = true;

		// One adapter is shared by both list views, so every setData call changes what both of
		// them show.
		myListViewAdapter = new JianqunChosefriendListAdapter(
				CheckoutPostageActivity.this, postageArray, -1);

		mListView.setAdapter(myListViewAdapter);
		mListView_right.setAdapter(myListViewAdapter);

		// Both heights are measured while the adapter still holds postageArray. The pickup branch
		// below measures the right list again after swapping its data in.
		Utility.setListViewHeightBasedOnChildren(mListView);
		Utility.setListViewHeightBasedOnChildren(mListView_right);

		// Only one of the pm and pu rows stays visible in either branch, so the tab that opens is
		// the only one the user can tap.
		if (receiveOrder == 1) {
			mLinearLayout_tab.setVisibility(View.VISIBLE);

			mRelativeLayout_pm.setVisibility(View.VISIBLE);
			mRelativeLayout_pu.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			mImageView_left.setVisibility(View.INVISIBLE);
			mImageView_right.setVisibility(View.INVISIBLE);
			mLinearLayout_left.setVisibility(View.VISIBLE);
			mListView_right.setVisibility(View.GONE);
			myListViewAdapter.setData(postageArray);
			myListViewAdapter.notifyDataSetChanged();

		} else {
			mLinearLayout_tab.setVisibility(View.VISIBLE);
			mRelativeLayout_pu.setVisibility(View.VISIBLE);
			mRelativeLayout_pm.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			mImageView_left.setVisibility(View.INVISIBLE);
			mImageView_right.setVisibility(View.INVISIBLE);
			mLinearLayout_left.setVisibility(View.GONE);
			mListView_right.setVisibility(View.VISIBLE);
			myListViewAdapter.setData(postagePickupArray);
			myListViewAdapter.notifyDataSetChanged();
			Utility.setListViewHeightBasedOnChildren(mListView_right);

		}

		// Tapping the instruction text reopens CheckoutAuthorityActivity with the current delivery
		// instruction and state 0. This is the same launch the authority toggle uses when it is
		// off.
		lin_instruction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CheckoutPostageActivity.this,
						CheckoutAuthorityActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("deliveryInstructionArray",
						deliveryInstructionArray);
				bundle.putInt("state", 0);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		mRelativeLayout_pm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mImageView_left.setVisibility(View.VISIBLE);
				mImageView_right.setVisibility(View.INVISIBLE);
				mLinearLayout_left.setVisibility(View.VISIBLE);
				mListView_right.setVisibility(View.GONE);
				myListViewAdapter.setData(postageArray);
				myListViewAdapter.notifyDataSetChanged();
			}
		});

		mRelativeLayout_pu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mImageView_left.setVisibility(View.INVISIBLE);
				mImageView_right.setVisibility(View.VISIBLE);
				mLinearLayout_left.setVisibility(View.GONE);
				mListView_right.setVisibility(View.VISIBLE);
				myListViewAdapter.setData(postagePickupArray);
				myListViewAdapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and after returning from any screen started here. Non-empty
		// instruction text turns atl on, shows the text and sets the open icon; empty text turns
		// it off and hides the row.
		if (!TextUtils.isEmpty(Constant.instruction)) {
			Constant.atl = true;
			lin_instruction.setVisibility(View.VISIBLE);
			tv_instruction.setText(Constant.instruction);
			authority.setBackgroundResource(R.drawable.open_icon);
		} else {
			lin_instruction.setVisibility(View.GONE);
			Constant.atl = false;
			authority.setBackgroundResource(R.drawable.close_icon);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	public void setClick() {
		topButton.setOnClickListener(this);
		authority.setOnClickListener(this);
		btn_save.setOnClickListener(this);

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Selection is exclusive across both lists: every flag in the postage and pickup
				// lists is cleared before the tapped item is marked.
				for (int i = 0; i < postageArray.size(); i++) {
					postageArray.get(i).selectedPostageMethod = false;
				}
				for (int i = 0; i < postagePickupArray.size(); i++) {
					postagePickupArray.get(i).selectedPostageMethod = false;
				}

				postageArray.get(arg2).selectedPostageMethod = true;
				// The choice is published at tap time through CheckoutActivity's static fields,
				// which is why btn_save only finishes the screen.
				CheckoutActivity.postageMethodId = postageArray.get(arg2).postageMethodId;
				CheckoutActivity.postageMethodName = postageArray.get(arg2).postageMethodName;
				myListViewAdapter.setData(postageArray);

				// Unlike the pass in initView, this loop also shows the authority row again when
				// the "0" method is not the one picked.
				for (int i = 0; i < postageArray.size(); i++) {
					if (postageArray.get(i).postageMethodId.equals("0")) {
						if (postageArray.get(i).selectedPostageMethod) {
							authoritylay.setVisibility(View.GONE);
						} else {
							authoritylay.setVisibility(View.VISIBLE);
						}
					}
				}

			}
		});

		mListView_right.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				for (int i = 0; i < postageArray.size(); i++) {
					postageArray.get(i).selectedPostageMethod = false;
				}
				for (int i = 0; i < postagePickupArray.size(); i++) {
					postagePickupArray.get(i).selectedPostageMethod = false;
				}

				// A pickup tap leaves authoritylay untouched, so the row stays as the last postage
				// tap left it.
				postagePickupArray.get(arg2).selectedPostageMethod = true;
				CheckoutActivity.postageMethodId = postagePickupArray.get(arg2).postageMethodId;
				CheckoutActivity.postageMethodName = postagePickupArray
						.get(arg2).postageMethodName;
				myListViewAdapter.setData(postagePickupArray);

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topButton:
			finish();
			break;
		case R.id.btn_save:
			finish();
			break;
		case R.id.authority:
			// When atl is on, one tap turns it off and clears the instruction text. When it is
			// off, the tap opens CheckoutAuthorityActivity, and onResume sets the new state from
			// Constant.instruction on return.
			if (Constant.atl) {
				lin_instruction.setVisibility(View.GONE);
				Constant.atl = false;
				Constant.instruction = "";

				authority.setBackgroundResource(R.drawable.close_icon);
			} else {
				Intent intent = new Intent(CheckoutPostageActivity.this,
						CheckoutAuthorityActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("deliveryInstructionArray",
						deliveryInstructionArray);
				bundle.putInt("state", 0);
				intent.putExtras(bundle);

				startActivity(intent);
			}

			break;

		default:
			break;
		}
	}

}
